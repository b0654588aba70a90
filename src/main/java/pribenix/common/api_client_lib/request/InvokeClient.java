/*
 * Wraps an ApiInterface class in one ApiExecuteImpl and hands out InvokeCallback objects; every
 * callback from one client shares that ApiExecute, each with its own Params.
 */
package pribenix.common.api_client_lib.request;

import thirdparty.http.lib.core.ApiExecute;
import thirdparty.http.lib.core.ApiExecuteImpl;
import thirdparty.http.lib.core.ApiInterface;

import pribenix.common.api_client_lib.data.Params;

public class InvokeClient {
    private ApiExecute apiExecute;
    public static InvokeClient with(Class<? extends ApiInterface> apiInterface){
        return new InvokeClient(apiInterface);
    }
    /**
     * Private, so with() is the only way to build a client.
     */
    private InvokeClient(Class<? extends ApiInterface> apiInterface){
        apiExecute = new ApiExecuteImpl(apiInterface);
    }
    public <T> InvokeCallback<T> newInvoke(Params params){
        return new InvokeCallback<>(apiExecute, params);
    }
}
