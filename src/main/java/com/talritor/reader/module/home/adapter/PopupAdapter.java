/*
 * Pager adapter that shows one banner image per BookAdBean, inflating a fresh page view for each
 * position and reporting taps to an optional listener. Callers set the list with setBannerVOs,
 * which replaces it and calls notifyDataSetChanged so the pager counts its pages again.
 */
package com.talritor.reader.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talritor.reader.R;
import com.talritor.reader.module.book_detail.bean.BookAdBean;

import java.util.List;

import pribenix.common.simplify.adapter.BasePageAdapter;
import pribenix.common.simplify.adapter.ItemClickListener;
import pribenix.common.util_lib.java.CollectionUtils;
import pribenix.reader.common.helper.ViewHolder;

public class PopupAdapter extends BasePageAdapter {
    private List<BookAdBean> bannerVOs;

    private LayoutInflater inflater;
    private ItemClickListener<BookAdBean> onItemClickListener;

    public PopupAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return CollectionUtils.getSize(bannerVOs);
    }

    public void setBannerVOs(List<BookAdBean> bannerVOs) {
        this.bannerVOs = bannerVOs;
        notifyDataSetChanged();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.item_home_pop_banner_view, container, false);
        ViewHolder holder = ViewHolder.getHolder(itemView);
        // Because getCount equals the list size, position stays below it and the modulo leaves it
        // unchanged; for example, position 2 of 3 banners reads index 2.
        BookAdBean bean = bannerVOs.get(position % bannerVOs.size());
        holder.loadImage(R.id.banner_image, bean.icon);
        holder.setClickListener(R.id.banner_image, view -> {
            if (onItemClickListener != null) {
                // The listener gets the page position together with the bean captured for that
                // page; with no listener set, a tap does nothing.
                onItemClickListener.onItemClick(position, bean);
            }
        });
        // The view is attached here because inflate was told not to attach it to the container.
        container.addView(itemView);
        return itemView;
    }

    public void setOnItemClickListener(ItemClickListener<BookAdBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
