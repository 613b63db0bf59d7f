/*
 * Singleton that starts a payment with the payment SDK and keeps the latest payment's order id and
 * PayCallback in package-visible fields; startPay passes itself to PayResultCallback so the result
 * can reach them. Each startPay overwrites both fields, so only the most recent payment's callback
 * is reachable through them.
 */
package com.aldano.ozsdk.pay;

import android.app.Activity;

import com.aldano.ozsdk.callback.PayCallback;
import com.fentenix.alpha.AppContextHolder;
import com.fentenix.alpha.sdk.main.SDKMain;

/**
 * 支付入口：把账号服务下的订单交给支付 SDK，结果经 PayResultCallback 回到 payCallback
 */
public class PayHandler {

    private static volatile PayHandler instance;

    PayCallback payCallback;
    String orderId;

    public static PayHandler getInstance() {
        if (instance == null) {
            synchronized (PayHandler.class) {
                if (instance == null) {
                    instance = new PayHandler();
                }
            }
        }
        return instance;
    }

    /**
     * @param env 支付环境，支付服务的地址由支付 SDK 的设置给出
     */
    public void init(Activity activity, int env) {
        AppContextHolder.getInstance().init(activity);
    }

    /**
     * @param orderId 账号服务的订单号
     * @param payUrl  账号服务返回的支付参数，交给支付 SDK 下单
     * @param payType 401 支付宝，403 微信，4 银联
     */
    public void startPay(Activity activity, String orderId, String payUrl, int payType, PayCallback payCallback) {
        // Both fields are set before the SDK call, so they are already in place when a result
        // comes back.
        this.orderId = orderId;
        this.payCallback = payCallback;
        SDKMain.getInstance().onPreCallPayHub(activity, payUrl, new PayResultCallback(this), payType);
    }
}
