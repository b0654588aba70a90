/*
 * Drives the splash screen: preLoad requests the required permissions, a grant leads to an app
 * update check, and the reply decides when a countdown starts that ends by opening the home
 * screen. A plain update dialog starts the countdown when it is dismissed, while a forced update
 * starts none. Denied permissions are rechecked in resume after a visit to the settings screen.
 */
package com.talritor.reader.module.welcome.presenter.splash;

import android.app.Dialog;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.book_detail.bean.BookAdBean;
import com.talritor.reader.module.home.home.HomeActivityProxy;
import com.talritor.reader.module.update.VersionUpdater;
import com.talritor.reader.module.update.bean.AppCodeBean;
import com.talritor.reader.profile.DaysCountUtils;
import com.talritor.reader.profile.PublicProfile;
import com.talritor.reader.utils.StartupTimeUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

import pribenix.common.api_client_lib.callback.PojoResponse;
import pribenix.common.api_client_lib.utils.GsonUtils;
import pribenix.common.simplify.loop.Looper;
import pribenix.common.util_lib.ToastUtil;
import pribenix.common.util_lib.java.CollectionUtils;
import pribenix.common.util_lib.java.TextUtil;
import pribenix.reader.common.base.BaseViewPresenter;
import pribenix.reader.common.thirds.permission.PermissionUtils;

public class SplashPresenter extends BaseViewPresenter<SplashViewer> {

    /**
     * Set by startLooper when a stored ad exists; only then are countdown seconds sent to the
     * viewer.
     */
    private boolean showAd = false;

    /**
     * Reset in preLoad and used by loadSplash to record how long the permission step took.
     */
    long startRequestPermissionTime=System.currentTimeMillis();

    /**
     * Non-null only after the user was sent to settings for permanently denied permissions; resume
     * consumes it.
     */
    private String[] deniedPermission=null;

    private SplashPreLoadHandler splashPreLoadHandler=new SplashPreLoadHandler();

    public SplashPresenter(SplashViewer viewer) {
        super(viewer);

    }

