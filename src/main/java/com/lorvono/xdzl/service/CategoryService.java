package com.lorvono.xdzl.service;

import com.lorvono.xdzl.model.ResponseResult;

/**
 * 栏目管理
 */
public interface CategoryService {
    /**
     * 根据属性过滤分类树
     *
     * @param attrKey
     * @param response
     */
    void filtrationCategoryTreeByItemAttr(String attrKey, ResponseResult response);

    /**
     * 获取店铺类目树
     *
     * @param supplierId 商户ID
     * @param response
     */
    void getShopCategory(long supplierId, ResponseResult response);
}
