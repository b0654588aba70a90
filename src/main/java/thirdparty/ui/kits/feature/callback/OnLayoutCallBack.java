/*
 * Both hooks get onLayout's changed flag and the edges relative to the parent.
 */
package thirdparty.ui.kits.feature.callback;

/**
 * Hooks around the host's onLayout.
 */
public interface OnLayoutCallBack {
    void beforeOnLayout(boolean changed, int left, int top, int right, int bottom);

    void afterOnLayout(boolean changed, int left, int top, int right, int bottom);
}
