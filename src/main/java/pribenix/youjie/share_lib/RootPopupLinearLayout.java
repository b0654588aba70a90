/*
 * A vertical LinearLayout that becomes the popup's root: wrapper() inflates the given layout into
 * it, and during each measure it copies the bottom padding of the activity's first content child
 * into its own bottom padding, so popup content keeps clear of the same bottom inset the
 * activity's layout reserves.
 */
package pribenix.youjie.share_lib;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RootPopupLinearLayout extends LinearLayout{
    private final static String TAG = "RootPopupLinearLayout";
    private Activity context;

    public static RootPopupLinearLayout wrapper(Activity activity, @LayoutRes int layoutId) {
        RootPopupLinearLayout layout = new RootPopupLinearLayout(activity);
        // Inflating against the layout with attachToRoot false gives the child LinearLayout params
        // from its XML attributes; the child is then added explicitly.
        View view = LayoutInflater.from(activity).inflate(layoutId,layout,false);
        layout.addView(view);
        layout.setOrientation(VERTICAL);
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
        // Every constructor path casts to Activity, so inflating this view with a non-Activity
        // context throws.
        this.context = (Activity) context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Setting padding only when it differs avoids requesting a fresh layout on each measure;
        // note that setPadding also zeroes the left, top and right padding.
        if(getPaddingBottom() != getRootViewPaddingBottom()){
            setPadding(0,0,0,getRootViewPaddingBottom());
        }
    }

    private int getRootViewPaddingBottom() {
        if (context == null) {
            return 0;
        }
        ViewGroup contentView = this.context.findViewById(android.R.id.content);
        // An empty content view yields 0, so no bottom padding is added.
        if (contentView.getChildCount() == 0) {
            return 0;
        }
        View view = contentView.getChildAt(0);
        return view.getPaddingBottom();
    }
}
