/*
 * Plays an open animation on at most two positional views: views[0] grows from half to full scale
 * on both axes in 180 ms, while views[1] fades in over 360 ms. Any further views are ignored, and
 * either slot may be null or absent.
 */
package pribenix.reader.common.ui.window.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * =========================================
 * 描    述：窗口显示动画
 * =========================================
 */
public class DialogShowAnimImpl implements AnimProducer {

    @Override
    public void startViewAnimators(final AnimCallBack animCallBack, View... views) {
        List<ValueAnimator> animatorList = new ArrayList<>();
        // Both scale animators target the same view, so it grows uniformly.
        if (views.length > 0 && views[0] != null) {
            animatorList.add(ObjectAnimator.ofFloat(views[0], "scaleX", .5f, 1.f).setDuration(180));
            animatorList.add(ObjectAnimator.ofFloat(views[0], "scaleY", .5f, 1.f).setDuration(180));
        }
        if (views.length > 1 && views[1] != null) {
            // At 360 ms this fade is the longest child, so when present it decides when onEnd
            // fires. With only views[0] the set ends after 180 ms.
            animatorList.add(ObjectAnimator.ofFloat(views[1], "alpha", 0.f, 1.f).setDuration(360));
        }
        final ValueAnimator[] valueAnimators = animatorList.toArray(new ObjectAnimator[animatorList.size()]);
        if (valueAnimators.length == 0) {
            if (animCallBack != null) {
                animCallBack.onEnd();
            }
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimators);
        // An interpolator set on the AnimatorSet applies to every child animator.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animCallBack != null) {
                    animCallBack.onEnd();
                }
            }
        });
        animatorSet.start();
    }
}
