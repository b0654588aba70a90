package thirdparty.ui.kits.feature.callback;

/**
 * Hooks around the host's onWindowFocusChanged.
 */
public interface OnWindowFocusChangedCallBack {
    void beforeWindowFocusChanged(boolean hasWindowFocus);

    void afterWindowFocusChanged(boolean hasWindowFocus);
}
