/*
 * Both hooks get onFocusChanged's arguments unchanged; the framework may pass a null rect.
 */
package thirdparty.ui.kits.feature.callback;

import android.graphics.Rect;

/**
 * Hooks around the host's onFocusChanged.
 */
public interface OnFocusChangedCallBack {
    void beforeFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect);

    void afterFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect);
}
