/*
 * Holds one cached response as a JSON string plus its write time and lifetime; getJSONResponse
 * re-parses the string on each call, and isValid combines that parse with the age check.
 */
package pribenix.common.api_client_lib.cache;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import thirdparty.http.lib.core.cache.store.RespCache;

public class TimeRespCache implements RespCache {
    private long timestamp;
    private String jsonStr;
    private long limit = 5 * 60 * 1000;

    public TimeRespCache(long limit) {
        this.limit = limit;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setJsonObject(JSONObject jsonObject) {
        // String.valueOf turns a null object into the text "null", which then fails to parse as an
        // object, so such an entry is never valid.
        this.jsonStr = String.valueOf(jsonObject);
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    @Override
    public JSONObject getJSONResponse() {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isValid() {
        // A limit of zero or less means no expiry; with limit 60000 and timestamp 1000, the entry
        // is valid up to time 60999 and invalid from 61000.
        return getJSONResponse() != null && (limit <= 0 || System.currentTimeMillis() - timestamp < limit);
    }

    @Override
    public String toString() {
        return "TimeRespCache{" +
                "timestamp=" + timestamp +
                ", jsonStr='" + jsonStr + '\'' +
                ", limit=" + limit +
                '}';
    }
}
