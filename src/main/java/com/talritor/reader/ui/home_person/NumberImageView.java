/*
 * A RelativeLayout that inflates an image and a text badge, taking the image from the niImage
 * attribute. setNumber writes any string into the badge and makes it visible. showNumber only
 * toggles visibility, so the badge text survives being hidden and shown again.
 */
package com.talritor.reader.ui.home_person;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritor.reader.R;

public class NumberImageView extends RelativeLayout {

    public NumberImageView(Context context) {
        this(context, null);
    }

    public NumberImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * this function be used to inflate the layout and apply the image from xml <br>
     *
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_main_person_number_view, this, true);
        ImageView imageView = (ImageView) findViewById(R.id.ic_bar_iv);
        // Without attrs the layout's image stays; with attrs but no niImage, a fallback drawable
        // is used.
        if (attrs != null) {
            TypedArray data = getContext().obtainStyledAttributes(attrs, R.styleable.YTNumberImageView);
            if (0 != data.getResourceId(R.styleable.YTNumberImageView_niImage, 0)) {
                imageView.setImageResource(data.getResourceId(R.styleable.YTNumberImageView_niImage, 0));
            } else {
                imageView.setImageResource(R.drawable.ic_order_wait_sure);
            }
            data.recycle();
        }
    }

    /**
     * Shows the string as given, with no formatting or capping, and always makes the badge
     * visible.
     */
    public void setNumber(String number) {
        findViewById(R.id.tv_bar_num).setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.tv_bar_num)).setText(number);
    }

    public void showNumber(boolean isShow) {
        // Leaves the badge text unchanged.
        findViewById(R.id.tv_bar_num).setVisibility(isShow ? VISIBLE : GONE);
    }
}
