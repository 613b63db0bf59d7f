/*
 * Alipay channel entry point. startPay records the order, callback and activity in package-visible
 * fields that the request thread and the result handler read. It then starts the request thread if
 * a pay parameter is present, and otherwise reports an order failure.
 */
package com.fentenix.alpha.pay.channel.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.fentenix.alpha.interfaces.PayChannelInterface;
import com.fentenix.alpha.interfaces.bean.PayInfoBean;
import com.fentenix.alpha.interfaces.callback.PayCallback;
import com.fentenix.alpha.util.AlphaLog;

@SuppressLint("HandlerLeak")
public class AliPayHandler implements PayChannelInterface {

	public static final String TAG = AliPayHandler.class.getSimpleName();
	PayInfoBean payInfo;
	PayCallback payCallback;
	Activity activity;
	Handler resultHandler;

	public AliPayHandler() {
		// The handler is created through Handler's no-argument constructor, so it binds to the
		// Looper of the thread that constructs this object, and results are handled on that
		// thread.
		resultHandler = new AlipayResultHandler(this);
	}

	private void startAlipay(final String payInfo) {
		new AlipayRequestThread(this, payInfo).start();
	}

	@Override
	public void startPay(PayInfoBean payInfo, PayCallback payCallback,
			Activity activity) {
		AlphaLog.verbose(TAG, "----- ------alipay   start-------------");
		this.payInfo = payInfo;
		this.payCallback = payCallback;
		this.activity = activity;
		/**
		 * 支付宝支付
		 */
		if (!TextUtils.isEmpty(this.payInfo.getPayParam())) {
			startAlipay(this.payInfo.getPayParam());
		} else {
			// With an empty pay parameter the callback gets 20002 with a maintenance message, and
			// no request thread is started.
			this.payCallback.onOrderFail(this.payInfo.getOrderID(), 20002,
					"支付通道维护中，请使用其他方式支付", null);
		}
	}
}
