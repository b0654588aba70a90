/*
 * Renders search-result books. Each row shows the cover, name, description, author, word count and
 * a serial-or-finished mark from one SearchResultBean, and tapping the row opens
 * BookDetailActivity for the bean's novelId.
 */
package com.talritor.reader.module.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talritor.reader.R;
import com.talritor.reader.module.book_detail.BookDetailActivity;
import com.talritor.reader.module.search.bean.SearchResultBean;

import pribenix.common.simplify.adapter.BaseRecyclerAdapter;
import pribenix.common.simplify.launcher.LauncherHelper;
import pribenix.reader.common.helper.ViewHolder;

public class SearchResultAdapter extends BaseRecyclerAdapter<SearchResultBean>
{
    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_search_result_layout, parent, false);
    }

    /**
     * bean is final, so the click listener opens the detail page of this row's book; its
     * updateStatus flag picks 连载 when true and 完结 when false.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, final SearchResultBean bean) {
        final ViewHolder viewHolder = ViewHolder.getHolder(holder.itemView);

        // 书籍封面
        viewHolder.loadImage(R.id.iv_book_cover, bean.pictureUrl, R.drawable.ic_book_image_default);
        // 书籍名称
        viewHolder.setText(R.id.tv_book_name, bean.title);
        // 书籍描述
        viewHolder.setText(R.id.tv_book_des, bean.presentation);
        // 作者名称
        viewHolder.setText(R.id.tv_book_auther, bean.authorName);
        // 书籍字数
        viewHolder.setText(R.id.tv_book_length, bean.worldNum);
        // 书籍状态
        viewHolder.setText(R.id.tv_book_des_mark, bean.updateStatus ? "连载" : "完结");

        // 点击后进入书籍详情
        viewHolder.setClickListener((view)-> LauncherHelper.from(getContext()).startActivity(BookDetailActivity.newIntent(getContext(), bean.novelId)));
    }
}
