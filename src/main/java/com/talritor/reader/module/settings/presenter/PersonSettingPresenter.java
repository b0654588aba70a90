/*
 * Presenter for the personal settings screen. Tapping the avatar sends a logged-out user to
 * LoginActivity and otherwise asks the view to open its avatar popup.
 */
package com.talritor.reader.module.settings.presenter;

import com.talritor.reader.module.login.LoginActivity;
import com.talritor.reader.utils.UserUtils;

import pribenix.reader.common.base.BaseViewPresenter;

public class PersonSettingPresenter extends BaseViewPresenter<PersonSettingViewer> {

    public PersonSettingPresenter(PersonSettingViewer viewer) {
        super(viewer);
    }

    @Override
    public void willDestroy() {
    }

    /**
     * Set when an account request starts, so further loadInfo calls return early while it is true.
     */
    private boolean isLoadingAccount=false;
    /**
     * 获取用户信息
     */
    public void loadInfo(boolean showError) {
        if (isLoadingAccount) return;
        isLoadingAccount=true;

    }


    /**
     * 登录判断
     */
    public void showHead() {
        // Login is checked first, so the popup never opens for a logged-out user.
        if (!UserUtils.isLogin()) {
            getLauncherHelper().startActivity(LoginActivity.class);
        } else {
            // The viewer may be null once the view is gone, and then the popup call is skipped.
            if(getViewer()!=null){
                getViewer().showHeadPop();
            }
        }
    }

    public void uploadHeadPicture(String path, boolean isCamera){

    }


}
