package thirdparty.http.lib.core;

import thirdparty.http.lib.callback.IResponse;

import pribenix.common.api_client_lib.data.Params;

/**
 * Sends one request and returns its call id.
 */
public interface ApiExecute {
    int execute(Params params, IResponse response);
}
