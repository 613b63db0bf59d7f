/*
 * UnionPay channel entry point. startPay stores the activity and order, publishes the callback in
 * the static mCallback and reports the order ID. It launches UpPayResultActivity with the order as
 * an extra only when the pay parameter is non-empty and the child channel is 107. Otherwise, or if
 * that activity cannot be found, it reports an order failure.
 */
package com.fentenix.alpha.pay.channel.uppay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.fentenix.alpha.interfaces.PayChannelInterface;
import com.fentenix.alpha.interfaces.bean.PayInfoBean;
import com.fentenix.alpha.interfaces.callback.PayCallback;
import com.fentenix.alpha.util.AlphaLog;

public class UpPayHandler implements PayChannelInterface {

	public static final String TAG = UpPayHandler.class.getSimpleName();

	public static final int HANDLER_MSG_ID = 10;

	/**
	 * 连接类型
	 */
	public static final String UPPAY_MODEL = "00";

	/**
	 * Static, so it is shared across all instances, and each startPay call replaces it.
	 */
	public static PayCallback mCallback;

	private Activity activity;
	private PayInfoBean payInfo;

	/**
	 * 开始银联支付
	 */
	private void startUnionPay() {
		if (!TextUtils.isEmpty(payInfo.getPayParam())
				&& payInfo.getPayChannel_child() == 107) {
			AlphaLog.verbose(TAG, " ------------- 调用银联 ");
			try {
				Intent intent = new Intent(activity, UpPayResultActivity.class);
				// Keyed by TAG. PayInfoBean must be Parcelable or Serializable for this putExtra
				// call to compile.
				intent.putExtra(TAG, payInfo);
				activity.startActivity(intent);
			} catch (ActivityNotFoundException actNotFoEx) {
				mCallback.onOrderFail(payInfo.getOrderID(), 20001,
						"请检测AndroidManifest清单文件", null);
			}
		} else {
			mCallback.onOrderFail(payInfo.getOrderID(), 20002, "支付通道维护中，请使用其他方式支付", null);
		}
	}

	@Override
	public void startPay(PayInfoBean payInfo, PayCallback callback,
			Activity activity) {
		this.activity = activity;
		mCallback = callback;
		this.payInfo = payInfo;
		mCallback.updateOrderID(payInfo.getOrderID());
		startUnionPay();
	}
}
