package com.fentenix.alpha.interfaces.callback;

import android.os.Handler;

import com.fentenix.alpha.util.LogUtil;
import com.fentenix.alpha.interfaces.network.protocol.response.QueryRsp;

/**
 * 交易接口回调<br>
 *
 */
public abstract class PayhubCallback {
	private static final String TAG = "PayhubCallback";

	/**
	 * 做订单之前调用，用于显示等待加载框
	 */
	public abstract void onPreOrder();

	/**
	 * @param signOrder
	 *            从支付平台获取到的销售订单
	 * @param transId
	 *            商户订单号(交易流水号)
	 * @param PayStatus
	 *            订单状态
	 */
	public abstract void onOrderSuccess(String signOrder, String transId,
			Integer PayStatus);

	/**
	 * @param errorCode
	 *            错误码
	 * @param errorMsg
	 *            错误信息
	 * @param extras
	 *            附加信息
	 */
	public abstract void onOrderFail(int errorCode, String errorMsg,
			Object... extras);

	/** 做支付之前调用，用于显示等待加载框 */
	public abstract void onPrePay();

	/**
	 * 支付结果<br>
	 * 
	 * @param orderId
	 *            商户订单号
	 * @param PayStatus
	 *            支付状态
	 */
	public abstract void onPaySuccess(String orderId, Integer PayStatus);

	/**
	 * 支付失败
	 * 
	 * @param errorCode
	 *            错误码
	 * @param errorMsg
	 *            错误信息
	 */
	public abstract void onPayFail(int errorCode, String errorMsg);

	/** 查询支付结果之前调用，用于显示等待加载框 */
	public abstract void onPreQueryPayResult();

	/**
	 * 查询支付结果
	 * 
	 * @param response
	 *            查询结果
	 */
	public abstract void onQueryPayResultSuccess(QueryRsp response);

	/**
	 * 查询支付结果失败
	 * 
	 * @param errorCode
	 *            错误码
	 * @param errorMsg
	 *            错误信息
	 * @param extras
	 *            附加信息
	 */
	public abstract void onQueryPayResultFail(int errorCode, String errorMsg,
			Object... extras);

	/**
	 * 获取不能内置支付页面的支付渠道的支付结果，默认只记录日志，支付结果需要在上层activity处理
	 * 
	 * @param handler
	 */
	public void onPay(Handler handler) {
		LogUtil.info(TAG, "onPay(Handler),支付结果需要在上层activity处理");
	}
}
