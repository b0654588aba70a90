/*
 * A Button that adds nothing: each of its three constructors passes straight to the matching
 * Button constructor, so it inflates and styles like a plain Button.
 */
package thirdparty.ui.kits.feature.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The plain button the feature buttons build on.
 */
public class BaseButton extends Button {

    public BaseButton(Context context) {
        super(context);
    }

    public BaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
