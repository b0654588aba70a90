/*
 * Stores the logged-in user's app and yj tokens, id, name and avatar URL in a preferences file
 * named from a fixed prefix plus PublicProfile's current uid, so each uid gets its own file. login
 * sets the uid first, which reopens the file through load, and then fills it. clean empties the
 * current file, resets the uid to empty and notifies LoginObserver. Login state depends only on
 * whether the app token is non-empty.
 */
package com.talritor.reader.profile;

import android.content.Context;
import android.text.TextUtils;

import com.talritor.reader.APP;
import com.talritor.reader.module.login.bean.LoginBean;
import com.talritor.reader.observer.LoginObserver;

import java.io.Serializable;

import pribenix.common.simplify.preference.SharedPreferencesHelper;
import pribenix.common.util_lib.java.TextUtil;

public class UserProfile implements Serializable {

    private static final String SHARE_PREFERENCES_NAME = ".preferences.zhengxin";
    private static UserProfile instance;
    private SharedPreferencesHelper spHelper;

    private static final String APP_TOKEN = "app_token";
    private static final String APP_YJ_TOKEN = "app_yj_token";
    private static final String USER_HEAD_URL = "user_head_url";
    private static final String USER_NAME = "user_name";
    private static final String USER_ID = "user_id";

    /**
     * Also re-run by PublicProfile.setUid; it replaces spHelper, so every later read and write
     * goes to the file of the new uid.
     */
    void load() {
        spHelper = SharedPreferencesHelper.create(APP.getInstance().getSharedPreferences(
                SHARE_PREFERENCES_NAME + PublicProfile.getInstance().getUid(),
                Context.MODE_PRIVATE));
    }

    private UserProfile() {
        load();
    }

    public static synchronized UserProfile getInstance() {
        if (instance == null) {
            synchronized (UserProfile.class) {
                if (instance == null) {
                    instance = new UserProfile();
                }
            }
        }
        return instance;
    }

    /**
     * Checks the current uid's file only; after clean, or after a switch to a uid whose file has
     * no token, this returns false.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getAppToken());
    }

    /**
     * A null bean is ignored and leaves all stored state unchanged.
     */
    public void login(String mobile, LoginBean user) {
        if (user == null) {
            return;
        }
        // Must come before the setters below: setUid reloads spHelper, so the id, name and tokens
        // land in the new uid's file rather than the previous one.
        PublicProfile.getInstance().setUid(String.valueOf(user.getUserId()));
        PublicProfile.getInstance().setMobile(mobile);
        // An empty avatar URL leaves whatever head URL the file already holds.
        if (!TextUtil.isEmpty(user.getHeadUrl())) {
            setUserHead(user.getHeadUrl());
        }
        setUserID(String.valueOf(user.getUserId()));
        setUserName(String.valueOf(user.getUserName()));
        setAppToken(user.getToken());
        setYjToken(user.getYjToken());
    }

    /**
     * Order matters: the logged-in user's file is cleared first, then setUid("") switches spHelper
     * to the prefix-only file, and only then are observers notified.
     */
    public void clean() {
        spHelper.clear();
        PublicProfile.getInstance().setUid("");
        LoginObserver.newInstance().handleChange();
    }

    public String getAppToken() {
        return spHelper.getString(APP_TOKEN, "");
    }

    private void setAppToken(String token) {
        spHelper.putString(APP_TOKEN, token);
    }

    public String getYjToken() {
        return spHelper.getString(APP_YJ_TOKEN, "");
    }

    private void setYjToken(String yjToken) {
        spHelper.putString(APP_YJ_TOKEN, yjToken);
    }

    public String getUserId() {
        return spHelper.getString(USER_ID, "");
    }

    private void setUserID(String id) {
        spHelper.putString(USER_ID, id);
    }

    public void setUserHead(String head) {
        spHelper.putString(USER_HEAD_URL, head);
    }

    public String getUserHead() {
        return spHelper.getString(USER_HEAD_URL, "");
    }

    private void setUserName(String name) {
        spHelper.putString(USER_NAME, name);
    }

    public String getUserName() {
        return spHelper.getString(USER_NAME, "");
    }
}
