package com.lorvono.xdzl.service;

import com.lorvono.xdzl.model.ResponseResult;

/**
 * 媒体管理
 */
public interface MediaService {
    /**
     * 上传凭证
     *
     * @param uid
     * @param fileName
     * @param fileSize
     * @param appKey
     * @param response
     */
    void createUploadVideo(long uid, String fileName, int fileSize, String appKey, ResponseResult response);

    /**
     * 上传文件STS
     *
     * @param config
     * @param policy
     * @param account
     * @param response
     */
    void createUploadStsByAccount(String config, String policy, String account, ResponseResult response);

    /**
     * 上传文件STS
     *
     * @param account
     * @param response
     */
    void createUploadStsByAccount(String account, ResponseResult response);

}
