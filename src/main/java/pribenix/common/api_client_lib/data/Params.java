/*
 * Collects request parameters in one map, then turns them into an OkHttp POST body or a GET query
 * string. Callers fill formMap through the put overloads, add files through putFile or setFileMap,
 * optionally pick a media type, and then call buildPostBody or buildGetUrl. Every build path first
 * runs checkFormMap, which replaces any org.json values with their ObjectUtils conversions. It
 * then uses paramsEntrySafe to skip entries whose key is empty or whose value is null or prints as
 * empty. The extra map travels with the parameters, but none of the build methods read it.
 */
package pribenix.common.api_client_lib.data;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import thirdparty.http.lib.params.IParams;

import pribenix.common.api_client_lib.utils.ObjectUtils;

/**
 * 请求参数类，支持传入 JSONObject/JSONArray,最终将这些对象转换为 JsonObject/JsonArray
 */
public class Params implements IParams {

    /**
     * Charset name handed to URLEncoder in buildGetUrl, for keys and values alike.
     */
    public static final String DEFAULT_DECODE = "UTF-8";
    //高层入参使用 json 方式
    public static final MediaType JSON
        = MediaType.parse("application/json; charset=utf-8");

    /**
     * Only consulted when there are no files: a value equal to JSON selects a JSON body, and
     * anything else, including the default null, selects a form body.
     */
    private MediaType mediaType;
    /**
     * Shared by every build method; it iterates in hash order, so neither the query string nor the
     * body keeps insertion order.
     */
    private HashMap<String, Object> formMap = new HashMap<>();
    @Deprecated
    private String formJson;
    /**
     * Null until putFile or setFileMap is called; a non-empty map forces a multipart body whatever
     * mediaType says.
     */
    private HashMap<String, File> fileMap;
    //扩展数据
    private HashMap<String, Object> extra;

    /**
     * Creates the extra map lazily, so getExtraMap returns null until the first call; a repeated
     * key overwrites the earlier value.
     */
    public Params putExtra(String key, Object object) {
        if (extra == null) {
            extra = new HashMap<>();
        }
        extra.put(key, object);
        return this;
    }

    public Object getExtra(String key) {
        return extra == null ? null : extra.get(key);
    }

    public HashMap<String, Object> getExtraMap() {
        return extra;
    }

    @Override
    public Request.Builder buildPostBody() {
        // Files take priority over the content type: with a single file present, a JSON media type
        // still yields multipart/form-data.
        if (hasFile()) {
            return buildMultipartBody();
        } else if (JSON.equals(mediaType)) {
            return buildJsonBody();
        } else {
            return buildFormBody();
        }
    }

    protected Request.Builder buildFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        checkFormMap(formMap);
        for (Map.Entry<String, Object> mapEntrySet : formMap.entrySet()) {
            if (paramsEntrySafe(mapEntrySet)) {
                // Values are sent as their toString text, so a JsonObject goes as its JSON text
                // and an ArrayList of 1 and 2 goes as "[1, 2]".
                builder.add(mapEntrySet.getKey(), mapEntrySet.getValue().toString());
            }
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.post(builder.build());
        return requestBuilder;
    }

    protected Request.Builder buildJsonBody() {

        JsonObject jsonObject = new JsonObject();
        checkFormMap(formMap);
        for (Map.Entry<String, Object> mapEntrySet : formMap.entrySet()) {
            if (paramsEntrySafe(mapEntrySet)) {
                String key = mapEntrySet.getKey();
                Object value = mapEntrySet.getValue();
                // Gson elements, including org.json values converted by checkFormMap, nest as real
                // JSON; numbers, booleans and chars keep their JSON types.
                if (value instanceof JsonElement) {
                    jsonObject.add(key, (JsonElement) value);
                } else if (value instanceof Number) {
                    jsonObject.addProperty(key, (Number) value);
                } else if (value instanceof Boolean) {
                    jsonObject.addProperty(key, (Boolean) value);
                } else if (value instanceof Character) {
                    jsonObject.addProperty(key, (Character) value);
                } else {
                    // Anything else becomes a string, so an ArrayList of 1 and 2 under "ids" is
                    // sent as "ids":"[1, 2]" rather than as a JSON array.
                    jsonObject.addProperty(key, String.valueOf(value));
                }
            }
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.post(requestBody);
        return requestBuilder;
    }

    protected Request.Builder buildMultipartBody() {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        checkFormMap(formMap);
        for (Map.Entry<String, Object> entry : formMap.entrySet()) {
            if (paramsEntrySafe(entry)) {
                // Plain fields become text parts before the file parts are appended.
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue().toString());
            }
        }

        if (fileMap != null && fileMap.size() > 0) {
            for (Map.Entry<String, File> filesEntry : fileMap.entrySet()) {
                // Entries with an empty name or a null file are skipped quietly instead of failing
                // the whole request.
                if (filesEntry != null && !TextUtils.isEmpty(filesEntry.getKey())
                    && filesEntry.getValue() != null) {

                    // Each file is sent as application/octet-stream, with File.getName() as the
                    // part's filename.
                    multipartBuilder.addFormDataPart(filesEntry.getKey(),
                        filesEntry.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"),
                            filesEntry.getValue()));
                }
            }
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.post(multipartBuilder.build());
        return requestBuilder;
    }

