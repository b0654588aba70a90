// Stand-in for the Aliyun SLS Android log SDK (not served by any registry): the STS credentials a client posts with.
package com.aliyun.sls.android.sdk.core.auth;

public class StsTokenCredentialProvider {
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;

    public StsTokenCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }
}
