/*
 * Banner entry for the person page; the banner reads its image address through getUrl, which
 * returns icon.
 */
package com.talritor.reader.module.home.person.bean;

import pribenix.reader.common.ui.banner.AbsBannerBean;

public class PersonBannerBean implements AbsBannerBean {
    public long id;
    public String icon;
    public String title;
    public boolean login;
    public String schemeUrl;

    @Override
    public String getUrl() {
        return icon;
    }
}
