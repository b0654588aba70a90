/*
 * Implements every callback of SDKCommonLifecycleCallback with an empty body, six for activities
 * and six for fragments, so a subclass overrides only the events it handles.
 */
package pribenix.reader.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Empty SDKCommonLifecycleCallback: override only the callbacks you need.
 */
public class SDKCommonLifecycleCallbackAdapter implements SDKCommonLifecycleCallback {

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * The fragment callbacks take the support-library Fragment, so only fragments from that
     * library match these signatures.
     */
    @Override
    public void onFragmentCreated(Fragment fragment, Bundle savedInstanceState) {
    }

    @Override
    public void onFragmentStarted(Fragment fragment) {
    }

    @Override
    public void onFragmentResumed(Fragment fragment) {
    }

    @Override
    public void onFragmentPaused(Fragment fragment) {
    }

    @Override
    public void onFragmentStopped(Fragment fragment) {
    }

    @Override
    public void onFragmentDestroyed(Fragment fragment) {
    }
}
