package pribenix.reader.common.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pribenix.common.api_client_lib.utils.GsonUtils;
import pribenix.common.util_lib.java.MathUtil;
import pribenix.common.util_lib.java.TextUtil;

/**
 * description: js 传过来的数据转为map, 后并处理数据格式
 */

public class JsMap {
    private Map map;

    private JsMap(Map map) {
        // A null map, from null input or text without braces, becomes empty, so lookups never run
        // on a null map.
        this.map = map == null ? new HashMap() : map;
        filterMap(this.map);
    }

    public static JsMap get(String json) {
        if (json != null) {
            // Only text containing both braces is parsed. Anything else yields an empty map.
            if (json.contains("{") && json.contains("}")) {
                return new JsMap(GsonUtils.fromJson(json, Map.class));
            } else {
                return new JsMap(null);
            }
        }
        return new JsMap(null);
    }

    // 整数值的 Double 转为不带小数的字符串
    private void filterMap(Map mMap) {
        if (mMap == null) {
            return;
        }
        // Gson reads untyped JSON numbers as Double, so 3 arrives as 3.0 and is rewritten to "3"
        // so optString shows no ".0"; a millisecond timestamp likewise keeps all its digits. 2.5
        // stays a Double.
        Set<Map.Entry> set = mMap.entrySet();
        for (Map.Entry e : set) {
            Object value = e.getValue();
            if (value instanceof Double) {
                double d = (double) value;
                if (d == (long) d) {
                    e.setValue(String.valueOf((long) d));
                }
            }
        }
    }

    public String optString(String key) {
        return TextUtil.avoidNull(String.valueOf(map.get(key)));
    }

    public String optString(String key, String defValue) {
        return !TextUtil.isEmpty(String.valueOf(map.get(key))) ? String.valueOf(map.get(key)) : defValue;
    }

    public int optInt(String key, int defValue) {
        String data = optString(key);
        return !TextUtil.isEmpty(data) ? MathUtil.parseInteger(data) : defValue;
    }

    public double optDouble(String key, double defValue) {
        String data = optString(key);
        return !TextUtil.isEmpty(data) ? MathUtil.parseDouble(data) : defValue;
    }

    public boolean optBoolean(String key, boolean defValue) {
        String data = optString(key);
        // A stored value wins over the default. Only the text "true", in any case, reads as true.
        return TextUtil.isEmpty(data) ? defValue : "true".equalsIgnoreCase(data);
    }

    @Override
    public String toString() {
        return "JsMap{" +
                "map=" + GsonUtils.toJson(map) +
                '}';
    }
}
