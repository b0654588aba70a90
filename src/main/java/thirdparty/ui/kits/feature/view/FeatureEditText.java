/*
 * An edit-text view built on AbsJudgeEditText. Each of its three constructors hands its arguments
 * to the matching superclass constructor and then calls init, so setup placed in init runs for
 * every construction path.
 */
package thirdparty.ui.kits.feature.view;

import android.content.Context;
import android.util.AttributeSet;

import thirdparty.ui.kits.feature.abs.judge.AbsJudgeEditText;

public class FeatureEditText extends AbsJudgeEditText {

    public FeatureEditText(Context context) {
        super(context);
        init();
    }

    public FeatureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeatureEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

    }
}
