/*
 * Decides whether a touch falls outside every input field, by recursively searching the root view
 * tree for an enabled EditText under the touch point.
 */
package jalnoza.base.framework.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class BaseUtils {

    /**
     * Returns true only when v is an EditText and no enabled EditText under root contains the
     * touch.
     */
    public static boolean isShouldHideInput(View v, MotionEvent ev,View root) {
        if (v != null && (v instanceof EditText)) {
            return !isEditTextTouched(ev, root);
        }
        return false;
    }

    private static boolean isEditTextTouched(MotionEvent event, View view) {
        // A disabled container is skipped along with its whole subtree.
        if (view == null || !view.isEnabled()) {
            return false;
        }
        if (view instanceof EditText) {
            //得到输入框在窗口中上下左右的位置
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int top = location[1];
            int bottom = top + view.getHeight();
            int left = location[0];
            int right = left + view.getWidth();
            // Edges are exclusive: a box at left 100 with width 200 matches only x strictly
            // between 100 and 300, so a touch on the border counts as outside.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return true;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                if (isEditTextTouched(event, innerView)) return true;
            }
        }
        return false;
    }

}
