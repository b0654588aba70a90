package pribenix.common.api_client_lib.callback;

/**
 * Told when a request starts and when all its callbacks have run.
 */
public interface StatusListener {
    void onStart();

    void onEnd();
}
