/*
 * Binds recommended books into a RecyclerView list: each row is inflated from the recommend item
 * layout, and its title and cover image are filled from the BookDetailBean that the base adapter
 * supplies for that position.
 */
package com.talritor.reader.module.book_detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talritor.reader.R;
import com.talritor.reader.module.book_detail.bean.BookDetailBean;

import pribenix.common.simplify.adapter.BaseRecyclerAdapter;
import pribenix.reader.common.helper.ViewHolder;

public class BookRecommendAdapter extends BaseRecyclerAdapter<BookDetailBean> {

    public BookRecommendAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected View newView(Context context, ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_book_detail_recommend,parent,false);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, BookDetailBean bean) {
        ViewHolder helper = ViewHolder.getHolder(holder.itemView);
        helper.setText(R.id.tv_book_name,bean.title);
        // The default book drawable is passed as the fallback image for the cover load, for use
        // when the picture URL gives nothing.
        helper.loadImage(R.id.iv_book_cover,bean.pictureUrl, R.drawable.ic_book_image_default);
    }
}
