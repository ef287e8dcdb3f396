/*
 * Holds the three credential strings of a temporary upload grant as a plain bean, filled through
 * its setters and read through its getters.
 */
package com.lorvono.xdzl.model;

/**
 * Temporary OSS credentials returned by the upload-STS request.
 */
public class UploadStsModel {

    private String accessKeyId;
    private String accessKeySecret;
    /**
     * STS credentials need this token alongside the key id and secret; the pair alone is
     * incomplete.
     */
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
