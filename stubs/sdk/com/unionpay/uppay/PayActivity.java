// Stand-in for the UnionPay payment plugin's screen (com.unionpay.uppay.PayActivity): nothing is paid; it returns
// at once with pay_result "cancel" unless a test's own call to setPayResult set "success" or "fail".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    public static final String RESULT_CANCEL = "cancel";

    private static volatile String sPayResult = RESULT_CANCEL;

    /** For tests only: the pay_result the next payments answer with; null restores "cancel". */
    public static void setPayResult(String payResult) {
        sPayResult = payResult != null ? payResult : RESULT_CANCEL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", sPayResult);
        setResult(RESULT_OK, data);
        finish();
    }
}
