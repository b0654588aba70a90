/*
 * Both hooks get the Parcelable that onSaveInstanceState produced earlier.
 */
package thirdparty.ui.kits.feature.callback;

import android.os.Parcelable;

/**
 * Hooks around the host's onRestoreInstanceState.
 */
public interface OnRestoreInstanceStateCallBack {
    void beforeRestoreInstanceState(Parcelable state);

    void afterRestoreInstanceState(Parcelable state);
}
