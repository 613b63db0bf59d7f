/*
 * Builds the JSON request envelope. toJson writes a Header with the version, the session ID and an
 * optional order ID. buildAuth then adds the session token under Auth when one exists. The
 * subclass's buildSignData receives that object, and its result is what toJson returns.
 */
package com.fentenix.alpha.interfaces.network.framwork;

import android.text.TextUtils;

import com.fentenix.alpha.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求包：Header、Auth 与签名数据
 */
public abstract class Request {
    protected final String signDataKey = "Body";

    private String orderID;

    /**
     * 请求所针对的订单
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject header = new JSONObject();
        header.put("Version", AppContextHolder.getVersion());
        header.put("SessionID", AppContextHolder.getInstance().getSessionId());
        // A null or empty order ID leaves OrderID out of the header entirely.
        if (!TextUtils.isEmpty(orderID)) {
            header.put("OrderID", orderID);
        }
        JSONObject json = new JSONObject();
        json.put("Header", header);
        // Auth is added before buildSignData runs, so a subclass already sees Header and Auth in
        // place when it adds its own data.
        return buildSignData(buildAuth(json));
    }

    protected abstract JSONObject buildSignData(JSONObject requestJSONObj);

    /**
     * 认证字段：会话中拿到的 token
     */
    protected JSONObject buildAuth(JSONObject requestJSONObj) throws JSONException {
        String token = AppContextHolder.getInstance().getToken();
        // Without a token the Auth key is omitted rather than sent empty.
        if (!TextUtils.isEmpty(token)) {
            JSONObject auth = new JSONObject();
            auth.put("Token", token);
            requestJSONObj.put("Auth", auth);
        }
        return requestJSONObj;
    }
}
