/*
 * Reads the reply to a payment-result query. bodyReadFrom looks under Body for a resource list,
 * order info, account info and the signed result string. It decodes each nested object through
 * ABSIO, and the getters expose the results.
 */
package com.fentenix.alpha.interfaces.network.protocol.response;

import com.fentenix.alpha.interfaces.network.framwork.ABSIO;
import com.fentenix.alpha.interfaces.network.framwork.Response;
import com.fentenix.alpha.interfaces.network.protocol.schemas.Account_Schema;
import com.fentenix.alpha.interfaces.network.protocol.schemas.Order_Schema;
import com.fentenix.alpha.interfaces.network.protocol.schemas.Resource_Schema;
import com.fentenix.alpha.util.AlphaLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果查询应答
 */
public class QueryRsp extends Response {
    private final String tag = QueryRsp.class.getSimpleName();

    private Resource_Schema[] resrcList;
    private Order_Schema orderInfo;
    private Account_Schema accountInfo;
    private String appRespSign;

    @Override
    public void bodyReadFrom(JSONObject json) {
        JSONObject body = json.optJSONObject("Body");
        // Without a Body object every field stays null, including appRespSign.
        if (body == null) {
            return;
        }
        try {
            // Each nested part is decoded only when its key is present, so an absent part leaves
            // its getter returning null.
            if (body.has("ResrcList")) {
                resrcList = (Resource_Schema[]) ABSIO.decodeSchemaArray(Resource_Schema.class, "ResrcList", body);
            }
            if (body.has("OrderInfo")) {
                orderInfo = (Order_Schema) ABSIO.decodeSchema(Order_Schema.class, body.getJSONObject("OrderInfo"));
            }
            if (body.has("AccountInfo")) {
                accountInfo = (Account_Schema) ABSIO.decodeSchema(Account_Schema.class,
                        body.getJSONObject("AccountInfo"));
            }
            // When Body exists but has no AppRespSign, this becomes an empty string rather than
            // null.
            appRespSign = body.optString("AppRespSign", "");
        } catch (JSONException e) {
            AlphaLog.error(tag, e.toString());
        }
    }

    public Resource_Schema[] getResrcList() {
        return resrcList;
    }

    public Order_Schema getOrderInfo() {
        return orderInfo;
    }

    public Account_Schema getAccountInfo() {
        return accountInfo;
    }

    /**
     * 支付服务签名的交易数据
     */
    public String getAppRespSign() {
        return appRespSign;
    }
}
