/*
 * Fades every non-null view passed to startViewAnimators between two alpha values, both clamped to
 * the 0..1 range, all in parallel over 360 ms with a decelerating curve. The AnimCallBack fires
 * once when the whole set ends, or at once when there is nothing to animate.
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
 * 描    述：透明度动画
 * =========================================
 */
public class AlphaAnimImpl implements AnimProducer {
    /**
     * These defaults are always overwritten, because the only constructor assigns both fields.
     */
    private float startAlpha = 0.f;
    private float endAlpha = 1.f;

    /**
     * 不透明度转换
     * @param start 开始
     * @param end 结束
     */
    public AlphaAnimImpl(float start, float end) {
        startAlpha = start;
        endAlpha = end;
    }

    @Override
    public void startViewAnimators(final AnimCallBack animCallBack, View... views) {
        List<ValueAnimator> animatorList = new ArrayList<>();
        for (int i = 0; i < views.length; ++i) {
            if (views[i] == null) {
                continue;
            }
            // Values are clamped here rather than in the constructor, so the fields keep what the
            // caller passed. For example, (-0.5, 1.2) animates from 0 to 1.
            animatorList.add(ObjectAnimator.ofFloat(views[i], "alpha", this.inO1(startAlpha), this.inO1(endAlpha)).setDuration(360));
        }
        // The array is typed as ObjectAnimator, which works because every element added to the
        // list is one.
        final ValueAnimator[] valueAnimators = animatorList.toArray(new ObjectAnimator[animatorList.size()]);
        // With no non-null views the callback runs synchronously before returning, so callers get
        // onEnd in every case.
        if (valueAnimators.length == 0) {
            if (animCallBack != null) {
                animCallBack.onEnd();
            }
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimators);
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

    private float inO1(float a) {
        if (a < 0)
            a = 0;
        else if (a > 1)
            a = 1;
        return a;
    }
}
