/*
 * Draws the pull-down refresh header used by SmartRefreshLayout as an icon plus a text label.
 * While the user drags, onMoving turns the icon in step with the pull. onStateChanged then picks
 * the icon image, the label and whether the icon spins for each refresh state;
 * changeRefreshIconStatus starts or stops that spin. The background color is remembered in
 * mBackgroundColor so that onInitialized can pass it to the layout's kernel. onFinish reports the
 * configurable finish delay back to the layout.
 */
package pribenix.reader.common.ui.refresh;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import pribenix.youjie.sdk_common.R;

public class SimpleRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * Milliseconds returned from every onFinish call: 400 by default, replaced through
     * setFinishDuration.
     */
    protected int mFinishDuration = 400;
    /**
     * Last color given to setBackgroundColor; it is read only in onInitialized, where it is passed
     * to the kernel.
     */
    protected int mBackgroundColor;
    protected RefreshKernel mRefreshKernel;
    /**
     * onStateChanged picks the label: noRefreshStr for idle, pulling and unlisted states,
     * canRefreshStr for ReleaseToRefresh, refreshIngStr while refreshing or loading, and
     * refreshCompletedStr after a finish.
     */
    private String noRefreshStr = "下拉刷新";
    private String refreshIngStr = "刷新中";
    private String refreshCompletedStr = "刷新完成";
    private String canRefreshStr = "释放刷新";

    //刷新Icon
    private ImageView refreshIcon;
    //刷新显示文字
    private TextView refreshText;

    public SimpleRefreshHeader(Context context) {
        this(context, null);
    }

    public SimpleRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. The layout is inflated into this view, so the icon and
     * text ids must exist in it; otherwise the fields stay null and the later calls on them fail.
     */
    public SimpleRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.yj_ui_layout_simple_refresh_header, this);
        refreshIcon = findViewById(R.id.refresh_icon);
        refreshText = findViewById(R.id.refresh_txt);
    }

    @NonNull
    public View getView() {
        return this;
    }

    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... primaryColors) {
        // Only the first color is used. An empty array changes nothing, and a bitmap background is
        // kept rather than painted over.
        if (primaryColors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable)) {
                setPrimaryColor(primaryColors[0]);
            }
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overridden so that every background color, including one coming from setPrimaryColors,
        // is also stored in mBackgroundColor.
        super.setBackgroundColor(color);
        mBackgroundColor = color;
    }

    private void setPrimaryColor(int backgroundColor) {
        setBackgroundColor(backgroundColor);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        // The kernel is stored and asked to draw this header's background in the remembered color;
        // if no color was set, the field still holds its default of 0.
        mRefreshKernel = kernel;
        mRefreshKernel.requestDrawBackgroundFor(this, mBackgroundColor);
    }

    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Rotation follows the pull fraction. For example, percent 0.25 gives 90 degrees, 1.0 a
        // full turn, and pulling past the trigger point keeps turning beyond 360.
        refreshIcon.setRotation(percent * 360.0f);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // No finish work is done here; the header only hands the stored delay back to the layout.
        return mFinishDuration;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Every branch sets the icon image, the label and whether the icon spins, so no state
        // leaves an earlier state's look behind.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                refreshIcon.setImageResource(R.drawable.yj_ui_ic_refresh_loading);
                refreshText.setText(noRefreshStr);
                changeRefreshIconStatus(false);
                break;
            case Refreshing:
            case RefreshReleased://释放刷新，到达足够刷新的距离
            case Loading:
                // When one spinning state follows another, for example Refreshing after
                // RefreshReleased, the running spin and the text are left alone instead of being
                // restarted.
                if (refreshIcon.getAnimation() == null) {
                    refreshIcon.setImageResource(R.drawable.yj_ui_ic_refresh_loading);
                    refreshText.setText(refreshIngStr);
                    changeRefreshIconStatus(true);
                }
                break;

            case ReleaseToRefresh:
                refreshIcon.setImageResource(R.drawable.yj_ui_ic_refresh_loading);
                refreshText.setText(canRefreshStr);
                changeRefreshIconStatus(false);
                break;

            case RefreshFinish:
            case LoadFinish:
                refreshIcon.setImageResource(R.drawable.yj_ui_ic_refresh_complete);
                refreshText.setText(refreshCompletedStr);
                changeRefreshIconStatus(false);
                break;

            default:
                refreshIcon.setImageResource(R.drawable.yj_ui_ic_refresh_loading);
                refreshText.setText(noRefreshStr);
                changeRefreshIconStatus(false);
                break;
        }
    }

    /**
     * Passing true starts the endless spin only if no animation is attached yet. Passing false
     * zeroes the drag rotation and removes the spin, so the next pull starts from 0 degrees.
     */
    private void changeRefreshIconStatus(boolean start) {
        if (start) {
            if (refreshIcon.getAnimation() == null) {
                // The spin is added to the angle the drag left on the view, so the icon does not
                // jump: rotation 450 shows 450 to 810, looping.
                RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                // One full turn every 800 ms, at a steady speed because of the linear
                // interpolator, repeating until clearAnimation is called.
                rotateAnimation.setDuration(800);
                rotateAnimation.setRepeatCount(Animation.INFINITE);//设置循环
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setStartOffset(0);
                refreshIcon.startAnimation(rotateAnimation);
            }
        } else {
            refreshIcon.setRotation(0);
            refreshIcon.clearAnimation();
        }
    }

    /**
     * Returns this so calls can be chained; the new value is returned from later onFinish calls.
     */
    public SimpleRefreshHeader setFinishDuration(int delay) {
        mFinishDuration = delay;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
