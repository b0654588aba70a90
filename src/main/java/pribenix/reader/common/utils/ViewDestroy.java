/*
 * Recursively detaches a view tree. It clears background drawable callbacks, click and long-click
 * listeners and ImageView drawables, and empties each ViewGroup after visiting its children.
 */
package pribenix.reader.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

public class ViewDestroy {
    /**
     * 递归销毁创建的View
     *
     * @param view
     */
    public static void destroyView(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            boolean isAdapter = view instanceof AdapterView;
            // AdapterView throws on setOnClickListener and on removeAllViews, so adapter views
            // keep their listeners and their children are neither visited nor removed.
            if (!isAdapter) {
                view.setOnClickListener(null);
                view.setOnLongClickListener(null);
            }

            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            } else if (view instanceof ViewGroup && !isAdapter) {
                int childCount = ((ViewGroup) view).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    destroyView(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }
    }
}
