/*
 * Dialog that puts the caller's layout inside a shared full-screen container with a shadow, and
 * plays its own enter and exit animations on those two views. show starts the enter animation,
 * then superShowDialog registers the dialog with the hosting activity, when that activity is a
 * DialogCollector, and shows it. dismiss raises isDismissing and starts the exit animation, whose
 * end callback runs superDismissDialog to unregister, dismiss and release the ViewHolder. The flag
 * makes repeated dismiss calls no-ops, and makes superDismissDialog do nothing unless dismiss
 * started it.
 */
package pribenix.reader.common.ui.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jalnoza.base.interfaces.DialogCollector;

import pribenix.reader.common.helper.ViewHolder;
import pribenix.reader.common.ui.window.anim.AnimProducer;
import pribenix.reader.common.ui.window.anim.DialogDismissAnimImpl;
import pribenix.reader.common.ui.window.anim.DialogShowAnimImpl;
import pribenix.youjie.sdk_common.R;

public class BaseDialog extends Dialog {
    private Activity activity;
    private DialogCollector dialogCollector;
    private ViewHolder viewHolder;
    /**
     * True from dismiss() until superDismissDialog finishes. show() resets it, so an exit
     * animation still running when show is called ends without dismissing the dialog.
     */
    private boolean isDismissing = false;
    private AnimProducer showAnim = new DialogShowAnimImpl();
    private AnimProducer dismissAnim = new DialogDismissAnimImpl();

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initContext(context);
    }

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.youjie_common_ui_base_dialog);
    }

    private void initContext(Context context) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        if (activity instanceof DialogCollector) {
            dialogCollector = (DialogCollector) context;
        }
    }

    public void setShowAnim(AnimProducer showAnim) {
        this.showAnim = showAnim;
    }

    public void setDismissAnim(AnimProducer dismissAnim) {
        this.dismissAnim = dismissAnim;
    }

    public ViewGroup getContainer() {
        return findViewById(R.id.base_content);
    }

    public View getBackgroundShadow() {
        return findViewById(R.id.base_shadow);
    }

    public boolean isActivityAttached() {
        // Activity.isDestroyed exists only from API 17, so older versions check only finishing.
        // Both branches also need the dialog's window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null
                    || activity.isFinishing()
                    || activity.isDestroyed()
                    || getWindow() == null) {
                return false;
            }
        } else {
            if (activity == null
                    || activity.isFinishing()
                    || getWindow() == null) {
                return false;
            }
        }
        return true;
    }

    public void setContentView(@LayoutRes int layoutResId) {
        // The given layout never becomes the window content directly. The base container is set
        // first, and the layout is inflated against base_content so its layout params resolve,
        // then added by hand.
        super.setContentView(R.layout.yj_ui_dailog_base_container_view);
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(layoutResId, getContainer(), false);
        getContainer().addView(contentView);
        // A tap on the shadow acts as a back press. The holder is built from the decor view, so it
        // is only usable after the content is set here.
        getViewHolder().setClickListener(R.id.base_shadow, v->onBackPressed());
        if(getWindow() != null) {
            // Stretching the window to full screen lets the shadow cover everything behind the
            // dialog.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    protected void superShowDialog() {
        isDismissing = false;
        // Registration happens before the attached check, so the collector may hold a dialog that
        // was never shown.
        if (dialogCollector != null)
            dialogCollector.addDialog(this);
        if (isActivityAttached()) {
            super.show();
        }
    }

    public void show() {
        if (isActivityAttached()) {
            isDismissing = false;
            // When the activity is finishing or destroyed, show does nothing at all, not even
            // registration.
            displayEnterAnim();
        }
    }

    protected void superDismissDialog() {
        // Returns early unless dismiss() set the flag, so a late animation callback after a new
        // show leaves the dialog up.
        if (!isDismissing)
            return;
        if (dialogCollector != null)
            dialogCollector.removeDialog(this);
        // A finishing activity still holds the dialog's window until it is destroyed.
        if (isActivityAttached() || getWindow() != null && getWindow().getDecorView().isAttachedToWindow()) {
            super.dismiss();
        }
        isDismissing = false;
        // The holder is released here and rebuilt lazily by getViewHolder on its next use.
        if(viewHolder != null) {
            viewHolder.clear();
            viewHolder = null;
        }
    }

    public void dismiss() {
        if (isDismissing)
            return;
        isDismissing = true;

        if (isActivityAttached()) {
            displayOutAnim();
        } else {
            // Without a live activity the exit animation is skipped and the dialog is torn down at
            // once.
            superDismissDialog();
        }
    }


    protected void displayEnterAnim() {
        if (getWindow() == null)
            return;
        // Turning off the window animation leaves only the AnimProducer animating the views. The
        // animation is started before super.show(), so its first frame is already set when the
        // window appears.
        getWindow().setWindowAnimations(0);
        if (showAnim != null) {
            showAnim.startViewAnimators(null, getContainer(), getBackgroundShadow());
        }
        superShowDialog();
    }

    protected void displayOutAnim() {
        if (dismissAnim != null) {
            // Teardown waits for the animation's onEnd callback, so the dialog stays visible for
            // the length of the exit animation.
            dismissAnim.startViewAnimators(new AnimProducer.AnimCallBack() {
                @Override
                public void onEnd() {
                    superDismissDialog();
                }
            }, getContainer(), getBackgroundShadow());
        } else {
            superDismissDialog();
        }
    }

    public ViewHolder getViewHolder() {
        // Rebuilds the holder when superDismissDialog has cleared it or when its itemView is gone.
        if (viewHolder == null || viewHolder.itemView == null) {
            viewHolder = ViewHolder.getHolder(getWindow().getDecorView());
        }
        return viewHolder;
    }

    public <T> T bindView(@IdRes int id) {
        // The cast is unchecked; asking for the wrong T throws ClassCastException at the caller's
        // assignment, not here.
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
        // Views that are not TextViews are returned unchanged, without text.
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return view;
    }
}
