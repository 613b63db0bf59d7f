/*
 * Wraps an Alipay payment result map, keeping only its resultStatus entry.
 */
package com.fentenix.alpha.pay.channel.alipay;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map, or one without that key, leaves the status null.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    /**
     * 9000 成功，8000 处理中，6001 用户取消，6002 网络出错
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
