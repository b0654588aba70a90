/*
 * Hosts a SharePopupWindow that lists several SharesBean options, and stays open only while the
 * popup does. newIntent stores the callback statically and puts the list in the Intent. onCreate
 * reads the list, and onAttachedToWindow builds the popup and a ShareSelectHandle that receives
 * the chosen option. Dismissing the popup, tapping the background or finishing runs clearData,
 * which drops the static callback and the handle.
 */
package pribenix.youjie.share_lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.PopupWindow;

import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import pribenix.youjie.share_lib.CallBackOptions;
import pribenix.youjie.share_lib.R;
import pribenix.youjie.share_lib.SharePopupWindow;
import pribenix.youjie.share_lib.ShareSelectHandle;
import pribenix.youjie.share_lib.SharesBean;

public class ShareEmptyActivity extends Activity {
    private final static String ARGS_SHARE_BEANS = "ARGS_SHARE_BEAN";
    private static CallBackOptions umOptions;

    private SharePopupWindow sharePopupWindow;
    private UMShareAPI umShareAPI;
    private List<SharesBean> sharesBeans;
    private ShareSelectHandle shareSelectHandle;

    public static Intent newIntent(Context context, @NonNull List<SharesBean> shareItemDataBeans, CallBackOptions shareListener) {
        umOptions = shareListener;
        Intent intent = new Intent(context, ShareEmptyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The list is copied into an ArrayList because the Parcelable list extra takes one, so
        // each SharesBean must be Parcelable.
        intent.putParcelableArrayListExtra(ARGS_SHARE_BEANS, new ArrayList<>(shareItemDataBeans));
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_empty_view);
        findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        umShareAPI = UMShareAPI.get(this);
        sharesBeans = getIntent().getParcelableArrayListExtra(ARGS_SHARE_BEANS);
    }

    /**
     * Building the popup here rather than in onCreate means the activity already has a window when
     * the popup is shown. A null or empty list finishes at once.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow(this);
        }
        if (sharesBeans != null && sharesBeans.size() > 0) {
            sharePopupWindow.setSharesBeans(sharesBeans);
            // The handle gets the static callback as it is at this moment. A saved QR code image
            // is shown in the popup only while it is still open.
            shareSelectHandle = new ShareSelectHandle(this, sharesBeans, umOptions) {
                @Override
                public void onQRCodeSaved(String imagePath) {
                    super.onQRCodeSaved(imagePath);
                    if (ShareEmptyActivity.this.sharePopupWindow != null && ShareEmptyActivity.this.sharePopupWindow.isShowing()) {
                        ShareEmptyActivity.this.sharePopupWindow.showThumbImage(imagePath);
                    }
                }
            };
            sharePopupWindow.setShareSelectListener(shareSelectHandle);
            // Closing the popup ends the activity, so the two share one lifetime.
            sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    finish();
                }
            });

            if (!sharePopupWindow.isShowing()) {
                sharePopupWindow.showPopupWindow();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // After a platform app returns, this closes the popup, which then finishes the activity
        // through the dismiss listener.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses the popup, and the dismiss listener then finishes the activity.
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        clearData();
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also covers finishing that did not pass through the finish override. Running clearData
        // twice is harmless because it nulls each reference after releasing it.
        if (isFinishing()) {
            clearData();
        }
    }


    /**
     * Unlike ShareBeanActivity, this clears the static callback unconditionally, including one set
     * by a newer launch.
     */
    private void clearData() {
        umOptions = null;
        if (shareSelectHandle != null) {
            shareSelectHandle.destroy();
            shareSelectHandle = null;
        }

        if (sharePopupWindow != null) {
            sharePopupWindow.setShareSelectListener(null);
            sharePopupWindow = null;
        }
    }



}
