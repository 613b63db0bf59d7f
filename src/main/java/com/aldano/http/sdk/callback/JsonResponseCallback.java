/*
 * Turns a raw response string into its status, msg and data fields and passes them to
 * onJsonResponse, which is the only method subclasses must implement.
 */
package com.aldano.http.sdk.callback;

import android.text.TextUtils;

import com.aldano.log.Logger;

import org.json.JSONObject;

/**
 * 统一解析 {"status":..,"msg":..,"data":{..}} 的响应回调
 */
public abstract class JsonResponseCallback {

    /**
     * 请求发出前在主线程调用，返回 false 则不发出
     */
    public boolean onPreRequest() {
        return true;
    }

    public void onResponse(int what, String response, boolean isCacheResponse) {
        JSONObject data = null;
        int status = -1;
        String msg;
        // A null or empty response, which RequestQueue delivers after a failed request with no
        // cached copy, keeps status at -1 with a retry message.
        if (TextUtils.isEmpty(response)) {
            msg = "网络请求失败，请重试";
        } else {
            try {
                JSONObject json = new JSONObject(response);
                status = json.optInt("status", -1);
                msg = json.optString("msg");
                data = json.optJSONObject("data");
            } catch (Exception e) {
                msg = "数据解析异常，请重试";
            }
        }
        // The result is logged only when the subclass returns false and status is not 200.
        if (!onJsonResponse(data, status, msg, what, isCacheResponse) && status != 200) {
            Logger.e("what = " + what + " status = " + status + " msg = " + msg);
        }
    }

    /**
     * @param response data 字段，失败时可能为 null
     * @param code     status，200 为成功，-1 为请求失败或解析异常
     * @param desc     msg 或失败提示
     * @return 是否已自行处理
     */
    public abstract boolean onJsonResponse(JSONObject response, int code, String desc, int what, boolean isCacheResponse);
}
