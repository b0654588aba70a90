/*
 * Holds connection settings and a token for a log service, plus the timestamp that decides when
 * the token needs refreshing.
 */
package pribenix.reader.common.thirds.aliyun.bean;

import pribenix.common.util_lib.java.MathUtil;

public class AliYunLogTokenBean {
    public String accessId;
    public String accessKey;
    public String endpoint;
    public String project;
    public String logstore;
    public String token;
    public String timestamp;

    private final int FIVE_MINUTE_IN_MILLIS = 5 * 60 * 1000;

    /**
     * Treats timestamp as an expiry in epoch milliseconds and returns true once five minutes
     * (300000 ms) or less remain. For example, an expiry four minutes ahead gives 240000, which is
     * true, and a past expiry gives a negative gap, also true.
     */
    public boolean needRefreshToken(){
        return MathUtil.parseLong(timestamp) - System.currentTimeMillis() <= FIVE_MINUTE_IN_MILLIS;
    }

    @Override
    public String toString() {
        return "AliYunLogTokenBean{" +
                "accessId='" + accessId + '\'' +
                ", accessKey='" + accessKey + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", project='" + project + '\'' +
                ", logstore='" + logstore + '\'' +
                ", token='" + token + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
