/*
 * Account settings screen that shows the avatar, nickname, verification status and mobile, and
 * lets the user replace the avatar from the camera or the gallery. PersonSettingPresenter drives
 * the screen through the updateAccountInfo and showHeadPop callbacks. Account info is requested in
 * loadData and again on every onResume. A tap on the avatar goes to presenter.showHead.
 * showHeadPop sets the PhotoPicker listener and opens a new TakePhotoWindow, and a picked photo
 * path is passed to presenter.uploadHeadPicture. The PhotoPicker depends on this activity
 * forwarding onActivityResult, and it is released in onDestroy.
 */
package com.talritor.reader.module.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseBarActivity;
import com.talritor.reader.module.settings.bean.UserAccountVO;
import com.talritor.reader.module.settings.presenter.PersonSettingPresenter;
import com.talritor.reader.module.settings.presenter.PersonSettingViewer;
import com.talritor.reader.ui.home_person.HomePersonItemLayout;
import com.talritor.reader.ui.popup.impl.TakePhotoWindow;
import com.yanzhenjie.permission.runtime.Permission;

import org.mym.plog.PLog;

import jalnoza.base.framework.mvp.PresenterLifeCycle;

import pribenix.common.picker.PhotoPicker;
import pribenix.common.picker.TakeListener;
import pribenix.common.util_lib.ToastUtil;
import pribenix.common.util_lib.java.TextUtil;
import pribenix.reader.common.thirds.permission.PermissionUtils;

public class PersonSettingActivity extends BaseBarActivity implements PersonSettingViewer, View.OnClickListener {

    private static final String TAG = "PersonSettingActivity";

    @PresenterLifeCycle
    PersonSettingPresenter presenter = new PersonSettingPresenter(this);

    private HomePersonItemLayout mNickName;
    private HomePersonItemLayout mInfo;
    private HomePersonItemLayout mMobile;

    PhotoPicker mPhotoPicker;
    TakePhotoWindow popupWindow;

    @Override
    protected void setView(@Nullable Bundle intent) {
        setContentView(R.layout.activity_person_setting_view);
        setTitle("账号信息");
        // A single picker is created per screen and reused by every popup opened later.
        mPhotoPicker = PhotoPicker.create(this);

        mNickName = bindView(R.id.setting_nickname, this);
        mInfo = bindView(R.id.setting_info, this);
        // The mobile row gets no click listener. The other rows pass this activity as listener,
        // but onClick acts only on the avatar id.
        mMobile = bindView(R.id.setting_mobile);

        bindView(R.id.person_head, this);
        bindView(R.id.setting_login_password, this);
        bindView(R.id.setting_apply_password, this);
    }

    @Override
    protected void loadData() {
        // The first load passes true; each resume passes false.
        presenter.loadInfo(true);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen requests the account info again, so the rows show current
        // data.
        presenter.loadInfo(false);
    }

    @Override
    public void showHeadPop() {
        // The picker listener is set before the window is shown, so a photo picked from it reaches
        // the upload. Each call builds a new window.
        createPhotoPicker();
        createPopWindow();
        popupWindow.showPopupWindow();
    }

    @Override
    public void updateHeadView(String persoHead) {
        getViewHolder().loadImage(R.id.person_head, persoHead, R.drawable.ic_person_default_head);
    }

    @Override
    public void updateAccountInfo(UserAccountVO vo) {
        // An empty nickname is shown as a placeholder; the mobile and status are shown as given.
        mMobile.setRightHint(vo.userMobile);
        mNickName.setRightHint(TextUtil.isEmpty(vo.nickName) ? "未设置" : vo.nickName);
        mInfo.setRightHint(vo.checkStatus);
        updateHeadView(vo.headPicUrl);
    }

    void createPopWindow() {
        popupWindow = new TakePhotoWindow(getActivity());
        popupWindow.setTakeListener(new TakePhotoWindow.OnTakeListener() {
            @Override
            public void openCamera() {
                // The camera first needs the CAMERA permission group; the picker starts and the
                // window closes only in the granted callback. The gallery path below asks for no
                // permission.
                PermissionUtils.requestPermission(getActivity(), data -> {
                    mPhotoPicker.pickFromCamera();
                    popupWindow.dismiss();
                }, Permission.Group.CAMERA);
            }

            @Override
            public void openGallery() {
                mPhotoPicker.pickFromGallery();
                popupWindow.dismiss();
            }
        });
    }


    void createPhotoPicker() {
        mPhotoPicker.setTakeListener(new TakeListener() {
            @Override
            public void onTakeSuccess(String photoPath) {
                // The picked path is uploaded with true as the second argument, then logged.
                presenter.uploadHeadPicture(photoPath, true);
                PLog.e(TAG, photoPath);
            }

            @Override
            public void onTakeFailure(String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where setView never created the picker.
        if (mPhotoPicker != null) {
            mPhotoPicker.release();

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPhotoPicker != null) {
            // The picker receives the results of the camera and gallery screens it started through
            // this forwarding.
            mPhotoPicker.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.person_head) {
            presenter.showHead();
        }
    }
}
