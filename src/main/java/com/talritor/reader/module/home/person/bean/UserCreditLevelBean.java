/*
 * Serializable holder of a credit level's icon, level text and skip URL.
 */
package com.talritor.reader.module.home.person.bean;

import java.io.Serializable;

public class UserCreditLevelBean implements Serializable {
    public String icon;
    public String level;
    public String skipUrl;
}
