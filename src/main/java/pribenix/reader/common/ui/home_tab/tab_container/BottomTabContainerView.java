/*
 * Lays out a fragment frame and a row of tab views inflated from a layout resource, and implements
 * TabContainerView for TabController. Each added tab takes an equal share of the row width. A
 * click first asks the listener whether to select, then highlights the tab.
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

import pribenix.youjie.sdk_common.R;

/**
 * 底部 tab 样式
 */

public class BottomTabContainerView extends LinearLayout implements TabContainerView {
    private FrameLayout fragmentFrame;
    private LinearLayout tabContainer;
    private OnItemClickListener itemClickListener;

    public BottomTabContainerView(Context context) {
        this(context, null);
    }

    public BottomTabContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        //布局
        setContentView(R.layout.yj_ui_layout_tab_bottom_tab_container_view);
    }

    public void setContentView(@LayoutRes int layoutResID) {
        // Inflates with attachToRoot set to true, so the layout's views become children of this
        // LinearLayout. The layout must contain tab_fragment_container and tab_container, or the
        // fields stay null and later calls throw NullPointerException.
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
        //布局参数 宽度可以设置为 0，意思 参见 weight 的作用
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                , ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Zero width with weight 1 splits the row evenly: three tabs each get one third of it.
        tabContainer.addView(tabView, params);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = true;
                if (itemClickListener != null) {
                    // The index is looked up at click time, so it stays correct if earlier tabs
                    // are removed. If the listener returns false, the highlight does not change.
                    isSelected = itemClickListener.onItemClick(tabContainer.indexOfChild(v), v);
                }
                if (isSelected) {
                    setSelectedItem(tabContainer.indexOfChild(v));
                }
            }
        });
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
        // Only the tab at itemIndex becomes selected and disabled. A disabled view does not
        // deliver clicks, so tapping the selected tab again does nothing. An index outside the row
        // leaves every tab enabled and unselected.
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
