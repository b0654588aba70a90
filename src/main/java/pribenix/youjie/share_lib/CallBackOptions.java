/*
 * Holds the two optional callbacks a caller hands to the share flow: one told which option was
 * picked along with its bean, and one told the outcome as a result code.
 */
package pribenix.youjie.share_lib;

import java.io.Serializable;

public class CallBackOptions implements Serializable {
    /**
     * 分享结果回调
     */
    private ShareResultCallback shareResultCallback;

    /**
     * 选择分享回调
     */
    private ShareCallback shareCallback;

    public ShareResultCallback getShareResultCallback() {
        return shareResultCallback;
    }

    public void setShareResultCallback(ShareResultCallback shareResultCallback) {
        this.shareResultCallback = shareResultCallback;
    }

    public ShareCallback getShareCallback() {
        return shareCallback;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public interface ShareCallback{
        /**
         * ShareSelectHandle calls this before it performs the picked action, including copy and
         * save actions.
         */
        void onShare(String type,SharesBean bean);
    }

    /**
     * The codes equal ShareSelectHandle.SUCCESS, ERROR and CANCEL.
     */
    public interface ShareResultCallback{
        /**
         * 数据回调
         * @param code  0 成功 1：发生错误 -1：取消
         */
        void callback(int code);
    }
}
