/*
 * A login host screen that embeds the phone-number login fragment and exposes a static flag
 * telling whether it is open. An intent extra decides whether the user may leave. When false, the
 * close button is configured accordingly and interceptBack reports true. A keyboard listener
 * scrolls the form up when the soft keyboard appears and is torn down in onDestroy.
 */
package com.talritor.reader.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ScrollView;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseActivity;
import com.talritor.reader.module.login.fragment.PhoneNumberLoginFragment;

import pribenix.common.util_lib.device.DensityUtil;
import pribenix.reader.common.module.login.LoginRedirectHelper;
import pribenix.reader.common.utils.BarUtils;
import pribenix.reader.common.utils.KeyboardChangeListener;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static and process-wide: set in setView and cleared only in onPause once the activity is
     * finishing.
     */
    public static boolean isShowing = false;

    public static final String LINK_URL = "LINK_URL";

    public static final String PRESS_BACK = "PRESS_BACK";

    private PhoneNumberLoginFragment mNumberLoginFragment = new PhoneNumberLoginFragment();

    private boolean canPressBack = true;

    private KeyboardChangeListener mKeyboardChangeListener;

    private ScrollView mLoginScrollView;

    /**
     * Builds the launch intent through LoginRedirectHelper with no target class name, so after
     * login the presenter falls through to the redirect-action branch.
     */
    public static Intent callRedirectOtherActionIntent(Context context, String redirectOtherAction, @Nullable Bundle extra) {
        return LoginRedirectHelper.setRedirectData(context, LoginActivity.class, extra, null, redirectOtherAction);
    }

    @Override
    protected boolean darkMode(){return true;}

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_multiple_new_login_view);
        isShowing = true;
        BarUtils.setActionBarLayout(findViewById(R.id.action_bar));
        // This defaults to true, so leaving is allowed unless a caller passes PRESS_BACK as false.
        canPressBack = getIntent().getBooleanExtra(PRESS_BACK, true);
        bindView(R.id.action_close, canPressBack);
        bindView(R.id.action_close, this);

        mLoginScrollView = bindView(R.id.login_scrollView);
        mKeyboardChangeListener = new KeyboardChangeListener(findViewById(R.id.rootView));
        // Only the show event acts: it scrolls by a fixed 80dp, whatever the reported keyboard
        // height.
        mKeyboardChangeListener.setKeyBoardListener((isShow, keyboardHeight) -> {
            if (isShow) {
                mLoginScrollView.smoothScrollBy(0, DensityUtil.dip2px(80));
            }
        });
        showFragment(mNumberLoginFragment, R.id.login_type_view);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_close) {
            finish();
        }
    }

    @Override
    public boolean interceptBack() {
        boolean interceptBack = super.interceptBack();
        // Returns true whenever leaving is disallowed; otherwise the base class decides.
        return !canPressBack || interceptBack;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This checks isFinishing so that a plain pause, such as moving to the background, keeps
        // isShowing true.
        if (isFinishing()) {
            isShowing = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is released before super.onDestroy and then nulled, so a repeated destroy
        // does nothing.
        if (mKeyboardChangeListener != null) {
            mKeyboardChangeListener.destroy();
            mKeyboardChangeListener = null;
        }
        super.onDestroy();
    }
}
