package thirdparty.http.lib.core.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

/**
 * Runs a Runnable on a given Looper, inline when the caller is already on it and no delay is
 * asked.
 */
public class RunnablePost {

    /**
     * post the {@link Runnable} onto the MainLooper
     *
     * @param runnable which will be posted
     */
    public static void post(@NonNull Runnable runnable) {
        postOn(runnable, Looper.getMainLooper());
    }

    /**
     * post the {@link Runnable} onto the MainLooper,
     * after delayMillis ms, the Runnable will be executed.
     *
     * @param runnable      which will be posted
     * @param delayMillis   to delay the specified time and execute the runnable
     */
    public static void post(@NonNull Runnable runnable, long delayMillis) {
        postOn(runnable, Looper.getMainLooper(), delayMillis);
    }

    /**
     * post the {@link Runnable} onto the specified {@link Looper}
     *
     * @param runnable  which will be posted
     * @param looper    where runnable will be posted
     */
    public static void postOn(@NonNull Runnable runnable, Looper looper) {
        postOn(runnable, looper, 0);
    }

    /**
     * post the {@link Runnable} onto the specified {@link Looper},
     * after delayMillis ms, the Runnable will be executed.
     *
     * @param runnable      which will be posted
     * @param looper        where runnable will be posted
     * @param delayMillis   to delay the specified time and execute the runnable
     */
    @SuppressWarnings("ConstantConditions")
    public static void postOn(@NonNull Runnable runnable, Looper looper, long delayMillis) {
        // A null looper means the calling thread's own looper.
        if (looper == null) {
            looper = Looper.myLooper();
        }
        /**
         * if current thread is on the specified {@link Looper} and there is no delay,
         * execute the runnable immediately;
         */
        if (Looper.myLooper() == looper && delayMillis == 0) {
            runnable.run();
        } else {
            new Handler(looper).postDelayed(runnable, delayMillis);
        }
    }
}
