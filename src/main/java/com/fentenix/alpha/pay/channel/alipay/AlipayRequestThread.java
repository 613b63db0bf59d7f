/*
 * Makes the request on its own thread rather than the caller's. It then posts the returned map,
 * which may be null, to the AliPayHandler's result handler as a message with what set to 1, the
 * only case AlipayResultHandler handles.
 */
package com.fentenix.alpha.pay.channel.alipay;

import android.os.Message;

import com.alipay.sdk.app.c;
import com.fentenix.alpha.util.AlphaLog;

import java.util.Map;

class AlipayRequestThread extends Thread {
	final AliPayHandler payHandler;
	final String payParam;
	
	AlipayRequestThread(AliPayHandler payHandler, String payParam){
		this.payHandler = payHandler;
		this.payParam = payParam;
	}
	
	@Override
	public void run() {
		// 构造支付宝支付对象

		c alipay = new c(
				payHandler.activity);
		// 调用支付接口，获取支付结果
		Map<String, String> result = alipay.b(payParam, true);

		if (result != null) {
			AlphaLog.info("alipay支付结果：", result.toString());
		}

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		payHandler.resultHandler.sendMessage(msg);
	}
}
