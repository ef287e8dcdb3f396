/*
 * Carries the result of one video upload request as a plain bean: the ids of the request, the
 * video and the created material, plus the upload auth and address strings.
 */
package com.lorvono.xdzl.model;

/**
 * Answer of specimen.createUploadVideo: the VOD upload credentials of one video and the material
 * created for it.
 */
public class VodAccessToken {

    private String requestId;
    private String videoId;
    /**
     * As a long it defaults to 0 when the answer lacks it, while the String fields default to
     * null.
     */
    private long materialId;
    private String uploadAuth;
    private String uploadAddress;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public void setUploadAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public void setUploadAddress(String uploadAddress) {
        this.uploadAddress = uploadAddress;
    }
}
