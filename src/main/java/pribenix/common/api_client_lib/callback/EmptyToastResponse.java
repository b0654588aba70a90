/*
 * Shows the failure message as a toast after the base failure handling, unless noToast was called
 * or the error code is the library's request-cancelled code.
 */
package pribenix.common.api_client_lib.callback;

import thirdparty.http.lib.data.NetErrorCode;

import pribenix.common.util_lib.ToastUtil;

public class EmptyToastResponse extends BaseResponse {
    private boolean showToast = true;

    /**
     * 通过调用该方法，将不弹出toast
     */
    public EmptyToastResponse noToast() {
        showToast = false;
        return this;
    }

    @Override
    public void onResponseFailure(int requestId, int errorCode, String msg) {
        super.onResponseFailure(requestId, errorCode, msg);
        if (showToast && errorCode != NetErrorCode.REQUEST_CANCELED.getCode()) {
            ToastUtil.showToast(msg);
        }
    }
}
