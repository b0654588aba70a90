package pribenix.reader.net_api.builder;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import pribenix.common.api_client_lib.data.Params;
import pribenix.common.api_client_lib.utils.GsonUtils;
import pribenix.common.api_client_lib.utils.MD5EncodeUtil;
import pribenix.common.util_lib.device.NetWorkUtil;
import pribenix.reader.net_api.data.ParamsDataGet;

/**
 * Adds the common params to every request and signs them. The names timestamp, appSign, net and
 * ip are the ones the response cache leaves out of its key (BaseTimeRespStoreMethod).
 */
public class ParamsBuilder {
    public static final String SIGN = "appSign";
    private static ParamsDataGet dataGet;

    public static void setDataGet(ParamsDataGet dataGet) {
        ParamsBuilder.dataGet = dataGet;
    }

    /**
     * Puts the common params into params, then appSign over all of them. A name the request set
     * itself (e.g. mobile at login) keeps its value; timestamp, net and ip are renewed each time.
     */
    public static Params build(Context context, Params params) {
        if (params == null) {
            params = new Params();
        }
        Map<String, Object> form = params.getFormMap();
        for (Map.Entry<String, String> entry : commonParams(context).entrySet()) {
            String key = entry.getKey();
            if (!form.containsKey(key) || "timestamp".equals(key) || "net".equals(key) || "ip".equals(key)) {
                params.put(key, entry.getValue());
            }
        }
        form.remove(SIGN);
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, Object> entry : form.entrySet()) {
            if (entry.getValue() != null) {
                sorted.put(entry.getKey(), entry.getValue().toString());
            }
        }
        params.put(SIGN, sign(sorted));
        return params;
    }

    /**
     * The common params with their appSign as a JSON object, for a web page. Gson escapes the
     * quote ' as a unicode escape, so the text can sit inside '...' in a JS call.
     */
    public static String createSignParamsForH5(Context context) {
        TreeMap<String, String> map = commonParams(context);
        map.put(SIGN, sign(map));
        return GsonUtils.toJson(map);
    }

    /**
     * MD5 of "k1=v1&k2=v2..." over the non-empty values, sorted by name (no secret key).
     */
    private static String sign(TreeMap<String, String> sorted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return MD5EncodeUtil.getMD5Encode(sb.toString());
    }

    private static TreeMap<String, String> commonParams(Context context) {
        TreeMap<String, String> map = new TreeMap<>();
        put(map, "timestamp", String.valueOf(System.currentTimeMillis()));
        put(map, "net", netType(context));
        put(map, "ip", IPGainer.getDeviceIP(context, false));
        ParamsDataGet data = dataGet;
        if (data != null) {
            put(map, "appJGTToken", data.appJGTToken());
            put(map, "appYJToken", data.appYJToken());
            put(map, "userId", data.userId());
            put(map, "channel", data.channel());
            put(map, "mobile", data.mobile());
            put(map, "getDistinctId", data.getDistinctId());
            put(map, "inreview", String.valueOf(data.inreview()));
            put(map, "getImei", data.getImei());
        }
        return map;
    }

    /**
     * Empty values are not sent, so they are left out here too.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    private static String netType(Context context) {
        if (context == null) {
            return "";
        }
        if (NetWorkUtil.isWifi(context)) {
            return "wifi";
        }
        return NetWorkUtil.isNetworkAvailable(context) ? "mobile" : "none";
    }
}
