/*
 * Update dialog with a title, a message, a close icon and a download progress button used as the
 * confirm button. Each setter returns the dialog so calls can be chained, and an empty title or
 * message hides its view. Button clicks pass through a wrapper that does nothing when the given
 * listener is null.
 */
package com.talritor.reader.module.update;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.reader.R;

import pribenix.common.util_lib.view.Res;
import pribenix.reader.common.ui.window.BaseDialog;

public class VersionUpdateDialog extends BaseDialog {
    private TextView mTitle, mContent;
    private AnimDownloadProgressButton mBtnSure;
    private ImageView mBtnCancle;

    public VersionUpdateDialog(@NonNull Context context) {
        this(context, true);
    }

    public VersionUpdateDialog(@NonNull Context context, boolean cancelable) {
        super(context);
        // The layout must be inflated before initViews, or findViewById would return null.
        setContentView(R.layout.dialog_version_update);
        initViews();
        setCancelable(cancelable);
    }

    private void initViews() {
        mTitle = findViewById(R.id.common_dialog_title);
        mContent = findViewById(R.id.common_dialog_content);
        mBtnSure = findViewById(R.id.common_dialog_btn_sure);
        mBtnCancle = findViewById(R.id.iv_update_close);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    public VersionUpdateDialog setMessage(@StringRes int messageId) {
        setMessage(Res.string(messageId));
        return this;
    }

    public VersionUpdateDialog setMessage(CharSequence message) {
        // A null or empty message hides the content view entirely.
        mContent.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        mContent.setText(message);
        return this;
    }

    public VersionUpdateDialog setGravity(int gravity) {
        mContent.setGravity(gravity);
        return this;
    }

    public VersionUpdateDialog setTitle(String title) {
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTitle.setText(title);
        return this;
    }

    /**
     * Exposes the progress button so callers can drive its download state and progress after the
     * dialog is built.
     */
    public AnimDownloadProgressButton getDownloadBtn() {
        return mBtnSure;
    }

    /**
     * Shows the close icon and routes its clicks through the null-safe wrapper.
     */
    public VersionUpdateDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        mBtnCancle.setVisibility(View.VISIBLE);
        mBtnCancle.setOnClickListener(wrapperOnClickListener(listener));
        return this;
    }

    public VersionUpdateDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        // Resets the button to STATE_NORMAL and uses "确定" as its label when text is null or empty.
        mBtnSure.setState(AnimDownloadProgressButton.STATE_NORMAL);
        mBtnSure.setCurrentText(TextUtils.isEmpty(text) ? "确定" : text);
        mBtnSure.setOnClickListener(wrapperOnClickListener(listener));
        return this;
    }

    /**
     * Passing null still installs a listener, so a click becomes a no-op.
     */
    private View.OnClickListener wrapperOnClickListener(View.OnClickListener listener) {
        return v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        };
    }
}
