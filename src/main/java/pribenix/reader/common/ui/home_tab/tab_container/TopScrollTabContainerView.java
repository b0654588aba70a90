/*
 * Tab container whose tabs size to their content, with a minimum width of the screen width divided
 * by the tab count capped at four, plus 20 dp padding on each side. A click highlights the tab
 * first and then notifies the listener, ignoring its return value, unlike the bottom containers.
 */
package pribenix.reader.common.ui.home_tab.tab_container;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import pribenix.common.util_lib.device.DensityUtil;
import pribenix.youjie.sdk_common.R;

/**
 * 可滑动的 tab 栏
 */

public class TopScrollTabContainerView extends LinearLayout implements TabContainerView{
    /**
     * Caps the divisor for the minimum tab width: with more than four tabs each keeps a quarter of
     * the screen width, so the row grows wider than the screen.
     */
    private static final int SCROLL_SIZE = 4;
    private FrameLayout fragmentFrame;
    private LinearLayout tabContainer;
    private OnItemClickListener itemClickListener;
    public TopScrollTabContainerView(Context context) {
        this(context, null);
    }

    public TopScrollTabContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopScrollTabContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        //布局
        setContentView(R.layout.yj_ui_layout_tab_top_scroll_tab_container_view);
    }

    public void setContentView(@LayoutRes int layoutResID) {
        LayoutInflater.from(getContext()).inflate(layoutResID, this, true);
        fragmentFrame = findViewById(R.id.tab_fragment_container);
        tabContainer = findViewById(R.id.tab_container);
    }


    //获取 fragment 容器 id
    @Override
    public int getFragmentContainerId() {
        return fragmentFrame.getId();
    }

    //添加 tab 容器
    @Override
    public void addTabChild(View tabView) {
        //布局参数：宽度自适应内容
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        tabContainer.addView(tabView, params);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight happens before the listener runs, so the listener cannot block it,
                // and the boolean it returns is dropped.
                setSelectedItem(tabContainer.indexOfChild(v));
                if (itemClickListener != null) itemClickListener.onItemClick(tabContainer.indexOfChild(v), v);
            }
        });
        // Each add recomputes sizes for all tabs, because the divisor depends on the new count.
        adjustItemSize();
    }

    //调整大小
    private void adjustItemSize() {
        int marginStartEnd = DensityUtil.dip2px(getContext(), 20);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < getSize(); i++) {
            // On a 1080 px wide screen, 2 tabs get a 540 px minimum each, while 6 tabs get 270 px
            // each, 1620 px in total. getSize() is at least 1 here, so the division never sees
            // zero.
            tabContainer.getChildAt(i).setMinimumWidth(screenWidth / Math.min(SCROLL_SIZE, getSize()));
            // The 20 dp value is converted to pixels once and replaces any padding the tab view
            // already had.
            tabContainer.getChildAt(i).setPadding(marginStartEnd, 0, marginStartEnd, 0);
        }
    }

    //获取 tab 部分的子 view 个数
    @Override
    public int getSize() {
        return tabContainer.getChildCount();
    }

    @Override
    public void removeTabContainer() {
        tabContainer.removeAllViews();
    }

    @Override
    public void setSelectedItem(int itemIndex) {
        // The tab at itemIndex is selected and disabled, so it ignores further clicks; an index
        // matching no child clears every selection.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            final View view = tabContainer.getChildAt(i);
            if (view == null) continue;
            view.setEnabled(itemIndex != i);
            view.setSelected(itemIndex == i);
        }
    }

    @Override
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
