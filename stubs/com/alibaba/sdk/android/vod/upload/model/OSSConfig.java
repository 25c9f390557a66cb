/*
 * Stand-in for the upload SDK's storage credentials and part size, which no registry serves.
 */
package com.alibaba.sdk.android.vod.upload.model;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;

public final class OSSConfig {
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;
    // Bytes per part of a multipart upload; 0 means the default of 1048576.
    private final long partSize;

    public OSSConfig(String accessKeyId, String accessKeySecret, String securityToken, long partSize) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.partSize = partSize;
    }

    // A security token makes the keys temporary ones.
    public OSSCredentialProvider getProvider() {
        if (TextUtils.isEmpty(securityToken)) {
            return new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        }
        return new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
    }

    public String getSecrityToken() {
        return securityToken;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public long getPartSize() {
        return partSize;
    }
}
