package com.talritor.reader.module.api;

import pribenix.common.api_client_lib.data.Params;
import pribenix.common.api_client_lib.request.InvokeCallback;
import pribenix.reader.common.thirds.aliyun.bean.AliYunLogTokenBean;

/**
 * The log service's token call, on the same backend as HttpBookApi.
 */
public class HttpAliYunLogApi {

    /**
     * The body is the token bean itself, not an envelope: AliYunLogInit parses the raw body.
     */
    public static InvokeCallback<AliYunLogTokenBean> getLogToken() {
        return HttpBookApi.invoke("getLogToken", new Params());
    }
}
