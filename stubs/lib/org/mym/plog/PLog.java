// Stand-in for the PLog logging library org.mym.plog (not served by any registry): logs through android.util.Log.
package org.mym.plog;

import android.util.Log;

import org.mym.plog.config.PLogConfig;


/**
 * Static logger. With one argument the string is the message; with more, the first is the tag and
 * the rest make the message. Nothing is printed until a printer is prepared.
 */
public final class PLog {
    private static PLogConfig config = PLogConfig.newBuilder().build();
    private static DebugPrinter printer;

    private PLog() {
    }

    public static void init(PLogConfig logConfig) {
        config = logConfig;
    }

    public static void prepare(DebugPrinter debugPrinter) {
        printer = debugPrinter;
    }

    public static void d(String msg, Object... params) {
        log(Log.DEBUG, msg, params);
    }

    public static void e(String msg, Object... params) {
        log(Log.ERROR, msg, params);
    }

    private static void log(int level, String msg, Object... params) {
        if (printer == null || !printer.isEnabled()) {
            return;
        }
        String tag = params.length == 0 ? null : msg;
        StringBuilder text = new StringBuilder();
        if (config.needThreadInfo) {
            text.append('[').append(Thread.currentThread().getName()).append("] ");
        }
        if (config.needLineNumber) {
            // [0] log, [1] d or e, [2] the caller
            StackTraceElement caller = new Throwable().getStackTrace()[2];
            text.append('(').append(caller.getFileName()).append(':').append(caller.getLineNumber()).append(") ");
        }
        if (params.length == 0) {
            text.append(msg);
        } else {
            for (Object param : params) {
                text.append(param).append(' ');
            }
        }
        if (tag == null) {
            tag = config.globalTag;
        } else if (config.forceConcatGlobalTag) {
            tag = config.globalTag + "-" + tag;
        }
        printer.print(level, tag, text.toString().trim());
    }
}
