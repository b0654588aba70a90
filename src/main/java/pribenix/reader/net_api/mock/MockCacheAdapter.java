package pribenix.reader.net_api.mock;

import pribenix.common.api_client_lib.cache.MemoryStoreMethod;
import pribenix.common.api_client_lib.cache.TimeCacheAdapter;

/**
 * The cache of the dev and test environments: real responses kept in memory for one minute, so
 * repeated calls while developing are answered without a request. It holds no data of its own.
 */
public class MockCacheAdapter extends TimeCacheAdapter {

    public MockCacheAdapter() {
        super(MemoryStoreMethod.getInstance());
    }
}
