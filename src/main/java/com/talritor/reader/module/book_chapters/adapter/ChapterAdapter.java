/*
 * Binds each chapter of one book into a list row: its title, a cached or not-cached status label,
 * and a title color. The row at the saved reading position is red; that position is the first
 * element of getReadProgress for the book. Other rows are darker when cached and lighter when not.
 * Cache state comes from the size of the chapter's file on disk, so a row's look only changes when
 * it is rebound.
 */
package com.talritor.reader.module.book_chapters.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talritor.reader.R;
import com.talritor.reader.module.book_chapters.bean.ChapterBean;
import com.talritor.reader.ui.readview.manager.SettingManager;
import com.talritor.reader.ui.readview.utils.FileUtils;

import pribenix.common.simplify.adapter.BaseRecyclerAdapter;
import pribenix.common.util_lib.view.Res;
import pribenix.reader.common.helper.ViewHolder;

public class ChapterAdapter extends BaseRecyclerAdapter<ChapterBean> {

    /**
     * Book whose chapter files and reading progress every row is checked against; it is set once
     * in the constructor.
     */
    private String bookId;
    public ChapterAdapter(Context context,String bookId) {
        super(context);
        this.bookId = bookId;
    }

    @Override
    protected View newView(Context context, ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_book_chapter_layout,parent,false);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, ChapterBean item) {
        ViewHolder viewHolder = ViewHolder.getHolder(holder.itemView);
        // Cache state is looked up by the chapter id. A chapter file of 10 bytes or fewer counts as
        // not cached.
        boolean isCached = FileUtils.getChapterFile(bookId, item.id).length() > 10;
        viewHolder.setText(R.id.tv_contents_content,item.title);
        viewHolder.setText(R.id.tv_contents_status, isCached ? "已缓存":"未缓存");
        // The status label is enabled only while the chapter is not yet cached.
        viewHolder.get(R.id.tv_contents_status).setEnabled( !isCached );
        if (SettingManager.getInstance().getReadProgress(bookId)[0] == item.id ){
            viewHolder.setTextColor(R.id.tv_contents_content, Res.color(R.color.font_red));
        }else{
            if (FileUtils.getChapterFile(bookId, item.id).length() > 10){
                viewHolder.setTextColor(R.id.tv_contents_content, Res.color(R.color.font_black_33));
            }else{
                viewHolder.setTextColor(R.id.tv_contents_content, Res.color(R.color.font_black_66));
            }
        }
    }
}
