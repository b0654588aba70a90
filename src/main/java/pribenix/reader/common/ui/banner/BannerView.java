/*
 * Banner widget that wraps a pager with a BannerAdapter. Indicator colours are read from XML at
 * construction. updateBanner loads data and switches the indicator, looping and auto-scroll
 * according to the item count, and release detaches everything. Taps are relayed through the
 * adapter's listener.
 */
package pribenix.reader.common.ui.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tmall.ultraviewpager.QlUltraViewPager;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

import pribenix.common.simplify.adapter.ItemClickListener;
import pribenix.common.util_lib.device.DensityUtil;
import pribenix.common.util_lib.java.CollectionUtils;
import pribenix.youjie.sdk_common.R;

public class BannerView<T extends AbsBannerBean> extends FrameLayout {
    //指示器默认颜色
    private int indicatorUnselected = Color.argb(136, 255, 255, 255);
    private int indicatorSelected = Color.WHITE;

    private QlUltraViewPager mUltraViewPager;
    private BannerAdapter<T> mBannerAdapter;

    /**
     * Every constructor ends up here, so initView runs once per instance.
     */
    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public BannerView(@NonNull Context context) {
        this(context,null);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(@NonNull Context context, AttributeSet attrs) {
        // The adapter is attached before any data arrives, so the pager is set up even while it is
        // empty.
        inflate(context, R.layout.yj_ui_layout_home_banner_container_view, this);
        mUltraViewPager = findViewById(R.id.ultra_viewpager);
        mBannerAdapter = new BannerAdapter<>(context);
        mUltraViewPager.setAdapter(mBannerAdapter);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        // Each colour keeps its default when the attribute is absent, and the array is recycled
        // after reading.
        if(typedArray != null){
            indicatorUnselected = typedArray.getColor(R.styleable.BannerView_indicator_unselected_color,indicatorUnselected);
            indicatorSelected = typedArray.getColor(R.styleable.BannerView_indicator_selected_color,indicatorSelected);
            typedArray.recycle();
        }
    }

    /**
     * 更新Banner
     */
    public BannerView<T> updateBanner(List<T> bannerVOs, int scrollTimeInMillis) {
        mBannerAdapter.setBannerVOs(bannerVOs);
        // Zero or one item gets no indicator and no auto-scroll. Exactly one item also turns
        // looping off, while an empty list leaves looping as it was.
        if (CollectionUtils.getSize(bannerVOs) <= 1) {
            mUltraViewPager.disableIndicator();
            mUltraViewPager.disableAutoScroll();
            if(CollectionUtils.getSize(bannerVOs) == 1) {
                mUltraViewPager.setInfiniteLoop(false);
            }

        } else {
            // With two or more items, the dots sit at the bottom right with a 3dp radius, 10dp
            // from the right edge and 8dp from the bottom.
            mUltraViewPager.initIndicator();
            mUltraViewPager.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(indicatorSelected)
                    .setNormalColor(indicatorUnselected)
                    .setRadius(DensityUtil.dip2px(3))
                    .setGravity(Gravity.BOTTOM | Gravity.RIGHT)
                    .setMargin(0, 0, DensityUtil.dip2px(10), DensityUtil.dip2px(8))
                    .build();
            // Looping follows the interval: an interval of 0 turns looping off, and that 0 is
            // still passed on to setAutoScroll.
            mUltraViewPager.setInfiniteLoop(scrollTimeInMillis != 0);
            mUltraViewPager.setAutoScroll(scrollTimeInMillis);
        }
        return this;
    }

    public boolean isEmpty() {
        // Also true after release, which detaches the adapter.
        return mUltraViewPager.getAdapter() == null
                || mBannerAdapter.getCount() == 0;
    }

    /**
     * Banner点击监听
     */
    public void setClickBannerListener(ItemClickListener<T> itemClickListener) {
        mBannerAdapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * The adapter keeps its list, but the pager no longer shows it, and isEmpty reports true.
     */
    public void release() {
        mUltraViewPager.disableIndicator();
        mUltraViewPager.disableAutoScroll();
        mBannerAdapter.setOnItemClickListener(null);
        mUltraViewPager.setAdapter(null);
    }
}
