/*
 * Shares one SharesBean, chosen by its type string, and reports the outcome to a CallBackOptions
 * result callback. newIntent stores the callback in a static field and puts the bean in the
 * Intent. onCreate reads the bean back and hands it to checkAction, which copies the link to the
 * clipboard or starts an Umeng ShareAction. The Umeng listener, the copy step and the failure
 * branches all end in performCallback, which sends SUCCESS, CANCEL or ERROR and finishes the
 * activity; onDestroy then releases the static callback.
 */
package pribenix.youjie.share_lib.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;

import pribenix.youjie.share_lib.CallBackOptions;
import pribenix.youjie.share_lib.SharesBean;
import pribenix.youjie.share_lib.utils.IToastUtil;

/**
 * 直接分享一个bean对象
 */
public class ShareBeanActivity extends Activity {
    /**
     * The bean travels as a Serializable extra under this key, so SharesBean must be Serializable
     * or the cast in newIntent throws ClassCastException.
     */
    private final static String ARGS_SHARE_BEANS = "ARGS_SHARE_BEAN";
    /**
     * Kept static because an Intent cannot carry the callback. Each newIntent call replaces it, so
     * only the latest launch gets a result, and onDestroy clears it unless a later launch set it.
     */
    private static CallBackOptions umOptions;
    /**
     * Copy of umOptions taken in onCreate; onDestroy compares against it to tell whether a newer
     * newIntent call has replaced the static callback.
     */
    private CallBackOptions launchOptions;

    /**
     * Result codes passed to the callback: 0 for success, -1 for a cancelled share and 1 for any
     * failure.
     */
    public static final int SUCCESS = 0;
    public static final int CANCEL = -1;
    public static final int ERROR = 1;

    private SharesBean bean;
    private UMShareAPI umShareAPI;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the Intent be started from a non-activity Context. The callback
     * is stored before the activity exists because onCreate snapshots it.
     */
    public static Intent newIntent(Context context, @NonNull SharesBean shareItemDataBean, CallBackOptions shareListener) {
        umOptions = shareListener;
        Intent intent = new Intent(context, ShareBeanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ARGS_SHARE_BEANS, (Serializable) shareItemDataBean);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        umShareAPI = UMShareAPI.get(this);
        launchOptions = umOptions;
        bean = (SharesBean) getIntent().getSerializableExtra(ARGS_SHARE_BEANS);
        checkAction(bean);
    }

    private void checkAction(SharesBean shareItemDataBean) {
        if (isFinishing()) {  // 查看当前Activity的状态，如果正在结束就直接返回
            performCallback(ERROR);
            return;
        }

        if (shareItemDataBean == null) {
            IToastUtil.showToast(this, "分享数据为空");
            performCallback(ERROR);
            return;
        }

        // "copy" is copied here and passed over by the switch below; a type with no share reports
        // ERROR there.
        if ("copy".equals(shareItemDataBean.type)){
            copyContent(shareItemDataBean);
        }

        if ("tkl".equals(shareItemDataBean.type)) {
            copyContent(shareItemDataBean);
        } else {
            // String.valueOf turns a null type into "null", which falls to default and reports
            // ERROR instead of throwing in the switch.
            switch (String.valueOf(shareItemDataBean.type)) {
                case "qq":
                    share(SHARE_MEDIA.QQ, shareItemDataBean);
                    break;
                case "wxfriend": { // 微信好友
                    // Shares the picture at targetUrl, also used as its own thumbnail, with the
                    // title as text to a WeChat chat, rather than the link card that share()
                    // builds.
                    UMImage wxImage = new UMImage(this, shareItemDataBean.targetUrl);//网络图片
                    wxImage.setThumb(new UMImage(this, shareItemDataBean.targetUrl));
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(getDefaultUMShareListener())
                            .withText(shareItemDataBean.title)
                            .withMedia(wxImage)
                            .share();
                    break;
                }
                case "weixin":
                    share(SHARE_MEDIA.WEIXIN, shareItemDataBean);
                    break;
                case "weixinfriend": // 微信朋友圈
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, shareItemDataBean);
                    break;
                case "friendqrcode":
                    // Same picture share as wxfriend but to WeChat Moments and without a
                    // thumbnail.
                    UMImage image = new UMImage(this, shareItemDataBean.targetUrl);//网络图片
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(getDefaultUMShareListener())
                            .withText(shareItemDataBean.title)
                            .withMedia(image)
                            .share();
                    break;
                case "copy":
                    break;
                default:
                    performCallback(ERROR);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by Back finishes without performCallback, so the caller gets no result code in
        // this case.
        super.onBackPressed();
        finish();
    }

    /**
     * Builds a link card: targetUrl is the link, title and content are its caption, and iconUrl is
     * its thumbnail. The result arrives later through the listener.
     */
    private void share(SHARE_MEDIA shareMedia, SharesBean shareItemDataBean) {
        UMWeb web = new UMWeb(shareItemDataBean.targetUrl);
        web.setTitle(shareItemDataBean.title);/*标题*/
        web.setThumb(new UMImage(this, shareItemDataBean.iconUrl));
        web.setDescription(shareItemDataBean.content);/*描述*/
        new ShareAction(this).setPlatform(shareMedia).setCallback(getDefaultUMShareListener())
                .withMedia(web)
                .share();
    }

    /**
     * A new listener is made for each share. onResult, onError and onCancel each show a toast and
     * call performCallback, which also closes this activity.
     */
    private UMShareListener getDefaultUMShareListener() {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                IToastUtil.showToast(ShareBeanActivity.this, "分享成功");
                performCallback(SUCCESS);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                IToastUtil.showToast(ShareBeanActivity.this, "分享失败");
                performCallback(ERROR);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                IToastUtil.showToast(ShareBeanActivity.this, "取消分享");
                performCallback(CANCEL);
            }
        };
    }

    /**
     * Used for both copy and tkl. An empty or null targetUrl, or a missing clipboard service,
     * reports ERROR. Otherwise the URL goes onto the clipboard as unlabelled plain text.
     */
    private void copyContent(SharesBean shareItemDataBean) {
        if (TextUtils.isEmpty(shareItemDataBean.targetUrl)) {
            IToastUtil.showToast(this, "链接为空");
            performCallback(ERROR);
            return;
        }

        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            performCallback(ERROR);
            return;
        }

        ClipData clipData = ClipData.newPlainText(null, shareItemDataBean.targetUrl);
        manager.setPrimaryClip(clipData);
        IToastUtil.showToast(this, shareItemDataBean.type.equals("copy") ? "链接已复制剪贴板" : "复制成功");
        performCallback(SUCCESS);
    }


    /**
     * Reads the static field, not launchOptions, so the result goes to whichever callback the
     * latest newIntent set. With no callback it still finishes.
     */
    private void performCallback(int type) {
        if (umOptions != null && umOptions.getShareResultCallback() != null) {
            umOptions.getShareResultCallback().callback(type);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing only when the field still holds this launch's callback keeps alive a newer one
        // set by a later newIntent.
        if (umOptions == launchOptions) {
            umOptions = null;
        }
    }
}
