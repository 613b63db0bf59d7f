/*
 * Runs a pay-result query as an async task. Before execution it notifies the PayhubCallback
 * through onPreQueryPayResult. The background step does no work and hands null on. The result step
 * passes the inherited activity, the charge flag and payInfo to
 * QueryPayInfoInterface.onQueryPayResult and relays its fail or success answer to the
 * PayhubCallback.
 */
package com.fentenix.alpha.interfaces.task;

import com.fentenix.alpha.interfaces.AbstractAsyncTask;
import com.fentenix.alpha.interfaces.QueryPayInfoInterface;
import com.fentenix.alpha.interfaces.bean.PayInfoBean;
import com.fentenix.alpha.interfaces.callback.PayhubCallback;
import com.fentenix.alpha.interfaces.callback.QueryPayResultCallback;
import com.fentenix.alpha.interfaces.network.protocol.response.QueryRsp;

public class QueryPayResultAsyncTask extends AbstractAsyncTask {

	private static final String TAG = QueryPayResultAsyncTask.class
			.getSimpleName();
	/**
	 * May be null; every use is guarded, so a null callback just drops the notifications.
	 */
	final PayhubCallback callback;
	private PayInfoBean payInfo;
	private QueryPayInfoInterface queryInterface;

	public QueryPayResultAsyncTask(PayhubCallback _callback,
			PayInfoBean payInfo, QueryPayInfoInterface queryInterface) {
		this.callback = _callback;
		this.payInfo = payInfo;
		this.queryInterface = queryInterface;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null)
			callback.onPreQueryPayResult();
	}

	@Override
	protected void runInBackground(Callback cb, Object[] params) {
		executeCallback(cb, (Void[]) params);
	}

	protected void executeCallback(Callback cb, Void... params) {
		// Nothing is computed here; the null result reaches onResult, which performs the actual
		// query.
		cb.onCallback(null);
	}

	@Override
	protected void onResult(Object result) {
		handleResult((Void) result);
	}

	protected void handleResult(Void result) {
		super.onResult(result);
		// Unlike the callback, payInfo and queryInterface are not null-checked, so both must be
		// set before the task runs.
		final PayhubCallback cb = callback;
		boolean isCharge = payInfo.isCharge();
		queryInterface.onQueryPayResult(activity, isCharge, payInfo,
				new QueryPayResultCallback() {

					@Override
					public void onQueryPayResultFail(int resultCode,
							String msg, Object... args) {
						if (cb != null)
							cb.onQueryPayResultFail(resultCode, msg, args);
					}

					@Override
					public void onQueryPayResultSuccess(QueryRsp param) {
						if (cb != null)
							cb.onQueryPayResultSuccess(param);
					}

				});
	}
}
