/*
 * Decides where to go after a successful login, using redirect data read from the viewer. A target
 * activity class name takes priority over a redirect action. The LINK_URL action dispatches the
 * bundle's schemeUrl. Every path, including a missing bundle or an unknown action, ends in
 * finish().
 */
package com.talritor.reader.module.login.base;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talritor.reader.APP;
import com.talritor.reader.module.app_action.ActionEnums;
import com.talritor.reader.module.app_action.BaseActionHelper;
import com.talritor.reader.module.login.LoginActivity;

import pribenix.common.util_lib.java.TextUtil;
import pribenix.reader.common.base.BaseViewPresenter;

public class BaseLoginPresenter<T extends BaseLoginViewer> extends BaseViewPresenter<T> {

    public BaseLoginPresenter(T viewer){
        super(viewer);
    }

    @Override
    public void willDestroy() {
    }

    /**
     * Does nothing once the viewer has detached, so a late call after teardown is harmless.
     */
    protected void finish(){
        if (getViewer() != null) {
            getViewer().loginFinish();
        }
    }

    public void checkTarget(){
        if(getViewer() == null) return;
        Bundle loginExtraBundle = getViewer().getLoginExtraBundle();
        String redirectActivityClassName = getViewer().getRedirectActivityClassName();
        String redirectOtherAction = getViewer().getRedirectOtherAction();

        // A missing bundle means no redirect was requested, so the login screen just closes.
        if(loginExtraBundle == null){
            finish();
        }
        else if(!TextUtils.isEmpty(redirectActivityClassName)){
            Intent intent = new Intent();
            // The extras bundle is passed to the target activity unchanged, and the login screen
            // then closes.
            intent.setComponent(new ComponentName(getActivity(), redirectActivityClassName));
            intent.putExtras(loginExtraBundle);
            getLauncherHelper().startActivity(intent);
            finish();
        }
        else if(!TextUtils.isEmpty(redirectOtherAction)){
            switch (redirectOtherAction) {
                case LoginActivity.LINK_URL:
                    String schemeUrl = loginExtraBundle.getString("schemeUrl");
                    // A URL that matches the LOGIN action is skipped, which avoids reopening login
                    // right after it succeeds; an empty URL is also skipped.
                    if (!TextUtil.isEmpty(schemeUrl) && !ActionEnums.LOGIN.isMatch(schemeUrl)) {
                        BaseActionHelper.with(APP.getInstance()).handleAction(loginExtraBundle.getString("schemeUrl"));
                    }
                    finish();
                    break;
                default:
                    finish();
            }
        }
        else {
            finish();
        }
    }
}
