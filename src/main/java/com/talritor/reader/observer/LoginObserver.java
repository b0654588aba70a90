/*
 * Keeps one process-wide observer for login changes, created lazily from ObserverFactory under the
 * name "LoginObserver"; UserProfile.clean calls handleChange on it after a logout.
 */
package com.talritor.reader.observer;

import pribenix.reader.common.observer.ObserverFactory;
import pribenix.reader.common.observer.ObserverInterface;
import pribenix.reader.common.observer.ObserverWrapper;

public class LoginObserver extends ObserverWrapper<Void> {

    private static LoginObserver instance;

    private LoginObserver(ObserverInterface<Void> oi) {
        super(oi);
    }

    /**
     * Synchronized so concurrent first calls create one wrapper; despite the name, later calls
     * return that same instance.
     */
    public synchronized static LoginObserver newInstance() {
        if (instance == null) {
            instance = new LoginObserver(ObserverFactory.<Void>newInstance("LoginObserver"));
        }
        return instance;
    }
}
