/*
 * Receives a touch sequence as down, touch, up and cancel calls, each with x, y and a time in
 * milliseconds. Every call except onCancel returns a boolean, and intercept takes no arguments.
 */
package thirdparty.ui.kits.feature.features.pullrefresh.callback;

/**
 * touch event listener.
 */

public interface OnTouchGestureListener {
    boolean onDown(float x, float y, long timeInMillis);
    boolean onTouch(float x, float y, long timeInMillis);
    boolean onUp(float x, float y, long timeInMillis);
    void onCancel(float x, float y, long timeInMillis);
    boolean intercept();
}
