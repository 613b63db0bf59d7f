package com.fentenix.alpha.interfaces.callback;

/**
 * 交易结果回调
 */
public interface IPayResultCallback {
    /**
     * @param resultCode 0 支付成功，2 用户取消（含查询为未支付），其他为失败
     * @param signValue  支付成功时支付服务签名的交易数据，用 FenteNixOrderUtils.checkPayResult 验签
     * @param resultInfo 结果说明
     */
    void onPayResult(int resultCode, String signValue, String resultInfo);
}
