/*
 * Wraps a string map of event properties, built through static factories and chained put calls.
 */
package jalnoza.base.interfaces.sensor;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SensorsMap implements Serializable {

    private Map<String,String> map;

    public static SensorsMap create() {
       return new SensorsMap();
    }

    public static SensorsMap create(String key, String value) {
        return new SensorsMap().put(key,value);
    }

    public static SensorsMap create(Map<String,String> map) {
        return new SensorsMap().setMap(map);
    }

    private SensorsMap() {
        map = new HashMap<>();
    }

    /**
     * A pair with a null or empty key or value is silently dropped, but this object is still
     * returned for chaining.
     */
    public SensorsMap put(String key,String value) {
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key,value);
        }
        return this;
    }

    public Map<String, String> getMap() {
        return map;
    }

    private SensorsMap setMap(Map<String, String> map) {
        // A null map becomes a new empty HashMap, so getMap never returns null; a non-null map is
        // stored as given.
        this.map = map==null ? new HashMap<>() : map;
        return this;
    }
}
