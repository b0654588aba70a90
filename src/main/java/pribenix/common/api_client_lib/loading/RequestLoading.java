package pribenix.common.api_client_lib.loading;

import android.app.Activity;

/**
 * The loading view shown while a request runs.
 */
public interface RequestLoading {
    void showLoading(Activity activity);

    void dismissLoading();
}
