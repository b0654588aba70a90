package com.talritor.reader.module.test;

/**
 * An object whose finalizer hangs, so that dropping one fires the finalizer watchdog's timeout that
 * BugFix.fixFinalizerDaemonBug guards against.
 */
class GhostObject {

    @Override
    protected void finalize() throws Throwable {
        Thread.sleep(60 * 1000);
    }
}
