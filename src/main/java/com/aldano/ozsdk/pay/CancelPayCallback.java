package com.aldano.ozsdk.pay;

import com.aldano.http.sdk.callback.JsonResponseCallback;

import org.json.JSONObject;

/**
 * Response handler passed along when a cancelled payment is reported to the server. It keeps the
 * PayResultCallback that created it and returns false for every JSON response without acting on
 * it.
 */
class CancelPayCallback extends JsonResponseCallback {

    final PayResultCallback payResultCallback;

    CancelPayCallback(PayResultCallback payResultCallback) {
        this.payResultCallback = payResultCallback;
    }

    @Override
    public boolean onJsonResponse(JSONObject response, int whatCode, String url, int responseCode, boolean isFromCache) {
        return false;
    }
}
