/*
 * Decodes the "Body" object of a session-start reply into three optional parts: pay order info,
 * user info and client config. Each part is decoded by ABSIO.decodeSchema only when its key is
 * present, so a field stays null when the server omits it. Callers read the parts through the
 * getters after bodyReadFrom has run. A JSONException is printed and swallowed, which leaves any
 * parts decoded before the failure in place.
 */
package com.fentenix.alpha.interfaces.network.protocol.response;

import com.fentenix.alpha.util.AlphaLog;
import com.fentenix.alpha.interfaces.network.framwork.ABSIO;
import com.fentenix.alpha.interfaces.network.framwork.Response;
import com.fentenix.alpha.interfaces.network.protocol.schemas.ClientCfg_Schema;
import com.fentenix.alpha.interfaces.network.protocol.schemas.OrderInfo_Schema;
import com.fentenix.alpha.interfaces.network.protocol.schemas.User_Schema;

import org.json.JSONException;
import org.json.JSONObject;

public class BegSessionRespone extends Response {
	private final String tag = BegSessionRespone.class.getSimpleName();
	
	public ClientCfg_Schema clientCfg;
	public OrderInfo_Schema payOrderinfo;
	public User_Schema userInfo;

	@Override
	public void bodyReadFrom(JSONObject json) {
		// A null json, or one without "Body", leaves all three fields unchanged.
		if (json != null && json.has("Body")) {
			JSONObject body = null;
			try {
				body = json.getJSONObject("Body");
				// Logs the whole body, including the User object when one is present.
				AlphaLog.log(tag,"body :"+ body.toString());
				if (body != null) {
					if (body.has("PayOrderInfo")) {
						payOrderinfo = (OrderInfo_Schema) ABSIO.decodeSchema(
								OrderInfo_Schema.class,
								body.getJSONObject("PayOrderInfo"));
					}
					if (body.has("User")) {
						userInfo = (User_Schema) ABSIO.decodeSchema(
								User_Schema.class, body.getJSONObject("User"));
					}
					if (body.has("ClientCfg")) {
						clientCfg = (ClientCfg_Schema) ABSIO.decodeSchema(
								ClientCfg_Schema.class,
								body.getJSONObject("ClientCfg"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}


	public ClientCfg_Schema getClientCfg() {
		return clientCfg;
	}
	
	public OrderInfo_Schema getPayOrderinfo() {
		return payOrderinfo;
	}
	
	public User_Schema getUserInfo() {
		return userInfo;
	}

}
