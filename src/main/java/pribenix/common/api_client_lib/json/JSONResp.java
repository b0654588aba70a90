/*
 * Wraps an API Result and reads its data string as JSON in one of three ways: as a typed object
 * through GsonUtils, through a chain of nested names via JsonString.optString, or field by field
 * through a JsonObjectHelper. Every accessor tolerates a null Result, giving empty text, null
 * objects or the caller's defaults.
 */
package pribenix.common.api_client_lib.json;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import thirdparty.http.lib.data.Result;

import pribenix.common.api_client_lib.utils.GsonUtils;

/**
 * Json数据处理的类
 * 获取嵌套字段使用链式调用的方式
 */
public class JSONResp implements Serializable {

    private Result apiResult;

    public JSONResp(Result apiResult) {
        this.apiResult = apiResult;
    }

    public Result getResult() {
        return apiResult;
    }

    public String msg() {
        return apiResult == null ? "" : apiResult.msg();
    }

    public boolean isEmpty() {
        // True both when the Result is missing and when its data string is empty.
        return apiResult == null || TextUtils.isEmpty(apiResult.data());
    }

    public <T> T toObject(Class<T> clazz) {
        return apiResult == null ? null : GsonUtils.fromJson(apiResult.data(), clazz);
    }

    public <T> T toObject(Class<T> clazz, String... nameList) {
        // The names select a nested object first: with data {"user":{"id":1}} and the name "user",
        // only {"id":1} is parsed into clazz.
        return apiResult == null ? null :
            GsonUtils.fromJson(JsonString.optString(apiResult.data(), nameList), clazz);
    }

    public <T> T toObject(TypeToken<T> typeToken, String... nameList) {
        return apiResult == null ? null :
            GsonUtils.fromJson(JsonString.optString(apiResult.data(), nameList), typeToken);
    }

    public String optString(String key) {
        // Each opt call parses data again into a fresh helper; data that is not a JSON object
        // leaves that helper empty, so optString gives null and the other opt methods return their
        // defaults.
        return getDataJsonObjectHelper().optString(key);
    }

    public int optInt(String key, int defaultValue) {
        return getDataJsonObjectHelper().optInt(key, defaultValue);
    }

    public long optLong(String key, long defaultValue) {
        return getDataJsonObjectHelper().optLong(key, defaultValue);
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        return getDataJsonObjectHelper().optBoolean(key, defaultValue);
    }

    public double optDouble(String key, double defaultValue) {
        return getDataJsonObjectHelper().optDouble(key, defaultValue);
    }

    /**
     * 获取返回的data 的JsonObjectHelper 对象
     */
    public JsonObjectHelper getDataJsonObjectHelper() {
        return apiResult == null ? new JsonObjectHelper() :
            new JsonObjectHelper(apiResult.data());
    }

    public JsonArrayHelper getDataJsonArrayHelper() {
        return apiResult == null ? new JsonArrayHelper() :
            new JsonArrayHelper(apiResult.data());
    }

    @Override
    public String toString() {
        return "JSONResp{" +
            "apiResult=" + GsonUtils.toJson(apiResult) +
            '}';
    }
}
