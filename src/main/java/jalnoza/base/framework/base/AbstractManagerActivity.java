/*
 * Base activity that records what it opens so nothing outlives it. registerReceiver records each
 * local receiver it registers through IBroadcastManager, and helpers report dialogs and popups
 * through the add and remove methods. onDestroy unregisters the recorded receivers, dismisses the
 * windows still showing, empties all three lists and only then calls the superclass.
 */
package jalnoza.base.framework.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v7.app.AppCompatActivity;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import jalnoza.base.framework.manager.IBroadcastManager;
import jalnoza.base.interfaces.DialogCollector;
import jalnoza.base.interfaces.PopupCollector;

/**
 * Keeps the local receivers, dialogs and popup windows of this activity and releases whatever is
 * left of them in onDestroy.
 */
public abstract class AbstractManagerActivity extends AppCompatActivity implements DialogCollector, PopupCollector {

    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private final List<Dialog> dialogs = new ArrayList<>();
    /**
     * Protected, unlike the other two lists, so subclasses can walk the popups themselves.
     */
    protected final List<PopupWindow> popupWindows = new ArrayList<>();

    /**
     * Registers a local receiver (IBroadcastManager) for the actions; it is unregistered in
     * onDestroy.
     */
    public void registerReceiver(BroadcastReceiver receiver, String... actions) {
        // With a null receiver or no actions nothing is registered or recorded, so onDestroy never
        // unregisters it.
        if (receiver == null || actions == null || actions.length == 0) return;
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        IBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        receivers.add(receiver);
    }

    @Override
    public void addDialog(Dialog dialog) {
        // Skipping duplicates means each dialog is dismissed at most once in onDestroy.
        if (!dialogs.contains(dialog)) dialogs.add(dialog);
    }

    @Override
    public void removeDialog(Dialog dialog) {
        dialogs.remove(dialog);
    }

    @Override
    public void addPopupWindow(PopupWindow popupWindow) {
        if (!popupWindows.contains(popupWindow)) popupWindows.add(popupWindow);
    }

    @Override
    public void removePopupWindow(PopupWindow popupWindow) {
        popupWindows.remove(popupWindow);
    }

    @Override
    protected void onDestroy() {
        for (BroadcastReceiver receiver : receivers) {
            IBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        receivers.clear();
        // Copies first: dismissing may call back into remove*.
        for (Dialog dialog : new ArrayList<>(dialogs)) {
            // Only showing dialogs are dismissed; hidden ones are just dropped from the list.
            if (dialog.isShowing()) dialog.dismiss();
        }
        dialogs.clear();
        for (PopupWindow popupWindow : new ArrayList<>(popupWindows)) {
            if (popupWindow.isShowing()) popupWindow.dismiss();
        }
        popupWindows.clear();
        // Runs after the cleanup, so the superclass's onDestroy sees the receivers unregistered
        // and the windows dismissed.
        super.onDestroy();
    }
}
