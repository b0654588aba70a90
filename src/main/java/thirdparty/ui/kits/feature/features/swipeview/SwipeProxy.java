package thirdparty.ui.kits.feature.features.swipeview;

import android.view.View;

/**
 * What an adapter uses to keep the slide items of a list with a SwipeFeature.
 */
public interface SwipeProxy {
    void bindSwipeFeature(SwipeFeature swipeFeature);

    /** Closes the item left open. */
    void swipeViewClick();

    /** Whether a tap on the item at the position counts as a click. */
    boolean itemViewClick(int position);

    void saveSlideItem(int position, View convertView);

    SlideView getItem(int position);

    void release();
}
