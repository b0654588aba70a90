/*
 * Builds an Intent for a target screen that is returned unchanged only when the user is logged in.
 * Callers choose the target with a with() overload, add extras through the chainable put
 * overloads, and call get() last. When the user is not logged in, get() returns an intent for
 * LoginActivity that carries the collected extras and the target's class name through
 * LoginRedirectHelper.
 */
package com.talritor.reader.module.login.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talritor.reader.module.login.LoginActivity;
import com.talritor.reader.utils.UserUtils;

import java.io.Serializable;

import pribenix.reader.common.module.login.LoginRedirectHelper;

/**
 * 跳转前，判断是否已登录，没有登录则跳转到登录页面
 */

public class LoginIntent {

    private Intent intent;
    /**
     * Kept so get() can build the login redirect intent.
     */
    private Context context;

    private LoginIntent(Context context, @NonNull Intent intent){
        this.intent = intent;
        this.context = context;
    }

    public static LoginIntent with(Context context, Intent intent){
        return new LoginIntent(context, intent);
    }

    public static LoginIntent with(Context context, Class<? extends Activity> cls){
        return new LoginIntent(context, new Intent(context, cls));
    }

    public LoginIntent put(String key, Serializable value){
        intent.putExtra(key, value);
        return this;
    }

    public LoginIntent put(String key, Parcelable value){
        intent.putExtra(key, value);
        return this;
    }

    public LoginIntent put(String key, String value){
        intent.putExtra(key, value);
        return this;
    }

    public LoginIntent put(String key, int value){
        intent.putExtra(key, value);
        return this;
    }

    public LoginIntent put(String key, float value){
        intent.putExtra(key, value);
        return this;
    }

    public LoginIntent put(String key, boolean value){
        intent.putExtra(key, value);
        return this;
    }

    public LoginIntent put(String key, double value){
        intent.putExtra(key, value);
        return this;
    }


    public LoginIntent put(String key, Bundle bundle){
        intent.putExtra(key, bundle);
        return this;
    }

    /**
     * A null bundle is skipped, so callers can pass optional extras directly.
     */
    public LoginIntent put(Bundle bundle){
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        return this;
    }

    public Intent get(){
        // Login state is read when get() is called, not when the builder is created.
        if(UserUtils.isLogin()){
            return intent;
        }else {
            // An intent without an explicit component, such as one built from an action alone,
            // passes an empty class name. The last argument is always empty here.
            return LoginRedirectHelper.setRedirectData(context, LoginActivity.class, intent.getExtras(),
                    intent.getComponent() == null ?"":intent.getComponent().getClassName(),"");
        }
    }

}
