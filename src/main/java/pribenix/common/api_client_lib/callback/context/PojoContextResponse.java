/*
 * Adds host awareness to PojoResponse: callbacks are intercepted after the weakly held Activity or
 * Fragment is destroyed, an optional loading dialog spans the request, and responses are asked for
 * on the main thread. The keys pass straight to PojoResponse for locating the data.
 */
package pribenix.common.api_client_lib.callback.context;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import pribenix.common.api_client_lib.callback.PojoResponse;
import pribenix.common.api_client_lib.loading.RequestLoadingManager;

public abstract class PojoContextResponse<T> extends PojoResponse<T> {
    private WeakContext weakContext;
    private boolean showLoading;

    public PojoContextResponse(@Nullable Context context, boolean showLoading, String... keys) {
        super(keys);
        // A null or non-Activity context leaves weakContext null, so the response is never
        // intercepted and no loading dialog appears.
        if (context instanceof Activity) {
            weakContext = new WeakContext((Activity) context);
        }
        this.showLoading = showLoading;
    }

    public PojoContextResponse(@NonNull Fragment fragment, boolean showLoading, String... keys) {
        super(keys);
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
        super.onRequest(requestId);
        if (showLoading && weakContext != null) {
            RequestLoadingManager.showLoading(weakContext.getActivity());
        }
    }

    @Override
    public void onResponseFinish(int requestId) {
        super.onResponseFinish(requestId);
        // The destroyed check stops dismissal from running for a host that is already gone.
        if (showLoading && weakContext != null && !weakContext.isDestroy()) {
            RequestLoadingManager.dismissLoading();
        }
    }

    @Override
    public boolean forceResponseOnMainThread() {
        return true;
    }
}
