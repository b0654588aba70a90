/*
 * Forwards tracking events to a pluggable callback held by a lazily created singleton. Events with
 * empty names, or sent before setTrackFunc, are dropped.
 */
package jalnoza.base.interfaces.sensor;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TrackSensorsUtils {

    private static final Map<String,Long> cache = new HashMap<>();

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile TrackSensorsUtils mInstance = null;
    private TrackSensorsUtils() {
    }
    public interface TrackFunc {
        void track(String str, SensorsMap map);
    }
    private TrackFunc trackFunc;



    public static TrackSensorsUtils getInstance() {
        if (mInstance == null) {
            synchronized (TrackSensorsUtils.class) {
                if (mInstance == null) {
                    mInstance = new TrackSensorsUtils();
                }
            }
        }
        return mInstance;
    }

    public void setTrackFunc(TrackFunc trackFunc) {
        this.trackFunc = trackFunc;
    }

    /**
     * 隔段时间统计一次内容
     */
    public void statisCountCache(String content, long delayMillis) {
        // Throttles per content string: with delayMillis 5000, a call at 1000 tracks, one at 3000
        // is skipped, and one at 6000 tracks again. The timestamp updates only when the call is
        // not skipped.
        if(cache.get(content)!=null && System.currentTimeMillis() - cache.get(content) < delayMillis) {
            return;
        }
        cache.put(content,System.currentTimeMillis());
        statisContent(content,null);
    }
    /**
     * 记录统计词条
     */
    public void statisCount(String content) {
        statisContent(content,null);
    }
    /**
     * 记录单次内容
     */
    public void statisContent(String content,SensorsMap map) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if(trackFunc != null) {
            trackFunc.track(content,map);
        }
    }

}
