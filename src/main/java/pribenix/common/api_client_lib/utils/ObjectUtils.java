/*
 * Converts org.json objects and arrays into Gson trees by turning them into text and parsing that
 * text again.
 */
package pribenix.common.api_client_lib.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * org.json to Gson trees; null stays null.
 */
public class ObjectUtils {

    /**
     * Since it goes through toString, the Gson tree is built anew and later changes to json do not
     * reach it.
     */
    public static JsonObject toJsonObject(JSONObject json) {
        return json == null ? null : JsonParser.parseString(json.toString()).getAsJsonObject();
    }

    public static JsonArray toJsonArray(JSONArray json) {
        return json == null ? null : JsonParser.parseString(json.toString()).getAsJsonArray();
    }
}
