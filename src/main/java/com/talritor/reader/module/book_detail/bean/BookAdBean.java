/*
 * Banner ad entry with its display and link fields; the banner reads the icon field as its image
 * URL through getUrl.
 */
package com.talritor.reader.module.book_detail.bean;

import pribenix.reader.common.ui.banner.AbsBannerBean;

public class BookAdBean implements AbsBannerBean {
    public String id;
    public String title;
    public String icon;
    public String schemeUrl;
    public int spaceCode;
    public int showTime;
    public boolean isLogin;

    @Override
    public String getUrl() {
        return icon;
    }
}
