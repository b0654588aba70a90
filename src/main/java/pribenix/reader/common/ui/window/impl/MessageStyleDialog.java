/*
 * Builds a message dialog with a title, a message, and either a left/right button pair or a single
 * button, all set through chaining setters. Button setters wrap the caller's listener so that a
 * click runs it and then dismisses. Only setSingleButton changes which button row is visible: it
 * hides the pair and shows the single row.
 */
package pribenix.reader.common.ui.window.impl;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pribenix.common.util_lib.view.Res;
import pribenix.reader.common.ui.window.BaseDialog;
import pribenix.youjie.sdk_common.R;

/**
 * Desc    :　消息提示框
 */

public class MessageStyleDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTitle;
    private TextView mContent;
    /**
     * These containers are toggled by setSingleButton; the pair buttons inside mNormalBtnLayout
     * are never shown or hidden directly.
     */
    private LinearLayout mSingleBtnLayout;
    private TextView mSingleBtn;
    private LinearLayout mNormalBtnLayout;
    private TextView mBtnLeft;
    private TextView mBtnRight;

    public MessageStyleDialog(@NonNull Context context) {
        this(context, true);
    }

    /**
     * No setter runs here besides setCancelable, so the title, message and button rows start as
     * the layout defines them.
     */
    public MessageStyleDialog(@NonNull Context context, boolean cancelable) {
        super(context);
        setContentView(R.layout.yj_ui_dialog_common_message_view);
        initViews();
        setCancelable(cancelable);
    }

    private void initViews() {
        mTitle = bindView(R.id.message_dialog_title);
        mContent = bindView(R.id.message_dialog_content);
        mSingleBtnLayout = bindView(R.id.message_dialog_single_btn_container);
        mNormalBtnLayout = bindView(R.id.message_dialog_color_button_layout);
        mBtnLeft = bindView(R.id.message_color_button_left, this);
        mBtnRight = bindView(R.id.message_color_button_right, this);
        // mSingleBtn is bound last but, like the pair buttons, gets this dialog as its initial
        // click handler.
        mSingleBtn = bindView(R.id.message_dialog_single_btn, this);
    }

    /**
     * 设置主体Message
     */
    public MessageStyleDialog setMessage(@StringRes int strId) {
        setMessage(Res.string(strId));
        return this;
    }

    /**
     * 设置主体Message
     */
    public MessageStyleDialog setMessage(CharSequence cs) {
        // Null or empty text leaves the view unchanged rather than hiding it, so once set, the
        // message cannot be cleared through this method.
        if (!TextUtils.isEmpty(cs)) {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(cs);
        }
        return this;
    }

    /**
     * 设置内容对齐方式
     */
    public MessageStyleDialog setGravity(int gravity) {
        mContent.setGravity(gravity);
        return this;
    }

    /**
     * 设置Title
     */
    public MessageStyleDialog setTitle(String title) {
        // Same rule as setMessage: only a non-empty title makes the title view visible.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }
        return this;
    }

    /**
     * 左右按钮
     */
    public MessageStyleDialog setNegativeButton(@StringRes int strId, View.OnClickListener onClickListener) {
        // Resolves the string and delegates, so the empty-text default applies to resources too.
        return setNegativeButton(Res.string(strId), onClickListener);
    }

    /**
     * 左右按钮
     */
    public MessageStyleDialog setNegativeButton(CharSequence cs, View.OnClickListener onClickListener) {
        // Setting the left or right button does not change row visibility, which is left to the
        // layout and to setSingleButton.
        mBtnLeft.setText(TextUtils.isEmpty(cs) ? "取消" : cs);
        mBtnLeft.setOnClickListener(wrapperOnClickListener(onClickListener));
        return this;
    }

    public MessageStyleDialog setNegativeButton(CharSequence cs, @DrawableRes int resId, View.OnClickListener onClickListener) {
        mBtnLeft.setText(TextUtils.isEmpty(cs) ? "取消" : cs);
        mBtnLeft.setBackgroundResource(resId);
        mBtnLeft.setOnClickListener(wrapperOnClickListener(onClickListener));
        return this;
    }

    public MessageStyleDialog setPositiveButton(@StringRes int strId, View.OnClickListener onClickListener) {
        return setPositiveButton(Res.string(strId), onClickListener);
    }

    public MessageStyleDialog setPositiveButton(CharSequence cs, View.OnClickListener onClickListener) {
        mBtnRight.setText(TextUtils.isEmpty(cs) ? "确定" : cs);
        mBtnRight.setOnClickListener(wrapperOnClickListener(onClickListener));
        return this;
    }

    public MessageStyleDialog setPositiveButton(CharSequence cs, @DrawableRes int resId, View.OnClickListener onClickListener) {
        mBtnRight.setText(TextUtils.isEmpty(cs) ? "确定" : cs);
        mBtnRight.setBackgroundResource(resId);
        mBtnRight.setOnClickListener(wrapperOnClickListener(onClickListener));
        return this;
    }

    /**
     * 设置单一按钮
     */
    public MessageStyleDialog setSingleButton(CharSequence cs, View.OnClickListener onClickListener) {
        // The switch is one-way, since no method here makes the pair row visible again.
        mNormalBtnLayout.setVisibility(View.GONE);
        mSingleBtnLayout.setVisibility(View.VISIBLE);
        // Empty text falls back to the default label.
        mSingleBtn.setText(TextUtils.isEmpty(cs) ? "我知道了" : cs);
        mSingleBtn.setOnClickListener(wrapperOnClickListener(onClickListener));
        return this;
    }

    /**
     * A null listener still yields a handler that dismisses.
     */
    private View.OnClickListener wrapperOnClickListener(final View.OnClickListener cl) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cl != null) {
                    cl.onClick(v);
                }
                dismiss();
            }
        };
    }

    /**
     * Handles clicks on the three buttons registered with this in initViews, dismissing the dialog
     * until a setter replaces the listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.message_color_button_left || id == R.id.message_color_button_right
                || id == R.id.message_dialog_single_btn) {
            dismiss();
        }
    }
}
