/*
 * Pairs a home menu entry with the drawable resource id of its tab icon; serializing it also
 * requires HomeMenuVo to be serializable.
 */
package com.talritor.reader.module.home.ui;

import android.support.annotation.DrawableRes;

import com.talritor.reader.module.home.home.bean.HomeMenuVo;

import java.io.Serializable;

public class TabData implements Serializable {
    public HomeMenuVo menuVo;
    @DrawableRes
    public int icon;
    public TabData(HomeMenuVo menuVo, @DrawableRes int icon){
        this.menuVo = menuVo;
        this.icon = icon;
    }
}
