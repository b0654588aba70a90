/*
 * Reads an org.json JSONObject without throwing: the constructors parse leniently, toObj walks
 * nested objects, and the opt methods return fixed defaults. Every opt read goes through isNull,
 * so a missing key, an empty value and the text "null" all count as absent. JsonString and
 * JSONResp build their nested lookups on this class.
 */
package pribenix.common.api_client_lib.json;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析Json对象
 */
public class JsonObjectHelper {

    private static final String DATA = "data";
    /**
     * Null means there is no object, after bad input or a missing link in a toObj chain; an empty
     * {} is still a non-null object.
     */
    private JSONObject jsonObject;

    public JsonObjectHelper(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JsonObjectHelper(JsonElement jsonElement) {
        if (jsonElement == null) {
            this.jsonObject = null;
        } else {
            makeJSONObject(jsonElement.toString());
        }
    }

    public JsonObjectHelper(String json) {
        makeJSONObject(json);
    }

    private void makeJSONObject(String json) {
        try {
            // Empty input gives an empty object rather than null, so isEmpty stays false;
            // malformed text leaves jsonObject null.
            if (TextUtils.isEmpty(json)) {
                this.jsonObject = new JSONObject();
            } else {
                this.jsonObject = new JSONObject(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JsonObjectHelper() {
    }

    public JSONObject getValue() {
        return jsonObject;
    }

    public boolean isEmpty() {
        // Checks only for a missing object, not for an object with zero keys.
        return jsonObject == null;
    }

    public JsonObjectHelper data() {
        return toObj(DATA);
    }

    public JsonObjectHelper toObj(String name) {
        // A missing key, or a value that is not an object, returns an empty helper, so a chain of
        // calls continues instead of failing.
        if (isEmpty() || TextUtils.isEmpty(name) || !jsonObject.has(name)) {
            return new JsonObjectHelper();
        }
        try {
            return new JsonObjectHelper(jsonObject.getJSONObject(name));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JsonObjectHelper();
        }
    }

    public JsonObjectHelper toObj(String... args) {
        if (args == null || args.length == 0) {
            return this;
        }

        JsonObjectHelper helper = this;
        // Once a step finds nothing, every later step starts from an empty helper and stays empty:
        // with {"a":{"b":{}}}, the names "a","x","b" end empty while "a","b" end with {}.
        for (String name : args) {
            helper = helper.toObj(name);
        }
        return helper;
    }


    private boolean isNull(String name) {
        // optString turns a JSON null into the text "null", so null values, missing keys, empty
        // strings and a literal "null" string are all treated alike; callers check isEmpty first
        // because this line dereferences jsonObject.
        String value = jsonObject.optString(name);
        return "null".equalsIgnoreCase(value) || TextUtils.isEmpty(value);
    }

    /**
     * @return nullable
     */
    public String optString(String name) {
        if (isEmpty() || TextUtils.isEmpty(name)) {
            return null;
        }
        // Returns null only when there is no object or no name; an absent or null field gives "",
        // so {"n":null} yields "".
        return isNull(name) ? "" : jsonObject.optString(name);
    }

    public int optInt(String name) {
        if (isEmpty() || TextUtils.isEmpty(name)) {
            return 0;
        }
        return isNull(name) ? 0 : jsonObject.optInt(name);
    }

    public int optInt(String name, int defaultValue) {
        if (isEmpty() || TextUtils.isEmpty(name)) {
            return defaultValue;
        }
        // A value that cannot be read as an int, such as "abc", also falls back to defaultValue
        // through org.json.
        return isNull(name) ? defaultValue : jsonObject.optInt(name, defaultValue);
    }

    public boolean optBoolean(String name) {
        if (isEmpty() || TextUtils.isEmpty(name)) {
            return false;
        }
        return !isNull(name) && jsonObject.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean defaultValue) {
        if (isEmpty() || TextUtils.isEmpty(name)) {
            return defaultValue;
        }
        return isNull(name) ? defaultValue : jsonObject.optBoolean(name, defaultValue);
    }

    public long optLong(String name) {
        if (isEmpty() || TextUtils.isEmpty(name)) {
            return 0;
        }
        return isNull(name) ? 0 : jsonObject.optLong(name);
    }

    public double optDouble(String name, double fallback) {
        if (isEmpty() || TextUtils.isEmpty(name)) {
            return fallback;
        }
        return isNull(name) ? fallback : jsonObject.optDouble(name, fallback);
    }


    public long optLong(String name, long fallback) {
        if (isEmpty() || TextUtils.isEmpty(name)) {
            return fallback;
        }
        return isNull(name) ? fallback : jsonObject.optLong(name, fallback);
    }

    public JsonArrayHelper toArray(String name) {
        if (jsonObject == null) {
            return new JsonArrayHelper();
        }
        try {
            // getJSONArray throws for a missing key or a non-array value, and both cases end as an
            // empty helper.
            return new JsonArrayHelper(jsonObject.getJSONArray(name));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JsonArrayHelper();
        }
    }

    public void put(String name, Object value) {
        // Writes are dropped silently when there is no object; otherwise they change the same
        // JSONObject that getValue returns.
        if (jsonObject == null) {
            return;
        }
        try {
            jsonObject.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean hasKey(String key) {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return false;
        }
        return jsonObject.has(key);
    }

    public String toJsonString() {
        return jsonObject == null ? "{}" : jsonObject.toString();
    }
}
