/*
 * Serializable holder for a home menu list, carried in a Bundle by SplashPreLoadHandler.
 */
package com.talritor.reader.module.welcome.bean;

import com.talritor.reader.module.home.home.bean.HomeMenuVo;

import java.io.Serializable;
import java.util.List;

public class SplashLoadData implements Serializable {

    public List<HomeMenuVo> homeMenuVoList;

}
