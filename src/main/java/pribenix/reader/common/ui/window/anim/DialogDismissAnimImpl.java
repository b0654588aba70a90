/*
 * Fades each non-null view from fully opaque to transparent over 250 ms, all started together,
 * with each fade using its own accelerate-decelerate curve. The callback runs once after the set
 * finishes, or immediately when no view was given.
 */
package pribenix.reader.common.ui.window.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * =========================================
 * 描    述：窗口消失动画
 * =========================================
 */
public class DialogDismissAnimImpl implements AnimProducer {

    @Override
    public void startViewAnimators(final AnimCallBack animCallBack, View... views) {
        List<ValueAnimator> animatorList = new ArrayList<>();
        for (int i = 0; i < views.length; ++i) {
            if (views[i] == null) {
                continue;
            }
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(views[i], "alpha", 1.f, 0.f).setDuration(250);
            // The interpolator is set on each animator because the set itself gets none here.
            alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorList.add(alphaAnim);
        }
        final ValueAnimator[] valueAnimators = animatorList.toArray(new ObjectAnimator[animatorList.size()]);
        // Empty or all-null input skips the AnimatorSet entirely and reports completion
        // synchronously.
        if (valueAnimators.length == 0) {
            if (animCallBack != null) {
                animCallBack.onEnd();
            }
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimators);
        // AnimatorSet also dispatches onAnimationEnd after a cancel, so the callback fires whether
        // the set finishes or is cancelled.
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
