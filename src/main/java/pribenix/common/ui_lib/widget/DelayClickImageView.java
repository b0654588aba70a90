/*
 * Passes each listener through ClickDelegate before storing it, so the view keeps only the wrapped
 * listener; a null listener stays null.
 */
package pribenix.common.ui_lib.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import pribenix.common.ui_lib.widget.delegate.ClickDelegate;

/**
 * ImageView whose click listener ignores repeated clicks within DELAY_MILLIS.
 */
public class DelayClickImageView extends AppCompatImageView {

    /**
     * At 800 ms, a click 500 ms after a handled one is dropped, while a click 900 ms after passes.
     */
    private static final int DELAY_MILLIS = 800;

    public DelayClickImageView(Context context) {
        super(context);
    }

    public DelayClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Each call makes a new wrapper with its own last-click time, so setting a listener again
        // resets the timing.
        super.setOnClickListener(ClickDelegate.delay(l, DELAY_MILLIS));
    }
}
