/*
 * Image view that switches between two remote images by state: the selected URL while selected or
 * pressed, the unselected one otherwise. Each new URL pair and each state change reloads the image
 * through ImageLoader. If either URL is empty nothing is loaded, and the current drawable stays.
 */
package com.talritor.reader.module.home.ui;

import android.content.Context;
import android.util.AttributeSet;

import pribenix.common.imageloader.glide.ImageLoader;
import pribenix.common.ui_lib.widget.DelayClickImageView;
import pribenix.common.util_lib.java.TextUtil;

public class MenuImageView extends DelayClickImageView {
    /** 未选中图片链接 */
    private String unselectedUrl;
    /** 选中图片链接 */
    private String selectedUrl;

    public MenuImageView(Context context) {
        super(context);
    }

    public MenuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectUrls(String selectedUrl, String unselectedUrl) {
        this.selectedUrl = selectedUrl;
        this.unselectedUrl = unselectedUrl;
        refreshMenuDrawableState();
    }

    @Override
    protected void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        refreshMenuDrawableState();
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        refreshMenuDrawableState();
    }

    private void refreshMenuDrawableState() {
        // HomeTabItem passes ("", "") for tabs with a local icon; this guard then keeps that
        // resource from being replaced.
        if (TextUtil.isEmpty(selectedUrl) || TextUtil.isEmpty(unselectedUrl)) return;
        ImageLoader.getInstance().displayImage(this, (isSelected() || isPressed()) ? selectedUrl : unselectedUrl);
    }
}
