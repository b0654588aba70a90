/*
 * Connects the network layer and the common SDK layer to the application at startup, with init
 * running initNet before initSDKCommon. initNet gives the network config a callback object whose
 * getters read tokens, user id, channel, mobile and the review switch from their sources, along
 * with a result builder and a loading-dialog hook. initSDKCommon forwards activity and fragment
 * lifecycle events to the push and analytics agents.
 */
package com.talritor.reader.third_service.youjie_lib;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;

import com.talritor.reader.APP;
import com.talritor.reader.profile.PublicProfile;
import com.talritor.reader.profile.UserProfile;
import com.talritor.reader.third_service.net.GlobalResultBuilder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;

import org.mym.plog.PLog;

import pribenix.common.api_client_lib.loading.RequestLoading;
import pribenix.common.api_client_lib.loading.RequestLoadingManager;
import pribenix.common.ui_lib.loading.LoadingDialog;
import pribenix.reader.common.base.SDKCommonLifecycleCallbackAdapter;
import pribenix.reader.common.config.SDKCommonConfig;
import pribenix.reader.common.utils.MataDataUtils;
import pribenix.reader.net_api.NetConfig;
import pribenix.reader.net_api.data.ParamsDataGet;

public class YoujieLibInit {

    public static final String APP_CHANNEL = "xiaoshuo";

    public static void init(Application application) {
        initYJSDK(application);
    }

    private static void initYJSDK(Application application) {
        initNet(application);
        initSDKCommon(application);
    }

    private static void initNet(Application application) {
        NetConfig.setNetType(APP.NET_TYPE);
        // Each getter fetches its value when it is called rather than caching it, so profile
        // changes made after startup, such as new tokens after login, are returned without
        // re-initialising.
        NetConfig.initConfig(application, new ParamsDataGet() {
            @Override
            public String appJGTToken() {
                return UserProfile.getInstance().getAppToken();
            }

            @Override
            public String appYJToken() {
                return UserProfile.getInstance().getYjToken();
            }

            @Override
            public String userId() {
                return UserProfile.getInstance().getUserId();
            }

            @Override
            public String channel() {
                // The channel comes from the UMENG_CHANNEL manifest metadata of the running app,
                // not from APP_CHANNEL.
                return MataDataUtils.getAppMetaData(APP.getInstance(),"UMENG_CHANNEL");
            }

            @Override
            public String mobile() {
                return PublicProfile.getInstance().getMobile();
            }

            @Override
            public String getDistinctId() {
                // The device id and the MAC are joined directly with no separator; for example,
                // "abc" and "00:11" give "abc00:11".
                return DeviceConfig.getDeviceIdForGeneral(application) + DeviceConfig.getMac(application);
            }

            @Override
            public boolean inreview() {
                return PublicProfile.getInstance().getStoreSwitch();
            }

            @Override
            public String getImei() {
                // The value returned under the name getImei is the UTDID from the SDK utilities.
                return UMUtils.getUTDID(application);
            }
        },new GlobalResultBuilder(),false);
        // Registers a global loading indicator that shows the shared LoadingDialog on a given
        // Activity and later dismisses it.
        RequestLoadingManager.setRequestLoading(new RequestLoading() {
            @Override
            public void showLoading(Activity activity) {
                LoadingDialog.showLoading(activity);
            }

            @Override
            public void dismissLoading() {
                LoadingDialog.dismissLoading();
            }
        });
    }

    private static void initSDKCommon(Application application) {
        SDKCommonConfig.setDebugMode(false);
        SDKCommonConfig.init(application);
        SDKCommonConfig.setSdkCommonLifecycleCallback(new SDKCommonLifecycleCallbackAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                // onAppStart is called on every activity start, not only the first one.
                PushAgent.getInstance(activity).onAppStart();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                PLog.e("onActivityResumed  " + activity.getClass().getSimpleName());
                // onResume here and onPause below are paired for each activity, so the analytics
                // agent receives both ends of every visible period.
                MobclickAgent.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                PLog.e("onActivityPaused  " + activity.getClass().getSimpleName());
                MobclickAgent.onPause(activity);
            }

            @Override
            public void onFragmentResumed(Fragment fragment) {
                PLog.e("onFragmentResumed  " + fragment.getClass().getSimpleName());
                // Because page collection is manual, fragment pages are tracked only here, keyed
                // by the simple class name; start and end names always match, and two fragments of
                // the same class share one page name.
                MobclickAgent.onPageStart(fragment.getClass().getSimpleName());
            }

            @Override
            public void onFragmentPaused(Fragment fragment) {
                PLog.e("onFragmentPaused  " + fragment.getClass().getSimpleName());
                MobclickAgent.onPageEnd(fragment.getClass().getSimpleName());
            }
        });
    }
}
