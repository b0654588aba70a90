package thirdparty.http.lib.data;

import org.json.JSONObject;

/**
 * Maps the server's response object to a Result; set once through NetConfiguration.
 */
public interface ResultBuilder {
    Result build(JSONObject json);
}
