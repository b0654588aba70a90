/*
 * Pager subclass that remembers its inner UltraViewPagerView and applies infinite-loop changes
 * only once that inner pager holds pages.
 */
package pribenix.reader.common.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tmall.ultraviewpager.QlUltraViewPager;
import com.tmall.ultraviewpager.UltraViewPagerView;

public class FixedUltraViewPager extends QlUltraViewPager {

    /**
     * Stays null until the inner pager view is added as a child.
     */
    private UltraViewPagerView viewPager;

    public FixedUltraViewPager(Context context) {
        super(context);
    }

    public FixedUltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedUltraViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        // Captures the inner pager after the parent has added it, so setInfiniteLoop can check its
        // adapter.
        if(child instanceof UltraViewPagerView){
            this.viewPager = (UltraViewPagerView) child;
        }
    }

    //仅在内部ViewPager已有数据时才设置无限循环
    @Override
    public void setInfiniteLoop(boolean infiniteLoop) {
        // A call made with no inner pager, no adapter or zero pages is dropped rather than
        // deferred, so it must be repeated after data arrives.
        if(viewPager != null
                && viewPager.getAdapter() != null
                && viewPager.getAdapter().getCount() > 0){
            super.setInfiniteLoop(infiniteLoop);
        }
    }
}
