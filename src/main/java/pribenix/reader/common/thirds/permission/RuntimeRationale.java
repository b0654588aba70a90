/*
 * Explains pending runtime permissions before AndPermission asks for them again, and lets the user
 * resume or abandon the request.
 */
package pribenix.reader.common.thirds.permission;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import pribenix.reader.common.ui.window.impl.MessageStyleDialog;

public final class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Converts permission strings into readable names for the message.
        List<String> permissionNames = Permission.transformText(context, permissions);
        // The dialog appears only for an Activity that is not finishing; otherwise nothing is
        // shown and this method calls neither execute nor cancel.
        if(context instanceof Activity && !((Activity) context).isFinishing()) {
            new MessageStyleDialog(context, false)
                    .setTitle("提示")
                    .setMessage("系统需要如下权限才能继续:\n" + TextUtils.join("\n", permissionNames))
                    .setPositiveButton("唤起", (v) -> executor.execute())
                    .setNegativeButton("拒绝", (v) -> executor.cancel())
                    .show();
        }
    }
}
