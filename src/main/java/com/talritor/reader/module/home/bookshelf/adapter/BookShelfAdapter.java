/*
 * Recycler adapter for bookshelf rows: each row inflates item_home_shelf_layout and takes its
 * cover, title, summary and author from a BookShelfBean.
 */
package com.talritor.reader.module.home.bookshelf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talritor.reader.R;
import com.talritor.reader.module.home.bookshelf.bean.BookShelfBean;

import pribenix.common.simplify.adapter.BaseRecyclerAdapter;
import pribenix.reader.common.helper.ViewHolder;

public class BookShelfAdapter extends BaseRecyclerAdapter<BookShelfBean> {

    public BookShelfAdapter(Context context) {
        super(context);
    }


    @Override
    protected View newView(Context context, ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_home_shelf_layout, parent, false);
    }


    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position, BookShelfBean bean) {
        ViewHolder helper = ViewHolder.getHolder(viewHolder.itemView);
        // The cover is loaded from pictureUrl, with ic_book_image_default given as the default
        // image.
        helper.loadImage(R.id.iv_home_shelf, bean.pictureUrl, R.drawable.ic_book_image_default);
        helper.setText(R.id.tv_book_name, bean.title);
        helper.setText(R.id.tv_book_des, bean.presentation);
        helper.setText(R.id.tv_book_auther, bean.authorName);
        // The update mark shows only for type 1 entries with hasNew set; jump entries of type 2
        // never show it, whatever hasNew says.
        helper.setVisible(R.id.tv_book_mark, bean.type == 1 && bean.hasNew);

    }


}
