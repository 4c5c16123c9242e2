package link.kuaishou.m.common;

/**
 * Temporary cloud-storage credentials from the server: the bucket to upload to, the key
 * (folder) for the upload, and the STS triple the OSS client signs with.
 */
public class OssBucketBean {
    private String bucket;
    private String ossKey;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getBucket() {
        return bucket;
    }

    public String getOssKey() {
        return ossKey;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
