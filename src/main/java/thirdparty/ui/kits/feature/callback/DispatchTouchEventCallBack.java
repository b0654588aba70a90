package thirdparty.ui.kits.feature.callback;

import android.view.MotionEvent;

/**
 * Hooks around the host's dispatchTouchEvent; the after hook learns whether the event was consumed.
 */
public interface DispatchTouchEventCallBack {
    void beforeDispatchTouchEvent(MotionEvent event);

    void afterDispatchTouchEvent(MotionEvent event, boolean isConsumed);
}
