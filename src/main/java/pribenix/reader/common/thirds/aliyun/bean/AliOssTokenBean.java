/*
 * Serializable holder for the temporary credentials, bucket, base URL, object name and expiration
 * text used for an object-storage upload.
 */
package pribenix.reader.common.thirds.aliyun.bean;

import java.io.Serializable;

public class AliOssTokenBean implements Serializable {
    public String accessKeySecret;
    public String accessKeyId;
    public String securityToken;
    public String bucketName;
    public String baseUrl;
    public String objectName;
    public String expiration;
}
