/*
 * Declares activity-result, restart, resume, pause and destroy callbacks for implementers to
 * receive.
 */
package pribenix.reader.common.lifecycle;

import android.content.Intent;

/**
 * 生命周期接口
 */
public interface LifeCycleInterface {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void restart();

    void resume();

    void pause();

    void destroy();
}
