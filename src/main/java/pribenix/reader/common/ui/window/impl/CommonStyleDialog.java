/*
 * Builds a general prompt dialog from a fixed layout with an optional title, message, icon and
 * extra content area, plus a close button and either one button or a left/right pair. Setters
 * return this for chaining. Each button setter stores a listener that runs the caller's code and
 * then dismisses, and it switches the visible button row through btnLayoutStyle. Close-button
 * visibility is settled in show() from the forced flag, the cancelable flag and the current button
 * style, so setters may be called in any order before show().
 */
package pribenix.reader.common.ui.window.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pribenix.common.util_lib.view.Res;
import pribenix.reader.common.ui.window.BaseDialog;
import pribenix.youjie.sdk_common.R;

/**
 * Desc    : 通用提示框
 */

public class CommonStyleDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTitle;
    private TextView mContent;
    private TextView mSingleBtn;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    private View mCloseBtn;
    private ImageView mIconView;
    private LinearLayout mExtraLayout;

    /**
     * Holds the value last passed to setCancelable and is read by checkCloseBtn.
     */
    private boolean cancelable = false;//dialog可否被取消
    /**
     * 1 means the single-button row and 2 means the left/right pair; the last button setter called
     * wins.
     */
    private int btnStyle = 1;//按钮样式
    /**
     * Null means no override; once setShowClose is called, its value decides the close button
     * regardless of the other rules.
     */
    private Boolean forceShowClose = null;//强行关闭按钮显示处理

    public CommonStyleDialog(@NonNull Context context) {
        this(context, true);
    }

    /**
     * initViews looks views up by id, so the content view is set first; the closing btnLayoutStyle
     * call shows the single-button row by default.
     */
    public CommonStyleDialog(@NonNull Context context, boolean cancelable) {
        super(context);
        setContentView(R.layout.yj_ui_dialog_common_common_view);
        initViews();
        setCancelable(cancelable);
        btnLayoutStyle(btnStyle);
    }

    private void initViews() {
        mTitle = bindView(R.id.common_dialog_title);
        mContent = bindView(R.id.common_dialog_content);
        mSingleBtn = bindView(R.id.common_dialog_single_btn, this);
        mLeftBtn = bindView(R.id.common_dialog_btn_left, this);
        mRightBtn = bindView(R.id.common_dialog_btn_right, this);
        mCloseBtn = bindView(R.id.common_dialog_close_btn, this);
        mIconView = bindView(R.id.common_dialog_icon);
        mExtraLayout = bindView(R.id.common_dialog_extra_layout_container);
    }

    /**
     * Close-button state is computed here rather than in the setters, so it reflects the final
     * settings just before the dialog appears.
     */
    @Override
    public void show() {
        checkCloseBtn();
        super.show();
    }

    /**
     * Trace: a forced value wins. Otherwise a cancelable dialog hides the close button, and a
     * non-cancelable one with the single-button style shows it. A non-cancelable dialog with the
     * two-button style touches nothing, so the layout's own visibility stays.
     */
    private void checkCloseBtn() {
        //强制规则
        if (forceShowClose != null) {
            showClose(forceShowClose);
            return;
        }

        //可被取消则隐藏关闭按钮
        if (cancelable) {
            showClose(false);
        }

        //不可被取消则关闭按钮显示
        if (!cancelable && btnStyle == 1) {
            showClose(true);
        }
    }

    /**
     * Overridden to record the flag for checkCloseBtn as well as applying it to the dialog.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    /**
     * Acts on the close layout container rather than mCloseBtn, passing the flag through
     * bindView's boolean form as btnLayoutStyle does.
     */
    private CommonStyleDialog showClose(boolean isShow) {
        bindView(R.id.common_dialog_close_layout, isShow);
        return this;
    }

    /**
     * 强制设置关闭按钮是否显示
     */
    public CommonStyleDialog setShowClose(boolean isShow) {
        // Takes effect only at the next show(), where checkCloseBtn applies it.
        forceShowClose = isShow;
        return this;
    }

    /**
     * 设置主体Message
     */
    public CommonStyleDialog setMessage(@StringRes int strId) {
        setMessage(Res.string(strId));
        return this;
    }

    /**
     * 设置主体Message
     */
    public CommonStyleDialog setMessage(CharSequence cs) {
        // Null or empty text hides the message view, and any other text shows it.
        mContent.setVisibility(TextUtils.isEmpty(cs) ? View.GONE : View.VISIBLE);
        mContent.setText(cs);
        return this;
    }

    /**
     * 设置内容对齐方式
     */
    public CommonStyleDialog setGravity(int gravity) {
        mContent.setGravity(gravity);
        return this;
    }

    /**
     * 设置Title
     */
    public CommonStyleDialog setTitle(String title) {
        // Same rule as setMessage: an empty title hides the title view.
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTitle.setText(title);
        return this;
    }

    /**
     * 左右封装成一个按钮
     */
    public CommonStyleDialog setSingleButton(@StringRes int strID, View.OnClickListener onClickListener) {
        // The wrapped listener replaces the default one, so a click runs the caller's listener and
        // then dismisses; a null listener just dismisses.
        mSingleBtn.setText(strID);
        mSingleBtn.setOnClickListener(wrapperOnClickListener(onClickListener));
        btnLayoutStyle(1);
        return this;
    }

    public CommonStyleDialog setSingleButton(String string, View.OnClickListener onClickListener) {
        // Null or empty text falls back to the built-in default label.
        mSingleBtn.setText(TextUtils.isEmpty(string) ? "我知道了" : string);
        mSingleBtn.setOnClickListener(wrapperOnClickListener(onClickListener));
        btnLayoutStyle(1);
        return this;
    }

    public CommonStyleDialog setSingleButton(String string, @DrawableRes int res, View.OnClickListener onClickListener) {
        mSingleBtn.setText(TextUtils.isEmpty(string) ? "我知道了" : string);
        mSingleBtn.setBackgroundResource(res);
        mSingleBtn.setOnClickListener(wrapperOnClickListener(onClickListener));
        btnLayoutStyle(1);
        return this;
    }

    /**
     * 左右按钮
     */
    public CommonStyleDialog setNegativeButton(@StringRes int strID, View.OnClickListener onClickListener) {
        // Any left or right setter switches to style 2, which hides the single-button row even if
        // setSingleButton was called earlier.
        mLeftBtn.setText(strID);
        mLeftBtn.setOnClickListener(wrapperOnClickListener(onClickListener));
        btnLayoutStyle(2);
        return this;
    }

    public CommonStyleDialog setNegativeButton(CharSequence text, View.OnClickListener onClickListener) {
        mLeftBtn.setText(TextUtils.isEmpty(text) ? "取消" : text);
        mLeftBtn.setOnClickListener(wrapperOnClickListener(onClickListener));
        btnLayoutStyle(2);
        return this;
    }

    public CommonStyleDialog setNegativeButton(CharSequence text, @DrawableRes int resId, View.OnClickListener onClickListener) {
        mLeftBtn.setText(TextUtils.isEmpty(text) ? "取消" : text);
        mLeftBtn.setBackgroundResource(resId);
        mLeftBtn.setOnClickListener(wrapperOnClickListener(onClickListener));
        btnLayoutStyle(2);
        return this;
    }

    public CommonStyleDialog setPositiveButton(@StringRes int strID, View.OnClickListener onClickListener) {
        mRightBtn.setText(strID);
        mRightBtn.setOnClickListener(wrapperOnClickListener(onClickListener));
        btnLayoutStyle(2);
        return this;
    }

    public CommonStyleDialog setPositiveButton(CharSequence text, View.OnClickListener onClickListener) {
        mRightBtn.setText(TextUtils.isEmpty(text) ? "确定" : text);
        mRightBtn.setOnClickListener(wrapperOnClickListener(onClickListener));
        btnLayoutStyle(2);
        return this;
    }

    public CommonStyleDialog setPositiveButton(CharSequence text, @DrawableRes int resId, View.OnClickListener onClickListener) {
        mRightBtn.setText(TextUtils.isEmpty(text) ? "确定" : text);
        mRightBtn.setBackgroundResource(resId);
        mRightBtn.setOnClickListener(wrapperOnClickListener(onClickListener));
        btnLayoutStyle(2);
        return this;
    }

    /**
     * 设置关闭按钮点击事件
     */
    public CommonStyleDialog setCloseButtonClick(View.OnClickListener onClickListener) {
        // Replaces the default close handling, and the dialog still dismisses after the caller's
        // listener runs.
        mCloseBtn.setOnClickListener(wrapperOnClickListener(onClickListener));
        return this;
    }

    /**
     * 设置对话框dismiss的时候监听器
     */
    public CommonStyleDialog setDialogDismissListener(@Nullable DialogInterface.OnDismissListener dismissListener) {
        super.setOnDismissListener(dismissListener);
        return this;
    }

    /**
     * 两种布局样式切换
     *
     * @param type 1,左右封装成1个按钮，type:2，左右按钮
     */
    private void btnLayoutStyle(int type) {
        // Recorded so checkCloseBtn can tell which row is shown; 1 shows only the single-button
        // container and 2 only the pair container.
        btnStyle = type;
        bindView(R.id.common_dialog_single_btn_container, type == 1);
        bindView(R.id.common_dialog_double_btn_container, type == 2);
    }

    /**
     * 设置主体首图
     */
    public CommonStyleDialog setContentImageResource(@DrawableRes int imgId) {
        // A resource id of 0 is treated as no image and hides the icon.
        mIconView.setVisibility(imgId == 0 ? View.GONE : View.VISIBLE);
        if (imgId != 0) {
            mIconView.setImageResource(imgId);
        }
        return this;
    }

    /**
     * 设置主Layout下面的布局为特定的
     */
    public CommonStyleDialog addExtraLayout(View view, LinearLayout.LayoutParams params) {
        // Without params the view fills the container's width and wraps its height. Each call
        // appends, so repeated calls stack views in order.
        if (params != null) {
            mExtraLayout.addView(view, params);
        } else {
            mExtraLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public CommonStyleDialog addExtraLayout(@LayoutRes int viewID, LinearLayout.LayoutParams params) {
        // The view is inflated against getContainer() with attachToRoot false, so it is not
        // attached there and is added only to the extra layout.
        return addExtraLayout(LayoutInflater.from(getContext()).inflate(viewID, getContainer(), false), params);
    }

    /**
     * Every button setter routes through this, so each button closes the dialog after its handler
     * runs, even when the handler is null.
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
     * Default handler for the ids registered with this in initViews: any of them just dismisses
     * until a setter installs its wrapper.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_dialog_single_btn || id == R.id.common_dialog_close_btn
                || id == R.id.common_dialog_btn_right || id == R.id.common_dialog_btn_left) {
            dismiss();
        }
    }
}
