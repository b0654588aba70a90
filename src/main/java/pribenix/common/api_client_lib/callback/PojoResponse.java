/*
 * Turns a successful JSONResp into an object of the subclass's type argument T and passes it to
 * onResponsePojo. The text under the configured keys is taken from the result data, and empty or
 * "null" text is replaced by an empty array or object. Gson then parses it into the type
 * GenericTypeUtil finds for the runtime class. A parse failure is reported through
 * onResponseFailure with the library's data-error code.
 */
package pribenix.common.api_client_lib.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.reflect.Type;

import thirdparty.http.lib.data.NetErrorCode;

import pribenix.common.api_client_lib.json.JSONResp;
import pribenix.common.api_client_lib.json.JsonString;
import pribenix.common.api_client_lib.utils.GenericTypeUtil;
import pribenix.common.api_client_lib.utils.GsonUtils;

/**
 * 若Json解析后不能转为Bean对象，则直接判定为失败
 * <p>可以自己实现ResolveKeyInterface，在实现接口中自行配置jsonObject的key值</p>
 */
public abstract class PojoResponse<T> extends ResultResponse implements ResolveKeyInterface {
    private String[] keys;

    public PojoResponse(String... keys) {
        this.keys = keys;
    }

    @Override
    public void setResolveKeys(String... keys) {
        this.keys = keys;
    }

    @Override
    public final void onResponseSuccess(int requestId, @NonNull JSONResp json) {
        // An empty response skips parsing and delivers null.
        if (json.isEmpty()) {
            onResponsePojo(requestId, null);
        } else {
            boolean parsed = false;
            try {
                final String jsonString = JsonString.optString(json.getResult().data(), keys);
                final Type superClassGenericType = GenericTypeUtil.getSuperClassGenericType(getClass(), 0);
                final T result = GsonUtils.fromJson(filterNull(jsonString, superClassGenericType), superClassGenericType);
                // 解析成功后，回调中的异常不再按数据错误处理
                parsed = true;
                onResponsePojo(requestId, result);
            } catch (Exception e) {
                // Exceptions thrown by onResponsePojo itself arrive here with parsed true, so they
                // are only printed and do not cause a second, failure callback.
                if (!parsed) {
                    onResponseFailure(requestId, NetErrorCode.DATA_ERROR.getCode(), NetErrorCode.DATA_ERROR.getMsg());
                }
                e.printStackTrace();
            }
        }
    }

    private String filterNull(String jsonObject, Type type) {
        if (TextUtils.isEmpty(jsonObject) || "null".equals(jsonObject)) {
            // For T = List<Foo> the type string starts with "java.util.List", so missing data
            // becomes "[]" and parses to an empty list; other types get "{}".
            return String.valueOf(type).startsWith("java.util.List") ? "[]" : "{}";
        } else {
            return jsonObject;
        }
    }

    public abstract void onResponsePojo(int requestId, @Nullable T result);
}
