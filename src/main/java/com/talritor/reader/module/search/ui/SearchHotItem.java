/*
 * Row view for one hot search term: a LinearLayout that inflates its own layout and exposes
 * chainable setters for its inner TextView.
 */
package com.talritor.reader.module.search.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.reader.R;

public class SearchHotItem extends LinearLayout {

    private TextView textView;

    public SearchHotItem(Context context) {
        this(context,null);
    }

    public SearchHotItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain to this one, so inflation and the textView lookup happen
     * whichever constructor is used.
     */
    public SearchHotItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated views become children of this layout itself.
        LayoutInflater.from(context).inflate(R.layout.layout_search_hot_item,this,true);
        textView = findViewById(R.id.text);
    }

    public SearchHotItem setText(String text){
        textView.setText(text);
        return this;
    }

    /**
     * The listener goes on the text view rather than the row, so only taps on the text fire it.
     */
    public SearchHotItem setItemClick(OnClickListener listener){
        textView.setOnClickListener(listener);
        return this;
    }

}
