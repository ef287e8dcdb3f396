/*
 * Declares the material, video, live-push and mini-program-code operations; each delivers its
 * outcome through a ResponseResult callback instead of a return value.
 */
package com.lorvono.xdzl.service;

import android.graphics.Bitmap;

import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.MaterialTimeItem;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.ShortVideoInfo;

import java.util.List;
import java.util.Map;

/**
 * ServiceFactory resolves this to com.lorvono.xdzl.service.impl.MaterialServiceImpl by name, so
 * that class must exist with a no-argument constructor.
 */
public interface MaterialService {

    void get(long materialId, ResponseResult<MaterialContent> response);

    void getDefaultMaterials(ResponseResult<List<MaterialContent>> response);

    void getMaterialTimeList(String aggTimeType, Map params, int currentPage, int pageSize, ResponseResult<MaterialTimeItem[]> response);


    void getPlayInfo(String vid, ResponseResult<ShortVideoInfo.PlayInfo> response);

    void createUploadVideo(long uid, long gid, String fileName, Double duration, long fileSize, ResponseResult response);

    void getLiveFirstMaterial(ResponseResult<MaterialContent> response);

    void getDefaultProgram(ResponseResult<MaterialContent> response);

    void createLivePush(Long uid, Long programId, String traceId, ResponseResult response);

    /**
     * Delivers the generated code image as a Bitmap; Weixin.getMpaCodeImage calls it.
     */
    void genMpaImage(String page, String scene, ResponseResult<Bitmap> response);

    void deleteMaterial(long materialId, ResponseResult response);

}
