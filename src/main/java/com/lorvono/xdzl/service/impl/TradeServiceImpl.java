/*
 * Creates subscription orders and confirms their Alipay payment through RequestUtils.bossApi. Each
 * method builds a parameter map, serializes it with fastjson into one string under a single
 * request key, and adapts the untyped ResponseResult reply into the caller's typed one: an Integer
 * for creation, an AlipayConfirm for confirmation. createTrade takes the user id from
 * UserModel.loadFromContext(), so it depends on a user already held in context.
 */
package com.lorvono.xdzl.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.model.AlipayConfirm;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.UserModel;
import com.lorvono.xdzl.service.TradeService;
import com.lorvono.xdzl.utils.RequestUtils;

import java.util.HashMap;
import java.util.Map;

public class TradeServiceImpl implements TradeService {

    @Override
    public void createTrade(long productId, ResponseResult<Integer> requestResult) {
        // Each order is for a quantity of one with unit 年, and sourceEvent and bizType are sent as
        // the constant 1.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserModel.loadFromContext().getUid());
        params.put("productId", productId);
        params.put("num", 1);
        params.put("unit", "年");
        params.put("sourceEvent", 1);
        params.put("bizType", 1);
        Map<String, Object> requestParams = new HashMap<>();
        // The whole map travels as one JSON string value, e.g.
        // {"userId":…,"productId":42,"num":1,…}, not as separate form fields.
        requestParams.put("productOrderCreateRequest", JSON.toJSONString(params));
        RequestUtils.bossApi("service.sub.order.create", requestParams, new ResponseResult() {
            @Override
            public void onFailure(String code, String message) {
                requestResult.onFailure(code, message);
            }

            @Override
            public void onSuccess(Object response) {
                // The reply data is cast to Integer, so any other type throws ClassCastException
                // inside this callback.
                requestResult.onSuccess((Integer) response);
            }
        });
    }


    @Override
    public void payConfirm(long tid, ResponseResult<AlipayConfirm> requestResult) {
        Map<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        // Payment bank and source are fixed to the Alipay app channel.
        params.put("payBank", "ALIPAY");
        params.put("paySource", "ALIPAY_APP");
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("payConfirmRequest", JSON.toJSONString(params));
        RequestUtils.bossApi("service.sub.orderpay.payConfirm", requestParams, new ResponseResult() {
            @Override
            public void onFailure(String code, String message) {
                requestResult.onFailure(code, message);
            }

            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    // The JSONObject reply is mapped onto AlipayConfirm by field name; a null
                    // reply ends here without calling requestResult.
                    AlipayConfirm confirm = ((JSONObject) response).toJavaObject(AlipayConfirm.class);
                    requestResult.onSuccess(confirm);
                }
            }
        });
    }

}
