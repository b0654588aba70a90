/*
 * The concrete share panel: it inflates the panel layout, fills a grid through OptionAdapter with
 * share options kept only when their platform has an app id configured, and closes when the shadow
 * or the cancel button is tapped. The option tapped in the grid reaches a ShareSelectListener held
 * by the adapter, which is cleared when dismissal begins. A preview image can be decoded from a
 * local path on a background thread and shown on the main thread.
 */
package pribenix.youjie.share_lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import pribenix.youjie.share_lib.adapter.OptionAdapter;
import pribenix.youjie.share_lib.utils.BitmapUtils;

public class SharePopupWindow extends BaseSharePopupWindow implements View.OnClickListener{

    private OptionAdapter optionAdapter;

    public SharePopupWindow(Context context) {
        super(context, R.layout.share_lib_dialog_share_panel_window);
        // The layout must contain a view with id gridView, otherwise setAdapter throws
        // NullPointerException.
        GridView gridView = bindView(R.id.gridView);
        optionAdapter = new OptionAdapter(context);
        gridView.setAdapter(optionAdapter);
        // The shadow and the cancel button both route to onClick, which starts the animated
        // dismiss.
        bindView(R.id.base_shadow,this);
        bindView(R.id.share_cancel,this);
    }

    @Override
    public View getBackgroundShadow() {
        // These two ids also drive the base class's show and exit animations.
        return findViewById(R.id.base_shadow);
    }

    @Override
    public View getContainer() {
        return findViewById(R.id.base_container);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.base_shadow || id == R.id.share_cancel) {
            dismiss();
        }
    }

    public void showThumbImage(final String path){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The bitmap is decoded off the main thread, and every view change is posted to
                // the main looper because views may only be touched there.
                final Bitmap bmp  = BitmapUtils.getLocalBitmap(path);
                Handler handler = new Handler(Looper.getMainLooper());
                if(bmp != null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ImageView imageView = bindView(R.id.pre_show_image);
                            imageView.setImageBitmap(bmp);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    });
                }else{
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // When the file cannot be decoded the preview is set to GONE.
                            bindView(R.id.pre_show_image,false);
                        }
                    });
                }

            }
        });
    }

    public void setSharesBeans(List<SharesBean> beans){
        if(beans == null){
            return;
        }
        List<SharesBean> sharesBeans = new ArrayList<>();
        for(SharesBean bean : beans){
            // String.valueOf turns a null type into "null", which reaches default and is dropped
            // instead of making the switch throw.
            switch (String.valueOf(bean.type)){
                case ShareSelectHandle.QQ:
                    //判断是否已经配置过AppId
                    String qqAppId = PlatformConfig.getPlatform(SHARE_MEDIA.QQ).getAppid();
                    if(!TextUtils.isEmpty(qqAppId)){
                        sharesBeans.add(bean);
                    }
                    break;

                // Picture and link shares to Moments both depend on the WEIXIN_CIRCLE app id.
                case ShareSelectHandle.WEIXINFRIEND_PIC:
                case ShareSelectHandle.WEIXINFRIEND:
                    //判断是否已经配置过AppId
                    String weixinFriendAppId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).getAppid();
                    if(!TextUtils.isEmpty(weixinFriendAppId)){
                        sharesBeans.add(bean);
                    }
                    break;

                case ShareSelectHandle.WEIXIN:
                case ShareSelectHandle.WEIXIN_PIC:
                    //判断是否已经配置过AppId
                    String weixinAppId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                    if(!TextUtils.isEmpty(weixinAppId)){
                        sharesBeans.add(bean);
                    }

                    break;
                // Copy, password and save actions need no platform, so they are always kept.
                case ShareSelectHandle.COPY:
                case ShareSelectHandle.TKL:
                case ShareSelectHandle.SAVE_IMAGE:
                case ShareSelectHandle.SAVE_QRCODE:
                    sharesBeans.add(bean);
                    break;
                // Unknown types are dropped.
                default:
            }
        }
        // The adapter receives a new filtered list, so the caller's list is not changed.
        optionAdapter.setSharesBeans(sharesBeans);

    }

    public void setShareSelectListener(ShareSelectListener listener){
        optionAdapter.setShareSelectListener(listener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener is cleared right after the exit animation starts, so taps during the
        // animation are not delivered; a listener must be set again before the panel is reused.
        optionAdapter.setShareSelectListener(null);
    }

    public interface ShareSelectListener{
        void onShare(String  type);
    }

}
