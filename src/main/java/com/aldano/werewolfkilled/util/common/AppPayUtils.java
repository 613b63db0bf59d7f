/*
 * Starts a payment through AldaNoSDK.pay, using an order number built from the user's uid and the
 * current time, and reports the outcome to the caller through PayCallBack.
 */
package com.aldano.werewolfkilled.util.common;

import android.app.Activity;

import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.ozsdk.callback.PayCallback;
import com.aldano.werewolfkilled.WereWolfKilledApplication;

/**
 * 金钻充值：把购买交给 AldaNoSDK.pay，并把支付结果转给界面
 */
public class AppPayUtils {

    private static final String TAG = "AppPayUtils";

    /**
     * @param id      充值档位 id
     * @param amount  金额（元）
     * @param diamond 获得的金钻数
     */
    public static void pay(Activity activity, int id, int amount, int diamond, final PayCallBack callBack) {
        // Example: uid 1001 at 1500000000000 ms gives the order number "1001_1500000000000".
        String orderNum = WereWolfKilledApplication.getmUserBase().getUid() + "_" + System.currentTimeMillis();
        AppLog.i(TAG, "pay id=" + id + " amount=" + amount + " diamond=" + diamond + " order=" + orderNum);
        AldaNoSDK.ins().pay(activity, id, diamond + "金钻", amount, orderNum, new PayCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.isPay(true, result);
            }

            @Override
            public void onFailed(String msg) {
                callBack.isPay(false, msg);
            }

            @Override
            public void onCancel() {
                // Cancellation is reported to the caller as a failure with a fixed message.
                callBack.isPay(false, "取消支付");
            }
        });
        // This runs right after pay is called, whatever the result turns out to be; the outcome
        // itself arrives only through isPay.
        callBack.isShowPayLayout(false);
    }

    public interface PayCallBack {
        void isShowPayLayout(boolean showPayLayout);

        void isPay(boolean pay, String str);
    }
}