    public void preLoad() {
        if (getViewer() != null) {
            getViewer().onError("");
        }
        startRequestPermissionTime=System.currentTimeMillis();
        PermissionUtils.requestMustPermission(getActivity(), permissions -> {

            loadSplash();

        }, permissions -> {
            if (getViewer() != null) {
                getViewer().onError("获取权限失败，无法进入应用");
            }
            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                List<String> permissionNames =
                        Permission.transformText(getActivity(), permissions);
                if (!CollectionUtils.isEmpty(permissionNames)) {
                    ToastUtil.showToast("请开启  " + TextUtils.join( ",",permissionNames) + "  权限!");
                }
                PermissionUtils.goSetting(getActivity());
                // Stored after 300 ms, so a resume that happens before then finds it null and does
                // nothing.
                postDelay( () -> deniedPermission=permissions.toArray(new String[permissions.size()]), 300 );
            } else {
                ToastUtil.showToast("获取权限失败，无法进入应用");
            }

        });
    }

    private void loadSplash() {
        StartupTimeUtil.splashGetDialogShowTimeMillis = System.currentTimeMillis() - startRequestPermissionTime;
        checkUpdate();
    }

    @Override
    public void resume() {
        super.resume();
        // The stored list is cleared either way, so each settings visit is checked once; granted
        // permissions restart preLoad.
        if (deniedPermission!=null){
            if (AndPermission.hasPermissions(getActivity(),deniedPermission)){
                deniedPermission=null;
                preLoad();
            }else {
                deniedPermission=null;
            }
        }
    }

    private void saveAdsInfo() {
        // Passes the value returned by increaseOpenCount; the reply overwrites the stored ad that
        // a later startLooper reads.
        HttpBookApi.getBanner(4, DaysCountUtils.getInstance().increaseOpenCount()).execute(new PojoResponse<List<BookAdBean>>("bannerList") {
            @Override
            public void onResponsePojo(int code, @Nullable List<BookAdBean> pojo) {
                // Only the first entry is kept, and only if it has an icon; any other reply
                // overwrites the stored ad with an empty string.
                if (!CollectionUtils.isEmpty(pojo)) {
                    BookAdBean bookAdBean = pojo.get(0);
                    if (bookAdBean != null && !TextUtils.isEmpty( bookAdBean.icon )) {
                        PublicProfile.getInstance().saveAdsInfo(GsonUtils.toJson(bookAdBean));
                        return;
                    }
                }
                PublicProfile.getInstance().saveAdsInfo("");
            }
        }.noToast());
    }

    private void checkUpdate() {
        HttpBookApi.systemUpgrade().execute(new PojoResponse<AppCodeBean>() {
            @Override
            public void onResponsePojo(int code, @Nullable AppCodeBean pojo) {
                handleAppCodeBean(pojo);
                // The update flag is true only when a reply arrived with a non-empty update URL.
                PublicProfile.getInstance().setNeedUpdate(pojo != null && !TextUtil.isEmpty(pojo.getUpdateUrl()));
            }

            @Override
            public void onResponseFailure(int code, int errorCode, String msg) {
                super.onResponseFailure(code, errorCode, msg);
                // On failure the countdown still starts, unless the viewer is already gone.
                if (getViewer() != null) {
                    startLooper();
                    PublicProfile.getInstance().setNeedUpdate(false);
                }
            }
        });
    }

    private void startLooper() {
        // The ad read here was saved by an earlier saveAdsInfo call, not by the fetch at the end
        // of this method.
        BookAdBean bookAdBean = GsonUtils.fromJson(PublicProfile.getInstance().getAdsInfo(), BookAdBean.class);
        int time = 3000;
        if (bookAdBean != null) {
            showAd = true;
            // Both branches give the whole seconds of showTime plus one second, because the cast
            // drops the fraction first: 3.7 gives 4000 and 0.5 gives 1000.
            time = (int) bookAdBean.showTime <= 1 ? 1000 + (int) bookAdBean.showTime * 1000 : (int) bookAdBean.showTime * 1000 + 1000;
            if (getViewer() != null) {
                getViewer().showAdImage(bookAdBean);
            }

        } else {
            showAd = false;
            if (getViewer() != null) {
                getViewer().showAdImage(null);
            }
        }
        if (mLooper != null) {
            // The countdown never starts below 1500 ms, so the 1000 from a short ad becomes 1500.
            mLooper.setTransferData(Math.max(time, 1500));
            mLooper.startLoop();
        }
        saveAdsInfo();
    }

    // Counts the remaining splash time down in milliseconds and goes home when it runs out
    private Looper<Integer> mLooper = new Looper<Integer>() {
        @Override
        public Integer handleData(Integer t) {
            // Each step subtracts one 1000 ms interval from the remaining time, so 4000 goes to
            // 3000, 2000, 1000 and then 0.
            return t - getInterval();
        }

        @Override
        protected void onCompleted() {
            if (getViewer() != null) {
                getActivity().finish();
            }
        }

        @Override
        protected void onNexted(Integer t) {
            // Whole seconds left are shown only when there is an ad, and negative values are
            // skipped; 2500 ms displays as 2.
            if (showAd) {
                if (getViewer() != null && t >= 0) {
                    getViewer().showAdvertising(t / 1000);
                }
            }
            // canJump opens the home screen once the remaining time is null, zero or below, and
            // the loop is then stopped; otherwise the next step is scheduled.
            if (canJump(t)) {
                stopLooper();
            } else {
                nextLoop();
            }
        }

        @Override
        public int getInterval() {
            return 1000;
        }
    };

    private void handleAppCodeBean(AppCodeBean pojo) {
        if (getViewer() == null) return;
        if (pojo == null || TextUtil.isEmpty(pojo.getUpdateUrl())) {
            startLooper();
        } else {
            if (pojo.getStatus() == AppCodeBean.NEED_UPDATE_VERSION) {
                Dialog dialog = VersionUpdater.getDialog(getActivity(), pojo);
                // The countdown waits until the user dismisses the update dialog.
                dialog.setOnDismissListener(dialogInterface -> startLooper());
                dialog.show();
            } else if (pojo.getStatus() == AppCodeBean.NEED_FORCIBLE_UPDATE_VERSION) {
                // This dialog gets no dismiss listener, so the countdown is never started for this
                // status.
                VersionUpdater.getDialog(getActivity(), pojo).show();
            } else {
                startLooper();
            }
        }
    }

    public void goHome() {
        if (getViewer() == null)return;
        if (mLooper != null) {
            mLooper.stopLooper(false);
        }
        HomeActivityProxy.startHomeActivity(getActivity(), splashPreLoadHandler.getSplashPreLoadDataBundle(null));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private boolean canJump(Integer t) {
        // Positive time left keeps the countdown running; anything else, including null, leaves
        // for the home screen.
        if (t!=null && t>0)return false;
        goHome();
        return true;
    }

    @Override
    public void willDestroy() {
        if (splashPreLoadHandler!=null)
            splashPreLoadHandler.release();
        if (mLooper!=null)
            mLooper.stopLooper( false );
    }
}
