package thirdparty.ui.kits.feature.features.pullrefresh.callback;

/**
 * touch event listener.
 */

public interface OnTouchGestureListener {
    boolean onDown(float x, float y, long timeInMills);
    boolean onTouch(float x, float y, long timeInMills);
    boolean onUp(float x, float y, long timeInMills);
    /**
     * Unlike the other callbacks, cancel returns nothing and cannot report whether the event was
     * used.
     */
    void onCancel(float x, float y, long timeInMills);
    boolean intercept();
}
