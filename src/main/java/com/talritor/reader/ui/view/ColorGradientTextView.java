/*
 * Paints its text with a three-color diagonal gradient read from XML attributes. The colors are
 * fixed at construction, and the shader is rebuilt in onLayout whenever the bounds change, so the
 * gradient spans the current size.
 */
package com.talritor.reader.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.talritor.reader.R;

public class ColorGradientTextView extends AppCompatTextView {
    private int startColor;
    private int centerColor;
    private int endColor;
    private static final String DEFAULT_MODE = "linear";
    private String gradientMode = DEFAULT_MODE;

    public ColorGradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ColorGradientTextView);
        // Each of the start, center and end colors falls back to opaque black.
        startColor = a.getColor(R.styleable.ColorGradientTextView_cgStartColor, 0xFF000000);
        centerColor = a.getColor(R.styleable.ColorGradientTextView_cgCenterColor, 0xFF000000);
        endColor = a.getColor(R.styleable.ColorGradientTextView_cgEndColor, 0xFF000000);
        // 渐变模式属性被读取但不使用，始终为默认值
        a.getString(R.styleable.ColorGradientTextView_cgGradientMode);
        a.recycle();
    }

    public ColorGradientTextView(Context context) {
        this(context, null);
    }

    /**
     * Using the platform text view style as the default makes an inflated instance look like an
     * ordinary text view apart from the gradient.
     */
    public ColorGradientTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            // 从左上到右下绘制
            LinearGradient linearGradient = new LinearGradient(0, 0,
                    getWidth(), getHeight(), new int[]{startColor, centerColor, endColor}, null, Shader.TileMode.CLAMP);

            getPaint().setShader(linearGradient);
        }
    }
}
