/*
 * Keeps three per-day counters and a per-day flag in a SharedPreferences file whose name ends with
 * today's "yyyy-MM-dd" date, so each calendar day starts from fresh values. getInstance returns
 * the cached instance while its date still matches today, and builds a new one that opens the new
 * day's file once the date changes.
 */
package com.talritor.reader.profile;

import android.content.Context;

import com.talritor.reader.APP;

import pribenix.common.simplify.preference.SharedPreferencesHelper;
import pribenix.common.util_lib.date.DateUtil;

public class DaysCountUtils {
    private static DaysCountUtils ourInstance;
    private SharedPreferencesHelper spHelper;

    private static final String SPLASH_DAYS_TIME_COUNT = "splash_days_time_count";
    private static final String FLOAT_WINDOW_DAYS_TIME_COUNT = "FLOAT_WINDOW_DAYS_TIME_COUNT";
    private static final String FIRST_SHOW_NOTICE = "first_show_notoce";
    private static final String POP_DAYS_TIME_COUNT = "pop_days_time_count";
    /**
     * Date the instance was built for; getInstance compares it with today's date to detect a day
     * change.
     */
    private String day = "";

    public static DaysCountUtils getInstance() {
        if (ourInstance == null) {
            ourInstance = new DaysCountUtils();
        }
        String today = DateUtil.parseDate(System.currentTimeMillis(), "yyyy-MM-dd");

        // Just after midnight the cached day no longer matches, so a new instance opens that day's
        // file; counts from the previous day are not read again.
        if (!today.equals(ourInstance.day)) {
            ourInstance = new DaysCountUtils();
        }
        return ourInstance;
    }

    private DaysCountUtils() {
        String today = DateUtil.parseDate(System.currentTimeMillis(), "yyyy-MM-dd");
        day = today;
        spHelper = SharedPreferencesHelper.create(APP.getInstance().getSharedPreferences("days_count_" + today, Context.MODE_PRIVATE));
    }

    /**
     * @return 上次启动次数 从第1次开始
     */
    public int increaseOpenCount() {
        // Returns the value before incrementing: the first call of a day reads the default 1,
        // stores 2 and returns 1, and the next call returns 2.
        int c = spHelper.getInt(SPLASH_DAYS_TIME_COUNT, 1);
        spHelper.putInt(SPLASH_DAYS_TIME_COUNT, c + 1);
        return c;
    }

    public int increaseFloatOpenCount() {
        int c = spHelper.getInt(FLOAT_WINDOW_DAYS_TIME_COUNT, 1);
        spHelper.putInt(FLOAT_WINDOW_DAYS_TIME_COUNT, c + 1);
        return c;
    }

    public int increaseMainPopCount() {
        int c = spHelper.getInt(POP_DAYS_TIME_COUNT, 1);
        spHelper.putInt(POP_DAYS_TIME_COUNT, c + 1);
        return c;
    }


    /**
     * True until setNotFirstShowNotice runs that day; because the file is per-day, it reads true
     * again on the next day.
     */
    public boolean isFirstShowNoticeTips() {
        return spHelper.getBoolean(FIRST_SHOW_NOTICE, true);
    }

    public void setNotFirstShowNotice() {
        spHelper.putBoolean(FIRST_SHOW_NOTICE, false);
    }
}
