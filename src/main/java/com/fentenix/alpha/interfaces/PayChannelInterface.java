/*
 * Contract for a payment channel that starts paying a bill from an Activity and reports to a
 * PayCallback.
 */
package com.fentenix.alpha.interfaces;

import android.app.Activity;

import com.fentenix.alpha.interfaces.bean.PayInfoBean;
import com.fentenix.alpha.interfaces.callback.PayCallback;

public interface PayChannelInterface {
	public void startPay(PayInfoBean billInfo,
			PayCallback listener, Activity activity);
	
}
