/*
 * Reads the "PayOrderInfo" object from a reply's "Body" into orderInfo. The raw json is logged
 * before parsing. Any exception is printed and swallowed, so orderInfo keeps its earlier value,
 * null on a fresh instance, when the key is missing or decoding fails.
 */
package com.fentenix.alpha.interfaces.network.protocol.response;

import com.fentenix.alpha.util.AlphaLog;
import com.fentenix.alpha.interfaces.network.framwork.ABSIO;
import com.fentenix.alpha.interfaces.network.framwork.Response;
import com.fentenix.alpha.interfaces.network.protocol.schemas.OrderInfo_Schema;

import org.json.JSONObject;

public class OrderRsp extends Response {
	private final String tag = OrderRsp.class.getSimpleName();
	
	private OrderInfo_Schema orderInfo;
	
	@Override
	public void bodyReadFrom(JSONObject json) {
	
		if(json != null){
			AlphaLog.log(tag, "json :" + json.toString());
		}
		// Catches every Exception, not only JSONException, so a failure inside decodeSchema also
		// ends here.
		try{
			if (json != null && json.has("Body")) {
				JSONObject body = json.getJSONObject("Body");
				if (body.has("PayOrderInfo")) {
					setOrderInfo((OrderInfo_Schema) ABSIO.decodeSchema(OrderInfo_Schema.class,body.getJSONObject("PayOrderInfo")));
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public OrderInfo_Schema getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo_Schema orderInfo) {
		this.orderInfo = orderInfo;
	}
	
}
