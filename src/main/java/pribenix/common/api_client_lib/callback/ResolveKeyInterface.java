package pribenix.common.api_client_lib.callback;

/**
 * Sets the keys walked inside data before the payload is parsed.
 */
public interface ResolveKeyInterface {
    void setResolveKeys(String... keys);
}
