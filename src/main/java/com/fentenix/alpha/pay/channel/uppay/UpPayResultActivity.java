/*
 * Launches the UnionPay payment control with the pay info passed in its intent, then maps the
 * control's result string to one call on UpPayHandler's shared callback and closes. onCreate sets
 * payInfo before launching, so the result handler can read the order ID.
 */
package com.fentenix.alpha.pay.channel.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentenix.alpha.interfaces.activity.BaseActivity;
import com.fentenix.alpha.interfaces.bean.PayInfoBean;
import com.fentenix.alpha.interfaces.paycode.PayRetCode;
import com.fentenix.alpha.util.StatisticsReporter;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

public class UpPayResultActivity extends BaseActivity {

	private static final String TAG2 = UpPayResultActivity.class
			.getSimpleName();

	Activity activity;

	private PayInfoBean payInfo;

	private void launchUnionPay() {
		// Needs activity and payInfo already set by onCreate.
		UPPayAssistEx.startPayByJAR(activity,
				PayActivity.class, null, null, payInfo.getPayParam(),
				UpPayHandler.UPPAY_MODEL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/*************************************************
		 * 
		 * 处理银联手机支付控件返回的支付结果
		 ************************************************/
		String responseMsg = (data != null && data.getExtras() != null)
				? data.getExtras().getString("pay_result") : null;
		final HashMap<String, String> props = new HashMap<String, String>();
		// The raw result, possibly null, is reported before any callback runs.
		props.put("code", responseMsg); 
		StatisticsReporter.reportEvent("cupay_return_code", props);
		/* 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消 */
		if ("success".equals(responseMsg)) {
			UpPayHandler.mCallback.onPaySuccess(payInfo.getOrderID());
		} else if ("fail".equals(responseMsg)) {
			UpPayHandler.mCallback.onPayFail(payInfo.getOrderID(), 10, "fail");
		} else if ("cancel".equals(responseMsg) || responseMsg == null) {
			UpPayHandler.mCallback.onPayCancel(PayRetCode.PAY_CANCEL);
		}
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		payInfo = (PayInfoBean) this.getIntent().getSerializableExtra(
				UpPayHandler.TAG);
		// Skipping this on a restored instance avoids opening a second payment control.
		if (savedInstanceState == null) {
			launchUnionPay();
		}
	}
}
