/*
 * Turns a raw response string into a call to onJsonResponse. Empty or unparsable text gives status
 * -1 with a local message. Otherwise the server's status and msg are passed, and data is passed
 * only when status is 200 and data is an object.
 */
package com.aldano.werewolfkilled.util.loginUtil;

import android.text.TextUtils;

import org.json.JSONObject;

/***
 * 统一的错误处理 Response 回调
 */
public abstract class JsonResponseCallback implements LoginRequest.ResponseCallback {
	public String source;

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public void onResponse(String response) {
		if (TextUtils.isEmpty(response)) {
			onJsonResponse(null, -1, "数据请求失败，请重试");
		} else {
			try {
				JSONObject json = new JSONObject(response);
				int status = json.optInt("status", -1);
				String msg = json.optString("msg");
				JSONObject data = json.optJSONObject("data");
				// For example, {"status":200,"msg":"ok"} without data yields onJsonResponse(null,
				// 200, "ok"). An exception thrown by onJsonResponse itself is caught below and
				// causes a second call with -1.
				if (status == 200 && data != null) {
					onJsonResponse(data, status, msg);
				} else {
					onJsonResponse(null, status, msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				onJsonResponse(null, -1, "数据解析异常，请重试");
			}
		}
	}

	/***
	 * 请求回调，回调data字段和msg 或错误码
	 * 
	 * @param data
	 *            data字段，null为空或者请求失败
	 * @param status
	 *            错误码，<br/>
	 *            -1为请求失败或json解析异常,<br/>
	 *            200为请求成功,<br/>
	 * @param msg
	 *            返回的msg信息，或请求失败、解析异常时的提示，可用于弹窗提示
	 */
	public abstract void onJsonResponse(JSONObject data, int status, String msg);

}
