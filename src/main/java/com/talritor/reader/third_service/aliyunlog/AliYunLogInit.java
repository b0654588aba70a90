/*
 * Holds the shared Log Service client and its project and store names in static fields, built from
 * a token bean. init prepares the SDK's local database, then builds the client from the token
 * stored in PublicProfile. If that token is missing or needs refreshing, init requests a new one
 * over HTTP instead. httpGetLogToken clears the client at once and rebuilds it in the response
 * callback. AliLogAgent reads these fields for each upload and buffers records locally while the
 * client is null.
 */
package com.talritor.reader.third_service.aliyunlog;

import android.content.Context;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.SLSDatabaseManager;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.talritor.reader.module.api.HttpAliYunLogApi;
import com.talritor.reader.profile.PublicProfile;

import org.mym.plog.PLog;

import thirdparty.http.lib.callback.EmptyResponse;

import pribenix.common.api_client_lib.utils.GsonUtils;
import pribenix.reader.common.thirds.aliyun.bean.AliYunLogTokenBean;

public class AliYunLogInit {
    /**
     * Null until a usable token is loaded; AliLogAgent treats null as offline and writes records
     * to the database.
     */
    static LOGClient logClient;
    static String project;
    static String logStore;

    /**
     * Builds a new configuration on each call: 15 s connect and socket timeouts, at most 5
     * concurrent requests, 2 retries, caching on and uploads only on Wi-Fi.
     */
    public static ClientConfiguration getClientConfiguration() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        conf.setCachable(true);
        conf.setConnectType(ClientConfiguration.NetworkPolicy.WIFI_ONLY);
        return conf;
    }

    public static void init(Context context) {
        // Must run before AliLogAgent's offline branch can insert records into the database.
        SLSDatabaseManager.getInstance().setupDB(context);
        SLSLog.disableLog();

        AliYunLogTokenBean aliYunLogTokenBean = GsonUtils
                .fromJson(PublicProfile.getInstance().getAliyunLogToken(), AliYunLogTokenBean.class);
        // A null bean or one that needs refreshing goes to the network request and leaves
        // logClient null until a response arrives.
        if (aliYunLogTokenBean == null || aliYunLogTokenBean.needRefreshToken()) {
            httpGetLogToken(context, getClientConfiguration());
            return;
        }

        logStore = aliYunLogTokenBean.logstore;
        project = aliYunLogTokenBean.project;

        StsTokenCredentialProvider credentialProvider = new StsTokenCredentialProvider(aliYunLogTokenBean.accessId,
                aliYunLogTokenBean.accessKey,  aliYunLogTokenBean.token);
        logClient = new LOGClient(context, aliYunLogTokenBean.endpoint, credentialProvider, getClientConfiguration());
    }

    public static void httpGetLogToken(final Context context, final ClientConfiguration conf) {
        // Cleared first so uploads go to the local database during the request; the callback then
        // builds a client only if no earlier response already did.
        logClient = null;
        HttpAliYunLogApi.getLogToken().execute(new EmptyResponse() {
            @Override
            public boolean onResponse(int statusCode, String data) {
                PLog.d("logClient", "ResultResponse onResponseSuccess  get body received");
                AliYunLogTokenBean aliYunLogTokenBean = GsonUtils.fromJson(data, AliYunLogTokenBean.class);
                if (aliYunLogTokenBean != null) {
                    PLog.d("logClient", "ResultResponse onResponseSuccess  get log token done. === "
                            + " " + aliYunLogTokenBean);
                    PublicProfile.getInstance().setAliyunLogToken(GsonUtils.toJson(aliYunLogTokenBean));

                    // Project and store are updated on every successful parse, even when an
                    // existing client is kept.
                    logStore = aliYunLogTokenBean.logstore;
                    project = aliYunLogTokenBean.project;
                    StsTokenCredentialProvider credentialProvider = new StsTokenCredentialProvider(aliYunLogTokenBean.accessId,
                            aliYunLogTokenBean.accessKey, aliYunLogTokenBean.token);
                    if (logClient == null) {
                        logClient = new LOGClient(context, aliYunLogTokenBean.endpoint, credentialProvider, conf);
                    }
                    PLog.d("logClient", "onResponseSuccess  logClient init === " + " " + aliYunLogTokenBean);
                }
                // A null bean skips all setup but still returns the default result of
                // EmptyResponse.
                return super.onResponse(statusCode, data);
            }

            @Override
            public void onResponseFailure(int callId, int statusCode, String errorMsg) {
                PLog.d("logClient", "ResultResponse  onResponseFailure callId === " + " " +
                        callId + "  statusCode = " + statusCode + "  errorMsg = " + errorMsg);
            }
        });
        PLog.d("logClient", " start to get log token.   ");
    }

    public static LOGClient getLogClient() {
        PLog.d("logClient", " logClient is " + logClient);
        return logClient;
    }

    public static String getProject() {
        return project;
    }

    public static String getLogStore() {
        return logStore;
    }
}
