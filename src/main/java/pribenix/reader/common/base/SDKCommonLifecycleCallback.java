package pribenix.reader.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Application 注册生命周期回调，实现activity生命周期管理
 * <p>
 */

public interface SDKCommonLifecycleCallback {
    //# Activity

    /**
     * Activity.onCreate
     *
     * @param activity
     * @param bundle
     */
    void onActivityCreated(Activity activity, Bundle bundle);

    /**
     * Activity.onStarted
     *
     * @param activity
     */
    void onActivityStarted(Activity activity);

    /**
     * Activity.onResumed
     *
     * @param activity
     */
    void onActivityResumed(Activity activity);

    /**
     * Activity.onPaused
     *
     * @param activity
     */
    void onActivityPaused(Activity activity);

    /**
     * Activity.onStopped
     *
     * @param activity
     */
    void onActivityStopped(Activity activity);

    /**
     * Activity.onDestroyed
     *
     * @param activity
     */
    void onActivityDestroyed(Activity activity);

    //# Fragment

    /**
     * Fragment.onCreated
     *
     * @param fragment
     */
    void onFragmentCreated(Fragment fragment, Bundle savedInstanceState);

    /**
     * Fragment.onStart
     *
     * @param fragment
     */
    void onFragmentStarted(Fragment fragment);

    /**
     * Fragment.onResumed
     *
     * @param fragment
     */
    void onFragmentResumed(Fragment fragment);

    /**
     * Fragment.onPaused
     *
     * @param fragment
     */
    void onFragmentPaused(Fragment fragment);

    /**
     * Fragment.onStop
     *
     * @param fragment
     */
    void onFragmentStopped(Fragment fragment);

    /**
     * Fragment.onDestroy
     *
     * @param fragment
     */
    void onFragmentDestroyed(Fragment fragment);

}
