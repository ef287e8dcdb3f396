/*
 * Declares shop lookups, each answering through a ResponseResult callback.
 */
package com.lorvono.xdzl.service;

import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.Shop;

/**
 * 店铺管理
 *
 */
public interface ShopService {
    /**
     * 获取商户信息
     *
     * @param response
     */
    void getShop(ResponseResult response);

    /**
     * 加载我的店铺
     *
     * @param response
     */
    void loadMyShop(ResponseResult<Shop> response);

    /**
     * Takes a user id, unlike the two lookups above, which take only the callback.
     */
    void getShopByUid(long uid, ResponseResult response);


}
