/*
 * Builds one analytics record for Alibaba Cloud Log Service and posts it. When no client exists
 * yet, it stores the record in the SDK's local database instead. The page start/end and click
 * helpers set the event and page fields and call sendData. sendData merges profile, location,
 * device, build and caller data into one Log inside a LogGroup tagged with the topic and device
 * IP. Uploads use the client, project and store held by AliYunLogInit. A failed upload starts a
 * new token request there, which clears the client until the response arrives.
 */
package com.talritor.reader.third_service.aliyunlog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.sls.android.sdk.LogEntity;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSDatabaseManager;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.talritor.reader.APP;
import com.talritor.reader.BuildConfig;
import com.talritor.reader.profile.PublicProfile;
import com.talritor.reader.profile.UserProfile;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

import org.mym.plog.PLog;

import pribenix.common.util_lib.device.TelephonyInfo;
import pribenix.common.util_lib.java.MathUtil;
import pribenix.reader.common.utils.MataDataUtils;
import pribenix.reader.net_api.builder.IPGainer;

public class AliLogAgent {
    private static final String TAG = "AliLogAgent";

    /**
     * Page and event go into bizParams without a "yj_" prefix, so they become top-level log fields
     * rather than part of biz_data.
     */
    public static void onPageStart(String pageName) {
        Map<String, String> param = new HashMap<>(1);
        param.put("page", pageName);
        param.put("event", "PageStart");
        sendData(APP.getInstance(), "PageStart", new HashMap<String, String>(), param);
    }

    public static void onPageEnd(String pageName) {
        Map<String, String> param = new HashMap<>(1);
        param.put("page", pageName);
        param.put("event", "PageEnd");
        sendData(APP.getInstance(), "PageEnd", new HashMap<String, String>(), param);
    }

