/*
 * Wraps one LocalBroadcastManager for the whole process behind a lazily made singleton;
 * sendBroadcast, registerReceiver and unregisterReceiver pass straight through to it.
 */
package jalnoza.base.framework.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-process broadcasts (LocalBroadcastManager): nothing leaves the app.
 */
public class IBroadcastManager {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile IBroadcastManager instance;
    private final LocalBroadcastManager manager;

    private IBroadcastManager(Context context) {
        // The application context is kept, so an activity passed in is not held by the singleton.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Only the first call's context is used; later ones are ignored.
     */
    public static IBroadcastManager getInstance(Context context) {
        if (instance == null) {
            synchronized (IBroadcastManager.class) {
                if (instance == null) {
                    instance = new IBroadcastManager(context);
                }
            }
        }
        return instance;
    }

    public void sendBroadcast(Intent intent) {
        manager.sendBroadcast(intent);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
