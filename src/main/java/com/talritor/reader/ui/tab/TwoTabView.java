/*
 * A horizontal two-tab bar that reaches its inflated child views through one view holder. Each tab
 * setter binds a label and wraps the caller's listener so that a click first marks that tab
 * chosen; performTab triggers the same wrapper.
 */
package com.talritor.reader.ui.tab;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talritor.reader.R;

import pribenix.reader.common.helper.ViewHolder;

public class TwoTabView extends LinearLayout {
    private ViewHolder holder;
    public TwoTabView(Context context) {
        this(context, null);
    }

    public TwoTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_two_tab_view,this,true);
        // Cached after inflation so every setter and chooseTab can find child views by id.
        holder=ViewHolder.getHolder(this);
    }
    public TwoTabView setLeftTab(String text, View.OnClickListener listener){
        holder.setText(R.id.two_tab_left_txt,text);
        holder.setClickListener(R.id.two_tab_left_click,v -> {
            chooseTab(0);
            if (listener!=null){
                listener.onClick(v);
            }
        });

        return this;
    }
    public TwoTabView setRightTab(String text,View.OnClickListener listener){
        holder.setText(R.id.two_tab_right_txt,text);
        holder.setClickListener(R.id.two_tab_right_click,v -> {
            chooseTab(1);
            if (listener!=null){
                listener.onClick(v);
            }
        });
        return this;
    }
    /**
     * Disables the chosen tab's click area and label and enables the other tab's; pos 1 leaves the
     * left tab enabled, and any other value enables both.
     */
    public void chooseTab(int pos){
        holder.setEnable(R.id.two_tab_left_click,pos!=0);
        holder.setEnable(R.id.two_tab_right_click,pos!=1);

        holder.setEnable(R.id.two_tab_left_txt,pos!=0);
        holder.setEnable(R.id.two_tab_right_txt,pos!=1);
    }

    /**
     * Clicks the stored wrapper, so the caller's listener runs after chooseTab; positions other
     * than 0 or 1 do nothing.
     */
    public void performTab(int pos){
        if (pos==0){
            holder.get(R.id.two_tab_left_click).performClick();
        }
        if (pos==1){
            holder.get(R.id.two_tab_right_click).performClick();
        }
    }

}
