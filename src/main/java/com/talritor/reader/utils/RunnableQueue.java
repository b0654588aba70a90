/*
 * Runs queued tasks one at a time on the creating thread's looper. pop posts the head and locks,
 * and later pops do nothing until unLock is called, so callers unlock when a task ends and pop
 * again.
 */
package com.talritor.reader.utils;

import android.os.Handler;

import java.util.ArrayDeque;

public class RunnableQueue {
    private boolean lock = false;
    private Handler handler = new Handler();
    private ArrayDeque<Runnable> queue = new ArrayDeque<>();

    public void addRunnable(Runnable runnable){
        queue.add(runnable);
    }

    public void pop() {
        pop(0);
    }

    public void pop(int delayMillis) {
        if (!this.lock && !queue.isEmpty()) {
            handler.postDelayed(queue.pop(), delayMillis);
            this.lock = true;
        }
    }

    public void lock() {
        this.lock = true;
    }

    public void unLock() {
        this.lock = false;
    }

    /**
     * Drops waiting tasks and cancels posted ones, but leaves the lock as it is.
     */
    public void clear(){
        queue.clear();
        handler.removeCallbacksAndMessages(null);
    }
}
