package thirdparty.ui.kits.feature.callback;

/**
 * Hooks around the host's onMeasure.
 */
public interface OnMeasureCallBack {
    void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
