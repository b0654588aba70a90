/*
 * Builds a bar icon with an unread badge: the constructor inflates a layout straight into this
 * RelativeLayout and applies the optional icon and badge-background attributes. Callers later swap
 * the icon or update the badge through the public methods, which look their child views up by id
 * each time.
 */
package com.talritor.reader.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritor.reader.R;

public class BarIconContainer extends RelativeLayout {

    public BarIconContainer(Context context) {
        this(context, null);
    }

    public BarIconContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * biIcon sets the icon and biUnreadBg the badge background. A resource id of 0 means the
     * attribute is unset, so the layout's default stays.
     */
    public BarIconContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as root with attachToRoot true makes the inflated children direct children
        // of this view, which the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.layout_bar_icon_container, this, true);
        ImageView icon = (ImageView) findViewById(R.id.bar_icon);
        View unRead = findViewById(R.id.bar_unread);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BarIconContainer);
            if(typedArray.getResourceId(R.styleable.BarIconContainer_biIcon,0) != 0)
                icon.setImageResource(typedArray.getResourceId(R.styleable.BarIconContainer_biIcon,0));
            if(typedArray.getResourceId(R.styleable.BarIconContainer_biUnreadBg,0) != 0)
                unRead.setBackgroundResource(typedArray.getResourceId(R.styleable.BarIconContainer_biUnreadBg,0));
            typedArray.recycle();
        }
    }

    public void setIcon(int resId) {
        ImageView icon = (ImageView) findViewById(R.id.bar_icon);
        icon.setImageResource(resId);
    }

    /**
     * Counts 1 to 9 show as the digit, 10 and above as "···", and zero or negative counts hide the
     * badge; e.g. 12 shows "···". The badge view must be a TextView for the cast.
     */
    public void showUnRead(int unRead) {
        TextView unReadTv = (TextView) findViewById(R.id.bar_unread);
        if (unReadTv == null) {
            return;
        }
        if (unRead > 0) {
            unReadTv.setVisibility(VISIBLE);
            unReadTv.setText(unRead < 10 ? ("" + unRead) : "···");
        } else {
            unReadTv.setVisibility(GONE);
        }
    }
}
