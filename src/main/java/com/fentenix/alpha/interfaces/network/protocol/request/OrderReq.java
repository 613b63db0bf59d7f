/*
 * Builds the order request. The signed data carries the pay type, amount, IgnoreLast flag, payment
 * password and transaction id. PayInfo and FeeID are added only when non-empty, and PayByBind only
 * when setPayByFlag has set a value other than -1. An Auth block with token and user id is added
 * only when the cached account has a login token.
 */
package com.fentenix.alpha.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.fentenix.alpha.interfaces.authentactor.AccountBean;
import com.fentenix.alpha.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.alpha.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单请求封装
 * 
 */
public class OrderReq extends Request {

	private int payType;
	private String payInfo;
	private String feeId;
	private int amount;
	private int ignoreLast;
	private String payPwd;
	private String transId;
	/**
	 * -1 means unset; setPayByFlag must be called before the signed data is built for PayByBind to
	 * be sent.
	 */
	private int payByFlag = -1;

	public OrderReq(int payType, String payInfo, String feeId, int amount,
			int ignoreLast, String payPwd, String transId) {
		super();
		this.payType = payType;
		this.payInfo = payInfo;
		this.feeId = feeId;
		this.amount = amount;
		this.ignoreLast = ignoreLast;
		this.payPwd = payPwd;
		this.transId = transId;
	}

	@Override
	protected JSONObject buildSignData(JSONObject requestJSONObj) {
		if (requestJSONObj == null)
			return null;
		JSONObject signData = new JSONObject();
		try {
			signData.put("PayType", payType);
			if (!TextUtils.isEmpty(payInfo)) {
				signData.put("PayInfo", payInfo);
			}
			if (!TextUtils.isEmpty(feeId)) {
				signData.put("FeeID", feeId);
			}
			signData.put("Amount", amount);
			signData.put("IgnoreLast", ignoreLast);
			// 支付密码
			signData.put("PayPwd", payPwd);
			signData.put("TransId", transId);

			/** 绑卡支付-当标志不为-1时才设置 */
			if (payByFlag != -1)
				signData.put("PayByBind", payByFlag);

			requestJSONObj.put(signDataKey, signData);
		} catch (JSONException e) {
			// Every exception is printed and swallowed, and the request object is returned with
			// whatever fields were added before the failure.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestJSONObj;
	}

	@Override
	protected JSONObject buildAuth(JSONObject requestJSONObj) throws JSONException {
		// 增加认证字段
		AccountBean ab = AccountCacheHelper.getInstance().getCurAccount();
    	String token = "";
    	if(ab!=null) {
    		token = ab.getLoginToken();
    	}
		// Without a token no Auth key is added at all, unlike BegSessionRequest, which always
		// sends an Auth block.
		if (!TextUtils.isEmpty(token)) {
			JSONObject auth = new JSONObject();
			auth.put("Token", token);
			// ab is non-null here because a non-empty token could only come from it.
			auth.put("UserID", ab.getUserID());
			requestJSONObj.put("Auth", auth);
		}
		return requestJSONObj;
	}

	public void setPayByFlag(int payByFlag) {
		this.payByFlag = payByFlag;
	}

	@Override
	public String toString() {
		// Leaves out the payment password and the pay-by-bind flag.
		return "OrderReq [PayType=" + payType + ", PayInfo=" + payInfo
				+ ", FeeID=" + feeId + ", Amount=" + amount + ", IgnoreLast="
				+ ignoreLast +",TransId="+ transId + "]";
	}

}
