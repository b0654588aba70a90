/*
 * Bottom popup that offers camera, gallery or cancel. The camera choice runs only after the camera
 * permission is granted. Both the camera and gallery choices go to an optional listener, and the
 * shadow and cancel views close the popup.
 */
package com.talritor.reader.ui.popup.impl;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.talritor.reader.R;

import pribenix.reader.common.thirds.permission.PermissionUtils;
import pribenix.reader.common.ui.window.BasePopupWindow;

public class TakePhotoWindow extends BasePopupWindow {


    public TakePhotoWindow(Context context) {
        super(context, R.layout.popup_take_select_head);

        // A background drawable together with outside-touchable lets taps outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        // The camera callback and the dismiss happen only inside the permission-granted callback.
        bindView(R.id.txtv_take_id, v -> {
            PermissionUtils.requestPermission(getContext(), permissions -> {
                if (takeListener != null) {
                    takeListener.openCamera();
                }
                dismiss();
            }, new String[]{Manifest.permission.CAMERA});
        });

        // Unlike the camera choice, picking the gallery leaves the popup open.
        bindView(R.id.txtv_img_id, v -> {
            if (takeListener != null) {
                takeListener.openGallery();
            }
        });
        bindView(R.id.base_shadow, v -> {
            dismiss();
        });
        bindView(R.id.txtv_cancle_id, v -> dismiss());

    }

    @Override
    public View getBackgroundShadow() {
        return findViewById(R.id.base_shadow);
    }

    @Override
    public View getContainer() {
        return findViewById(R.id.base_container);
    }

    /**
     * It stays null until set, and clicks on camera or gallery are then ignored.
     */
    private OnTakeListener takeListener;

    public void setTakeListener(OnTakeListener takeListener) {
        this.takeListener = takeListener;
    }

    public interface OnTakeListener {
        void openCamera();

        void openGallery();
    }

}
