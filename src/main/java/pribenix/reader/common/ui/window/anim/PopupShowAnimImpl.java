/*
 * Opens a popup: views[0] slides up from one height below its resting position to translationY 0
 * in 250 ms, and views[1] fades in over 360 ms, both decelerating. The callback fires after the
 * longer of the two finishes, or immediately if neither view is usable.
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

import pribenix.common.util_lib.device.DensityUtil;

/**
 * =========================================
 * 描    述：窗口显示动画
 * =========================================
 */
public class PopupShowAnimImpl implements AnimProducer {
    private static final String TRANSLATION_Y = "translationY";
    private static final String ALPHA = "alpha";

    @Override
    public void startViewAnimators(final AnimCallBack animCallBack, View... views) {

        List<ValueAnimator> animatorList = new ArrayList<>();
        if (views.length > 0 && views[0] != null) {
            // The start offset is the measured height, or the screen height while the view still
            // measures 0. For example, a height of 480 animates 480 to 0, so the view ends where
            // layout placed it.
            ObjectAnimator translateAnim = ObjectAnimator
                .ofFloat(views[0], TRANSLATION_Y,
                    (views[0].getMeasuredHeight() == 0) ? (float) DensityUtil.getScreenHeight() : views[0].getMeasuredHeight(), 0)
                .setDuration(250);
            translateAnim.setInterpolator(new DecelerateInterpolator());
            animatorList.add(translateAnim);
        }
        if (views.length > 1 && views[1] != null) {
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(views[1], ALPHA, 0.f, 1.f).setDuration(360);
            alphaAnim.setInterpolator(new DecelerateInterpolator());
            animatorList.add(alphaAnim);
        }
        // Both possible entries are ObjectAnimators, which is why the typed array works for a
        // ValueAnimator list.
        final ValueAnimator[] valueAnimators = animatorList.toArray(new ObjectAnimator[animatorList.size()]);

        if (valueAnimators.length == 0) {
            if (animCallBack != null) {
                animCallBack.onEnd();
            }
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimators);
        // The set has no interpolator, so each child keeps the decelerate curve set above.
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
