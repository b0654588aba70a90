package pribenix.common.simplify.loop;

import android.os.Handler;

/**
 * A countdown-style loop on the main thread. startLoop calls onStart, then every getInterval() ms
 * the value goes through handleData and onNexted; onNexted decides with nextLoop (go on) or
 * stopLooper (end, then onCompleted).
 */
public abstract class Looper<T> {

    private final Handler handler = new Handler(android.os.Looper.getMainLooper());
    private T transferData;
    private final Runnable tick = () -> {
        transferData = handleData(transferData);
        onNexted(transferData);
    };

    public abstract T handleData(T t);

    protected void onStart() {
    }

    protected void onNexted(T t) {
    }

    protected void onCompleted() {
    }

    /**
     * Milliseconds between two steps.
     */
    public int getInterval() {
        return 1000;
    }

    public void setTransferData(T transferData) {
        this.transferData = transferData;
    }

    /**
     * Starts (or restarts) the loop; returns this so it can be passed on.
     */
    public Looper<T> startLoop() {
        handler.removeCallbacks(tick);
        onStart();
        nextLoop();
        return this;
    }

    public void nextLoop() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, getInterval());
    }

    public void stopLooper() {
        stopLooper(true);
    }

    /**
     * Stops the pending step; onCompleted runs only when notifyComplete is true.
     */
    public void stopLooper(boolean notifyComplete) {
        handler.removeCallbacks(tick);
        if (notifyComplete) onCompleted();
    }
}
