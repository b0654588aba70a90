// Stand-in for the Aliyun SLS Android log SDK (not served by any registry): the STS credentials a client would post with; nothing is posted here.
package com.aliyun.sls.android.sdk.core.auth;

public class StsTokenCredentialProvider {

    public StsTokenCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
    }
}
