/*
 * Binds each source entry into a list row: its name, latest update title, star rating, update time
 * with chapter count, and a check mark on the row whose webId equals the id given at construction.
 */
package com.talritor.reader.module.book_source.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.talritor.reader.R;
import com.talritor.reader.module.book_source.bean.SourceInfoBean;

import pribenix.common.simplify.adapter.BaseRecyclerAdapter;
import pribenix.common.util_lib.date.DateUtil;
import pribenix.reader.common.helper.ViewHolder;

public class BookSourceAdapter extends BaseRecyclerAdapter<SourceInfoBean> {

    /**
     * Fixed at construction and compared against every row, so it does not follow later changes in
     * the activity.
     */
    private String sourceId;

    public BookSourceAdapter(Context context, String sourceId) {
        super(context);
        this.sourceId = sourceId;
    }

    @Override
    protected View newView(Context context, ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_book_source_layout, parent, false);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, SourceInfoBean data) {

        ViewHolder viewHolder = ViewHolder.getHolder(holder.itemView);
        viewHolder.setText(R.id.tv_source_num, data.name);
        viewHolder.setText(R.id.tv_updateTitle, data.updateTitle);

        RatingBar ratingBar = viewHolder.get(R.id.ratingBar);
        ratingBar.setRating(data.star);
        // An updateTime of 0 means no timestamp is shown and only the chapter count text appears.
        // Any other value is formatted as year-month-day hour:minute, followed by a separator and
        // the count.
        if (data.updateTime != 0) {
            viewHolder.setText(R.id.tv_time_and_countChapter, DateUtil.parseDate(data.updateTime, "yyyy-MM-dd HH:mm") + " | 共" + data.countChapter + "章");
        } else {
            viewHolder.setText(R.id.tv_time_and_countChapter, "共" + data.countChapter + "章");
        }
        viewHolder.setVisible(R.id.iv_source_check, sourceId.equals(data.webId));

    }
}
