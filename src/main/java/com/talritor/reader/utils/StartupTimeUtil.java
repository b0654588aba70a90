package com.talritor.reader.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Start-up time figures: named timers, and the durations the start screens record.
 */
public class StartupTimeUtil {
    /** From process start (APP) to the splash screen, in ms. */
    public static long coldStartTime;
    /** How long the splash ad was shown, in ms. */
    public static long splashAdShowTimeMillis;
    /** How long the splash permission dialog took, in ms. */
    public static long splashGetDialogShowTimeMillis;
    /** How long the guide was shown, in ms. */
    public static long guideShowTimeMillis;

    private static final Map<String, Long> BEGIN_TIMES = new HashMap<>();

    public static synchronized void beginTimeCalculate(String key) {
        BEGIN_TIMES.put(key, System.currentTimeMillis());
    }

    /** Milliseconds since beginTimeCalculate(key); -1 when that timer was never started. */
    public static synchronized long getTimeCalculate(String key) {
        Long begin = BEGIN_TIMES.get(key);
        return begin == null ? -1 : System.currentTimeMillis() - begin;
    }
}
