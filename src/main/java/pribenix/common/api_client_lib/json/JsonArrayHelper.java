/*
 * Wraps an org.json JSONArray so that reads tolerate bad input: a failed parse or an out-of-range
 * index yields an empty helper, and chained reads fall back to defaults instead of throwing.
 */
package pribenix.common.api_client_lib.json;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayHelper {

    private JSONArray jsonArray;

    public JsonArrayHelper() {
    }

    public JsonArrayHelper(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public JsonArrayHelper(String jsonArrayStr) {
        try {
            // A parse failure only prints the stack trace and leaves jsonArray null, which length
            // reports as 0.
            jsonArray = new JSONArray(jsonArrayStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isEmpty() {
        return length() == 0;
    }

    public int length() {
        return jsonArray == null ? 0 : jsonArray.length();
    }

    public JsonObjectHelper getJsonObjectHelper(int position) {
        try {
            // An index outside 0 to length-1, or an element that is not an object, gives a helper
            // with no object, whose reads then return defaults.
            return jsonArray != null && position >= 0 && position < jsonArray.length()
                ? new JsonObjectHelper(jsonArray.getJSONObject(position))
                : new JsonObjectHelper();
        } catch (JSONException e) {
            e.printStackTrace();
            return new JsonObjectHelper();
        }
    }

    public JsonArrayHelper getJsonArrayHelper(int position) {
        try {
            return jsonArray != null && position >= 0 && position < jsonArray.length()
                ? new JsonArrayHelper(jsonArray.getJSONArray(position))
                : new JsonArrayHelper();
        } catch (JSONException e) {
            e.printStackTrace();
            return new JsonArrayHelper();
        }
    }

    public String toJsonString() {
        // Gives "[]" when nothing was parsed, the same text as an empty array.
        return jsonArray == null ? "[]" : jsonArray.toString();
    }
}
