/*
 * Describes one home tab menu entry and is Serializable so it can travel in a fragment's arguments
 * under MENU_VO. isAvailable decides whether a link is of a kind the home screen supports, and
 * isMatch tests an entry's link against a given link or pattern.
 */
package com.talritor.reader.module.home.home.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.regex.Pattern;

import pribenix.common.util_lib.java.TextUtil;

/**
 * 首页menu 的model
 * 首页的menu都是动态获取进行填充
 */
public class HomeMenuVo implements Serializable {
    public static final String H5 = "^http://|^https://";
    public static final String HOME = "^SDAPP/bookshelf";
    public static final String USER = "^SDAPP/user";

    public static final String MENU_VO = "menuVo";//传递menu的key

    private int id;
    private String name;//菜单名称
    private String linkUrl;//菜单链接地址 HOME和H5 开放的地址
    private String icon;//菜单图标,选中
    private String grayIcon;//菜单图标，未选中
    private boolean needLogin = false;//判断是否需要登录后可用

    public HomeMenuVo() {

    }

    public HomeMenuVo(int id, String name, String linkUrl) {
        this.id = id;
        this.name = name;
        this.linkUrl = linkUrl;
    }

    public static boolean isAvailable(String url) {
        if (TextUtils.isEmpty(url)) return false;
        return Pattern.compile(HOME)
                .matcher(url).find()
                || Pattern.compile(H5)
                .matcher(url).find()
                || Pattern.compile(USER)
                .matcher(url).find();
    }

    public boolean isMatch(String linkUrl) {
        if (TextUtil.isEmpty(linkUrl)) return false;
        // The argument is also used as a regex on this entry's link, so passing HOME matches an
        // entry whose link is SDAPP/bookshelf/x.
        return linkUrl.equals(this.linkUrl)
                || Pattern.compile(linkUrl).matcher(this.linkUrl).find();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getGrayIcon() {
        return grayIcon;
    }

    public void setGrayIcon(String grayIcon) {
        this.grayIcon = grayIcon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }
}
