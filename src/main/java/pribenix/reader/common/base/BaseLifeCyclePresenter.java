/*
 * Presenter with priority 0 and empty bodies for every lifecycle hook, view creation, new intents
 * and activity results, so subclasses override only the hooks they need.
 */
package pribenix.reader.common.base;

import android.content.Intent;
import android.view.View;

import jalnoza.base.framework.mvp.Presenter;

/**
 * 期望：添加生命周期
 */
public class BaseLifeCyclePresenter implements Presenter {
    @Override
    public int priority() {
        // Every presenter built on this class shares priority 0 unless it overrides this method.
        return 0;
    }

    @Override
    public void createdView(View decorView) {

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
    public void willDestroy() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void newIntent(Intent intent) {

    }

    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {

    }
}
