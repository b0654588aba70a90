/*
 * Carries out a share option picked in the panel: it finds the bean whose type matches, tells the
 * caller's ShareCallback, then either hands the content to the Umeng ShareAction for WeChat,
 * Moments or QQ, copies targetUrl to the clipboard, or saves the image at targetUrl to local
 * storage on a background thread. Outcomes go through performCallback, which reports a code to the
 * ShareResultCallback and then sends a back press to the activity. destroy() drops the activity,
 * options and beans, after which onShare does nothing.
 */
package pribenix.youjie.share_lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import pribenix.youjie.share_lib.utils.FileUtils;
import pribenix.youjie.share_lib.utils.IToastUtil;

public class ShareSelectHandle implements  SharePopupWindow.ShareSelectListener  {

    @Nullable
    private CallBackOptions options;

    private List<SharesBean> sharesBeans;

    @Nullable
    private Activity activity;

    @Nullable
    private Context appContext;

    /**
     * Toasts, clipboard and file saving use the application context taken here; with a null
     * activity it stays null.
     */
    public ShareSelectHandle(@Nullable Activity context, List<SharesBean> sharesBeans, @Nullable CallBackOptions options) {
        this.options = options;
        this.sharesBeans = sharesBeans;
        this.activity = context;
        if(context != null){
            appContext = context.getApplicationContext();
        }
    }

    /**
     * The scan keeps the last match, so with duplicate types the later bean wins; a null or empty
     * list gives null, and onShare then does nothing.
     */
    private SharesBean findShareBean(String type){
        if (sharesBeans == null || sharesBeans.size() == 0) return null;
        SharesBean result = null;
        for (int i = 0; i < sharesBeans.size(); i++) {
            SharesBean sharesBean = sharesBeans.get(i);
            if (String.valueOf(type).equals(sharesBean.type)) {
                result = sharesBean;
            }
        }

        return result;
    }