    /**
     * Converts org.json values placed straight into the live formMap, for example through
     * getFormMap, because the put overloads convert their own input. Calling put for a key that
     * already exists only replaces its value, so the HashMap being iterated is not structurally
     * changed.
     */
    private void checkFormMap(Map<String, Object> formMap) {
        if (formMap == null) {
            return;
        }
        for (Map.Entry<String, Object> mapEntrySet : formMap.entrySet()) {
            if (mapEntrySet.getValue() instanceof JSONArray) {
                formMap.put(mapEntrySet.getKey(),
                    ObjectUtils.toJsonArray((JSONArray) mapEntrySet.getValue()));
            } else if (mapEntrySet.getValue() instanceof JSONObject) {
                formMap.put(mapEntrySet.getKey(),
                    ObjectUtils.toJsonObject((JSONObject) mapEntrySet.getValue()));
            }
        }
    }

    @Override
    public String buildGetUrl() {
        // Returns only the encoded pairs, with no leading question mark; an empty map gives an
        // empty string.
        final StringBuilder urlBuilder = new StringBuilder();
        checkFormMap(formMap);
        try {
            for (Map.Entry<String, Object> mapEntrySet : formMap.entrySet()) {
                if (paramsEntrySafe(mapEntrySet)) {
                    // The separator goes before every pair except the first, so {a=1, q=a b} gives
                    // "a=1&q=a+b" in whatever order the map iterates.
                    urlBuilder.append(urlBuilder.length() == 0 ? "" : "&");
                    urlBuilder.append(
                        URLEncoder.encode(mapEntrySet.getKey(), DEFAULT_DECODE));
                    urlBuilder.append("=");
                    urlBuilder.append(
                        URLEncoder.encode(mapEntrySet.getValue().toString(), DEFAULT_DECODE));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return urlBuilder.toString();
    }

    public Params setContentType(MediaType type) {
        this.mediaType = type;
        return this;
    }

    @Override
    public Object getFormValue(String key) {
        return formMap.get(key);
    }

    /**
     * Drops null values, empty keys and values whose text is empty, so an empty string added
     * through getFormMap never reaches the request; an empty JsonObject prints as "{}" and is
     * kept.
     */
    protected boolean paramsEntrySafe(Map.Entry<String, Object> entry) {
        return entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null &&
            !TextUtils.isEmpty(entry.getValue().toString());
    }

    public boolean hasFile() {
        return fileMap != null && !fileMap.isEmpty();
    }

    public HashMap<String, File> getFileMap() {
        return fileMap;
    }

    /**
     * Returns the live map, so changes made through it affect the next build.
     */
    public HashMap<String, Object> getFormMap() {
        return formMap;
    }

    public Params putFile(String paramName, File file) {
        if (fileMap == null) {
            fileMap = new HashMap<>();
        }
        fileMap.put(paramName, file);
        return this;
    }

    /**
     * Keeps the caller's map itself rather than a copy, so later changes to that map change what
     * gets uploaded.
     */
    public Params setFileMap(HashMap<String, File> fileMap) {
        this.fileMap = fileMap;
        return this;
    }

    @Deprecated
    public void putFormJson(String formJson) {
        this.formJson = formJson;
    }

    @Deprecated
    public String getFormJson() {
        return this.formJson;
    }

    public Params put(String key, String value) {
        // Empty or null keys and values are dropped here, unlike the other overloads, which store
        // whatever they receive and rely on paramsEntrySafe at build time.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            formMap.put(key, value);
        }
        return this;
    }

    public Params put(String key, int value) {
        formMap.put(key, value);
        return this;
    }

    public Params put(String key, long value) {
        formMap.put(key, value);
        return this;
    }

    public Params put(String key, float value) {
        formMap.put(key, value);
        return this;
    }

    public Params put(String key, double value) {
        formMap.put(key, value);
        return this;
    }

    public Params put(String key, boolean value) {
        formMap.put(key, value);
        return this;
    }

    public Params put(String key, char value) {
        formMap.put(key, value);
        return this;
    }

    /**
     * Converts to the Gson type first and stores the result through the JsonObject overload below.
     */
    public Params put(String key, JSONObject jObj) {
        return put(key, ObjectUtils.toJsonObject(jObj));
    }

    public Params put(String key, JsonObject jsonObject) {
        // A null object is stored as an empty JsonObject, so the key is still sent, as "{}".
        formMap.put(key, jsonObject == null ? new JsonObject() : jsonObject);
        return this;
    }

    public Params put(String key, JSONArray jArr) {
        return put(key, ObjectUtils.toJsonArray(jArr));
    }

    public Params put(String key, JsonArray jsonArray) {
        formMap.put(key, jsonArray == null ? new JsonArray() : jsonArray);
        return this;
    }

    public Params put(String key, ArrayList<?> list) {
        // A null list is stored here but skipped by paramsEntrySafe when the request is built.
        formMap.put(key, list);
        return this;
    }
}
