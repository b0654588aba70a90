/*
 * Image view that keeps a fixed width-to-height ratio. When exactly one dimension is fixed by the
 * parent, it computes the other from that dimension.
 */
package com.talritor.reader.ui.imageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class SmartImageView extends AppCompatImageView {

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Width divided by height. Zero turns off the ratio logic in onMeasure.
     */
    private float ratio = 2.43f;
    public void setRatio(float ratio){
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Padding is removed, so the ratio applies to the content area.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // Derive the non-exact dimension from the exact one using the width/height ratio
        int widthSpc, heightSpc;
        // The ratio is used only when exactly one side is EXACTLY. A zero ratio is excluded to
        // avoid dividing by zero.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0) {
            widthSpc = widthMeasureSpec;
            // For example, with width 243 and ratio 2.43, the height is 243/2.43 + 0.5 = 100.5,
            // which truncates to 100.
            heightSpc = MeasureSpec.makeMeasureSpec( (int) (widthSize/ratio + 0.5f) ,  MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && ratio != 0) {
            heightSpc = heightMeasureSpec;
            widthSpc = MeasureSpec.makeMeasureSpec((int) (heightSize * ratio + 0.5f), MeasureSpec.EXACTLY);
        } else {
            widthSpc = widthMeasureSpec;
            heightSpc = heightMeasureSpec;
        }
        super.onMeasure(widthSpc, heightSpc);
    }
}
