// Stand-in for the Aliyun SLS Android log SDK (not served by any registry): the client settings.
package com.aliyun.sls.android.sdk;

/**
 * Client settings. Nothing goes over the network here, so only cachable is acted on: a cachable
 * client takes over the records stored while no client existed.
 */
public class ClientConfiguration {
    boolean cachable;

    public enum NetworkPolicy {
        WIFI_ONLY
    }

    public void setConnectionTimeout(int connectionTimeout) {
    }

    public void setSocketTimeout(int socketTimeout) {
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
    }

    public void setCachable(boolean cachable) {
        this.cachable = cachable;
    }

    public void setConnectType(NetworkPolicy connectType) {
    }
}
