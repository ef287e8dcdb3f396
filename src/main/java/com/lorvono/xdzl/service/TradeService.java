package com.lorvono.xdzl.service;

import com.lorvono.xdzl.model.AlipayConfirm;
import com.lorvono.xdzl.model.ResponseResult;

/**
 * 订单管理
 */
public interface TradeService {
    /**
     * 创建订单
     *
     * @param ordRecId
     * @param response
     */
    void createTrade(long ordRecId, ResponseResult<Integer> response);

    /**
     * 支付宝支付确认
     *
     * @param tradeId
     * @param response
     */
    void payConfirm(long tradeId, ResponseResult<AlipayConfirm> response);
}
