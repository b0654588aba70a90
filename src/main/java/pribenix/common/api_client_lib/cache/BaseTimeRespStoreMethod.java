/*
 * Supplies the key scheme and the entry factory shared by the time-limited stores. A key is the
 * MD5 of the url plus the query string with volatile parameters removed, and each new entry is
 * stamped with the current time and the subclass's limitTime.
 */
package pribenix.common.api_client_lib.cache;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import thirdparty.http.lib.params.IParams;

import pribenix.common.api_client_lib.utils.MD5EncodeUtil;

public abstract class BaseTimeRespStoreMethod extends AbstractStoreMethod<TimeRespCache> {
    /**
     * Parameters left out of the key, so requests that differ only in these values share one cache
     * entry; a fresh set is built on each call, and a subclass returning null turns filtering off.
     */
    protected Set<String> ignoreEntries() {
        Set<String> set = new HashSet<>();
        set.add("timestamp");
        set.add("appSign");
        set.add("net");
        set.add("ip");
        return set;
    }

    @Override
    protected String makeKey(String url, IParams params) {
        // The leading & lets the first pair match too; e.g. "&a=1&timestamp=99" loses
        // "&timestamp=99" before the MD5 is taken.
        String str = "&" + params.buildGetUrl();
        // 忽略参数对
        Set<String> set = ignoreEntries();
        if (set != null) {
            for (String entry : set) {
                str = str.replace("&" + entry + "=" + params.getFormValue(entry), "");
            }
        }
        return MD5EncodeUtil.getMD5Encode(url + str);
    }

    @Override
    public TimeRespCache getRespCache(JSONObject json) {
        TimeRespCache cache = new TimeRespCache(limitTime());
        cache.setJsonObject(json);
        cache.setTimestamp(System.currentTimeMillis());
        return cache;
    }

    /**
     * Default lifetime in milliseconds, 60 * 1000 = one minute; subclasses override it.
     */
    protected long limitTime() {
        return 60 * 1000L;
    }
}
