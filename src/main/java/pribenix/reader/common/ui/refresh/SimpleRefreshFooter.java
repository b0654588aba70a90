/*
 * Load-more footer for SmartRefreshLayout that moves with the content and shows an icon and a
 * text. onStateChanged drives it: the first active state sets the icon and loading text and starts
 * an endless spin, and a return to None stops the spin. setNoMoreData switches to a mode with the
 * icon hidden and the no-more text shown, in which state changes only stop the spin. The text and
 * icon setters apply at once when the current mode shows them.
 */
package pribenix.reader.common.ui.refresh;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import pribenix.youjie.sdk_common.R;

/** 简单刷新底部
 */
@SuppressWarnings({"unused", "ConstantConditions", "UnusedReturnValue"})
public class SimpleRefreshFooter extends LinearLayout implements RefreshFooter {

    //region RunTime
    protected int mBackgroundColor;
    // Kept from onInitialized, where it is only used to request the background draw.
    protected RefreshKernel mRefreshKernel;
    //endregion

    //region Field
    protected int mFinishDuration = 400;
    //endregion
    private String refreshStr="上拉加载更多";
    private String refreshNoMoreStr="没有更多啦~";
    private ImageView refreshIcon;
    private TextView refreshText;
    // Icon applied on the first active state; setRefreshDrawableIcon replaces it.
    private int refreshDrawableResource = R.drawable.yj_ui_ic_refresh_loading;
    // While true, state changes only stop the spin, leaving the no-more text and the hidden icon
    // in place.
    private boolean isNoMoreData = false;
    //region constructors
    public SimpleRefreshFooter(Context context) {
        this(context,null);
    }

    public SimpleRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }


    public SimpleRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view and caches the icon and text views that the state and setter
        // methods change.
        LayoutInflater.from(context).inflate(R.layout.yj_ui_layout_simple_refresh_header, this, true);
        refreshIcon = findViewById(R.id.refresh_icon);
        refreshText = findViewById(R.id.refresh_txt);

    }
    //endregion

    //region RefreshFooter
    @Override
    @NonNull
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能为null
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Only the first color is used. An empty array does nothing, and a bitmap background is
        // kept rather than painted over.
        if (colors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable)) {
                setPrimaryColor(colors[0]);
            }
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Also stores the color in mBackgroundColor, so onInitialized can ask the kernel to draw
        // the same color.
        super.setBackgroundColor(mBackgroundColor = color);
    }

    private void setPrimaryColor(@ColorInt int primaryColor) {
        setBackgroundColor(primaryColor);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int extendHeight, int maxDragHeight) {
        mRefreshKernel = kernel;
        // Lets the layout paint the footer area in the stored color, which is 0 unless a color was
        // set earlier.
        mRefreshKernel.requestDrawBackgroundFor(this, mBackgroundColor);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The layout waits this many milliseconds, 400 by default, before closing the footer.
        return mFinishDuration;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // In no-more-data mode every state change only stops the spin, so the no-more text stays;
        // back at rest the spin stops too.
        if(isNoMoreData || newState == RefreshState.None){
            changeRefreshIconStatus(false);
            return;
        }
        // A running animation means the loading look is already shown. Only the first active state
        // after a stop resets the icon and text and starts the spin: for example, PullUpToLoad
        // starts it and a following Loading skips this.
        if(refreshIcon.getAnimation() == null){
            refreshIcon.setImageResource(refreshDrawableResource);
            refreshText.setText(refreshStr);
            changeRefreshIconStatus(true);
        }

    }

    private void changeRefreshIconStatus(boolean refreshing){
        if(refreshing){
            if(refreshIcon.getAnimation() == null){
                // One full turn around the icon's center every 800 ms, linear, repeating until
                // cleared.
                RotateAnimation animation = new RotateAnimation(0f,360f,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(800);
                animation.setRepeatCount(RotateAnimation.INFINITE);
                animation.setFillAfter(true);
                animation.setStartOffset(0);
                refreshIcon.startAnimation(animation);
            }
        }else {
            // Resets the rotation and clears the animation, so the next start check in
            // onStateChanged finds none.
            refreshIcon.setRotation(0f);
            if(refreshIcon.getAnimation() != null){
                refreshIcon.clearAnimation();
            }
        }
    }
    //endregion

    //region API

    public SimpleRefreshFooter setRefreshNoMoreStr(String refreshNoMoreStr) {
        this.refreshNoMoreStr = refreshNoMoreStr;
        // The new text shows at once in no-more-data mode, else when that mode starts.
        if (isNoMoreData) {
            refreshText.setText(refreshNoMoreStr);
        }
        return this;
    }

    public SimpleRefreshFooter setRefreshStr(String refreshStr) {
        this.refreshStr = refreshStr;
        // The new text shows at once unless in no-more-data mode, whose text stays.
        if (!isNoMoreData) {
            refreshText.setText(refreshStr);
        }
        return this;
    }

    public SimpleRefreshFooter setRefreshDrawableIcon(int drawable){
        this.refreshDrawableResource = drawable;
        // Applies the icon right away, even in no-more-data mode, where the icon is hidden.
        refreshIcon.setImageResource(refreshDrawableResource);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.isNoMoreData = noMoreData;
        // Leaving the mode shows the icon again but keeps the no-more text until the next active
        // state change resets it to refreshStr.
        refreshIcon.setVisibility(noMoreData?GONE:VISIBLE);
        if(noMoreData){
            changeRefreshIconStatus(false);
            refreshText.setText(refreshNoMoreStr);
        }
        // Returns the flag that was passed in.
        return noMoreData;
    }
    //endregion
}
