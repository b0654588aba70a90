/*
 * Receives yjapp links, makes sure the required permissions are granted, then turns the link into
 * an internal "SDAPP/" action and hands it to BaseActionHelper. Each outcome of handleIntent ends
 * by closing the activity. Both onCreate and onNewIntent send their intent through
 * requestPermission, so handleIntent runs only from the permission-granted callback.
 */
package com.talritor.reader.module.scheme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.talritor.reader.APP;
import com.talritor.reader.module.app_action.ActionParams;
import com.talritor.reader.module.app_action.BaseActionHelper;

import pribenix.common.util_lib.java.TextUtil;
import pribenix.reader.common.thirds.permission.PermissionUtils;
import pribenix.reader.common.utils.NavigationUtils;

/**
 * YJAPP协议处理
 */
public class SchemeDispatchActivity extends Activity
{
    private static final String SCHEME = "yjapp";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 设置导航栏为白色
        NavigationUtils.setNavigationBarColor(getWindow(), Color.WHITE);

        // 处理参数
        if (getIntent() == null) {
            finish();
        } else {
            requestPermission(getIntent());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestPermission(intent);
    }

    // 保证拥有某些权限
    private void requestPermission(final Intent intent) {
        // The first callback runs handleIntent with the captured intent; the second finishes the
        // activity without acting on the link.
        PermissionUtils.requestMustPermission(this, params -> handleIntent(intent), params -> finish());
    }

    // 处理参数
    private void handleIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }

        // 如果不是当前处理的协议
        if (!SCHEME.equals(intent.getScheme())) {
            finish();
            return;
        }

        String action = "SDAPP/";// 用于BaseActionHelp中统一回调，把外部参数，转换成内部参数
        action += TextUtil.decodeURL(TextUtil.substring(intent.getDataString(), "yjapp://".length()));// 去掉协议头后解码

        // A missing needLogin falls back to "false"; Boolean.parseBoolean gives true only for
        // "true", ignoring case.
        String needLogin = ActionParams.parse(action).get("needLogin", "false");
        BaseActionHelper.with(APP.getInstance())
                .handleAction(action, Boolean.parseBoolean(needLogin));

        // 关闭当前界面
        finish();
    }
}
