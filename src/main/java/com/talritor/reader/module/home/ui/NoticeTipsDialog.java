/*
 * Non-cancelable notice dialog. Its cancel button dismisses it, and the caller supplies the
 * confirm action through setConfirmButton, which returns this for chaining.
 */
package com.talritor.reader.module.home.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.talritor.reader.R;

import pribenix.reader.common.ui.window.BaseDialog;

public class NoticeTipsDialog extends BaseDialog {

    public NoticeTipsDialog(@NonNull Context context) {
        super(context);

        setContentView(R.layout.dialog_home_notice_tips);

        initViews();

        setCancelable(false);

    }

    private void initViews() {

        bindView(R.id.tv_cancel, v -> dismiss());
    }

    public NoticeTipsDialog setConfirmButton(View.OnClickListener onClickListener) {
        bindView(R.id.tv_confirm, onClickListener);

        return this;
    }

}
