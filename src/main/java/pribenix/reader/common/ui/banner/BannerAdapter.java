/*
 * Pager adapter that builds one image page per banner item and forwards taps to an optional
 * listener. setBannerVOs replaces the whole list, and each page picks its item by position modulo
 * the list size.
 */
package pribenix.reader.common.ui.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pribenix.common.simplify.adapter.BasePageAdapter;
import pribenix.common.simplify.adapter.ItemClickListener;
import pribenix.common.util_lib.java.CollectionUtils;
import pribenix.reader.common.helper.ViewHolder;
import pribenix.youjie.sdk_common.R;

public class BannerAdapter<T extends AbsBannerBean> extends BasePageAdapter {
    private List<T> bannerVOs = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemClickListener<T> onItemClickListener;

    public BannerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return CollectionUtils.getSize(bannerVOs);
    }

    /**
     * 更新banner数据
     */
    public void setBannerVOs(List<T> bannerVOs) {
        // Keeps a reference to the given list, not a copy, then tells the pager to rebuild its
        // pages.
        this.bannerVOs = bannerVOs;
        notifyDataSetChanged();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View rootView = inflater.inflate(R.layout.yj_ui_item_home_banner_item_view, container, false);
        ViewHolder viewHolder = ViewHolder.getHolder(rootView);
        // The modulo maps positions past the end back onto the list. For example, with 3 items,
        // position 4 shows item 1, but the listener still receives the raw position 4.
        final T bannerVO = bannerVOs.get(position % bannerVOs.size());
        viewHolder.loadImage(R.id.banner_image, bannerVO.getUrl(),
                R.drawable.yj_ui_ic_coupon_detail_empty);
        viewHolder.setClickListener(R.id.banner_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so setting it later, or clearing it
                // to null, also affects pages that are already built.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, bannerVO);
                }
            }
        });
        // The page has to be added to the container here; returning it makes the view itself the
        // page key.
        container.addView(rootView);
        return rootView;
    }


    /**
     * Banner点击监听
     */
    public void setOnItemClickListener(ItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
