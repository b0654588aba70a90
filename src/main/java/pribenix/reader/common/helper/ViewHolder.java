/*
 * Wraps a root view and caches child lookups by id. It stores itself as the root's tag, so later
 * getHolder calls on the same view return the same instance and cache. Factories take an Activity
 * (its content frame), a Fragment (its view) or a View. A null input, or a fragment without a
 * view, yields a holder with no root, on which every setter quietly does nothing. Setters find
 * children through get and return this for chaining.
 */
package pribenix.reader.common.helper;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pribenix.common.imageloader.glide.ImageLoader;
import pribenix.common.ui_lib.widget.delegate.ClickDelegate;

public class ViewHolder {

    /**
     * Keyed by view id; a lookup that found nothing is stored as null, which get treats as absent.
     */
    private SparseArray<View> viewMap = new SparseArray<>();

    public View itemView;

    /**
     * Construction goes through getHolder only; with a null view itemView stays null and no tag is
     * set.
     */
    private ViewHolder(View itemView) {
        if (itemView != null) {
            this.itemView = itemView;
            // The tag is what lets getHolder reuse this holder; any earlier tag on the view is
            // overwritten.
            this.itemView.setTag(this);
        }
    }

    /**
     * After clear, get returns null for every id and setters do nothing, but the view's tag still
     * points here, so getHolder(view) returns this emptied holder.
     */
    public void clear() {
        viewMap.clear();
        itemView = null;
    }

    public static ViewHolder getHolder(@Nullable Activity activity) {
        return null == activity ? new ViewHolder(null) : getHolder(activity.findViewById(android.R.id.content));
    }

    public static ViewHolder getHolder(@Nullable Fragment fragment) {
        return null == fragment ? new ViewHolder(null) : getHolder(fragment.getView());
    }

    public static ViewHolder getHolder(@Nullable View convertView) {
        if (null == convertView) {
            return new ViewHolder(null);
        }
        Object tag = convertView.getTag();
        // A tag of another type is replaced when the new holder's constructor sets its own.
        if (tag != null && tag instanceof ViewHolder) {
            return (ViewHolder) tag;
        }
        return new ViewHolder(convertView);
    }


    /**
     * The cast is unchecked, so asking for the wrong type fails with ClassCastException at the
     * caller's assignment. Example: the first get(R.id.title) runs findViewById and caches the
     * result, and the second is served from viewMap.
     */
    public <T extends View> T get(@IdRes int viewId) {
        View view = viewMap.get(viewId);
        if (view == null && itemView != null) {
            view = itemView.findViewById(viewId);
            // Missing ids are stored as null, so they are searched again on every call.
            viewMap.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(@IdRes int id, CharSequence text) {
        TextView view = get(id);
        if (view != null)
            view.setText(text);
        return this;
    }

    public ViewHolder setText(@IdRes int id, @StringRes int resid) {
        TextView view = get(id);
        if (view != null)
            view.setText(resid);
        return this;
    }

    public ViewHolder setTextColor(@IdRes int id, int color) {
        TextView view = get(id);
        if (view != null)
            view.setTextColor(color);
        return this;
    }

    public ViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = get(viewId);
        if (view != null)
            view.setImageResource(resId);
        return this;
    }

    public ViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = get(viewId);
        if (view != null)
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setEnable(@IdRes int viewId, boolean enable) {
        View view = get(viewId);
        if (view != null)
            view.setEnabled(enable);
        return this;
    }

    public ViewHolder setSelected(@IdRes int viewId, boolean selected) {
        View view = get(viewId);
        if (view != null) {
            view.setSelected(selected);
        }
        return this;
    }

    /**
     * Applies to the root view and sets the listener directly, unlike the id overload, which wraps
     * it.
     */
    public ViewHolder setClickListener(View.OnClickListener onClickListener) {
        if (itemView != null)
            itemView.setOnClickListener(onClickListener);
        return this;
    }

    public ViewHolder setLongClickListener(View.OnLongClickListener onLongClickListener) {
        if (itemView != null)
            itemView.setOnLongClickListener(onLongClickListener);
        return this;
    }

    public ViewHolder setLongClickListener(@IdRes int viewId, View.OnLongClickListener onLongClickListener) {
        View view = get(viewId);
        if (view != null)
            view.setOnLongClickListener(onLongClickListener);
        return this;
    }


    /**
     * Uses a fixed 800 as the time for ClickDelegate.delay.
     */
    public ViewHolder setClickListener(@IdRes int id, View.OnClickListener onClickListener) {
        return setDelayClickListener(id, onClickListener, 800);
    }

    public ViewHolder setDelayClickListener(@IdRes int id, View.OnClickListener onClickListener, int time) {
        View view = get(id);
        if (view != null) {
            // The listener is wrapped through ClickDelegate.delay with the given time rather than
            // set directly.
            view.setOnClickListener(ClickDelegate.delay(onClickListener, time));
        }

        return this;
    }

    public ViewHolder setChildClickListener(@IdRes int id, @IdRes int idChild, View.OnClickListener onClickListener) {
        View view = get(id);
        if (view != null) {
            // The child is searched under the id's view and is not cached in viewMap; its listener
            // is set directly, without the delay wrapper.
            View childView = view.findViewById(idChild);
            if (childView != null) {
                childView.setOnClickListener(onClickListener);
            }
        }
        return this;
    }

    public ViewHolder loadImage(@IdRes int id, String filePath) {
        ImageView imageView = get(id);
        if (imageView != null) {
            ImageLoader.getInstance().displayImage(imageView, filePath);
        }
        return this;
    }

    public ViewHolder loadImage(@IdRes int id, String filePath, @DrawableRes int defaultRes) {
        ImageView imageView = get(id);
        if (imageView != null) {
            ImageLoader.getInstance().displayImage(imageView, filePath, defaultRes);
        }
        return this;
    }
}
