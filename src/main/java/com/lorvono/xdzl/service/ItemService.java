package com.lorvono.xdzl.service;

import com.lorvono.xdzl.model.ResponseResult;

/**
 * 商品
 */
public interface ItemService {

    /**
     * 查询商品列表
     *
     * @param size       页面大小
     * @param page       页面索引
     * @param categoryId 栏目ID
     * @param tag
     * @param topic
     * @param response   响应回调
     */
    void getItemList(int size, int page, long categoryId, long tag, long topic, ResponseResult response);
}
