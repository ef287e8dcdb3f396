package com.lorvono.xdzl.service;

import com.lorvono.xdzl.model.Product;
import com.lorvono.xdzl.model.Program;
import com.lorvono.xdzl.model.ProgramConst;
import com.lorvono.xdzl.model.Res;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.Stage;

import java.util.Map;

/**
 * 直播
 */
public interface LiveService {
    /**
     * 创建节目
     *
     * @param program
     * @param response
     */
    void createProgram(Program program, ResponseResult response);

    /**
     * 获取节目
     *
     * @param programId
     * @param response
     */
    void getProgram(long programId, ResponseResult<Program> response);

    /**
     * 获取节目的课程列表
     *
     * @param programId
     * @param response
     */
    void getStageList(long programId, ResponseResult<Stage[]> response);

    /**
     * 根据节目ID 加载素材列表
     *
     * @param programId
     * @param response
     */
    void loadResList(long programId, ResponseResult<Res[]> response);

    /**
     * 创建素材
     *
     * @param programId
     * @param stageId
     * @param stageType
     * @param resType
     * @param resId
     * @param res
     * @param response
     */
    void createRes(long programId, long stageId, ProgramConst.StageType stageType, ProgramConst.ResType resType, long resId, Map<String, Object> res, ResponseResult response);

    /**
     * 删除素材
     *
     * @param resIds
     * @param response
     */
    void deleteRes(long resIds[], ResponseResult response);

    /**
     * 创建直播节目
     *
     * @param device
     * @param programId
     * @param response
     */
    void createLive(String device, long programId, ResponseResult<Res> response);


    /**
     * 通过节目ID获取直播资源
     *
     * @param programId
     * @param response
     */
    void getLiveList(long programId, ResponseResult<Res[]> response);


    /**
     * 试用商品
     *
     * @param response
     */
    void toTrial(ResponseResult<Product> response);


    /**
     * 开始录播
     *
     * @param liveId
     * @param response
     */
    void startLiveRec(String liveId, ResponseResult response);

    /**
     * 停止录播
     *
     * @param liveId
     * @param response
     */
    void stopLiveRec(String liveId, ResponseResult response);
}
