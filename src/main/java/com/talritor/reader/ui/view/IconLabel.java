/*
 * Shows an optional remote icon beside a text label inside a bordered container. The setters
 * return the view itself so calls can be chained, and setColor tints the label and recolors the
 * container's existing background.
 */
package com.talritor.reader.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.reader.R;

import pribenix.common.imageloader.glide.ImageLoader;
import pribenix.common.util_lib.color.ColorUtil;
import pribenix.common.util_lib.device.DensityUtil;

public class IconLabel extends LinearLayout {

    private ImageView icon;
    private TextView label;

    public IconLabel(Context context) {
        this(context, null);
    }

    public IconLabel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconLabel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_icon_label, this, true);
        icon = (ImageView) findViewById(R.id.icon);
        label = (TextView) findViewById(R.id.label);
    }

    public IconLabel setText(String text) {
        label.setText(text);
        return this;
    }

    /**
     * Only strings longer than six characters are used. The last six are taken as RGB and given
     * alpha 33 for the border and 08 for the fill; e.g. "#FF5A00" gives "#33FF5A00" and
     * "#08FF5A00", while the text gets the full string. The container's background must be a
     * GradientDrawable for the cast.
     */
    public IconLabel setColor(String color) {
        if (!TextUtils.isEmpty(color) && color.length() > 6) {
            String borderColor = "#33" + color.substring(color.length() - 6, color.length());
            String bgColor = "#08" + color.substring(color.length() - 6, color.length());
            GradientDrawable background = (GradientDrawable) findViewById(R.id.label_container)
                    .getBackground();
            background.setColor(ColorUtil.parseColor(bgColor));
            // The 0.8dp stroke never drops below one pixel, so it stays visible on low-density
            // screens.
            background.setStroke(Math.max(1, DensityUtil.dip2px(0.8f)), ColorUtil.parseColor(borderColor));

            label.setTextColor(ColorUtil.parseColor(color));
        }
        return this;
    }

    /**
     * A null or empty URL hides the icon; otherwise the icon is shown and the shared image loader
     * fills it.
     */
    public IconLabel setIcon(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            icon.setVisibility(GONE);
        } else {
            icon.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(icon, imgUrl);
        }
        return this;
    }


}
