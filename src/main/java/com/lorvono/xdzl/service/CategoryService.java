package com.lorvono.xdzl.service;

import com.lorvono.xdzl.model.ResponseResult;

/**
 * 栏目管理
 */
public interface CategoryService {
    /**
     * 根据属性过滤分类树
     *
     * @param puserId
     * @param response
     */
    void filtrationCategoryTreeByItemAttr(String puserId, ResponseResult response);

    /**
     * 获取店铺类目树
     *
     * @param shopId 店铺ID
     * @param response
     */
    void getShopCategory(long shopId, ResponseResult response);
}
