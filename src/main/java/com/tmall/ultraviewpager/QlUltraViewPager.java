package com.tmall.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's own UltraViewPager, used by the layouts and by FixedUltraViewPager, which
 * overrides addView and setInfiniteLoop on it.
 */
public class QlUltraViewPager extends UltraViewPager {

    public QlUltraViewPager(Context context) {
        super(context);
    }

    public QlUltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QlUltraViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
