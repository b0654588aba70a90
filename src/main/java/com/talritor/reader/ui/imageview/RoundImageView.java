/*
 * Subclass of the rounded image view that only forwards the three standard view constructors, so
 * it adds no behaviour of its own.
 */
package com.talritor.reader.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public class RoundImageView extends RoundedImageView {



    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
