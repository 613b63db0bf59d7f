/*
 * Contract for querying a payment's result from an Activity, given whether a progress dialog is
 * already showing, with the outcome passed to a QueryPayResultCallback.
 */
package com.fentenix.alpha.interfaces;

import android.app.Activity;

import com.fentenix.alpha.interfaces.bean.PayInfoBean;
import com.fentenix.alpha.interfaces.callback.QueryPayResultCallback;

public interface QueryPayInfoInterface {
	void onQueryPayResult(Activity activity, boolean isProgressDialogShowing,
			PayInfoBean payInfo, QueryPayResultCallback listener);
}
