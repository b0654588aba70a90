package jalnoza.base.interfaces;

import android.widget.PopupWindow;

/**
 * Keeps the popup windows shown over a host so it can dismiss them when it is destroyed.
 */
public interface PopupCollector {
    void addPopupWindow(PopupWindow popupWindow);

    void removePopupWindow(PopupWindow popupWindow);
}
