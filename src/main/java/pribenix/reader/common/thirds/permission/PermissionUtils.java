/*
 * Wraps AndPermission runtime requests. Each request attaches RuntimeRationale to explain the
 * permissions before asking again, then routes the result to grant or denial callbacks. The first
 * overload handles denial itself and steers permanently denied permissions toward the app settings
 * page through goSetting. The other overloads hand denial to the caller, and hasMustPermission
 * only checks current grants.
 */
package pribenix.reader.common.thirds.permission;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

import pribenix.common.util_lib.ToastUtil;
import pribenix.common.util_lib.java.CollectionUtils;
import pribenix.reader.common.ui.window.impl.MessageStyleDialog;

public class PermissionUtils {
    /**
     * Request code passed with the settings-screen launch in goSetting.
     */
    private static final int REQUEST_CODE_SETTING = 888;

    public static void requestPermission(Context context,Action<List<String>> onGrantedAction,
                                         String... permissions){

        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(onGrantedAction)
                .onDenied(strings ->{
                    // Permanently denied permissions, where the user chose not to be asked again,
                    // cannot be prompted for again. They get a message with their readable names
                    // instead, and any other denial falls through to the generic failure toast.
                    if (AndPermission.hasAlwaysDeniedPermission(context, strings)) {
                        List<String> nameList = Permission.transformText(context, strings);
                        if(!CollectionUtils.isEmpty(nameList)){
                            // A dialog needs an Activity that is not finishing; otherwise the same
                            // list is shown as a long toast.
                            if(context instanceof Activity && !((Activity) context).isFinishing()){
                                new MessageStyleDialog(context, false)
                                        .setTitle("提示")
                                        .setMessage("请获取如下权限:\n" + TextUtils.join("\n", nameList))
                                        .setPositiveButton("去开启",(v)-> goSetting(context))
                                        .setNegativeButton("拒绝",(v)->ToastUtil.showToast("权限获取失败"))
                                        .show();
                            }else{
                                ToastUtil.showToast("请获取如下权限:\n" + TextUtils.join("\n", nameList),Toast.LENGTH_LONG);
                            }
                            // Returns early so the generic failure toast below is not shown as
                            // well.
                            return;
                        }
                    }
                    ToastUtil.showToast("权限获取失败");
                }).start();
    }

    public static void goSetting(Context context) {
        // Opens this app's system settings screen through AndPermission, tagged with
        // REQUEST_CODE_SETTING.
        AndPermission.with(context).runtime().setting().start(REQUEST_CODE_SETTING);
    }

    public static void requestPermission(Context context,Action<List<String>> onGrantedAction,Action<List<String>> onDeniedAction
    ,String... permissions){
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(onGrantedAction)
                .onDenied(onDeniedAction).start();
    }

    /**
     * Requests only the storage group, while hasMustPermission also requires READ_PHONE_STATE, so
     * a grant here can still leave hasMustPermission false.
     */
    public static void requestMustPermission(Context context,Action<List<String>> onGrantedAction,Action<List<String>> onDeniedAction){
        requestPermission(context,onGrantedAction,onDeniedAction,
                Permission.Group.STORAGE);
    }

    /**
     * True only when the storage group and READ_PHONE_STATE are both currently granted; shows no
     * prompt.
     */
    public static boolean hasMustPermission(Context context){
        return AndPermission.hasPermissions(context, Permission.Group.STORAGE)
                && AndPermission.hasPermissions(context,Permission.READ_PHONE_STATE);

    }
}
