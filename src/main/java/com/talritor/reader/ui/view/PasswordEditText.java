/*
 * Makes the right compound drawable a tap target that toggles password masking. The drawable is
 * cached at construction, removed while disabled and restored on enable. Touches near the right
 * edge flip the state that changePwdVisible applies to the input type and selected state.
 */
package com.talritor.reader.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PasswordEditText extends AppCompatEditText  {

    /**
     * Cached from the right compound drawable. It stays null with the one-argument constructor,
     * which skips init, and touches then fall through to the default handling.
     */
    private Drawable toggleDrawable;
    private boolean showPassword = false;

    public PasswordEditText(Context context) {
        super(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        toggleDrawable = getCompoundDrawables()[2];
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Disabling removes the toggle icon; enabling puts the cached one back.
        if (!enabled) {
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    null,
                    getCompoundDrawables()[3]);
        } else if (toggleDrawable != null) {
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    toggleDrawable,
                    getCompoundDrawables()[3]);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled field consumes every touch without acting on it.
        if (!isEnabled()) {
            return true;
        }
        if (toggleDrawable == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            Rect rect = toggleDrawable.getBounds();
            int width = rect.width() * 2;

            // The hit area is twice the drawable's bound width, measured from the right edge; e.g.
            // with a 300px view and 24px bounds, a press at x above 252 toggles.
            if (x > getWidth() - width) {
                showPassword = !showPassword;
                changePwdVisible();

                // Returning false for the down event means this view gets no further events of
                // that gesture, so the rest of it is not handled as a text tap.
                event.setAction(MotionEvent.ACTION_CANCEL);// 产生一个中断操作。
                return false;
            }

        }
        return super.onTouchEvent(event);

    }

    private void changePwdVisible() {
        setSelected(showPassword);
        // The cursor position is saved before the input type changes and restored afterwards, but
        // only while it still lies within the text.
        int index = getSelectionEnd();
        if (showPassword) {
            setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if (getText().length() >= index) {
            setSelection(index);
        }
    }
}
