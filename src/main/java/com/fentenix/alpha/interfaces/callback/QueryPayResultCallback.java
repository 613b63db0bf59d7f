package com.fentenix.alpha.interfaces.callback;

import com.fentenix.alpha.interfaces.network.protocol.response.QueryRsp;

/**
 * 查询支付结果回调类
 * 
 */
public interface QueryPayResultCallback {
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
}
