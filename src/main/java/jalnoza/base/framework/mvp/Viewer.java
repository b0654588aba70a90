package jalnoza.base.framework.mvp;

import android.app.Activity;

/**
 * The view side of a presenter: an activity or a fragment.
 */
public interface Viewer {

    Activity getActivity();

}
