package com.lorvono.xdzl.service;

import com.lorvono.xdzl.model.ResponseResult;

/**
 * 媒体管理
 */
public interface MediaService {
    /**
     * 上传凭证
     *
     * @param programId
     * @param fileName
     * @param size
     * @param materialId
     * @param response
     */
    void createUploadVideo(long programId, String fileName, int size, String materialId, ResponseResult response);

    /**
     * 上传文件STS
     *
     * @param moduleName
     * @param fileName
     * @param contentType
     * @param response
     */
    void createUploadStsByAccount(String moduleName, String fileName, String contentType, ResponseResult response);

    /**
     * 上传文件STS
     *
     * @param moduleName
     * @param response
     */
    void createUploadStsByAccount(String moduleName, ResponseResult response);

}
