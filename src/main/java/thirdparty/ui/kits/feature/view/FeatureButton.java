/*
 * A button view built on AbsJudgeButton. Each of its three constructors passes its arguments to
 * the matching superclass constructor and then calls init, so any setup added there runs whichever
 * constructor is used.
 */
package thirdparty.ui.kits.feature.view;

import android.content.Context;
import android.util.AttributeSet;

import thirdparty.ui.kits.feature.abs.judge.AbsJudgeButton;

public class FeatureButton extends AbsJudgeButton {

    public FeatureButton(Context context) {
        super(context);
        init();
    }

    public FeatureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeatureButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

    }

}
