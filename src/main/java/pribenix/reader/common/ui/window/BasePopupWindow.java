/*
 * Full-screen PopupWindow whose content is a layout wrapped in RootPopupLinearLayout; subclasses
 * supply the container and shadow views that the animations move. Each show path registers the
 * popup with the activity, when that activity is a PopupCollector, starts the show animation,
 * shows it and notifies the listener. dismiss raises isDismissing and runs the exit animation,
 * whose end calls superDismissPopup to unregister, run the platform dismiss and notify the
 * listener. View lookups go through a cached ViewHolder over the wrapper, so they reach the
 * wrapped layout.
 */
package pribenix.reader.common.ui.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import jalnoza.base.interfaces.PopupCollector;

import pribenix.reader.common.helper.ViewHolder;
import pribenix.reader.common.ui.window.anim.AnimProducer;
import pribenix.reader.common.ui.window.anim.PopupDismissAnimImpl;
import pribenix.reader.common.ui.window.anim.PopupShowAnimImpl;

public abstract class BasePopupWindow extends PopupWindow {

    private Activity activity;
    private PopupCollector popupCollector;
    private AnimProducer showAnim;
    private AnimProducer dismissAnim;

    private ViewHolder viewHolder;
    /**
     * True from dismiss() until superDismissPopup runs, which keeps a second dismiss during the
     * exit animation from starting another one.
     */
    private boolean isDismissing = false;
    private OnPopupShowingListener onPopupShowingListener;

