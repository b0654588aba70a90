/*
 * Vertical LinearLayout that hosts a popup's content and pads its bottom by the height the decor
 * view has beyond the activity's content. This keeps popup content from running past the area the
 * activity's own layout uses. The two wrapper factories put either an inflated layout or a given
 * view inside it.
 */
package pribenix.reader.common.ui.window;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 *
 * 1.用于外部传入 View
 */

public class RootPopupLinearLayout extends LinearLayout {
    private static final String TAG = "RootPopupLinearLayout";
    /**
     * Must be an Activity; the constructor casts whatever context it gets.
     */
    private Activity context;

    public static RootPopupLinearLayout wrapper(Activity context, @LayoutRes int layoutRes) {
        RootPopupLinearLayout layout = new RootPopupLinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Inflating against the layout lets the child's layout params resolve, and the child is
        // then added by hand.
        layout.addView(LayoutInflater.from(context).inflate(layoutRes, layout, false));
        return layout;
    }

    public static RootPopupLinearLayout wrapper(Activity context, View realView) {
        RootPopupLinearLayout layout = new RootPopupLinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(realView);
        return layout;
    }

    public RootPopupLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RootPopupLinearLayout(Context context) {
        this(context, null);
    }

    public RootPopupLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = (Activity) context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the bottom padding is kept, and the others become 0. The equality check stops
        // repeat calls once the padding matches, and the new value takes effect on the next
        // measure pass.
        if (getPaddingBottom() != getRootViewPaddingBottom()) {
            setPadding(0, 0, 0, getRootViewPaddingBottom());
        }
    }

    private int getRootViewPaddingBottom() {
        if (context == null) return 0;

        View parent = context.getWindow().getDecorView();
        int parentH = parent.getHeight();

        ViewGroup realRoot = context.findViewById(android.R.id.content);
        // With no child in the content root, the gap is the decor height minus the content root's
        // height.
        if (realRoot.getChildCount() == 0)
            return parentH - realRoot.getHeight();

        View contentView = realRoot.getChildAt(0);

        // For a decor height of 2000 and a child of height 1800 with bottom padding 0, the result
        // is 200. If that child's bottom padding is 300, the result is 300.
        return Math.max(parentH - contentView.getHeight(), contentView.getPaddingBottom());
    }
}
