/*
 * Two static entry points that start a share activity, one with a list of beans for the panel and
 * one with a single bean to share directly. Both add FLAG_ACTIVITY_NEW_TASK, which Android
 * requires when starting an activity from a non-Activity context such as the application context.
 */
package pribenix.youjie.share_lib;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.List;

import pribenix.youjie.share_lib.activity.ShareBeanActivity;
import pribenix.youjie.share_lib.activity.ShareEmptyActivity;

public class ShareUtils {

    /**
     * 分享弹窗
     */
    public static void showPanel(@NonNull Context context, @NonNull List<SharesBean> sharesBeans, CallBackOptions options) {
        // The options travel inside the Intent built by ShareEmptyActivity.newIntent together with
        // the bean list.
        Intent intent = ShareEmptyActivity.newIntent(context, sharesBeans, options);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //直接调用某个分享
    public static void shareType(@NonNull Context context, @NonNull SharesBean bean, CallBackOptions options) {
        // The single bean skips the panel and goes to ShareBeanActivity.
        Intent intent = ShareBeanActivity.newIntent(context, bean, options);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
