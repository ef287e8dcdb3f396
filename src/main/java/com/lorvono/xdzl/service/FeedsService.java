package com.lorvono.xdzl.service;

import com.lorvono.xdzl.model.Feeds;
import com.lorvono.xdzl.model.ResponseResult;

/**
 * 微供管理
 */
public interface FeedsService {
    /**
     * 获取庄家微供
     *
     * @param userId
     * @param objectType
     * @param response
     */
    void getFactoryFeedsList(int userId, int objectType, ResponseResult<Feeds[]> response);
}
