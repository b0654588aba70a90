package jalnoza.base.framework.mvp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Holds the viewer until destroy; afterwards getViewer and getActivity return null and posted
 * actions are dropped.
 */
public abstract class BasePresenter<T extends Viewer> implements Presenter {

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
    public void createdView(View view) {
    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        viewer = null;
    }

    @Override
    public int priority() {
        return 0;
    }

    @Override
    public void newIntent(Intent intent) {
    }

    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {
    }
}
