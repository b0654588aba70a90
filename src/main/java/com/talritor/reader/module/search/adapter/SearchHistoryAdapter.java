/*
 * Lists past queries as plain strings. Each row shows its query and, when tapped, opens
 * SearchResultActivity for that query directly, without the shared-element transition and without
 * updating the search box in SearchBookActivity.
 */
package com.talritor.reader.module.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talritor.reader.R;
import com.talritor.reader.module.search.SearchResultActivity;

import pribenix.common.simplify.adapter.BaseRecyclerAdapter;
import pribenix.common.simplify.launcher.LauncherHelper;
import pribenix.reader.common.helper.ViewHolder;

public class SearchHistoryAdapter extends BaseRecyclerAdapter<String>
{
    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_search_history_layout, parent, false);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, final String text) {
        final ViewHolder viewHolder = ViewHolder.getHolder(holder.itemView);

        // text is final, so the click listener set below opens this row's own query.
        viewHolder.setText(R.id.tv_history, text);

        // 跳转
        viewHolder.setClickListener((view)-> LauncherHelper.from(getContext()).startActivity(SearchResultActivity.newSearchIntent(getContext(), text)));
    }
}
