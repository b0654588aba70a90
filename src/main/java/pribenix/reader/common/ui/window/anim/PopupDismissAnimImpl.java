/*
 * Slides views[0] down from its place and fades views[1] out, both over 250 ms with
 * accelerate-decelerate curves, then reports completion through the callback. The slide distance
 * is the view's measured height, with the screen height as a fallback for a view not yet measured.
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

import pribenix.common.util_lib.device.DensityUtil;

/**
 * =========================================
 * 描    述：窗口消失动画
 * =========================================
 */
public class PopupDismissAnimImpl implements AnimProducer {

    @Override
    public void startViewAnimators(final AnimCallBack animCallBack, View... views) {
        List<ValueAnimator> animatorList = new ArrayList<>();
        if (views.length > 0 && views[0] != null) {
            // The ending translationY equals the height, so the view moves down by exactly its own
            // size; a measured height of 600 px animates 0 to 600. A measured height of 0 means no
            // measure pass has happened yet, so DensityUtil's screen height is used as the
            // distance instead.
            ObjectAnimator translateAnim = ObjectAnimator
                .ofFloat(views[0], "translationY", 0,
                    (views[0].getMeasuredHeight() == 0) ? (float) DensityUtil.getScreenHeight() : views[0].getMeasuredHeight())
                .setDuration(250);
            translateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorList.add(translateAnim);
        }
        if (views.length > 1 && views[1] != null) {
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(views[1], "alpha", 1.f, 0.f).setDuration(250);
            alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorList.add(alphaAnim);
        }
        final ValueAnimator[] valueAnimators = animatorList.toArray(new ObjectAnimator[animatorList.size()]);
        // No usable view means there is nothing to wait for, so onEnd is called before returning.
        if (valueAnimators.length == 0) {
            if (animCallBack != null) {
                animCallBack.onEnd();
            }
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimators);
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
