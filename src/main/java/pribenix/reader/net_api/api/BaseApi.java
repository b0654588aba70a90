/*
 * Base for API classes that chooses the server base URL from NetConfig.NET_TYPE, with subclasses
 * supplying one URL per environment. In dev and test it swaps in a mock cache adapter, and it
 * passes parameters through ParamsBuilder before sending.
 */
package pribenix.reader.net_api.api;

import thirdparty.http.lib.core.ApiImpl;
import thirdparty.http.lib.core.cache.CacheAdapter;
import thirdparty.http.lib.core.util.RequestBuilderFilter;
import thirdparty.http.lib.params.IParams;

import pribenix.common.api_client_lib.data.Params;
import pribenix.reader.net_api.NetConfig;
import pribenix.reader.net_api.builder.ParamsBuilder;
import pribenix.reader.net_api.mock.MockCacheAdapter;

public abstract class BaseApi extends ApiImpl {

    @Override
    public String baseUrl() {
        // Any value other than dev, pre or test, including NET_ONLINE, falls through to the online
        // URL.
        switch (NetConfig.NET_TYPE) {
            case NetConfig.NET_DEV:
                return devBaseUrl();
            case NetConfig.NET_PRE:
                return preBaseUrl();
            case NetConfig.NET_TEST:
                return testBaseUrl();
            default:
                return onlineBaseUrl();
        }
    }

    @Override
    public RequestBuilderFilter requestBuilderFilter() {
        return super.requestBuilderFilter();
    }

    @Override
    public CacheAdapter getCacheAdapter() {
        // A new MockCacheAdapter is created on every call.
        if (NetConfig.NET_TYPE == NetConfig.NET_DEV || NetConfig.NET_TYPE == NetConfig.NET_TEST)
            return new MockCacheAdapter();
        return super.getCacheAdapter();
    }

    @Override
    public IParams encryptParams(IParams params) {
        // The cast requires params to be a Params instance, or a ClassCastException is thrown; it
        // uses the context stored by NetConfig.initConfig.
        return ParamsBuilder.build(NetConfig.appContext, (Params) params);
    }

    public abstract String testBaseUrl();

    public abstract String onlineBaseUrl();

    public abstract String devBaseUrl();

    public abstract String preBaseUrl();

}
