/*
 * Binds one ApiExecute to one Params so a request can be fired later; every execute variant ends
 * in apiExecute.execute(params, response) and returns its int unchanged.
 */
package pribenix.common.api_client_lib.request;

import thirdparty.http.lib.callback.IResponse;
import thirdparty.http.lib.core.ApiExecute;

import pribenix.common.api_client_lib.callback.PojoResponse;
import pribenix.common.api_client_lib.data.Params;

public final class InvokeCallback<T> {
    private ApiExecute apiExecute;
    private Params params;

    public InvokeCallback(ApiExecute apiExecute, Params params){
        this.apiExecute = apiExecute;
        this.params = params;
    }

    public int execute(){
        // Fires the request with no response listener.
        return execute((IResponse)null);
    }

    /**
     * The PojoResponse is handed to execute(IResponse) as it is.
     */
    public int executePojo(PojoResponse<T> response){
        return execute(response);
    }

    public int execute(IResponse response){
        return apiExecute.execute(params, response);
    }

}