    /**
     * Uses the context's simple class name; an activity class MainActivity is logged as page
     * "MainActivity".
     */
    public static void onPause(Context context) {
        onPageEnd(context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        onPageStart(context.getClass().getSimpleName());
    }

    /**
     * A non-null basicParams map is modified in place; a null basicParams or bizParams is replaced
     * by an empty map.
     */
    public static void sendData(final Context context,
                                String topic, Map<String, String> basicParams,
                                Map<String, String> bizParams) {
        LogGroup logGroup = new LogGroup(topic, IPGainer.getDeviceIP(context, false));
        Log log = new Log();

        if (basicParams == null) {
            basicParams = new HashMap<>();
        }

        basicParams.put("channel", MataDataUtils.getAppMetaData(APP.getInstance(), "UMENG_CHANNEL"));
        String cityId = PublicProfile.getInstance().getCityId();
        if (!TextUtils.isEmpty(cityId)) {
            // The stored city id is passed through MathUtil.parseInteger before sending; an empty
            // stored id is sent as "0".
            basicParams.put("cityId", "" + MathUtil.parseInteger(cityId));
        } else {
            basicParams.put("cityId", "0");
        }

        basicParams.put("mobile", PublicProfile.getInstance().getMobile());

        basicParams.put("userId", UserProfile.getInstance().getUserId());
        basicParams.put("imei", TelephonyInfo.getInstance(APP.getInstance()).getImei());
        basicParams.put("lat", String.valueOf(PublicProfile.getInstance().getLat()));
        basicParams.put("lng", String.valueOf(PublicProfile.getInstance().getLng()));

        // All basic params end up as one JSON string under "data", not as separate log fields.
        JSONObject jsonObject = new JSONObject();
        jsonObject.putAll(basicParams);
        log.PutContent("data", jsonObject.toJSONString());
        log.PutContent("user_agent", "android");
        // The general device id and the MAC are joined with no separator.
        log.PutContent("distinct_id", DeviceConfig.getDeviceIdForGeneral(context) + DeviceConfig.getMac(context));
        log.PutContent("biz_type", "youjie");
        log.PutContent("ip", IPGainer.getDeviceIP(context, false));

        // Milliseconds since the epoch, while the database record built below stores seconds.
        log.PutContent("_time_", String.valueOf(System.currentTimeMillis()));

        PackageManager packageManager = null;
        // Falls back to the application's package manager when context is null.
        if (context == null) {
            packageManager = APP.getInstance().getPackageManager();
        } else {
            packageManager = context.getPackageManager();
        }
        Map<String, String> mapLib = new HashMap<>(4);
        mapLib.put("name", APP.getInstance().getApplicationInfo().loadLabel(packageManager).toString());
        mapLib.put("application_id", BuildConfig.APPLICATION_ID);
        mapLib.put("version_code", String.valueOf(BuildConfig.VERSION_CODE));
        mapLib.put("version_name", BuildConfig.VERSION_NAME);

        JSONObject jsonObjectLib = new JSONObject();
        jsonObjectLib.putAll(mapLib);
        log.PutContent("lib", jsonObjectLib.toJSONString());

        Map<String, String> platform = new HashMap<>(3);
        platform.put("os", "android");
        platform.put("os_name", "");
        platform.put("os_version", Build.VERSION.RELEASE);
        platform.put("client_type", "0");

        JSONObject jsonObjectPlatform = new JSONObject();
        jsonObjectPlatform.putAll(platform);
        log.PutContent("platform", jsonObjectPlatform.toJSONString());


        Map<String, String> device = new HashMap<>(3);
        device.put("model", android.os.Build.MODEL);
        device.put("product", android.os.Build.PRODUCT);
        device.put("board", android.os.Build.BOARD);
        device.put("brand", android.os.Build.BRAND);
        device.put("device", android.os.Build.DEVICE);
        device.put("display", android.os.Build.DISPLAY);
        device.put("finger_print", android.os.Build.FINGERPRINT);
        device.put("hardware", android.os.Build.HARDWARE);
        device.put("mac", DeviceConfig.getMac(context));
        device.put("deviceId", DeviceConfig.getDeviceIdForGeneral(context));
        JSONObject jsonObjectDevice = new JSONObject();
        jsonObjectDevice.putAll(device);
        log.PutContent("device", jsonObjectDevice.toJSONString());

        if (bizParams == null){
            bizParams = new HashMap<>();
        }

        // keys prefixed with "yj_" go into biz_data, the rest become top-level log fields
        JSONObject jsonObjectBiz = new JSONObject();
        // A null key takes the top-level branch; with {yj_book:"12", page:"Home"}, biz_data is
        // {"yj_book":"12"} and "page" is "Home".
        for (String key : bizParams.keySet()) {
            if (key != null && key.startsWith("yj_")) {
                jsonObjectBiz.put(key, bizParams.get(key));
            } else {
                log.PutContent(key, bizParams.get(key));
            }
        }

        // Always written; it is "{}" when no "yj_" keys were given.
        log.PutContent("biz_data", jsonObjectBiz.toJSONString());

        // These defaults only fill gaps, so a page or event supplied in bizParams wins.
        if (!log.GetContent().containsKey("page")) {
            log.PutContent("page", "APP");
        }

        if (!log.GetContent().containsKey("event")) {
            log.PutContent("event", "event");
        }

        logGroup.PutLog(log);
        PLog.d(TAG, " start upload " + topic + "  basicParams = " + basicParams + "  bizParams = " + bizParams);

        try {
            final PostLogRequest request = new PostLogRequest(AliYunLogInit.getProject(),
                    AliYunLogInit.getLogStore(), logGroup);
            // Built before the client check so the offline branch can store it; the timestamp is
            // in seconds.
            LogEntity logSQLiteEntity = new LogEntity();
            logSQLiteEntity.setJsonString(logGroup.LogGroupToJsonString());
            logSQLiteEntity.setTimestamp(System.currentTimeMillis() / 1000);

            // no client yet: keep the record in the local database
            if (AliYunLogInit.getLogClient() == null) {
                SLSDatabaseManager.getInstance().insertRecordIntoDB(logSQLiteEntity);
                return;
            }

            // The upload is asynchronous; sendData returns before either callback runs.
            AliYunLogInit.getLogClient().asyncPostLog(request,
                    new CompletedCallback<PostLogRequest, PostLogResult>() {
                        @Override
                        public void onSuccess(PostLogRequest request, PostLogResult result) {
                            PLog.d(TAG, "upload success " + request.mLogGroup.LogGroupToJsonString() + "  statusCode = " + result.getStatusCode());
                        }

                        @Override
                        public void onFailure(PostLogRequest request, LogException exception) {
                            // The failed group is only logged, not saved to the database; fetching
                            // a new token sets the client to null, so later events are buffered
                            // locally until a new client exists.
                            PLog.d(TAG, "upload  Failure " + " " + request.mLogGroup.LogGroupToJsonString() + "  exception = " + exception);
                            final String aliyunLogToken = null;
                            PublicProfile.getInstance().setAliyunLogToken(aliyunLogToken);
                            AliYunLogInit.httpGetLogToken(context, AliYunLogInit.getClientConfiguration());
                        }
                    });
        } catch (LogException e) {
            // A LogException is only printed here and is not retried.
            e.printStackTrace();
        }
    }

    /**
     * eventName always overwrites any "event" key the caller set, while a "page" supplied by the
     * caller is kept.
     */
    public static void onEvent(Context context, String eventName, Map<String, String> bizParams) {
        if (bizParams == null) {
            bizParams = new HashMap<>(1);
        }

        bizParams.put("event", eventName);
        if (!bizParams.containsKey("page")) {
            bizParams.put("page", context.getClass().getSimpleName());
        }

        // The caller's bizParams map is changed in place by adding "event" and possibly "page".
        sendData(context, "ClickEvent", new HashMap<String, String>(), bizParams);
    }
}
