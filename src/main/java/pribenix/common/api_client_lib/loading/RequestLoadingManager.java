/*
 * Holds one process-wide RequestLoading in a static field and forwards show and dismiss calls to
 * it; both calls do nothing until setRequestLoading has supplied an instance.
 */
package pribenix.common.api_client_lib.loading;

import android.app.Activity;

/**
 * @Description 管理依赖于Activity的RequestLoading
 */
public class RequestLoadingManager {
    private static RequestLoading requestLoading;
    public static void setRequestLoading(RequestLoading requestLoading){
        // Replaces any earlier instance; passing null turns both calls back into no-ops.
        RequestLoadingManager.requestLoading = requestLoading;
    }
    public static void showLoading(Activity activity){
        if(requestLoading != null){
            requestLoading.showLoading(activity);
        }
    }
    public static void dismissLoading(){
        if(requestLoading != null){
            requestLoading.dismissLoading();
        }
    }
}
