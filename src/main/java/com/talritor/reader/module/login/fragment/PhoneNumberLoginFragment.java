/*
 * Phone-number login screen: the user enters a number and a verification code, ticks an agreement
 * icon, and taps login, which passes both trimmed values to LoginPhoneNumberPresenter. setView
 * wires the views in a fixed order. checkSubmitEnable keeps the login button enabled only while
 * the number has at least 11 characters, the code is non-empty and the agreement is selected. The
 * code-request button is wrapped by SendVerCodeUtil, which reads the number on each click, and
 * loginFinish closes the host activity with RESULT_OK.
 */
package com.talritor.reader.module.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseFragment;
import com.talritor.reader.module.login.presenter.LoginPhoneNumberPresenter;
import com.talritor.reader.module.login.presenter.LoginPhoneNumberViewer;
import com.talritor.reader.module.login.utils.SendVerCodeUtil;
import com.talritor.reader.module.webview.WebViewActivity;
import com.talritor.reader.profile.PublicProfile;
import com.talritor.reader.utils.TextWatcherAdapter;

import jalnoza.base.framework.mvp.PresenterLifeCycle;

import pribenix.common.simplify.launcher.LauncherHelper;
import pribenix.common.util_lib.java.TextUtil;
import pribenix.reader.common.module.login.LoginRedirectHelper;

public class PhoneNumberLoginFragment extends BaseFragment
        implements LoginPhoneNumberViewer, View.OnClickListener {

    @PresenterLifeCycle
    LoginPhoneNumberPresenter presenter = new LoginPhoneNumberPresenter(PhoneNumberLoginFragment.this);

    private EditText mLoginPhoneInput;
    private EditText mLoginVerInput;
    private TextView mGetVerText;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_new_phone_number_login;
    }

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        // mGetVerText must be bound before initVerBtn wraps it, while the phone field is only read
        // at click time so it may be bound later. initAgreeText comes last because its closing
        // checkSubmitEnable reads both input fields.
        mGetVerText = bindView(R.id.tv_get_ver);
        bindView(R.id.btn_login, this);
        initVerBtn();
        initInput();
        initAgreeText();

    }

    private void initAgreeText() {
        bindView(R.id.tv_user_service, v -> LauncherHelper.from(getActivity())
                .startActivity(WebViewActivity.callIntent(getActivity(), "用户服务协议",
                        "https://m.reader.example/wzzxH5/serviceAgreement")));
        bindView(R.id.tv_user_secret, v -> LauncherHelper.from(getActivity())
                .startActivity(WebViewActivity.callIntent(getActivity(), "隐私协议",
                        "https://m.reader.example/wzzxH5/privacyAgreement")));

        mAgreeIcon = bindView(R.id.login_agree_icon);
        // isSelectAgree starts true, so the icon shows as selected on first display.
        mAgreeIcon.setSelected(isSelectAgree);
        mAgreeIcon.setOnClickListener(v -> {
            isSelectAgree = !isSelectAgree;
            mAgreeIcon.setSelected(isSelectAgree);
            checkSubmitEnable();
        });
        // Sets the first button state, including for a number prefilled from the profile, because
        // that setText runs before the watchers are attached and so triggers no check.
        checkSubmitEnable();
    }

    @Override
    protected void loadData() {
    }


    private void initInput() {
        mLoginPhoneInput = bindView(R.id.et_login_phone);
        mLoginVerInput = bindView(R.id.et_login_ver);
        TextInputLayout phoneLayout = bindView(R.id.layout_phone);
        TextInputLayout codeLayout = bindView(R.id.layout_code);

        // Prefills the stored mobile number when the profile has one.
        if (!TextUtil.isEmpty(PublicProfile.getInstance().getMobile())) {
            mLoginPhoneInput.setText(PublicProfile.getInstance().getMobile());
        }

        mLoginPhoneInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Passes whether the field has text to the clear icon, then rechecks the login
                // button.
                bindView(R.id.iv_clear, !TextUtil.isEmpty(s));
                checkSubmitEnable();
            }
        });

        mLoginVerInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                checkSubmitEnable();
            }
        });

        mLoginPhoneInput.setOnFocusChangeListener((v, hasFocus) -> {
            // The short hint is used while focused or once more than 10 characters are present, so
            // an unfocused, partly typed number such as 5 digits keeps the longer prompt hint.
            phoneLayout.setHint(hasFocus || mLoginPhoneInput.getText().toString().trim().length() > 10 ?
                    "手机号" : "请输入手机号");
            bindView(R.id.iv_clear, hasFocus && !TextUtil.isEmpty(mLoginPhoneInput
                    .getText().toString().trim()));
        });

        mLoginVerInput.setOnFocusChangeListener((v, hasFocus) -> {
            codeLayout.setHint(hasFocus || !TextUtil.isEmpty(mLoginVerInput.getText().toString().trim()) ?
                    "验证码" : "请输入验证码");
        });

        // Clearing the text fires afterTextChanged, which updates the clear icon and disables the
        // login button again.
        bindView(R.id.iv_clear, v -> mLoginPhoneInput.setText(""));
    }

    private boolean isSelectAgree = true;
    private ImageView mAgreeIcon;

    private void checkSubmitEnable() {
        // Length must exceed 10, so a 10-digit entry keeps the button disabled and an 11-digit one
        // enables it when the other conditions hold.
        bindEnable(R.id.btn_login, !TextUtil.isEmpty(mLoginPhoneInput.getText().toString().trim())
                && !TextUtil.isEmpty(mLoginVerInput.getText().toString().trim())
                && mLoginPhoneInput.getText().toString().trim().length()>10 && isSelectAgree);
    }

    private void initVerBtn() {
        // Both callbacks are empty because the button label and enabled state are handled inside
        // SendVerCodeUtil.
        SendVerCodeUtil
                .wrapperBtn(getActivity(), mGetVerText, () -> mLoginPhoneInput.getText().toString().trim(),
                        new SendVerCodeUtil.Callback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onEnd() {
                            }
                        });
    }

    @Override
    public void loginFinish() {
        // getActivity is null once the fragment is detached, for example if the login response
        // arrives after the screen is gone.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            String phone = mLoginPhoneInput.getText().toString().trim();
            String ver = mLoginVerInput.getText().toString().trim();
            // The presenter repeats the empty and length checks and shows a toast instead of
            // sending when they fail.
            presenter.login(phone, ver);
        }
    }

    @Override
    public Bundle getLoginExtraBundle() {
        // These getters let the presenter read redirect data from the host activity through
        // LoginRedirectHelper.
        return LoginRedirectHelper.getLoginExtraBundle(getActivity());
    }

    @Override
    public String getRedirectActivityClassName() {
        return LoginRedirectHelper.getRedirectActivityClassName(getActivity());
    }

    @Override
    public String getRedirectOtherAction() {
        return LoginRedirectHelper.getRedirectOtherAction(getActivity());
    }
}
