/*
 * Gives DispatchTouchEventJudge features first claim on each touch event the button receives,
 * ahead of the dispatch it inherits from AbsCallBackButton.
 */
package thirdparty.ui.kits.feature.abs.judge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import thirdparty.ui.kits.feature.abs.AbsViewFeature;
import thirdparty.ui.kits.feature.abs.callback.AbsCallBackButton;
import thirdparty.ui.kits.feature.base.BaseButton;
import thirdparty.ui.kits.feature.judge.DispatchTouchEventJudge;

/**
 * A feature button whose DispatchTouchEventJudge features may take a touch event before it.
 */
public class AbsJudgeButton extends AbsCallBackButton {

    public AbsJudgeButton(Context context) {
        super(context);
    }

    public AbsJudgeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsJudgeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Judges are asked in list order, and being asked can have effects: each judge before the
        // first to answer true has already seen the event.
        for (AbsViewFeature<BaseButton> feature : getFeatureList()) {
            if (feature instanceof DispatchTouchEventJudge
                    && ((DispatchTouchEventJudge) feature).judgeDispatchTouchEvent(ev)) {
                // The first true ends the loop, later judges are not asked,
                // super.dispatchTouchEvent is skipped, and the judge's answer becomes the result.
                return ((DispatchTouchEventJudge) feature).returnDispatchTouchEvent(ev);
            }
        }
        // Reached when there are no judges or none claims the event.
        return super.dispatchTouchEvent(ev);
    }
}
