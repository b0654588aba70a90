package thirdparty.http.lib.core.configuration;

import okhttp3.OkHttpClient;

import thirdparty.http.lib.core.util.RequestBuilderFilter;

/**
 * The client and the header filter used by the API classes it is registered for.
 */
public class NetOptions {
    private static OkHttpClient defaultClient;
    private OkHttpClient okHttpClient;
    private RequestBuilderFilter requestBuilderFilter;

    public NetOptions setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public NetOptions setRequestBuilderFilter(RequestBuilderFilter requestBuilderFilter) {
        this.requestBuilderFilter = requestBuilderFilter;
        return this;
    }

    /**
     * The client set here, or one shared default client when none was set.
     */
    public OkHttpClient getOkHttpClient() {
        if (okHttpClient != null) {
            return okHttpClient;
        }
        synchronized (NetOptions.class) {
            if (defaultClient == null) {
                defaultClient = new OkHttpClient();
            }
            return defaultClient;
        }
    }

    public RequestBuilderFilter getRequestBuilderFilter() {
        return requestBuilderFilter;
    }
}
