/*
 * Turns the Alipay result map into PayCallback calls on the handler's thread. It first reports the
 * status code and a pay-or-recharge type as a statistics event. It then maps status 9000 to
 * success and 6001 to cancel. 8000 and 6002 become failures carrying those codes, and any other
 * status becomes failure 4000.
 */
package com.fentenix.alpha.pay.channel.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.alpha.util.AlphaLog;
import com.fentenix.alpha.util.StatisticsReporter;
import com.fentenix.alpha.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

class AlipayResultHandler extends Handler {
	final AliPayHandler payHandler;
	
	AlipayResultHandler(AliPayHandler payHandler){
		this.payHandler = payHandler;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			PayResult payResult = new PayResult((Map<String, String>) msg.obj);
			// An empty status is treated as failure 4000 and returns before any statistics event
			// is reported.
			if(payResult == null || StringUtils.isEmpty(payResult.getResultStatus())){
				payHandler.payCallback.onPayFail(payHandler.payInfo.getOrderID(), 4000, "订单支付失败");
				return;
			}
			String resultStatus = payResult.getResultStatus();
			final HashMap<String, String> props = new HashMap<String, String>();
			props.put("code", resultStatus);
			// An empty fee ID is reported as a recharge; a present fee ID is reported as a pay.
			if (TextUtils.isEmpty(payHandler.payInfo.getFeeID()))
				props.put("PayType", "recharge");
			else
				props.put("PayType", "pay");
			StatisticsReporter.reportEvent("alipay_return_code", props);
			// resultStatus 为“9000”代表支付成功
			if (resultStatus
					.equals("9000")) {
				AlphaLog.debug(AliPayHandler.TAG, "---支付成功log-");
				payHandler.payCallback.onPaySuccess(payHandler.payInfo.getOrderID());
			} else if (resultStatus
					.equals("8000")) {// 支付结果确认中
				payHandler.payCallback.onPayFail(payHandler.payInfo.getOrderID(), 8000, "正在处理中");
			} else if (resultStatus
					.equals("6001")) {// 用户中途取消
				AlphaLog.debug(AliPayHandler.TAG, "---用户主动取消-log-");
				// Cancel passes only the code and not the order ID, unlike every other branch.
				payHandler.payCallback.onPayCancel(6001);
			} else if (resultStatus
					.equals("6002")) {// 网络连接出错
				payHandler.payCallback.onPayFail(payHandler.payInfo.getOrderID(), 6002, "网络连接出错");
			} else {
				payHandler.payCallback.onPayFail(payHandler.payInfo.getOrderID(), 4000, "支付失败");
			}
		}
			break;
		}
	}
};