    public BasePopupWindow(Context context, @LayoutRes int layoutRes) {
        // The context must be an Activity. The popup is MATCH_PARENT in both directions, and the
        // focusable=false passed here is overridden by initContext.
        super(RootPopupLinearLayout.wrapper((Activity) context, layoutRes), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        showAnim = new PopupShowAnimImpl();
        dismissAnim = new PopupDismissAnimImpl();
        initContext(context);
    }

    public void setOnPopupShowingListener(OnPopupShowingListener onPopupShowingListener) {
        this.onPopupShowingListener = onPopupShowingListener;
    }

    public Context getContext() {
        return activity;
    }

    private void initContext(Context context) {
        this.activity = (Activity) context;
        if (activity instanceof PopupCollector) {
            popupCollector = (PopupCollector) context;
        }
        // With clipping off the window may extend past the screen edges. An adjust-resize soft
        // input mode lets the keyboard shrink the layout.
        setClippingEnabled(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A background drawable, outside touchability and focus let the platform dismiss the popup
        // on outside touches and the back key. Such a dismiss goes through the overridden
        // dismiss() and so animates.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void showPopupWindow() {
        // Centred on the activity's content view with zero offsets.
        showPopupWindow(Gravity.CENTER, 0, 0);
    }

    public boolean isActivityAttached() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null
                    || activity.isFinishing()
                    || activity.isDestroyed()) {
                return false;
            }
        } else {
            if (activity == null
                    || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    public void showPopupWindow(int gravity, int x, int y) {
        if (isActivityAttached()) {
            // Always anchored to the activity's android.R.id.content view, whatever view the
            // caller has in mind.
            showAtLocation((View) activity.findViewById(android.R.id.content), gravity, x, y);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Registration precedes the attached check, so the collector can hold a popup that was
        // never shown.
        if (popupCollector != null)
            popupCollector.addPopupWindow(this);
        if (isActivityAttached()) {
            isDismissing = false;
            // The show animation starts before the platform show, so its first frame is already
            // applied when the window appears.
            displayShowAnim();
            super.showAtLocation(parent, gravity, x, y);
            if (onPopupShowingListener != null) {
                onPopupShowingListener.onShow();
            }
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // A null anchor falls back to a centred popup, so callers need not check the anchor.
        if (anchor == null) {
            showPopupWindow();
            return;
        }
        if (popupCollector != null)
            popupCollector.addPopupWindow(this);
        if (isActivityAttached()) {
            isDismissing = false;
            // From API 24 the drop-down is placed with showAtLocation at the anchor's screen
            // position, just below it. An anchor at (100, 300) with height 50 and zero offsets
            // gives (100, 350). The gravity argument is not used on this path, and showAtLocation
            // already tells the listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] anchorLoc = new int[2];
                anchor.getLocationOnScreen(anchorLoc);

                showPopupWindow(Gravity.NO_GRAVITY
                        , xoff + anchorLoc[0]
                        , yoff + anchorLoc[1] + anchor.getHeight());
                return;
            } else {
                super.showAsDropDown(anchor, xoff, yoff, gravity);
            }
            // Reached only on the path before API 24; from API 24, showAtLocation has already
            // notified the listener.
            if (onPopupShowingListener != null) {
                onPopupShowingListener.onShow();
            }
        }
    }

    public void dismiss() {
        if (isDismissing)
            return;
        isDismissing = true;
        // Without a live activity the exit animation is skipped and teardown runs at once.
        if (isActivityAttached()) {
            displayDismissAnim();
        } else {
            superDismissPopup();
        }
    }

    public void superDismissPopup() {
        if (!isDismissing)
            return;
        if (popupCollector != null)
            popupCollector.removePopupWindow(this);
        // The flag is cleared before the platform dismiss, and onDismiss fires only while the
        // activity is alive or, when it is finishing, the popup window is still up. Calling this
        // directly without dismiss does nothing.
        isDismissing = false;
        if (isActivityAttached() || getContentView().isAttachedToWindow()) {
            super.dismiss();
            if (onPopupShowingListener != null) {
                // onDismiss fires only after a platform dismiss has really run, so it is not
                // paired one-to-one with dismiss() calls.
                onPopupShowingListener.onDismiss();
            }
        }
    }

    public void setShowAnim(AnimProducer showAnim) {
        this.showAnim = showAnim;
    }

    public void setDismissAnim(AnimProducer dismissAnim) {
        this.dismissAnim = dismissAnim;
    }

    private void displayShowAnim() {
        if (showAnim != null) {
            showAnim.startViewAnimators(null, getContainer(), getBackgroundShadow());
        }

    }

    private void displayDismissAnim() {
        if (dismissAnim != null) {
            // The popup stays on screen until the animator calls onEnd; an animator that never
            // does leaves it up with isDismissing still true.
            dismissAnim.startViewAnimators(new AnimProducer.AnimCallBack() {
                @Override
                public void onEnd() {
                    superDismissPopup();
                }
            }, getContainer(), getBackgroundShadow());
        } else {
            superDismissPopup();
        }


    }

    public ViewHolder getViewHolder() {
        if (viewHolder == null || viewHolder.itemView == null) {
            // Built over the RootPopupLinearLayout wrapper and kept across dismissals, because
            // unlike the dialog nothing here clears it.
            viewHolder = ViewHolder.getHolder(getContentView());
        }
        return viewHolder;
    }

    public <T extends View> T findViewById(@IdRes int id) {
        // Every bindView and bindText helper looks views up through this cached holder.
        return getViewHolder().get(id);
    }

    public <T> T bindView(@IdRes int id) {
        return (T) findViewById(id);
    }

    public <T extends View> T bindView(@IdRes int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return (T) view;
    }

    public <T extends View> T bindView(int id, View.OnClickListener onClickListener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
        return (T) view;
    }

    /**
     * 给 textView 绑定数据的时候调用（省略了强制类型转换）
     */
    public <T> T bindText(@IdRes int id, CharSequence text) {
        T view = bindView(id);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return view;
    }

    /**
     * Subclasses return the view to fade or move behind the content; it is asked for on every show
     * and every animated dismiss.
     */
    protected abstract View getBackgroundShadow();

    /**
     * Subclasses return the view holding their content, which the show and dismiss animators move.
     */
    protected abstract View getContainer();

    public interface OnPopupShowingListener {
        void onShow();

        void onDismiss();
    }
}
