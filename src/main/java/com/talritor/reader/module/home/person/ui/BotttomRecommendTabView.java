/*
 * Tab view that inflates item_person_tab_view into itself and exposes its title text. Selection is
 * forwarded to the title TextView as well as the layout.
 */
package com.talritor.reader.module.home.person.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritor.reader.R;

public class BotttomRecommendTabView extends RelativeLayout {

    private TextView mTitleView;

    public BotttomRecommendTabView(Context context) {
        // Both shorter constructors funnel into the three-argument one, so inflation and view
        // lookup run once per instance.
        this(context, null);
    }

    public BotttomRecommendTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BotttomRecommendTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true the layout's views become children of this view, so initView must
        // run after this line or findViewById would return null.
        LayoutInflater.from(context).inflate(R.layout.item_person_tab_view, this, true);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        mTitleView = findViewById(R.id.tab_title_text);
    }

    public BotttomRecommendTabView setTitle(String title) {
        // Returns this for chaining. It is only usable after construction, once mTitleView has
        // been set.
        mTitleView.setText(title);
        return this;
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // A selected state on the layout does not reach the title by itself here, so it is set
        // explicitly.
        mTitleView.setSelected(selected);
    }
}
