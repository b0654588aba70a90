// Stand-in for the Aliyun SLS Android log SDK (not served by any registry): the store of log groups made while no client exists.
package com.aliyun.sls.android.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps log groups in memory until a cachable LOGClient is made, which then writes them out.
 */
public class SLSDatabaseManager {
    private static final SLSDatabaseManager INSTANCE = new SLSDatabaseManager();
    private final List<LogEntity> records = new ArrayList<>();

    public static SLSDatabaseManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setupDB(Context context) {
        SLSLog.d("store ready for " + context.getPackageName());
    }

    public synchronized void insertRecordIntoDB(LogEntity entity) {
        records.add(entity);
        SLSLog.d("stored log group " + entity.timestamp);
    }

    synchronized List<LogEntity> takeRecords() {
        List<LogEntity> taken = new ArrayList<>(records);
        records.clear();
        return taken;
    }
}
