/*
 * Shows one page of the welcome guide: a Lottie animation chosen by the page index in the
 * arguments, plus a go-home button. The host triggers the animation by calling
 * onFragmentPageScrolled, which runs loadAnimator only the first time. The button then fades and
 * scales in after the Lottie clip starts. Button taps are passed, with the index, to the hosting
 * activity when it implements GuideClickListener.
 */
package com.talritor.reader.module.welcome.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.animation.DecelerateInterpolator;

import com.airbnb.lottie.LottieAnimationView;
import com.talritor.reader.R;

import pribenix.common.simplify.bundle.BundleHelper;

public class GuideFragment extends BaseGuideFragment {

    private GuideClickListener guideClickListener;

    /**
     * Indexed by getIndex, so the page index must lie in 0 to 2.
     */
    private String[] json = new String[]{"1.json","2.json","3.json"};

    private LottieAnimationView animationView;

    /**
     * Set on the first onFragmentPageScrolled call so the animation plays at most once per
     * fragment instance.
     */
    private boolean isShownAnim;

    public static GuideFragment newInstance(int index) {
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(BundleHelper.create()
                .putInt("index", index)
                .get());
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        // The listener is read at tap time, so a tap after onDestroy, or in a host that is not a
        // GuideClickListener, does nothing.
        bindView(R.id.tv_go_home, view -> {
            if (guideClickListener != null)
                guideClickListener.onGuideClick(getIndex());
        });

        animationView= bindView(R.id.animation_view);

    }

    public void loadAnimator(){
        AnimatorSet mAnimatorSet=new AnimatorSet();
        // The button goes from invisible at 90% size to full opacity and full size over 800 ms.
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(bindView( R.id.tv_go_home ), "alpha", 0.0f, 1f).setDuration(800),
                ObjectAnimator.ofFloat(bindView( R.id.tv_go_home ), "scaleX", 0.9f, 1f).setDuration(800),
                ObjectAnimator.ofFloat(bindView( R.id.tv_go_home ), "scaleY", 0.9f, 1f).setDuration(800)
        );
        mAnimatorSet.setInterpolator(new DecelerateInterpolator());

        animationView.setAnimation(json[getIndex()]);
        animationView.loop(false);
        animationView.playAnimation();

        // The button animation begins 200 ms after the Lottie start callback fires.
        mAnimatorSet.setStartDelay( 200 );

        // Fade in the button once the Lottie animation starts
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mAnimatorSet.start();
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof GuideClickListener)
            guideClickListener = (GuideClickListener) getActivity();
    }

    @Override
    public int getIndex() {
        // Falls back to page 0 when there are no arguments or no index entry.
        if (getArguments()!=null){
            return getArguments().getInt("index", 0);
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        guideClickListener = null;
    }

    public void onFragmentPageScrolled(float positionOffset, int positionOffsetPixels) {
        // The scroll offsets are ignored; only the first call has any effect.
        if (isShownAnim)return;
        isShownAnim=true;
        loadAnimator();
    }
}
