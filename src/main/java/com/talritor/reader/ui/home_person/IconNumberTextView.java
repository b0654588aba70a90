/*
 * A LinearLayout that inflates an icon, a name label and a number badge, configured from XML
 * attributes. Clicks on the inner container are passed to the listener with this outer view as the
 * clicked view, so callers can match it against the outer view. showNumber drives the badge: it is
 * hidden for zero or negative counts; otherwise it shows the count, capped at a 9+ label.
 */
package com.talritor.reader.ui.home_person;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.reader.R;

public class IconNumberTextView extends LinearLayout {

    public IconNumberTextView(Context context) {
        this(context, null);
    }

    public IconNumberTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconNumberTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * this function be used to inflate the layout and apply icon and name from xml <br>
     *
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {
        // attachToRoot true makes the inflated views children of this layout, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_icon_number_text_enter, this, true);
        ImageView imageView = (ImageView) findViewById(R.id.ic_bar_iv);
        TextView name = (TextView) findViewById(R.id.icon_text_name);
        // Without attrs the image keeps what the layout sets; with attrs but no intIcon, a
        // fallback drawable is used.
        if (attrs != null) {
            TypedArray data = getContext().obtainStyledAttributes(attrs, R.styleable.YTIconNumberTextView);
            if (0 != data.getResourceId(R.styleable.YTIconNumberTextView_intIcon, 0)) {
                imageView.setImageResource(data.getResourceId(R.styleable.YTIconNumberTextView_intIcon, 0));
            } else {
                imageView.setImageResource(R.drawable.ic_order_wait_sure);
            }
            if (!TextUtils.isEmpty(data.getString(R.styleable.YTIconNumberTextView_intName))) {
                name.setText(data.getString(R.styleable.YTIconNumberTextView_intName));
            }
            data.recycle();
        }

    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // A null listener clears both views. Otherwise the inner wrapper passes
        // IconNumberTextView.this, not the inner container.
        findViewById(R.id.icon_number_lin).setOnClickListener(l == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(IconNumberTextView.this);
            }
        });
    }

    /**
     * For example, 0 or -3 hide the badge, 7 shows "7", and 10 or 250 show "9+".
     */
    public void showNumber(int count) {
        if (count <= 0) {
            findViewById(R.id.tv_bar_num).setVisibility(GONE);
        } else {
            findViewById(R.id.tv_bar_num).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.tv_bar_num)).setText(count < 10 ? String.valueOf(count) : "9+");
        }
    }
}
