/*
 * Sends requests to the payment server, each on its own new background thread. The request JSON is
 * encrypted and posted, and the response is parsed in plaintext or AES mode depending on
 * Config.disableSecret. The outcome always reaches the main thread: the parsed object goes to
 * onPostExeute. If anything threw, the response was null, or parsing gave null, a built error
 * object goes to onError instead.
 */
package com.fentenix.alpha.interfaces.network;

import android.os.Handler;
import android.os.Looper;

import com.fentenix.alpha.http.HttpCallback;
import com.fentenix.alpha.http.HttpConnectWrapper;
import com.fentenix.alpha.interfaces.Cryptor.ABSCryptor;
import com.fentenix.alpha.interfaces.network.framwork.IABSParaser;
import com.fentenix.alpha.interfaces.network.framwork.Request;
import com.fentenix.alpha.interfaces.network.protocol.request.BegSessionRequest;
import com.fentenix.alpha.interfaces.network.protocol.request.QueryResultReq;
import com.fentenix.alpha.util.AlphaLog;
import com.fentenix.alpha.util.Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与支付服务的请求：加密、签名、发送、解析，结果回到主线程
 */
public class HttpReqTask {
    private static final String TAG = HttpReqTask.class.getSimpleName();
    private static HttpReqTask instance;

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread starts the
     * request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpReqTask getInstance() {
        if (instance == null) {
            instance = new HttpReqTask();
        }
        return instance;
    }

    /**
     * 开始会话：带商户订单下单，应答带支付参数
     */
    public void begSession(BegSessionRequest request, HttpCallback callback) {
        post(Config.getServerUrl() + "/session/beg", request, callback);
    }

    /**
     * 查询订单支付结果
     */
    public void queryResult(QueryResultReq request, HttpCallback callback) {
        post(Config.getServerUrl() + "/order/query", request, callback);
    }

    private void post(final String url, final Request request, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                try {
                    // The encryptor's output must itself be a JSON string; a non-JSON result
                    // throws here and ends in onError.
                    JSONObject body = new JSONObject(new ABSCryptor().encrypt(request.toJson().toString()));
                    String resp = new HttpConnectWrapper().post(url, body.toString(), null, 1);
                    if (resp != null) {
                        result = paraser().paraser(resp);
                    }
                } catch (Exception e) {
                    AlphaLog.error(TAG, url + " " + e);
                }
                // Copied to a final local so the main-thread runnable can read it.
                final JSONObject json = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (json != null) {
                            callback.onPostExeute(json);
                        } else {
                            callback.onError(networkError());
                        }
                    }
                });
            }
        }).start();
    }

    private IABSParaser paraser() {
        // The parser is chosen per request, so a change to Config.disableSecret applies to the
        // next call.
        return Config.disableSecret ? new ABSPlaintParaser() : new ABSAesParaser();
    }

    /**
     * The same object is built for every failure, whether network, encryption or parsing, so
     * callers cannot tell these apart by it.
     */
    private static JSONObject networkError() {
        JSONObject json = new JSONObject();
        try {
            json.put("RetCode", -1);
            json.put("ErrMsg", "");
        } catch (JSONException e) {
            AlphaLog.error(TAG, e.toString());
        }
        return json;
    }
}
