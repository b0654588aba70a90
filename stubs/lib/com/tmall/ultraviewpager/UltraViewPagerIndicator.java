// Stand-in for the UltraViewPager library com.tmall.ultraviewpager (not served by any registry): the dot indicator.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;

/**
 * One dot per page of the adapter, the current one in the focus colour, placed by gravity inside
 * the margins. Its setters chain; build shows the result.
 */
public class UltraViewPagerIndicator extends View {
    private final UltraViewPagerView pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect container = new Rect();
    private final Rect bounds = new Rect();
    private int focusColor;
    private int normalColor;
    private int radius;
    private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int indicatorPadding;

    UltraViewPagerIndicator(Context context, UltraViewPagerView pager) {
        super(context);
        this.pager = pager;
    }

    /** Dots are laid out in a row; horizontal is the only orientation. */
    public UltraViewPagerIndicator setOrientation(UltraViewPager.Orientation orientation) {
        return this;
    }

    public UltraViewPagerIndicator setFocusColor(int focusColor) {
        this.focusColor = focusColor;
        return this;
    }

    public UltraViewPagerIndicator setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public UltraViewPagerIndicator setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public UltraViewPagerIndicator setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public UltraViewPagerIndicator setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    /** Space between two dots; without it the space is one radius. */
    public UltraViewPagerIndicator setIndicatorPadding(int indicatorPadding) {
        this.indicatorPadding = indicatorPadding;
        return this;
    }

    public void build() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0 || radius <= 0) {
            return;
        }
        int spacing = indicatorPadding > 0 ? indicatorPadding : radius;
        container.set(marginLeft, marginTop, getWidth() - marginRight, getHeight() - marginBottom);
        Gravity.apply(gravity, count * 2 * radius + (count - 1) * spacing, 2 * radius, container, bounds);
        int current = pager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            canvas.drawCircle(bounds.left + radius + i * (2 * radius + spacing), bounds.centerY(), radius, paint);
        }
    }
}
