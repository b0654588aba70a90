package thirdparty.ui.kits.feature.features.pullrefresh.callback;

import android.view.View;

/**
 * controller callback.
 */

public interface ControllerCallBack {
    //handle down offset.
    void onDownMove(View childView, int childTop, float flingFinishPercent);
    /**
     * Bottom-edge counterpart of onDownMove; it receives the child's bottom where onDownMove
     * receives its top.
     */
    void onUpMove(View childView, int childBottom,float flingFinishPercent);
    //handle the fling stop.
    void onStopScroll();
    //handle the start refresh event.
    void onDownRefresh();
    /**
     * Each refresh and back event has a separate up and down callback.
     */
    void onUpRefresh();
    //handle the back animation finished.
    void onUpBack();
    void onDownBack();
    void onUpPull(View childView, float offsetY);
    void onResetLayout();
}
