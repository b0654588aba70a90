/*
 * Plain serializable holder of an ad's icon, title, scheme URL and login flag.
 */
package com.talritor.reader.module.home.person.bean;

import java.io.Serializable;

public class UserCenterAds implements Serializable {
    public String icon;
    public String title;
    public String schemeUrl;
    public boolean isLogin;
}
