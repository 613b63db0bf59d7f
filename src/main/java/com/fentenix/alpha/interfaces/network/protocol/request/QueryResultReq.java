/*
 * Payment result query request whose signed-data hook returns the request object unchanged, adding
 * no fields.
 */
package com.fentenix.alpha.interfaces.network.protocol.request;

import com.fentenix.alpha.interfaces.network.framwork.Request;

import org.json.JSONObject;

/**
 * 查询订单支付结果<br>
 *
 */
public class QueryResultReq extends Request {

	@Override
	protected JSONObject buildSignData(JSONObject requestJSONObj) {
		return requestJSONObj;
	}
}
