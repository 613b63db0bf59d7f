// Stand-in for the Alipay SDK (com.alipay.sdk.app.c, i.e. PayTask): nothing is paid. b(orderInfo, showLoading)
// answers Alipay's own "user cancelled" result (resultStatus 6001) unless a test's own call to setResultStatus
// set another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class c {

    public static final String RESULT_CANCELLED = "6001";

    private static volatile String sResultStatus = RESULT_CANCELLED;

    public c(Activity activity) {
    }

    /** For tests only: the resultStatus the next payments answer with; null restores "cancelled". */
    public static void setResultStatus(String resultStatus) {
        sResultStatus = resultStatus != null ? resultStatus : RESULT_CANCELLED;
    }

    /** payV2(orderInfo, showLoading) */
    public Map<String, String> b(String orderInfo, boolean showLoading) {
        String status = sResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", RESULT_CANCELLED.equals(status) ? "用户取消" : "");
        return result;
    }
}
