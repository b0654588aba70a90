/*
 * Wraps an Activity or Fragment in a WeakReference so a pending request does not keep it from
 * being collected. It then answers two questions: which Activity hosts it, and whether it counts
 * as destroyed.
 */
package pribenix.common.api_client_lib.callback.context;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * description：判断当前Context或Fragment是否存活
 */
public class WeakContext {
    private WeakReference<Object> weakReference;

    public WeakContext(Activity activity) {
        weakReference = new WeakReference<>(activity);
    }

    public WeakContext(Fragment fragment) {
        weakReference = new WeakReference<>(fragment);
    }

    public Activity getActivity() {
        if (weakReference != null && weakReference.get() != null) {
            Object object = weakReference.get();
            if (object instanceof Activity) {
                return (Activity) object;
            } else if (object instanceof Fragment) {
                // A Fragment yields its host Activity, which is null while the Fragment is not
                // attached.
                return ((Fragment) object).getActivity();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 判断当前Context或Fragment是否已销毁
     */
    public boolean isDestroy() {
        // A collected reference counts as destroyed. An Activity counts as destroyed once
        // isFinishing is true, and a Fragment once it has no Activity or is detached.
        if (weakReference != null && weakReference.get() != null) {
            Object object = weakReference.get();
            if (object instanceof Activity) {
                return ((Activity) object).isFinishing();
            } else if (object instanceof Fragment) {
                return ((Fragment) object).getActivity() == null || ((Fragment) object).isDetached();
            } else {
                return false;
            }
        }
        return true;
    }
}
