package pribenix.reader.net_api.data;

/**
 * The user and device values sent with every request; read anew on each request.
 */
public interface ParamsDataGet {
    String appJGTToken();

    String appYJToken();

    String userId();

    String channel();

    String mobile();

    String getDistinctId();

    boolean inreview();

    String getImei();
}
