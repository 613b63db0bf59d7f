/*
 * Queries the payment service for an order's result. queryPayResult sends a QueryResultReq
 * carrying the order ID through HttpReqTask and decodes the reply into a QueryRsp. It records a
 * statistics event, then reports success or failure to the caller's listener. setPayMethod belongs
 * before the query, because its value is what the event records.
 */
package com.fentenix.alpha.interfaces.task;

import android.app.Activity;

import com.fentenix.alpha.http.HttpCallback;
import com.fentenix.alpha.interfaces.callback.QueryPayResultCallback;
import com.fentenix.alpha.interfaces.network.HttpReqTask;
import com.fentenix.alpha.interfaces.network.framwork.Response;
import com.fentenix.alpha.interfaces.network.protocol.request.QueryResultReq;
import com.fentenix.alpha.interfaces.network.protocol.response.QueryRsp;
import com.fentenix.alpha.util.AlphaLog;
import com.fentenix.alpha.util.StatisticsReporter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 向支付服务查询订单的支付结果
 */
public class QueryPayResult {
    private static final String TAG = QueryPayResult.class.getSimpleName();

    private final Activity activity;
    /**
     * Holds the method set by setPayMethod and stays 0 until it is set. This value, not the
     * payType argument, goes into the query_result event.
     */
    private int payMethod;

    public QueryPayResult(Activity activity) {
        this.activity = activity;
    }

    /**
     * 发起支付时选的支付方式
     */
    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public void queryPayResult(final String orderID, int payType, final QueryPayResultCallback listener) {
        // payType is only logged here.
        AlphaLog.info(TAG, "查询支付结果 " + orderID + " PayType " + payType);
        QueryResultReq request = new QueryResultReq();
        request.setOrderID(orderID);
        HttpReqTask.getInstance().queryResult(request, new HttpCallback() {
            @Override
            public void onPostExeute(JSONObject json) {
                QueryRsp rsp = (QueryRsp) Response.decodeJson(QueryRsp.class, json);
                int retCode = rsp.getmHeader().RetCode;
                Map<String, String> props = new HashMap<String, String>();
                props.put("PayType", "" + payMethod);
                props.put("code", "" + retCode);
                // The event is recorded before the listener is told, and only on this path;
                // onError records no event.
                StatisticsReporter.reportEvent("query_result", props);
                // RetCode 0 means success. Any other value, including the -1 default for a missing
                // code, goes to the failure callback with the server's message and the decoded
                // response.
                if (retCode == 0) {
                    listener.onQueryPayResultSuccess(rsp);
                } else {
                    listener.onQueryPayResultFail(retCode, rsp.getmHeader().ErrMsg, rsp);
                }
            }

            @Override
            public void onError(JSONObject json) {
                // Errors use the two-argument failure callback, which carries no response. A
                // missing RetCode becomes -1 and a missing ErrMsg becomes an empty string.
                listener.onQueryPayResultFail(json.optInt("RetCode", -1), json.optString("ErrMsg"));
            }
        });
    }
}
