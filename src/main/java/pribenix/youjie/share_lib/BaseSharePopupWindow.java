/*
 * A full-screen popup whose layout is wrapped in a RootPopupLinearLayout and placed over the
 * activity's content view, with a fading shadow and a container that slides up from below.
 * dismiss() does not close the window at once: it sets isDismissing and plays the reverse
 * animation, and the animation's end listener calls superDismissPopup, which does the real
 * PopupWindow dismiss. superDismissPopup also clears the activity reference, so
 * isActivityAttached() is false afterwards and later show calls on the same instance do nothing.
 * Subclasses supply the shadow and container views; if either is null, showing skips the animation
 * and dismissing closes immediately.
 */
package pribenix.youjie.share_lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;

import pribenix.youjie.share_lib.utils.IDensityUtil;

public abstract class BaseSharePopupWindow extends PopupWindow {
    private Activity activity;
    private boolean isDismissing = false;

    public BaseSharePopupWindow(Context context, int id) {
        // The context is cast to Activity for both the wrapper and initContext, so passing a
        // non-Activity context throws ClassCastException; the window starts unfocusable and
        // initContext makes it focusable.
        super(RootPopupLinearLayout.wrapper((Activity) context, id), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        initContext(context);
    }

    public Context getContext() {
        return activity;
    }

    private void initContext(Context context) {
        activity = ((Activity) context);
        // With clipping off, the full-screen window may extend past the screen bounds instead of
        // being pushed inside them.
        setClippingEnabled(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public boolean isDismissing() {
        return isDismissing;
    }

    public final View getRootView() {
        return getContentView();
    }

    public void showPopupWindow() {
        showPopupWindow(Gravity.CENTER, 0, 0);
    }

    public boolean isActivityAttached() {
        // Activity.isDestroyed() exists only from API 17 (JELLY_BEAN_MR1), so older devices can
        // only test isFinishing().
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            return activity != null && !activity.isFinishing() && !activity.isDestroyed();
        }else{
            return activity != null && !activity.isFinishing();
        }
    }

    public void showPopupWindow(int gravity, int x, int y) {
        if (isActivityAttached()) {
            // The popup is always placed relative to the activity's android.R.id.content view; the
            // no-argument overload centres it with zero offsets.
            showAtLocation((View) activity.findViewById(android.R.id.content), gravity, x, y);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isActivityAttached()) {
            // Resetting the flag here means that if the window is shown again while an exit
            // animation runs, that animation's end listener sees false and leaves the window open.
            isDismissing = false;
            startShowAnim();
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (isActivityAttached()) {
            // Unlike showAtLocation, the drop-down path plays no show animation.
            isDismissing = false;
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

    /*Activity 仍在时关闭弹窗，并始终重置状态*/
    protected void superDismissPopup() {
        if (isActivityAttached()) {
            super.dismiss();
        }
        isDismissing = false;
        activity = null;
    }

    @Override
    public void dismiss() {
        // Repeated calls while the exit animation runs are ignored, so tapping the shadow twice
        // plays one animation and closes once.
        if (isDismissing) {
            return;
        }

        isDismissing = true;
        startDismissAnim();
    }

    private void startShowAnim() {
        if (isActivityAttached()) {
            displayShowAnim();
        }
    }

    private void startDismissAnim() {
        if (isActivityAttached()) {
            displayDismissAnim();
        } else {
            // With the activity gone there is nothing to animate against, so the window is closed
            // directly.
            superDismissPopup();
        }
    }

    protected void displayShowAnim() {
        if (getBackgroundShadow() == null || getContainer() == null) {
            return;
        }

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(getBackgroundShadow(), "alpha", 0f, 1f)
                .setDuration(360);
        // The container starts 250dp below its place, converted to pixels, and slides to 0 in
        // 250ms while the shadow fades in over 360ms; both share one DecelerateInterpolator.
        ObjectAnimator containerObjectAnimator = ObjectAnimator.ofFloat(getContainer(), "translationY", IDensityUtil.dip2px(250f), 0f)
                .setDuration(250);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, containerObjectAnimator);

        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    protected void displayDismissAnim() {
        // Without both views there is no exit animation, so the window closes at once.
        if (getBackgroundShadow() == null || getContainer() == null) {
            superDismissPopup();
            return;
        }

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(getBackgroundShadow(), "alpha", 1f, 0f)
                .setDuration(250);
        ObjectAnimator containerObjectAnimator = ObjectAnimator.ofFloat(getContainer(), "translationY", 0f, IDensityUtil.dip2px(250f))
                .setDuration(250);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, containerObjectAnimator);

        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Closes only if no show call reset the flag during the animation.
                if (isDismissing) {
                    superDismissPopup();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Searches inside the popup's own content, not the activity's layout.
     */
    public View findViewById(@IdRes int id) {
        return getContentView().findViewById(id);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the caller assigns the result.
     */
    public <T extends View> T bindView(@IdRes int id) {
        return (T) findViewById(id);
    }

    public <T extends View> T bindView(@IdRes int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return (T) view;
    }

    public <T extends View> T bindView(@IdRes int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) {
            // false maps to GONE, not INVISIBLE, so a hidden view takes no space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return (T) view;
    }

    /**
     * Returning null here, or from getContainer, turns off both animations.
     */
    public abstract View getBackgroundShadow();

    public abstract View getContainer();

}
