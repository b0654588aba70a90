/*
 * Serializable ad record with title, icon, display time, scheme link and two login flags.
 */
package com.talritor.reader.module.welcome.bean;

import java.io.Serializable;

public class AdvertisingBean implements Serializable {

    public String title;
    public String icon;
    public float showTime;
    public String schemeUrl;
    public boolean isLogin;
    public boolean login;

    /**
     * True when either login flag is set.
     */
    public boolean isLogin(){
        return isLogin || login;
    }


}
