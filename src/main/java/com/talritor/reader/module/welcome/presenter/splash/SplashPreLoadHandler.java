/*
 * Holds data loaded during the splash screen and carries it to the next screen inside a Bundle
 * under one fixed key, which getSplashLoadData reads back.
 */
package com.talritor.reader.module.welcome.presenter.splash;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talritor.reader.module.welcome.bean.SplashLoadData;

import pribenix.common.simplify.bundle.BundleHelper;

public class SplashPreLoadHandler {

    private final static String SPLASH_PRE_DATA="splash_pre_data";

    private SplashLoadData splashLoadData;

    /**
     * Together with isRelease, lets requestSplashLoadData run at most once, and never after
     * release.
     */
    private boolean isPlaying=false;

    private boolean isRelease=false;

    @Nullable
    public static SplashLoadData getSplashLoadData(Bundle bundle){
        // Returns null for a null bundle or for one without the entry.
        if (bundle!=null && bundle.getSerializable(SPLASH_PRE_DATA)!=null){
            return (SplashLoadData) bundle.getSerializable(SPLASH_PRE_DATA);
        }
        return null;
    }

    @NonNull
    public Bundle getSplashPreLoadDataBundle(Bundle bundle){
        BundleHelper bundleHelper= BundleHelper.create(bundle);
        // Stores whatever splashLoadData holds at call time, which is null before a request and
        // after release.
        return bundleHelper.putSerializable(SPLASH_PRE_DATA,splashLoadData).get();

    }

    public void requestSplashLoadData(){
        if (isPlaying || isRelease)return;
        isPlaying = true;
        splashLoadData=new SplashLoadData();
        requestHomeList();
    }

    private void requestHomeList() {

    }

    public void release(){
        isRelease = true;
        splashLoadData = null;
    }
}
