package thirdparty.http.lib.core.util;

import android.util.Log;

/**
 * Log output of the HTTP layer. Request lines go to the Logger set through NetConfiguration;
 * errors always go to android.util.Log.
 */
public class ILog {
    private static final String TAG = "HttpTag";
    private static Logger logger;

    public interface Logger {
        void log(String message);
    }

    public static void setLogger(Logger logger) {
        ILog.logger = logger;
    }

    public static void httpLog(String msg) {
        if (logger != null) {
            logger.log(msg);
        }
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
