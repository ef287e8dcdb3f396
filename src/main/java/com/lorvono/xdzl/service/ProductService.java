package com.lorvono.xdzl.service;

import com.lorvono.xdzl.model.Product;
import com.lorvono.xdzl.model.ResponseResult;

/**
 * 产品管理
 */
public interface ProductService {
    /**
     * 获取产品信息
     *
     * @param productId
     * @param response
     */
    void get(String productId, ResponseResult<Product> response);
}
