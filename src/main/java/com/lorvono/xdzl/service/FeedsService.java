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
     * @param page
     * @param pageSize
     * @param response
     */
    void getFactoryFeedsList(int page, int pageSize, ResponseResult<Feeds[]> response);
}
