/*
 * Validates a phone number and code, sends the login request, and on a successful response stores
 * the session in UserProfile, notifies LoginObserver listeners and then runs checkTarget from
 * BaseLoginPresenter. A failed check shows a toast and sends nothing.
 */
package com.talritor.reader.module.login.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.login.base.BaseLoginPresenter;
import com.talritor.reader.module.login.bean.LoginBean;
import com.talritor.reader.observer.LoginObserver;
import com.talritor.reader.profile.UserProfile;

import pribenix.common.api_client_lib.callback.context.PojoContextResponse;
import pribenix.common.util_lib.ToastUtil;

public class LoginPhoneNumberPresenter extends BaseLoginPresenter<LoginPhoneNumberViewer> {

    public LoginPhoneNumberPresenter(LoginPhoneNumberViewer viewer) {
        super(viewer);
    }

    public void login(String phone, String verCode){
        if(!checkLogin(phone,verCode)) return;
        // Only onResponsePojo is overridden, so failed requests are handled by
        // PojoContextResponse.
        HttpBookApi.login(phone, verCode).execute(new PojoContextResponse<LoginBean>(getActivity(), true) {
            @Override
            public void onResponsePojo(int requestId, @Nullable LoginBean bean) {
                UserProfile.getInstance().login(phone, bean);
                doLoginAction();
            }
        });
    }

    private void doLoginAction(){
        // UserProfile.login has already run, so listeners notified here see the new state before
        // checkTarget runs.
        LoginObserver.newInstance().handleChange();
        checkTarget();
    }

    private boolean checkLogin(String phone,String verCode){
        if(TextUtils.isEmpty(phone)){
            ToastUtil.showToast("手机号不能为空");
            return false;
        } else if(phone.length() < 11){
            ToastUtil.showToast("手机号错误");
            return false;
        } else if(TextUtils.isEmpty(verCode)) {
            ToastUtil.showToast("验证码不能为空");
            return false;
        }
        return true;
    }
}
