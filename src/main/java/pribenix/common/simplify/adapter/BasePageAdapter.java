/*
 * Base ViewPager adapter whose pages are Views. destroyItem recursively strips listeners,
 * background callbacks and image drawables from a page before removing it from the container.
 * getItemPosition returns POSITION_NONE, so pages are rebuilt on notifyDataSetChanged.
 */
package pribenix.common.simplify.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

public abstract class BasePageAdapter extends PagerAdapter {


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null && object instanceof View) {
            View view = (View) object;
            destroyView(view);
            container.removeView(view);
        }


    }

    /**
     * Clearing the background callback stops the drawable from holding a reference to the view.
     */
    private void destroyView(View view) {
        if (view == null) return;
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView throws on setOnClickListener and removeAllViews, and its children belong to
        // its adapter, so it is not unhooked or emptied.
        boolean isAdapterView = view instanceof AdapterView;
        if (!isAdapterView) {
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
        }
        if(view instanceof ImageView){
            ((ImageView) view).setImageDrawable(null);
        }else if (view instanceof ViewGroup && !isAdapterView) {
            // Children are cleaned before removeAllViews detaches them.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                destroyView(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the View itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager destroy and re-instantiate every page after notifyDataSetChanged.
        return POSITION_NONE;
    }

}
