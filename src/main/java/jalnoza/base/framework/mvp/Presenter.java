/*
 * Declares the lifecycle callbacks a presenter receives: view creation, start, resume, pause,
 * stop, destroy, new intents and activity results.
 */
package jalnoza.base.framework.mvp;

import android.content.Intent;
import android.view.View;

public interface Presenter {

    void createdView(View view);

    void start();

    void resume();

    void pause();

    void stop();

    void destroy();

    void willDestroy();

    int priority();

    void newIntent(Intent intent);

    void activityResult(int requestCode, int resultCode, Intent data);

}
