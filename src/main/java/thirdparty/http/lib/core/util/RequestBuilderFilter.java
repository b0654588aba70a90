package thirdparty.http.lib.core.util;

import okhttp3.Request;

import thirdparty.http.lib.params.IParams;

/**
 * Called on every request before it is built, e.g. to add the common headers.
 */
public interface RequestBuilderFilter {
    void filter(Request.Builder builder, IParams params);
}
