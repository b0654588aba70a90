package thirdparty.ui.kits.feature.callback;

import android.view.MotionEvent;

/**
 * Hooks around the host's onTouchEvent; the after hook learns whether the event was consumed.
 */
public interface TouchEventCallBack {
    void beforeOnTouchEvent(MotionEvent event);

    void afterOnTouchEvent(MotionEvent event, boolean isConsumed);
}
