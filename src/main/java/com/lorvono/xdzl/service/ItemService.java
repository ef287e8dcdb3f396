package com.lorvono.xdzl.service;

import com.lorvono.xdzl.model.ResponseResult;

/**
 * 商品
 */
public interface ItemService {

    /**
     * 查询商品列表
     *
     * @param page       页面索引
     * @param pageSize   页面大小
     * @param shopId     店铺ID
     * @param categoryId 栏目ID
     * @param puserId
     * @param response   响应回调
     */
    void getItemList(int page, int pageSize, long shopId, long categoryId, long puserId, ResponseResult response);
}
