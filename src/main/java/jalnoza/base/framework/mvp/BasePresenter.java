package jalnoza.base.framework.mvp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import pribenix.reader.common.base.BaseLifeCyclePresenter;

/**
 * A BaseLifeCyclePresenter that holds its viewer until destroy; afterwards getViewer and
 * getActivity return null and posted actions are dropped.
 */
public abstract class BasePresenter<T extends Viewer> extends BaseLifeCyclePresenter {

    protected T viewer;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BasePresenter(T viewer) {
        this.viewer = viewer;
    }

    public T getViewer() {
        return viewer;
    }

    public Activity getActivity() {
        return viewer == null ? null : viewer.getActivity();
    }

    /**
     * Runs on the main thread while the viewer is still attached.
     */
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (viewer != null) runnable.run();
        } else {
            postDelay(runnable, 0);
        }
    }

    public void postDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(() -> {
            if (viewer != null) runnable.run();
        }, delayMillis);
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        viewer = null;
    }
}
