/*
 * Gives ResultResponse the same host handling as the Pojo variant: a weak Activity or Fragment
 * reference decides interception, showLoading controls a loading dialog shown on request and
 * dismissed on finish, and forceResponseOnMainThread returns true.
 */
package pribenix.common.api_client_lib.callback.context;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import pribenix.common.api_client_lib.callback.ResultResponse;
import pribenix.common.api_client_lib.loading.RequestLoadingManager;

public abstract class ResultContextResponse extends ResultResponse {
    private WeakContext weakContext;
    private boolean showLoading;

    public ResultContextResponse(@Nullable Context context, boolean showLoading) {
        // Only an Activity context is tracked; for anything else no interception or loading
        // happens.
        if (context instanceof Activity) {
            weakContext = new WeakContext((Activity) context);
        }
        this.showLoading = showLoading;
    }

    public ResultContextResponse(@NonNull Fragment fragment, boolean showLoading) {
        weakContext = new WeakContext(fragment);
        this.showLoading = showLoading;
    }

    @Override
    public boolean isIntercept(int requestId) {
        if (weakContext != null && weakContext.isDestroy()) {
            return true;
        }
        return false;
    }

    @Override
    public void onRequest(int requestId) {
        // The superclass hook runs first, then the dialog is shown for the host's Activity, which
        // for a Fragment may be null.
        super.onRequest(requestId);
        if (showLoading && weakContext != null) {
            RequestLoadingManager.showLoading(weakContext.getActivity());
        }
    }

    @Override
    public void onResponseFinish(int requestId) {
        super.onResponseFinish(requestId);
        if (showLoading && weakContext != null && !weakContext.isDestroy()) {
            RequestLoadingManager.dismissLoading();
        }
    }

    @Override
    public boolean forceResponseOnMainThread() {
        return true;
    }
}
