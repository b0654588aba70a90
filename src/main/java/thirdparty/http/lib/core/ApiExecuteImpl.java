/*
 * Sends one request per execute call. A fresh instance of the API class gives the base URL, the
 * param signing, the header filter and the cache adapter. The NetOptions registered for the class
 * give the OkHttp client, and RequestHandle.postURL sends the request and returns its call id.
 */
package thirdparty.http.lib.core;

import okhttp3.OkHttpClient;

import thirdparty.http.lib.callback.IResponse;
import thirdparty.http.lib.core.configuration.NetConfiguration;
import thirdparty.http.lib.core.util.RequestHandle;
import thirdparty.http.lib.params.IParams;

import pribenix.common.api_client_lib.data.Params;

/**
 * Sends every request of one API class as a POST form to baseUrl() + the path in the params'
 * extra map.
 */
public class ApiExecuteImpl implements ApiExecute {
    private final Class<? extends ApiInterface> apiClass;

    public ApiExecuteImpl(Class<? extends ApiInterface> apiClass) {
        this.apiClass = apiClass;
    }

    @Override
    public int execute(Params params, IResponse response) {
        ApiInterface api;
        try {
            // Each request creates a new instance; a class without an accessible no-arg
            // constructor makes execute throw instead of returning an id.
            api = apiClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(apiClass + " needs a public no-arg constructor", e);
        }
        if (params == null) {
            params = new Params();
        }
        Object path = params.getExtra(ApiImpl.PATH);
        // A missing path sends to baseUrl() alone; no slash is inserted between the two parts.
        String url = api.baseUrl() + (path == null ? "" : path);
        IParams p = api.encryptParams(params);
        OkHttpClient client = NetConfiguration.get().getNetOptions(apiClass).getOkHttpClient();
        return RequestHandle.postURL(client, url, p, api.requestBuilderFilter(), api.getCacheAdapter(), response);
    }
}
