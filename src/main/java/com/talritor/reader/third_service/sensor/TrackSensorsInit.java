package com.talritor.reader.third_service.sensor;

import android.app.Application;

import com.talritor.reader.third_service.aliyunlog.AliLogAgent;
import com.talritor.reader.third_service.aliyunlog.AliYunLogInit;

import org.mym.plog.PLog;

import jalnoza.base.interfaces.sensor.TrackSensorsUtils;

/**
 * Routes the app's statistic events (TrackSensorsUtils) to the log service as click events,
 * with the event's map as its fields ("page" included, as QLWebView sets it).
 */
public class TrackSensorsInit {

    public static void init(Application application) {
        // the log store must be ready before the first event is sent
        AliYunLogInit.init(application);
        TrackSensorsUtils.getInstance().setTrackFunc((event, map) -> {
            try {
                AliLogAgent.onEvent(application, event, map == null ? null : map.getMap());
            } catch (Exception e) {
                // statistics never break the app
                PLog.e("TrackSensorsInit", "track " + event + " failed: " + e);
            }
        });
    }
}
