/*
 * Fetches shop data either from the mobile API or from the tp API by uid. loadMyShop builds on
 * getShopByUid using the uid of the user in context. It converts the result to Shop and stores it
 * in Context before telling the caller.
 */
package com.lorvono.xdzl.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.model.RequestParams;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.Shop;
import com.lorvono.xdzl.model.UserModel;
import com.lorvono.xdzl.service.ShopService;
import com.lorvono.xdzl.utils.RequestUtils;

public class ShopServiceImpl implements ShopService {

    @Override
    public void getShop(ResponseResult result) {
        RequestUtils.mobileApi("/mobile/yunchao/shop/getShop", result);
    }

    @Override
    public void getShopByUid(long uid, ResponseResult result) {
        // This request is sent as GET, with the uid as value and uid as the lookup type.
        RequestUtils.tpApi("shop.get_plus", new RequestParams().add("value", uid).add("type", "uid"), RequestUtils.RequestType.GET, result);
    }

    @Override
    public void loadMyShop(ResponseResult<Shop> callback) {
        UserModel userModel = UserModel.loadFromContext();
        getShopByUid(userModel.getUid(), new ResponseResult() {
            @Override
            public void onFailure(String code, String message) {
                callback.onFailure(code, message);
            }

            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    JSONObject shopModel = (JSONObject) data;
                    Shop shop = shopModel.toJavaObject(Shop.class);
                    // The shop is stored in Context first, so code run from the callback can
                    // already read it; null data leaves Context untouched.
                    Context.setShop(shop);
                    callback.onSuccess(shop);
                } else {
                    callback.onSuccess(null);
                }
            }
        });
    }

}
