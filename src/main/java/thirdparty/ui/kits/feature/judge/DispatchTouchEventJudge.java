package thirdparty.ui.kits.feature.judge;

import android.view.MotionEvent;

/**
 * A feature that may take a touch event before its host sees it.
 */
public interface DispatchTouchEventJudge {
    /** True takes the event: the host skips its own dispatch and answers returnDispatchTouchEvent. */
    boolean judgeDispatchTouchEvent(MotionEvent event);

    boolean returnDispatchTouchEvent(MotionEvent event);
}
