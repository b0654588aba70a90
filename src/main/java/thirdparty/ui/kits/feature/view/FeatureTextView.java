/*
 * A text view built on AbsCallBackTextView. Each of its three constructors forwards its arguments
 * to the matching superclass constructor and then calls init, so setup written in init runs no
 * matter which constructor creates the view.
 */
package thirdparty.ui.kits.feature.view;

import android.content.Context;
import android.util.AttributeSet;

import thirdparty.ui.kits.feature.abs.callback.AbsCallBackTextView;

public class FeatureTextView extends AbsCallBackTextView {

    public FeatureTextView(Context context) {
        super(context);
        init();
    }

    public FeatureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeatureTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

    }

}
