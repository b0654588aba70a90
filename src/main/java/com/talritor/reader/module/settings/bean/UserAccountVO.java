/*
 * Serializable holder of account profile fields, delivered through
 * PersonSettingViewer.updateAccountInfo.
 */
package com.talritor.reader.module.settings.bean;

import java.io.Serializable;

public class UserAccountVO implements Serializable {
    public String nickName;
    public String headPicUrl;
    public String userMobile;
    public String checkStatus;


}
