package thirdparty.http.lib.core;

import thirdparty.http.lib.core.cache.CacheAdapter;
import thirdparty.http.lib.core.configuration.NetConfiguration;
import thirdparty.http.lib.core.util.RequestBuilderFilter;
import thirdparty.http.lib.params.IParams;

/**
 * Defaults for an API class: the filter registered for it, no cache, params sent as given.
 * Subclasses need a public no-arg constructor, since each request creates one.
 */
public abstract class ApiImpl implements ApiInterface {
    /**
     * Key in the Params' extra map (never sent) holding the endpoint path after baseUrl().
     */
    public static final String PATH = "path";

    @Override
    public RequestBuilderFilter requestBuilderFilter() {
        return NetConfiguration.get().getNetOptions(getClass()).getRequestBuilderFilter();
    }

    @Override
    public CacheAdapter getCacheAdapter() {
        return null;
    }

    @Override
    public IParams encryptParams(IParams params) {
        return params;
    }
}
