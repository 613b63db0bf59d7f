/*
 * Builds the session.beg request from two hooks that each add one part to the request object
 * passed in. The signed data block holds the CP order, pay type, an optional config version and
 * the terminal info. The auth block logs in with the cached account's voucher when one exists and
 * otherwise sends an anonymous login type.
 */
package com.fentenix.alpha.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.fentenix.alpha.interfaces.authentactor.AccountBean;
import com.fentenix.alpha.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.alpha.interfaces.network.framwork.Request;
import com.fentenix.alpha.interfaces.network.protocol.schemas.TerminalInfo_Schema;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * session.beg包封装
 * 
 */
public class BegSessionRequest extends Request {
	private final String tag = BegSessionRequest.class.getSimpleName();
	/**
	 * Static, so every request shares one schema object when writing terminal info.
	 */
	static TerminalInfo_Schema terminalInfoSchema = new TerminalInfo_Schema();
	String cpOrder;
	/**
	 * Stays null when the constructor receives a null or empty version, so CfgVersion is then left
	 * out of the signed data.
	 */
	String cfgVersion = null;
	int payType = 0;

	public BegSessionRequest(String cpOrder, String CfgVersion, int PayType) {
		this.cpOrder = cpOrder;
		payType = PayType;
		if (!TextUtils.isEmpty(CfgVersion))
			cfgVersion = CfgVersion;
	}

	@Override
	protected JSONObject buildSignData(JSONObject requestJSONObj) {
		if (requestJSONObj == null)
			return null;
		JSONObject obj = new JSONObject();
		try {
			obj.put("CPOrder", cpOrder);
			obj.put("PayType", payType);
			if (!TextUtils.isEmpty(cfgVersion))
				obj.put("CfgVersion", cfgVersion);
			// 终端信息
			obj = terminalInfoSchema.writeTo(obj);
			requestJSONObj.put(signDataKey, obj);

		} catch (JSONException e) {
			// On a JSON error the exception is only printed and the request object is still
			// returned, possibly without the signed data.
			e.printStackTrace();
		}
		return requestJSONObj;
	}

	@Override
	protected JSONObject buildAuth(JSONObject requestJSONObj) throws JSONException {
		AccountBean ab = AccountCacheHelper.getInstance().getCurAccount();
		String mPassword = "";
		if (ab != null) {
			mPassword = ab.getVoucher();
		}
		// 增加认证字段
		JSONObject auth = new JSONObject();
		// A non-empty voucher means ab was non-null, so reading the login name is safe from null
		// here; no account or an empty voucher falls back to LoginType 100 with no credentials.
		if (!TextUtils.isEmpty(mPassword)) {
			auth.put("LoginType", 2);
			auth.put("LoginName", ab.getLoginName());
			auth.put("PassWord", mPassword);
		} else {
			auth.put("LoginType", 100);
		}
		requestJSONObj.put("Auth", auth);

		return requestJSONObj;
	}

}
