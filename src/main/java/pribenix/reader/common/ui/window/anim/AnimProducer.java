/*
 * Contract for starting an animation on views and learning when it ends through the nested
 * AnimCallBack.
 */
package pribenix.reader.common.ui.window.anim;

import android.view.View;

public interface AnimProducer {
    void startViewAnimators(AnimCallBack animCallBack, View... views);

    /**
     * 动画结束回调.
     */
    public interface AnimCallBack {
        void onEnd();
    }

}
