// Stand-in for the Aliyun SLS Android log SDK (not served by any registry): the client that posts log groups, here to the local log.
package com.aliyun.sls.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

/**
 * Posts log groups by writing them to android.util.Log (tag "SLS") and answers each post on the
 * main thread with onSuccess and status 200. A cachable client first writes out what
 * SLSDatabaseManager stored while there was no client.
 */
public class LOGClient {
    private final String endpoint;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LOGClient(Context context, String endpoint, StsTokenCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        this.endpoint = endpoint;
        SLSLog.d("client for " + endpoint);
        if (conf != null && conf.cachable) {
            for (LogEntity entity : SLSDatabaseManager.getInstance().takeRecords()) {
                Log.i("SLS", endpoint + " (stored " + entity.timestamp + ") " + entity.jsonString);
            }
        }
    }

    /** Throws when the request names no project or logstore. */
    public void asyncPostLog(PostLogRequest request, CompletedCallback<PostLogRequest, PostLogResult> callback)
            throws LogException {
        if (TextUtils.isEmpty(request.mProject) || TextUtils.isEmpty(request.mLogStoreName)) {
            throw new LogException("project and logstore are required");
        }
        Log.i("SLS", endpoint + "/" + request.mProject + "/" + request.mLogStoreName + " "
                + request.mLogGroup.LogGroupToJsonString());
        mainHandler.post(() -> callback.onSuccess(request, new PostLogResult(200)));
    }
}
