/*
 * Presenter for the person page. It builds a UserInfoBean from UserProfile and pushes it to the
 * viewer, stores a picked head picture in the profile and shows it, and opens settings. Each
 * viewer call is skipped when getViewer() returns null, so a detached view gets nothing.
 */
package com.talritor.reader.module.home.person.presenter;

import android.view.View;

import com.talritor.reader.module.home.person.bean.UserInfoBean;
import com.talritor.reader.module.settings.SettingsActivity;
import com.talritor.reader.profile.UserProfile;

import pribenix.reader.common.base.BaseViewPresenter;

public class LoanPersonPresenter extends BaseViewPresenter<LoanPersonViewer> {

    public LoanPersonPresenter(LoanPersonViewer viewer) {
        super(viewer);
    }

    @Override
    public void willDestroy() {

    }

    @Override
    public void createdView(View view) {
        super.createdView(view);

    }

    /**
     * Only the name and head image are read from UserProfile, so mobile stays null in the bean
     * passed to updateUserInfo.
     */
    public void getUserdata(boolean isVisible) {
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUserName(UserProfile.getInstance().getUserName());
        userInfoBean.setHeadImage(UserProfile.getInstance().getUserHead());

        if (getViewer() != null) {
            getViewer().updateUserInfo(userInfoBean);
        }
    }

    /**
     * No upload call is served, so the picked picture becomes the user's head on this device and is
     * shown at once.
     */
    public void uploadHeadPicture(String path, boolean isOk) {
        // A cancelled or failed pick (isOk false) leaves both the stored head and the view
        // unchanged.
        if (!isOk) return;
        // The profile is written before the view is refreshed, so a later getUserdata call returns
        // the same head path.
        UserProfile.getInstance().setUserHead(path);
        if (getViewer() != null) {
            getViewer().updateHeadView(path);
        }
    }

    public void intoSetting() {
        getLauncherHelper().startActivity(SettingsActivity.class);
    }
}
