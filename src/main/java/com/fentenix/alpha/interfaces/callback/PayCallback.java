/*
 * Callbacks a payment flow reports to as it moves from placing an order to the channel's result. A
 * success from the channel still needs a result query, and errors arrive as numeric codes,
 * sometimes with messages.
 */
package com.fentenix.alpha.interfaces.callback;

import com.fentenix.alpha.interfaces.network.protocol.schemas.Paytype_Schema;

/**
 * 支付渠道回调
 */
public interface PayCallback {

    void OnorderSuccess();

    /**
     * @param args 附加信息
     */
    void onOrderFail(String orderID, int errCode, String errMsg, Object... args);

    void onPayCancel(int errCode);

    /** 渠道报支付完成，需查询支付结果 */
    void onPaySuccess(String orderID);

    void onPayFail(String orderID, int errCode, String errMsg);

    /** 前一笔订单的状态 */
    void onQueryPrev(String orderID, Paytype_Schema payTypeSchema, int errCode, String errMsg);

    /** 支付处理中 */
    void onPaying(String orderID);

    void updateOrderID(String orderID);

    void update(int errCode);
}
