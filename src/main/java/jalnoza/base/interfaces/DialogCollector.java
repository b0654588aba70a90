package jalnoza.base.interfaces;

import android.app.Dialog;

/**
 * Keeps the dialogs shown over a host so it can dismiss them when it is destroyed.
 */
public interface DialogCollector {
    void addDialog(Dialog dialog);

    void removeDialog(Dialog dialog);
}
