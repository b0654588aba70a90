package thirdparty.ui.kits.feature.callback;

/**
 * Hooks around the host's onSizeChanged.
 */
public interface OnSizeChangeCallBack {
    void beforeOnSizeChanged(int w, int h, int oldw, int oldh);

    void afterOnSizeChanged(int w, int h, int oldw, int oldh);
}
