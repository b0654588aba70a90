/*
 * Builds and shows a cancelable dialog with a description, an image and two controls. The image is
 * loaded from the URL, or set to a bundled drawable when the URL is null; an empty string still
 * goes to the loader. The close icon only dismisses. The action button runs the caller's optional
 * listener first and then dismisses, so the listener runs while the dialog is still open.
 */
package com.talritor.reader.ui.dialog.factory;

import android.content.Context;
import android.view.View;

import com.talritor.reader.R;
import com.talritor.reader.ui.imageview.SmartImageView;

import pribenix.common.imageloader.glide.ImageLoader;
import pribenix.reader.common.ui.window.BaseDialog;

public class AppDialogFactory {

    public static void showWeiXinDialog(Context context, String qrCodeUrl, String description, View.OnClickListener onClickListener) {

        BaseDialog baseDialog = new BaseDialog(context);
        baseDialog.setCancelable(true);
        baseDialog.setContentView(R.layout.dialog_cre_rad_we_chat);

        baseDialog.bindText(R.id.tv_we_chat_des, description);

        SmartImageView image = baseDialog.bindView(R.id.iv_we_chat);
        image.setRatio(1.0f);
        if (qrCodeUrl != null) {
            ImageLoader.getInstance().displayImage(image, qrCodeUrl);
        } else {
            image.setImageResource(R.drawable.ic_weixin_default);
        }

        baseDialog.bindView(R.id.iv_wechat_close, v -> {
            baseDialog.dismiss();
        });
        baseDialog.bindView(R.id.tv_into_wechat, v -> {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
            baseDialog.dismiss();
        });
        baseDialog.show();
    }
}