    @Override
    public void onShare(String type) {
        // With the activity finishing or already released by destroy(), the call is ignored and no
        // callback fires.
        if(activity != null && !activity.isFinishing()){
            final SharesBean shareBean = findShareBean(type);
            if (shareBean == null) return;

            // The selection callback fires before the action runs, whether or not the action later
            // succeeds.
            if(options != null && options.getShareCallback()!=null){
                options.getShareCallback().onShare(type,shareBean);
            }

            switch (type) {
                case WEIXIN://微信
                    share(SHARE_MEDIA.WEIXIN, shareBean);
                    break;
                case WEIXIN_PIC: {
                    //分享图片到微信
                    UMImage image = new UMImage(activity, shareBean.targetUrl);
                    image.setThumb(new UMImage(activity, shareBean.targetUrl));
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(getDefaultUMShareListener())
                            .withText(shareBean.title).withMedia(image).share();
                    break;
                }
                case WEIXINFRIEND_PIC: {
                    //分享图片到朋友圈
                    UMImage image = new UMImage(activity, shareBean.targetUrl);
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(getDefaultUMShareListener())
                            .withText(shareBean.title).withMedia(image).share();
                    break;
                }
                case WEIXINFRIEND://朋友圈
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, shareBean);
                    break;
                case QQ://QQ
                    share(SHARE_MEDIA.QQ, shareBean);
                    break;
                // Both copy targetUrl; only the toast text differs.
                case COPY:
                case TKL:
                    copy(shareBean);
                    break;
                case SAVE_IMAGE:
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            // SAVE_IMAGE reports only through toasts: performCallback is not
                            // called, so no result code is sent and no back press follows.
                            if(appContext == null){
                                return;
                            }

                            final String filePath = FileUtils.saveNetworkPicture(appContext,shareBean.targetUrl);
                            if(FileUtils.isFileExist(filePath)){
                                IToastUtil.showToast(appContext,"图片保存在:"+filePath);
                            }else{
                                IToastUtil.showToast(appContext,"图片保存失败");
                            }

                        }
                    });
                    break;
                case SAVE_QRCODE:
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The existence check and toasts run on the main thread, and
                            // onQRCodeSaved is called there with the path only on success.
                            final String savePath = FileUtils.saveNetworkPicture(appContext,shareBean.targetUrl);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(FileUtils.isFileExist(savePath)){
                                        IToastUtil.showToast(appContext,"二维码已保存至本地");
                                        onQRCodeSaved(savePath);
                                    }else{
                                        IToastUtil.showToast(appContext,"二维码保存失败");
                                    }
                                }
                            });
                        }
                    });
                    break;
                default:
            }
        }

    }

    /**
     * 二维码保存成功
     * @param filePath
     */
    public void onQRCodeSaved(String filePath){

    }

    /**
     * An empty targetUrl or a missing clipboard service reports ERROR; on success the SUCCESS
     * callback and back press come before the toast.
     */
    private void copy(SharesBean bean) {

        if (TextUtils.isEmpty(bean.targetUrl)) {
            IToastUtil.showToast(appContext, "链接为空");
            performCallback(ERROR);
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            performCallback(ERROR);
            return;
        }
        ClipData cData = ClipData.newPlainText(null, bean.targetUrl);
        clipboard.setPrimaryClip(cData);
        performCallback(SUCCESS);
        // COPY gets the link-copied message; TKL gets the generic one.
        IToastUtil.showToast(appContext, bean.type.equals(COPY) ? "链接已复制剪贴板" : "复制成功");
    }

    private void share(SHARE_MEDIA shareMedia, SharesBean bean) {

        // Returns without any result callback when the activity is gone.
        if(activity == null || activity.isFinishing()){
            return;
        }

        if (bean == null) {
            IToastUtil.showToast(appContext, "分享数据为空");
            return;
        }

        // A mini-program card is sent only when both the id and page path are non-empty; with,
        // say, an id but an empty path the bean falls back to a web link with title, iconUrl
        // thumbnail and content as description.
        if (!TextUtils.isEmpty(bean.miniId) && !TextUtils.isEmpty(bean.miniPagePath)) {
            //分享小程序，targetUrl 兼容低版本的网页链接
            UMMin umMin = new UMMin(bean.targetUrl);
            //小程序消息封面图片
            umMin.setThumb(new UMImage(activity, bean.iconUrl));

            umMin.setTitle(bean.title);
            //小程序页面路径
            umMin.setPath(bean.miniPagePath);
            //小程序原始id
            umMin.setUserName(bean.miniId);
            new ShareAction(activity)
                    .setPlatform(shareMedia)
                    .setCallback(getDefaultUMShareListener())
                    .withMedia(umMin)
                    .share();
        } else {
            UMWeb web = new UMWeb(bean.targetUrl);
            web.setTitle(bean.title);
            web.setThumb(new UMImage(activity, bean.iconUrl));
            web.setDescription(bean.content);

            new ShareAction(activity)
                    .setPlatform(shareMedia)
                    .setCallback(getDefaultUMShareListener())
                    .withMedia(web)
                    .share();
        }

    }

    /**
     * Result codes passed to ShareResultCallback.callback.
     */
    public static final int SUCCESS = 0; //成功
    public static final int ERROR = 1;   //发生错误
    public static final int CANCEL = -1; //取消分享

    /**
     * Type strings matched against SharesBean.type here and in SharePopupWindow's filter.
     */
    public static final String WEIXIN = "weixin";
    public static final String WEIXINFRIEND = "weixinfriend";
    public static final String QQ = "qq";
    public static final String COPY = "copy"; //复制链接
    public static final String WEIXIN_PIC = "wxfriend"; //分享图片到微信
    public static final String WEIXINFRIEND_PIC = "friendqrcode"; //分享图片到朋友圈
    public static final String TKL = "tkl"; //淘口令

    public static final String SAVE_IMAGE = "savelocal"; //保存本地图片
    public static final String SAVE_QRCODE = "qrcode"; //保存二维码


    /**
     * A new listener per share; onStart does nothing, and each of the other three outcomes shows a
     * toast and reports its code.
     */
    private UMShareListener getDefaultUMShareListener(){
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                IToastUtil.showToast(appContext, "分享成功");
                performCallback(SUCCESS);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                IToastUtil.showToast(appContext, "分享失败");
                performCallback(ERROR);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                IToastUtil.showToast(appContext, "取消分享");
                performCallback(CANCEL);
            }
        };
    }


    /**
     * The result callback runs first, then the activity receives a back press; with a null
     * activity only the callback runs, and with null options only the back press.
     */
    private void performCallback(int code){
        if(options != null && options.getShareResultCallback() != null){
            options.getShareResultCallback().callback(code);
        }

        if(activity != null){
            activity.onBackPressed();
        }

    }

    /**
     * appContext is kept, so a share already in flight can still show toasts, but its outcome
     * reaches no callback and no activity.
     */
    public void destroy(){
        activity = null;
        options = null;
        sharesBeans = null;
    }

}
