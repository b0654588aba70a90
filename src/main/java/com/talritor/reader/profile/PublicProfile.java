/*
 * Holds app-wide settings in the "xy_public" preferences file, kept apart from the per-user data
 * in UserProfile: location, push client id, mobile, device id, ad info, flags and the search word
 * key. One instance is created lazily, and the uid is cached in a field when it is built. setUid
 * replaces that uid and makes UserProfile reopen its per-uid file. Most getters read preferences
 * directly, falling back to an empty string, 0 or false. The protocol-agreement flag is also
 * cached in a static field.
 */
package com.talritor.reader.profile;

import android.content.Context;

import com.talritor.reader.APP;

import java.io.Serializable;

import pribenix.common.simplify.preference.SharedPreferencesHelper;

public class PublicProfile implements Serializable {
    private static PublicProfile instance;
    private SharedPreferencesHelper spHelper;
    /**
     * Cached copy of the stored uid, empty until one is set; UserProfile.load reads it to build
     * its file name.
     */
    private String uid = "";
    private static final String LOC_CITY_NAME = "city_name";
    private static final String LOC_CITY_ID = "city_code";
    private static final String LOC_LAT = "loc_lat";
    private static final String LOC_LNG = "loc_lng";
    private static final String PUSH_CLIENT_ID = "push_client_id";
    private static final String UID = "uid";
    private static final String MOBILE = "mobile";
    private static final String FIRST_IN_READ_BOOK = "first_in_read_book";
    private static final String ADVERTISING_INFO = "advertising_info";
    private static final String DEVICE_IMEI = "device_imei";
    private static final String NEED_UPDATE = "need_update";
    private static final String WORD_KEY = "word_key";


    private static final String USER_AGREE_PROTOCOL = "user_agree_protocol";

    /**
     * Static cache; no shown code resets it to false, so once it is true isAgreeProtocol stops
     * reading preferences.
     */
    private static boolean isUserAgreeProtocol;

    private PublicProfile() {
        spHelper = SharedPreferencesHelper.create(APP.getInstance().getSharedPreferences(
                "xy_public", Context.MODE_PRIVATE));
        uid = spHelper.getString(UID, "");
    }

    /**
     * The method is already synchronized, so the inner check under the class lock runs with the
     * lock held; the instance is built once.
     */
    public static synchronized PublicProfile getInstance() {
        if (instance == null) {
            synchronized (PublicProfile.class) {
                if (instance == null) {
                    instance = new PublicProfile();
                }
            }
        }
        return instance;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Package-private, so uid changes come from profile-package code such as UserProfile.login and
     * clean. A null argument goes through String.valueOf(Object) and is stored as the text "null".
     */
    void setUid(String uid) {
        this.uid = String.valueOf(uid);
        spHelper.putString(UID, this.uid);
        // Must run after the field and stored uid are updated, because load builds the file name
        // from getUid; with uid "42", UserProfile switches to ".preferences.zhengxin42".
        UserProfile.getInstance().load();
    }

    public void setCityName(String cityName) {
        spHelper.putString(LOC_CITY_NAME, cityName);
    }

    public void setCityId(String cityId) {
        spHelper.putString(LOC_CITY_ID, cityId);
    }

    public String getCityId() {
        return spHelper.getString(LOC_CITY_ID, "");
    }

    /**
     * Latitude and longitude are stored as floats, and their getters return 0 when nothing was
     * saved.
     */
    public void setLat(float lat) {
        spHelper.putFloat(LOC_LAT, lat);
    }

    public float getLat() {
        return spHelper.getFloat(LOC_LAT, 0.f);
    }

    public void setLng(float lng) {
        spHelper.putFloat(LOC_LNG, lng);
    }

    public float getLng() {
        return spHelper.getFloat(LOC_LNG, 0.f);
    }

    public String getPushClientId() {
        return spHelper.getString(PUSH_CLIENT_ID, "");
    }

    public void setPushClientId(String pushClientId) {
        spHelper.putString(PUSH_CLIENT_ID, pushClientId);
    }

    /**
     * Reads true until setFirstInReadBook(false) has been stored.
     */
    public boolean isFirstInReadBook() {
        return spHelper.getBoolean(FIRST_IN_READ_BOOK, true);
    }

    public void setFirstInReadBook(boolean isFirst) {
        spHelper.putBoolean(FIRST_IN_READ_BOOK, isFirst);
    }

    public void setMobile(String mobile) {
        spHelper.putString(MOBILE, mobile);
    }

    public String getMobile() {
        return spHelper.getString(MOBILE, "");
    }

    public void saveAdsInfo(String adsInfo) {
        spHelper.putString(ADVERTISING_INFO, adsInfo);
    }

    public String getAdsInfo() {
        return spHelper.getString(ADVERTISING_INFO, "");
    }


    /**
     * Reads preferences only while the cached flag is false; a stored true is cached on the first
     * read.
     */
    public boolean isAgreeProtocol() {
        if (isUserAgreeProtocol) return true;
        isUserAgreeProtocol = spHelper.getBoolean(USER_AGREE_PROTOCOL, false);
        return isUserAgreeProtocol;
    }

    public void setAgreeProtocol() {
        isUserAgreeProtocol = true;
        spHelper.putBoolean(USER_AGREE_PROTOCOL, true);
    }

    public void setImeiId(String id) {
        spHelper.putString(DEVICE_IMEI, id);
    }

    public String getImei() {
        return spHelper.getString(DEVICE_IMEI, "");
    }

    public boolean getStoreSwitch() {
        return false;
    }

    public void setAliyunLogToken(String aliyunLogToken) {
        spHelper.putString("", aliyunLogToken);
    }

    public String getAliyunLogToken() {
        return "";
    }

    public void setNeedUpdate(boolean isNeedUpdate) {
        spHelper.putBoolean(NEED_UPDATE, isNeedUpdate);
    }

    public boolean getNeedUpdate() {
        return spHelper.getBoolean(NEED_UPDATE, false);
    }

    public String getWordSearchKey() {
        return spHelper.getString(WORD_KEY, "");
    }

    public void setWordKey(String wordKey) {
        spHelper.putString(WORD_KEY, wordKey);
    }
}
