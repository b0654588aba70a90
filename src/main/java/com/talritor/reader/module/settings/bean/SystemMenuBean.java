/*
 * Serializable settings menu entry; its type selects how SettingMenuAdapter draws the row.
 */
package com.talritor.reader.module.settings.bean;

import java.io.Serializable;

/**
 * 设置页面的菜单列表
 */

public class SystemMenuBean implements Serializable{
    /**
     * 5.版本更新
     */
    public int type;
    public String key;
    public String value;
    public String action;
}
