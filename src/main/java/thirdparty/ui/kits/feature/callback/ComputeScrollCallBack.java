package thirdparty.ui.kits.feature.callback;

/**
 * Hooks around the host's computeScroll.
 */
public interface ComputeScrollCallBack {
    void beforeComputeScroll();

    void afterComputeScroll();
}
