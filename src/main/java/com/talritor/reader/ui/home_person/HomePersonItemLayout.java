/*
 * A RelativeLayout item configured from XML attributes. It inflates either an editable or a normal
 * child layout, then applies the icon, the left and right texts, their colours and sizes, and the
 * visibility of the divider line and arrow. All attribute reads happen once in the constructor
 * from a TypedArray that is recycled right afterwards, so later changes must go through the public
 * setters. contentText is the shared handle to the right-hand text view; most setters and getters
 * act on it. When that view is an EditText, the row also supports input type, a length filter and
 * cursor placement.
 */
package com.talritor.reader.ui.home_person;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritor.reader.R;

import pribenix.common.util_lib.java.TextUtil;

public class HomePersonItemLayout extends RelativeLayout {

    /**
     * Right-hand view, which may be an EditText in the editable layout. It is assigned during
     * construction, and the setters that use it without a null check rely on construction having
     * finished.
     */
    private TextView contentText;

    public HomePersonItemLayout(Context context) {
        this(context, null);

    }

    public HomePersonItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePersonItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the one-argument constructor attrs is null, so no XML values are present and each
        // branch below takes its default.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.YTHomePersonItemLayout);
        inflaterLayout(context, obtainStyledAttributes);
        // Recycled only after inflaterLayout has finished all its reads; reading this TypedArray
        // later would be invalid.
        obtainStyledAttributes.recycle();
    }

    /**
     * this function be used to inflate the editable or normal layout <br>
     *
     * @param context
     * @param obtainStyledAttributes xml参数
     */
    private void inflaterLayout(Context context, @NonNull TypedArray obtainStyledAttributes) {
        // ytEditable defaults to false, so the normal layout is used unless the XML sets it.
        boolean editAble = obtainStyledAttributes.getBoolean(R.styleable.YTHomePersonItemLayout_ytEditable, false);
        if (editAble) {
            LayoutInflater.from(context).inflate(R.layout.layout_main_person_item_editable, this, true);
            // initForCommon must run before initForEdit: it stores contentText and applies texts
            // and sizes, then initForEdit adds input restrictions to the same view.
            initForCommon(context, obtainStyledAttributes);
            initForEdit(context, obtainStyledAttributes);
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_main_person_item_normal, this, true);
            initForCommon(context, obtainStyledAttributes);
        }

    }


    /**
     * this function be used to init layout of common from card <br>
     *
     * @param context
     * @param obtainStyledAttributes
     */
    private void initForCommon(Context context, TypedArray obtainStyledAttributes) {
        contentText = (TextView) findViewById(R.id.person_item_right_text);
        // A resource id of 0 means no icon attribute was given, and the icon view is hidden.
        int iconRes = obtainStyledAttributes.getResourceId(R.styleable.YTHomePersonItemLayout_ytIcon, 0);
        if (iconRes != 0) {
            ImageView imageView = (ImageView) findViewById(R.id.ic_person_item);
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(iconRes);
        } else {
            findViewById(R.id.ic_person_item).setVisibility(GONE);
        }

        String leftText = obtainStyledAttributes.getString(R.styleable.YTHomePersonItemLayout_ytPersonLeftText);
        if (!TextUtil.isEmpty(leftText)) {
            ((TextView) findViewById(R.id.person_item_left_text)).setText(leftText);
        }
        // 0 is the default, so an explicitly fully transparent colour counts as unset and the
        // layout's colour stays.
        int textColorLeft =obtainStyledAttributes.getColor(R.styleable.YTHomePersonItemLayout_ytPersonLeftTextColor,0);
        if(textColorLeft !=0){
            ((TextView) findViewById(R.id.person_item_left_text)).setTextColor(textColorLeft);
        }
        String rightTextHint = obtainStyledAttributes.getString(R.styleable.YTHomePersonItemLayout_ytPersonRightHint);
        if (!TextUtil.isEmpty(rightTextHint)) {
            contentText.setHint(rightTextHint);
        }
        String rightText = obtainStyledAttributes.getString(R.styleable.YTHomePersonItemLayout_ytPersonRightText);
        if (!TextUtil.isEmpty(rightText)) {
            contentText.setText(rightText);
        }
        int textColor =obtainStyledAttributes.getColor(R.styleable.YTHomePersonItemLayout_ytPersonRightTextColor,0);
        if(textColor !=0){
            contentText.setTextColor(textColor);
        }
        boolean isShowLine = obtainStyledAttributes.getBoolean(R.styleable.YTHomePersonItemLayout_ytPersonLine, false);
        if (isShowLine) {
            findViewById(R.id.person_item_line).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.person_item_line).setVisibility(GONE);
        }
        // Unlike the divider line, the arrow is shown by default.
        boolean showArrow = obtainStyledAttributes.getBoolean(R.styleable.YTHomePersonItemLayout_ytArrow, true);
        if (showArrow) {
            findViewById(R.id.person_item_arrow).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.person_item_arrow).setVisibility(GONE);
        }

        // getDimension only checks whether the attribute is set. A non-zero value is then read
        // again as whole pixels and converted to sp, because setTextSize(float) takes sp. Without
        // the attribute the size is 14 sp.
        float textSize = obtainStyledAttributes.getDimension(R.styleable.YTHomePersonItemLayout_ytPersonRightTextSize, 0.0f);
        if (textSize != 0.0f) {
            contentText.setTextSize(xmlSizeToViewSize(obtainStyledAttributes.getDimensionPixelSize(R.styleable.YTHomePersonItemLayout_ytPersonRightTextSize, 0)));
        } else {
            contentText.setTextSize(14);
        }
        // Same conversion for the left text, with a default of 16 sp.
        float textSizeLeft = obtainStyledAttributes.getDimension(R.styleable.YTHomePersonItemLayout_ytPersonLeftTextSize, 0.0f);
        if (textSizeLeft != 0.0f) {
            ((TextView) findViewById(R.id.person_item_left_text)).setTextSize(xmlSizeToViewSize(obtainStyledAttributes.getDimensionPixelSize(R.styleable.YTHomePersonItemLayout_ytPersonLeftTextSize, 0)));
        } else {
            ((TextView) findViewById(R.id.person_item_left_text)).setTextSize(16);
        }
    }

    /**
     * this function be used to convert a pixel size from xml to sp <br>
     *
     * @param textSize
     */
    private float xmlSizeToViewSize(float textSize) {
        // Uses the system display metrics, not this view's context resources; for example, 42 px
        // with a scaledDensity of 3.0 gives 14.0 sp.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return textSize / displayMetrics.scaledDensity;
    }

    /**
     * Does nothing while contentText is null, which can only happen before construction finishes.
     */
    public void setInputType(int inputType) {
        if(contentText != null){
            contentText.setInputType(inputType);
        }
    }

    /**
     * this function be used to init layout of edit from card <br>
     *
     * @param context
     * @param obtainStyledAttributes
     */
    private void initForEdit(Context context, TypedArray obtainStyledAttributes) {
        // Looks up the same view initForCommon already stored; the restrictions apply only if it
        // is an EditText.
        contentText = (TextView) findViewById(R.id.person_item_right_text);
        if (contentText instanceof EditText) {
            boolean onlyNum = obtainStyledAttributes.getBoolean(R.styleable.YTHomePersonItemLayout_ytOnlyNum, false);
            if (onlyNum) {
                // TYPE_CLASS_NUMBER replaces any input type set in the layout.
                contentText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            int maxLength = obtainStyledAttributes.getInteger(R.styleable.YTHomePersonItemLayout_ytMaxLength, 0);
            // A maxLength of 0 or less adds no filter; otherwise setFilters replaces any filters
            // already on the view.
            if (maxLength > 0) {
                contentText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(obtainStyledAttributes.getInteger(R.styleable.YTHomePersonItemLayout_ytMaxLength, 0))});
            }

        }

    }

    /**
     * this function be used to show or hide this item line <br>
     *
     * @param isShow
     */
    public void setItemLine(boolean isShow) {
        // Runtime counterpart of the ytPersonLine attribute.
        if (isShow) {
            findViewById(R.id.person_item_line).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.person_item_line).setVisibility(GONE);
        }
    }

    /**
     * this function be used to set left text <br>
     *
     * @param text
     */
    public void setLeftText(String text) {
        ((TextView) findViewById(R.id.person_item_left_text)).setText(text);
    }

    /**
     * Returns the stored view, the same object that getRightTextView and getRightEditText find by
     * id.
     */
    public TextView getContentTextView() {
        return contentText;
    }

    /**
     * this function be used to set right text <br>
     *
     * @param text
     */
    public void setRightText(String text) {
        // After the text is set, an EditText gets its cursor moved to the end so typing continues
        // after the value.
        contentText.setText(text);
        if (contentText instanceof EditText) {
            ((EditText) contentText).setSelection(contentText.getText().length());
        }

    }

    /**
     * this function be used to get content edit text <br>
     */
    public EditText getRightTextView() {
        // Casts the looked-up view, so on a row whose right view is not an EditText this throws
        // ClassCastException.
        return (EditText) findViewById(R.id.person_item_right_text);
    }

    /**
     * this function be used to show or hide arrow<br>
     */
    public void showArrow(boolean isShow) {
        // Runtime counterpart of the ytArrow attribute.
        findViewById(R.id.person_item_arrow).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setRightHint(String hint) {
        contentText.setHint(hint);
    }

    /**
     * this function be used to get trimmed content text <br>
     */
    public String getRightText() {
        // Trimmed, so input made only of whitespace reads as an empty string.
        return contentText.getText().toString().trim();
    }

    /**
     * this function be used to get the right edit control <br>
     *
     */
    public EditText getRightEditText() {
        // Same lookup and cast as getRightTextView.
        return (EditText) findViewById(R.id.person_item_right_text);
    }
}
