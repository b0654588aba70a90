/*
 * Refresh footer for SmartRefreshLayout that only shows a line of text from an inflated layout. It
 * moves with the content and draws no spinner. It ignores primary colors and drag callbacks, only
 * logs state changes, and never switches to a no-more-data display.
 */
package pribenix.reader.common.ui.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import pribenix.youjie.sdk_common.R;

public class EmptyTextRefreshFooter extends LinearLayout implements RefreshFooter {

    public EmptyTextRefreshFooter(Context context) {
        this(context, null);
    }

    public EmptyTextRefreshFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyTextRefreshFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates with attach set to true, so footer_txt becomes a child of this view that
        // setText can find.
        LayoutInflater.from(context).inflate(R.layout.layout_empty_text_footer, this, true);
    }


    /**
     * Looks up footer_txt on every call and returns this for chaining.
     */
    public EmptyTextRefreshFooter setText(String string) {
        ((TextView) findViewById(R.id.footer_txt)).setText(string);
        return this;
    }


    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        //手指拖动中
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        //手指释放
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // SmartRefreshLayout waits the returned number of milliseconds before closing the footer,
        // so 1 closes it almost at once.
        return 1;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {//显示 没有更多数据
        // The flag is ignored and false is returned, so reaching the no-more-data state does not
        // alter the shown text.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        //水平滚动（仅在 HorizontalScrollView 或 ViewPager 中使用）
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only logs the new state; the view itself stays as it is.
        Log.i("RefreshFooter", "onStateChanged:" + newState);
    }


}
