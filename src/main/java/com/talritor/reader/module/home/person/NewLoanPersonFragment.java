/*
 * Personal-tab fragment that shows the user's name and avatar, or a not-logged-in placeholder. It
 * asks the presenter for user data on every resume and argument update, and the presenter answers
 * through the LoanPersonViewer callbacks here. Tapping the name or avatar while logged out opens
 * login. Tapping the avatar while logged in opens a popup to take or pick a photo, and the result
 * is routed through onActivityResult to the PhotoPicker, which hands a successful path to the
 * presenter for upload. The picker is created in setView and released in onDestroy.
 */
package com.talritor.reader.module.home.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.talritor.reader.R;
import com.talritor.reader.module.home.home.BaseHomeTabFragment;
import com.talritor.reader.module.home.person.bean.UserInfoBean;
import com.talritor.reader.module.home.person.presenter.LoanPersonPresenter;
import com.talritor.reader.module.home.person.presenter.LoanPersonViewer;
import com.talritor.reader.module.login.LoginActivity;
import com.talritor.reader.ui.popup.impl.TakePhotoWindow;
import com.talritor.reader.utils.UserUtils;
import com.yanzhenjie.permission.runtime.Permission;

import jalnoza.base.framework.mvp.PresenterLifeCycle;

import pribenix.common.picker.PhotoPicker;
import pribenix.common.picker.TakeListener;
import pribenix.common.simplify.launcher.LauncherHelper;
import pribenix.common.util_lib.ToastUtil;
import pribenix.common.util_lib.device.StatusBarFontColorUtil;
import pribenix.common.util_lib.view.Res;
import pribenix.reader.common.helper.ViewHolder;
import pribenix.reader.common.thirds.permission.PermissionUtils;
import pribenix.reader.common.ui.home_tab.ArgumentsUpdateControl;
import pribenix.reader.common.utils.BarUtils;

public class NewLoanPersonFragment extends BaseHomeTabFragment implements ArgumentsUpdateControl, LoanPersonViewer, View.OnClickListener {

    /**
     * Built with this fragment as its viewer, so presenter results come back through
     * setNoLoginView, updateHeadView and updateUserInfo.
     */
    @PresenterLifeCycle
    LoanPersonPresenter presenter = new LoanPersonPresenter(this);

    /**
     * Stays null until setView runs, which is why onDestroy and onActivityResult check it first.
     */
    PhotoPicker mPhotoPicker;
    /**
     * Replaced with a fresh instance on each showHeadPop call.
     */
    TakePhotoWindow popupWindow;

    @Override
    protected void onPageInTop() {
        super.onPageInTop();
        // Re-applied each time the page comes to the top, because another page may have changed
        // the status-bar font colour.
        StatusBarFontColorUtil.setStatusBarWhiteFontMode(getActivity());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_new_loan_person_view;
    }

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        BarUtils.setActionBarLayout(bindView(R.id.action_bar));
        // Pads the action bar by the status-bar height so its content sits below the status bar.
        BarUtils.setStatusBarTopPadding(bindView(R.id.action_bar));
        initListener();
        // Bound to this fragment, so camera and gallery replies arrive through this fragment's
        // onActivityResult.
        mPhotoPicker = PhotoPicker.create(this);
    }

    private void initListener() {
        bindView(R.id.person_name, this);
        bindView(R.id.person_head, this);
        bindView(R.id.user_collection, this);
        bindView(R.id.user_setting, this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume shows changes made elsewhere, for example after coming back
        // from the login screen; the fragment's current visibility is passed along.
        presenter.getUserdata(isVisible());
    }

    @Override
    public void updateArguments(@Nullable Bundle args) {
        // Same refresh when the host updates this tab's arguments; the bundle itself is not read.
        presenter.getUserdata(isVisible());
    }

    @Override
    public void setNoLoginView() {
        ViewHolder holder = getViewHolder();
        holder.setImageResource(R.id.person_head, R.drawable.ic_person_default_head);
        holder.setText(R.id.person_name, "点击登录");
        holder.setTextColor(R.id.person_name, Res.color(R.color.user_no_login_text_color));
    }

    @Override
    public void updateHeadView(String url) {
        getViewHolder().loadImage(R.id.person_head, url, R.drawable.ic_person_default_head);
    }

    @Override
    public void updateUserInfo(@NonNull UserInfoBean userInfoBean) {
        ViewHolder holder = getViewHolder();
        if (UserUtils.isLogin()) {
            // An empty user name falls back to the mobile number, so the name field is never left
            // blank while logged in.
            if (TextUtils.isEmpty(userInfoBean.getUserName())) {
                holder.setText(R.id.person_name, userInfoBean.getMobile());
            } else {
                holder.setText(R.id.person_name, userInfoBean.getUserName());
            }
            holder.setTextColor(R.id.person_name, Res.color(R.color.white));
            holder.loadImage(R.id.person_head, userInfoBean.getHeadImage(), R.drawable.ic_person_default_head);
        } else {
            setNoLoginView();
        }
        // The arrow shows only when logged out, marking the name as a tappable login entry.
        holder.setVisible(R.id.person_name_arrow, !UserUtils.isLogin());
    }

    @Override
    public void onClick(View v) {
        // When logged in, a tap on the name does nothing, while a tap on the avatar opens the
        // photo popup.
        switch (v.getId()) {
            case R.id.person_name:
                if (!UserUtils.isLogin()) {
                    LauncherHelper.from(getActivity()).startActivity(LoginActivity.class);
                }
                break;
            case R.id.person_head:
                if (!UserUtils.isLogin()) {
                    LauncherHelper.from(getActivity()).startActivity(LoginActivity.class);
                } else {
                    showHeadPop();
                }
                break;
            case R.id.user_setting:
                presenter.intoSetting();
                break;
        }
    }

    /**
     * The picker listener is attached before the popup opens, so any photo taken from it is
     * uploaded.
     */
    public void showHeadPop() {
        createPhotoPicker();
        createPopWindow();
        popupWindow.showPopupWindow();
    }

    void createPopWindow() {
        popupWindow = new TakePhotoWindow(getActivity());
        popupWindow.setTakeListener(new TakePhotoWindow.OnTakeListener() {
            @Override
            public void openCamera() {
                // The camera opens from the permission callback, and the popup closes only after
                // that callback runs.
                PermissionUtils.requestPermission(getActivity(), (isSuccess) -> {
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
            public void onTakeSuccess(String path) {
                // Passes the picked image's file path to the presenter for upload.
                presenter.uploadHeadPicture(path, true);
            }

            @Override
            public void onTakeFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPhotoPicker != null) {
            // Frees the picker's resources when the fragment is destroyed.
            mPhotoPicker.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPhotoPicker != null) {
            // Forwards results so the picker started from this fragment can handle the camera or
            // gallery reply.
            mPhotoPicker.handleActivityResult(requestCode, resultCode, data);
        }
    }

}
