package pribenix.reader.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a root view's visible frame and reports when the soft keyboard opens or closes.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /** A hidden part of the window taller than this share of the root is taken for the keyboard. */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;
    private View rootView;
    private KeyBoardListener keyBoardListener;
    private boolean isShow;

    public KeyboardChangeListener(View rootView) {
        this.rootView = rootView;
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null) {
            return;
        }
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        boolean show = screenHeight > 0 && keyboardHeight > screenHeight * KEYBOARD_MIN_RATIO;
        // only changes are reported
        if (show != isShow) {
            isShow = show;
            if (keyBoardListener != null) {
                keyBoardListener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }

    public void destroy() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            rootView = null;
        }
        keyBoardListener = null;
    }

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
