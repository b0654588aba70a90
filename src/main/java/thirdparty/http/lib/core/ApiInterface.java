package thirdparty.http.lib.core;

import thirdparty.http.lib.core.cache.CacheAdapter;
import thirdparty.http.lib.core.util.RequestBuilderFilter;
import thirdparty.http.lib.params.IParams;

/**
 * What one API class tells ApiExecuteImpl: its host, its header filter, its cache and how its
 * params are signed.
 */
public interface ApiInterface {
    String baseUrl();

    RequestBuilderFilter requestBuilderFilter();

    CacheAdapter getCacheAdapter();

    IParams encryptParams(IParams params);
}
