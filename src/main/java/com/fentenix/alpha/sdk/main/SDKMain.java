/*
 * Runs one payment attempt from order request to final result. onPreCallPayHub stores the
 * activity, pay type and result callback, then begSession sends the order request, and
 * BegSessionListener turns a successful reply into a PayInfoBean handed to a HubFactory channel
 * together with an OrderPayCallback. Channel outcomes either start a result query, answered
 * through OrderQuery, or post coded Messages to the handler, which turns them into
 * payResultCallback.onPayResult codes, toasts or error dialogs. All inner classes share this
 * singleton's activity, payType, progressDialog and payResultCallback, so onPreCallPayHub has to
 * run before the other entry points.
 */
package com.fentenix.alpha.sdk.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.fentenix.alpha.http.HttpCallback;
import com.fentenix.alpha.AppContextHolder;
import com.fentenix.alpha.resource.text.StringResolver;
import com.fentenix.alpha.util.AlphaLog;
import com.fentenix.alpha.util.StatisticsReporter;
import com.fentenix.alpha.interfaces.PayChannelInterface;
import com.fentenix.alpha.interfaces.activity.ActivityManager;
import com.fentenix.alpha.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.alpha.interfaces.bean.PayConfigHelper;
import com.fentenix.alpha.interfaces.bean.PayInfoBean;
import com.fentenix.alpha.interfaces.bean.ViewInfoCache;
import com.fentenix.alpha.interfaces.bean.cashier.Cashier;
import com.fentenix.alpha.interfaces.callback.IPayResultCallback;
import com.fentenix.alpha.interfaces.callback.PayCallback;
import com.fentenix.alpha.interfaces.callback.QueryPayResultCallback;
import com.fentenix.alpha.interfaces.network.HttpReqTask;
import com.fentenix.alpha.interfaces.network.protocol.request.BegSessionRequest;
import com.fentenix.alpha.interfaces.network.protocol.response.BegSessionRespone;
import com.fentenix.alpha.interfaces.network.protocol.response.QueryRsp;
import com.fentenix.alpha.interfaces.network.protocol.schemas.Account_Schema;
import com.fentenix.alpha.interfaces.network.protocol.schemas.OrderInfo_Schema;
import com.fentenix.alpha.interfaces.network.protocol.schemas.Order_Schema;
import com.fentenix.alpha.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.alpha.interfaces.task.QueryPayResult;
import com.fentenix.service.logs.PayLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面，实现功能：具体支付渠道的启动，提供查询接口
 * 
 */
public class SDKMain implements PayChannelInterface {

	static final String TAG = SDKMain.class.getSimpleName();
	/**
	 * Created lazily by the synchronized getInstance, so every caller shares the same fields and
	 * handler.
	 */
	private static SDKMain sInstance = null;

	/**
	 * The dialog last opened by showPrograssBar; prograssBarDismiss closes it and clears the
	 * reference, so repeated dismiss calls do nothing.
	 */
	private ProgressDialog progressDialog;

	private PayChannelInterface payChannel;
	/**
	 * Filled from a successful query reply and read by the handler when it reports code 10094.
	 */
	private String appRespSign;

	/**
	 * Built on the first successful session and reused for every later order.
	 */
	private PayCallback payCallback;

	/**
	 * prevOrderId is set only in onQueryPrev; curOrderId is set through setCurOrderID by several
	 * channel callbacks.
	 */
	private String prevOrderId = "";
	private String curOrderId = "";

	private Activity activity;
	/**
	 * Sent in BegSessionRequest and given to QueryPayResult.setPayMethod; its sign also decides
	 * whether the session reply closes the progress dialog.
	 */
	private int payType;// 支付渠道的标记
	private PayInfoBean payInfo;
	private Paytype_Schema payTypeSchema;

	public static synchronized SDKMain getInstance() {
		if (null == sInstance) {
			sInstance = new SDKMain();
		}
		return sInstance;
	}
	/**
	 * 交易结果回调
	 */
	IPayResultCallback payResultCallback;

	/**
	 * Compared with Cashier's user type when the error dialog is confirmed; on a match the whole
	 * pay flow is torn down.
	 */
	public final static String STATE_T = "T";

	/**
	 * Records the outcome of the last event: mostly 0 or 1, but update() stores any code it is
	 * given.
	 */
	private int payState;


	/**
	 * A no-argument Handler binds to the looper of the thread that creates it, which is the thread
	 * that first calls getInstance.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			int arg1 = msg.arg1;
			int arg2 = msg.arg2;
			// Every sender passes a String or nothing; sendEmptyMessage leaves obj null, which the
			// cast accepts.
			String obj = (String) msg.obj;
			AlphaLog.debug(TAG, "code :" + msg.what);

			PayLog.sendStatisticsLog();

			switch (msg.what) {
			// Besides cancellation, onPayFail and a 6904 query failure also post this code; each
			// case is reported as result 2 with the fixed text, and obj is ignored.
			case -987120:
				// 用户取消
				payResultCallback.onPayResult(2, "", "用户取消");
				break;

			case 10091:
				// Only arg1 -1 (posted by onOrderFail) reaches the result callback.
				// startPayChannel posts arg1 20001 with an empty message, so the user sees the
				// default network toast and no result is delivered.
				if (arg1 == -1) {
					payResultCallback.onPayResult(3, "", obj);
					break;
				}
				showMessageToast(obj);
				break;

			case 10094:
				// 查询支付结果成功
				payResultCallback.onPayResult(arg1, SDKMain.getInstance().getAppRespSign(), "");

				break;

			case 10095:
				// 查询支付结果失败
				if (arg1 == 123 || arg1 == 6903
						|| arg1 == 6420
						|| arg1 == 6421
						|| arg1 == 6251
						|| arg1 == 6254
						|| arg1 == 6252
						|| arg1 == 6255
						|| arg1 == 6253
						|| arg1 == 338
						|| arg1 == 339
						|| arg1 == 6251
						|| arg1 == 6254
						|| arg1 == 6252
						|| arg1 == 6255
						|| arg1 == 6253
						|| arg1 == 6410
						|| arg1 == -1010
						|| arg1 == 6411) {

					showErrorDialog(arg1, arg2, obj);
				} else {
					showMessageToast(obj);
				}
				break;

			case 10101:
				// 下单失败
				if (arg1 == 123 || arg1 == 9876
						|| arg1 == 6903
						|| arg1 == 6420
						|| arg1 == 6421
						|| arg1 == 6900
						|| arg1 == 6251
						|| arg1 == 6254
						|| arg1 == 6252
						|| arg1 == 6255
						|| arg1 == 6253
						|| arg1 == 338
						|| arg1 == 339
						|| arg1 == 6251
						|| arg1 == 6254
						|| arg1 == 6252
						|| arg1 == 6255
						|| arg1 == 6253
						|| arg1 == 6410
						|| arg1 == -1010
						|| arg1 == 6411) {

					showErrorDialog(arg1, arg2, obj);
				} else {
					showMessageToast(obj);
				}

				break;
			case 20001:
			// onOrderFail maps both 20001 and 20002 to 20002, and OrderQuery uses 20002 for -1010;
			// all are reported as result 3.
			case 20002:
				payResultCallback.onPayResult(3, "",
						obj);
				break;

			default:
				// Any other code, including 10093 from onQueryPrev, is reported as result 3 with
				// obj as the message.
				payResultCallback.onPayResult(3, "", obj);
				break;
			}
		};
	};

	/**
	 * Packs what, message and the two int arguments into a Message; a url is attached as a Bundle
	 * only when it is non-empty.
	 */
	private static class MessageCreater {
		/**
		 * 创建消息体
		 */
		public static Message creatMessage(int what, String errMsg, int arg1,
				int arg2, String url) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = errMsg;
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			if (!TextUtils.isEmpty(url)) {
				Bundle data = new Bundle();
				data.putString("url", url);
				msg.setData(data);
			}
			return msg;
		}

	}

	/**
	 * Gives the display name for codes 4, 401 and 403. Any other code gives an empty string, so
	 * the loading text reads "正在加载...".
	 */
	private String getPayTypeName(int payType) {
		String payName = "";
		switch (payType) {
		case 4:
			payName = "银联";
			break;
		case 401:
			payName = "支付宝";
			break;
		case 403:
			payName = "微信支付";
			break;
		default:
			break;
		}
		return payName;
	}

	/**
	 * Reads the activity and payType stored by onPreCallPayHub, shows the loading dialog and sends
	 * the order request asynchronously; the reply arrives in BegSessionListener.
	 */
	public void begSession(String CPOrder) {

		AlphaLog.debug(TAG, "---this is BegSession---");

		// 根据支付渠道显示不同的对话框
		showPrograssBar(
				activity,
				"",
				"正在加载" + getPayTypeName(payType) + "...");
		// 向平台请求下单服务
		String version = PayConfigHelper.getInstance().getCfgVersion();
		BegSessionRequest request = new BegSessionRequest(CPOrder, version,
				payType);

		HttpReqTask.getInstance().begSession(request, new BegSessionListener());
	}

	class BegSessionListener implements HttpCallback {

		public void onPreExecute() {

		}

		public void dismissPD() {
			prograssBarDismiss();
		}

		@Override
		public void onError(JSONObject json) {
			prograssBarDismiss();
			// ErrMsg is read before RetCode, so if ErrMsg is missing the exception skips RetCode
			// and -1 is reported. An empty message falls back to the resolved network text.
			int retCode = -1;
			String errMsg = "";
			try {
				errMsg = json.getString("ErrMsg");
				retCode = json.getInt("RetCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String text = TextUtils.isEmpty(errMsg) ? StringResolver.resolve(
					AppContextHolder.getInstance().getContext(),
					"网络连接失败，请检查网络！") : errMsg;
			AlphaLog.info(TAG, "BegSession失败" + json.toString());
			// Goes through the null-checked callbackPayResult instead of the handler.
			callbackPayResult(retCode, text);
		}

		@Override
		public void onPostExeute(JSONObject json) {
			AlphaLog.info("", "---this is BegSession finish---");
			// For a non-negative payType the dialog stays up while the channel launches, and
			// channel callbacks close it later; the failure branch below closes it either way.
			if ((payType) >= 0) {
				// 非负的支付方式在此不关闭进度框
			} else {
				prograssBarDismiss();
			}
			BegSessionRespone respone = (BegSessionRespone) BegSessionRespone.decodeJson(
					BegSessionRespone.class, json);

			// Success needs both a decodable reply and RetCode 0; anything else goes to the
			// failure branch.
			if (respone != null && respone.getmHeader().RetCode == 0) {
				// Config, account cache and token are updated before the channel starts, so the
				// channel sees the new values.
				if (respone.clientCfg != null) {
					PayConfigHelper.getInstance().updateClientCfg(
							respone.clientCfg);
				}
				if (respone.userInfo != null) {
					AccountCacheHelper.getInstance().addOrUpdateAccount(
							activity, respone.userInfo);
					AppContextHolder.getInstance().setToken(respone.userInfo.token);
				}
				AlphaLog.info(TAG, "BegSession成功,开始调用第三方支付方式");

				Map<String, String> map = new HashMap<String, String>();
				map.put("PayType", "" + payType);
				StatisticsReporter.onEvent("subpay_show", map);

				OrderInfo_Schema orderInfoSchema = respone.getPayOrderinfo();
				// Without order info no channel starts and no result is reported.
				if (orderInfoSchema != null) {
					payInfo = new PayInfoBean();
					payInfo.setOrderID(orderInfoSchema.OrderID);
					payInfo.setPayChannel_child(orderInfoSchema.payChannel);
					payInfo.setPayParam(orderInfoSchema.PayParam);
					payInfo.setPayChannel(payType);

					if (payCallback == null) {
						payCallback = new OrderPayCallback();
					}
					startPayChannel(payInfo, payCallback, activity);

				}

			} else {
				// A reply that cannot be decoded is reported as -1 with the resolved network text;
				// otherwise the header's code and message are passed on.
				prograssBarDismiss();
				String errMsg = "";
				int retCode = -1;
				if (respone != null) {
					errMsg = respone.getmHeader().ErrMsg;
					retCode = respone.getmHeader().RetCode;
				} else {
					errMsg = StringResolver.resolve(
							AppContextHolder.getInstance().getContext(),
							"网络连接失败，请检查网络！");
					retCode = -1;
				}

				payResultCallback.onPayResult(retCode, "", errMsg);
				AlphaLog.info(TAG, "BegSession失败" + json.toString());
			}
		}
	}


	/**
	 * Receives channel events and turns each into a handler message, a result query or a payState
	 * change.
	 */
	class OrderPayCallback implements PayCallback {
		@Override
		public void OnorderSuccess() {
			prograssBarDismiss();
		}

		@Override
		public void onOrderFail(String orderID, int errCode, String errMsg,
				Object... args) {
			AlphaLog.info("", "---this is orderFail---");
			prograssBarDismiss();
			// -1 goes through 10091 with arg1 -1, which the handler reports as result 3.
			if (errCode == -1) {
				Message msg = MessageCreater.creatMessage(10091,
						errMsg, -1, 0, "");
				handler.sendMessage(msg);
			} else if (errCode == 20002
					|| errCode == 20001) {
				Message msg = MessageCreater.creatMessage(20002,
						errMsg, errCode, 0, "");
				handler.sendMessage(msg);
			} else {
				// For 6420/6421, args[0] must be a JSON string. Its bindid is sent to the cashier,
				// and a parse failure still sends an empty bindid.
				if (args != null
						&& (errCode == 6420 || errCode == 6421)) {

					String bindid = "";
					try {
						JSONObject json = new JSONObject((String) args[0]);
						if (json.has("bindid")) {
							bindid = (String) json.get("bindid");
						}
					} catch (JSONException e1) {
						AlphaLog.error(TAG,
								"320 errorcode, parse bindid's json error. json = "
										+ (String) args[0]);
					}

					Cashier.instance().notifyAccountChangedCardBind(
							new String[] { bindid });// 通知已绑定的银行卡
					payState = 1;
					AlphaLog.info(TAG, "下单失败：订单号 " + orderID + " errCode " + errCode
							+ " errMsg " + errMsg);
				}

				// 6903 does not report failure; it queries the order using Cashier's current pay
				// type.
				if (errCode == 6903) {
					// 进行查单的工作
					query(orderID, getmCurrPayType().PayType, new OrderQuery());
				} else {
					Message msg = MessageCreater.creatMessage(
							10101, errMsg, errCode, 0, "");
					handler.sendMessage(msg);
					// -1010 leaves payState at 0; the other codes on this path set it to 1.
					if (errCode == -1010) {
						payState = 0;
					} else if (errCode != -1) {
						payState = 1;
					}
				}
			}
		}

		@Override
		public void onPayCancel(int errCode) {
			AlphaLog.info("", "---this is pay cancel---");
			prograssBarDismiss();
			// -1010 is the only cancel code that leaves payState unchanged.
			if (errCode != -1010) {
				payState = 1;
			}
			handler.sendEmptyMessage(-987120);
		}

		@Override
		public void onPaySuccess(String orderID) {
			AlphaLog.info("", "---this is pay succ---");

			setCurOrderID(orderID);
			prograssBarDismiss();
			query(orderID, payType, new OrderQuery());
			AlphaLog.info(TAG, "支付完成：成功 订单号:" + orderID);
		}

		@Override
		public void onPayFail(String orderID, int errCode, String errMsg) {
			AlphaLog.info("", "---this is pay fail---");
			setCurOrderID(orderID);
			prograssBarDismiss();
			payState = 1;
			// With an empty message nothing is posted, so no result reaches the caller; otherwise
			// it is reported as a cancel, result 2.
			if (!TextUtils.isEmpty(errMsg)) {
				Message msg = MessageCreater.creatMessage(-987120,
						errMsg, 0, 0, "");
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onQueryPrev(String orderID, Paytype_Schema payTypeSchema,
				int errCode, String errMsg) {
			AlphaLog.info("", "---this is pay queryPrev---");
			prograssBarDismiss();
			prevOrderId = orderID;
			SDKMain.this.payTypeSchema = payTypeSchema;
			setCurOrderID(orderID);

			switch (errCode) {
			case 6110:
				query(orderID, getmCurrPayType().PayType, new OrderQuery());
				break;
			case 6111:
				Message msg = MessageCreater.creatMessage(10093,
						errMsg, payTypeSchema.PayType, -1, "");
				handler.sendMessage(msg);
				break;
			default:
				break;
			}
			AlphaLog.info(TAG, "下单失败：errCode " + errCode);
		}

		@Override
		public void onPaying(String orderID) {
			// An order still in progress is confirmed by querying it.
			query(orderID, getmCurrPayType().PayType, new OrderQuery());
		}

		@Override
		public void updateOrderID(String orderID) {
			setCurOrderID(orderID);

		}

		@Override
		public void update(int errCode) {
			payState = errCode;
		}

	}
	
	/**
	 * 查询支付结果
	 * 
	 */
	class OrderQuery implements QueryPayResultCallback {

		@Override
		public void onQueryPayResultSuccess(QueryRsp orderQueryRespone) {
			AlphaLog.info("", "---this is pay query succ---");
			// The cashier's resources, fees and pay type are refreshed before the result is
			// posted.
			Cashier.instance().notifyAccountChanged(
					orderQueryRespone.getResrcList());
			prograssBarDismiss();
			// 若返回交易信息,则更新界面
			if (orderQueryRespone.getOrderInfo() != null) {
				Cashier.instance().notifyFeeInfo(orderQueryRespone.getOrderInfo());
				Cashier.instance().notifyPayTypeInfo(orderQueryRespone.getOrderInfo());
			}

			// Must be stored before the message is sent, because the handler reads it through
			// getAppRespSign.
			appRespSign = orderQueryRespone.getAppRespSign();
			Message msg = MessageCreater.creatMessage(10094,
					ViewInfoCache.getInstance().getRegInfo(), 0, ViewInfoCache
							.getInstance().getRegLeadFlag(), "");
			handler.sendMessage(msg);
			AlphaLog.info(TAG, "支付成功 RetCode " + orderQueryRespone.getmHeader().RetCode
					+ " errMsg " + orderQueryRespone.getmHeader().ErrMsg);

		}

		@Override
		public void onQueryPayResultFail(int errCode, String errMsg,
				Object... args) {
			AlphaLog.info("", "onQueryPayResultFail(retCode:[" + errCode
					+ "],errMsg:[" + errMsg + "])");

			prograssBarDismiss();

			// With a negative payType, 6904 only shows a toast and no result is delivered;
			// otherwise it is reported as a cancel.
			if (errCode == 6904) {
				payState = 1;
				if (payType < 0) {
					showToast(activity, errMsg);
				} else {
					Message msg = MessageCreater.creatMessage(
							-987120, errMsg, errCode, -1,
							"");
					handler.sendMessage(msg);
				}
			} else if (errCode == 6903) {
				// args[0], when present, is a QueryRsp used to refresh the cashier. 6903 is on the
				// handler's dialog list, so the user gets both a dialog and a toast.
				if (args != null && args.length > 0 && args[0] != null) {
					QueryRsp bindCard = (QueryRsp) args[0];
					updateCashierInfo(bindCard);
				}
				payState = 1;
				Message msg = MessageCreater.creatMessage(
						10095, errMsg, errCode, -1, "");
				handler.sendMessage(msg);
				showToast(activity, errMsg);
			} else if (errCode == 6420 || errCode == 6421) {
				// The whole args array is passed on as bind ids.
				Cashier.instance().notifyAccountChangedCardBind(
						(String[]) args);
				payState = 1;
				Message msg = MessageCreater.creatMessage(
						10095, errMsg, errCode, -1, "");
				handler.sendMessage(msg);
				showToast(activity, errMsg);
			} else if (errCode == -1010) {
				// -1010 keeps payState 0 and is reported as result 3 through 20002.
				payState = 0;
				Message msg = MessageCreater.creatMessage(
						20002, errMsg, errCode, -1, "");
				handler.sendMessage(msg);
			} else {
				// -1 sets payState 0 and any other code sets it to 1; the handler then picks a
				// dialog or a toast from the code.
				if (errCode == -1) {
					payState = 0;
				} else {
					payState = 1;
				}
				Message msg = MessageCreater.creatMessage(
						10095, errMsg, errCode, -1, "");
				handler.sendMessage(msg);

			}

		}
	}

	/**
	 * Does nothing when no result callback has been set.
	 */
	private void callbackPayResult(int code, String msg) {

		if (payResultCallback != null) {
			payResultCallback.onPayResult(code, "", msg);
		}

	}

	// 根据查询应答更新收银台的账户与订单信息
	private void updateCashierInfo(QueryRsp rsp) {
		Account_Schema accountInfo = rsp.getAccountInfo();
		Order_Schema orderInfo = rsp.getOrderInfo();
		if (accountInfo != null) {
			Cashier.instance().notifyAccountChanged(accountInfo);
		}
		if (orderInfo != null) {
			Cashier.instance().notifyFeeInfo(orderInfo);
			Cashier.instance().notifyPayTypeInfo(orderInfo);
		}
	}
	
	
	public String getAppRespSign() {
		return appRespSign;
	}

	public void setCurOrderID(String curOrderID) {
		this.curOrderId = curOrderID;
	}
	

	public String getUserStatus() {
		return Cashier.instance().getUserType();
	}

	public Paytype_Schema getmCurrPayType() {
		return Cashier.instance().getmCurrPaytypeSchema();
	}

	/**
	 * Needs a stored activity, and dismisses only a dialog that is still showing.
	 */
	public void prograssBarDismiss() {
		AlphaLog.info("", "---this is dismiss prograss---");
		if (activity != null) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	protected void showMessageToast(final String msg) {
		// An empty or null message falls back to the fixed network-failure text.
		String text = TextUtils.isEmpty(msg) ? "网络连接失败，请检查网络" : msg;
		Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	
	/**
	 * A dialog appears only for the codes listed here; any other code shows nothing.
	 */
	private void showErrorDialog(int arg1, int arg2, String obj) {
		switch (arg1) {
		case 101:
		case 123:
		case 320:
		case 321:
		case 330:
		case 331:
		case 332:
		case 333:
		case 334:
		case 335:
		case 336:
		case 340:
		case 341:
		case 342:
		case 343:
		case 344:
		case 6250:
		case 6251:
		case 6252:
		case 6253:
		case 6254:
		case 6255:
		case 6420:
		case 6421:
		case 338:
		case 339:
		case 6410:
		case 6411:
		case -1010:
		case 6900:
		case 6903:
		case 9876:
			new AlertDialog.Builder(activity)
					.setTitle("提示")
					.setMessage(obj)
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									// When the user type equals STATE_T, confirming closes the
									// tracked activities and clears the caches before the dialog
									// is dismissed.
									if ((SDKMain.getInstance()
											.getUserStatus().equals(STATE_T))) {
										finishFullPyaHub();

									}
									dialogInterface.dismiss();
									dialogInterface.cancel();
								}
							}).show();
		}
	}

	/**
	 * These fields must be set before begSession, which reads activity and payType, and before any
	 * handler message, which calls payResultCallback without a null check.
	 */
	public void onPreCallPayHub(final Activity activity, String CPOrder,
			IPayResultCallback callback, int payType) {
		this.activity = activity;
		this.payType = payType;
		payResultCallback = callback;
		AppContextHolder.getInstance().init(activity);
		//获取登录账号列表
		AccountCacheHelper.getInstance().getAcccountList(activity);
		// 向平台请求下单服务
		begSession(CPOrder);
	}


	
	/**
	 * The channel comes from the factory by name and entry. If none is found, 10091 is posted with
	 * arg1 20001, which only shows a toast.
	 */
	private void startPayChannel(PayInfoBean payInfoBean,
			PayCallback orderPayCallback, Activity activity) {
		this.payInfo = payInfoBean;
		this.activity = activity;

		payChannel = HubFactory.getInstance().creatPayChannel(
				payInfoBean.getPayChannelName(),
				payInfoBean.getPayChannelEntry());
		if (payChannel != null) {
			payChannel.startPay(payInfoBean, orderPayCallback, activity);
		} else {
			Message msg = MessageCreater.creatMessage(10091, "",
					20001, -1, "");
			handler.sendMessage(msg);
		}

	}

	/**
	 * Finishes the tracked activities, then destroys the account, view and cashier caches.
	 */
	public void finishFullPyaHub() {
		ActivityManager.getInstance().finishAllActivity();

		AccountCacheHelper.getInstance().destroy();
		ViewInfoCache.destroy();
		Cashier.destroy();
	}

	private void showToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * The payType argument goes to the query itself, while setPayMethod always receives the stored
	 * field; the two differ when callers pass Cashier's current pay type.
	 */
	public void query(String orderID, int payType, QueryPayResultCallback listener) {

		showPrograssBar(activity, "",
				"查询支付结果...");

		QueryPayResult queryPayResult = new QueryPayResult(activity);
		queryPayResult.setPayMethod(this.payType);
		queryPayResult.queryPayResult(orderID, payType, listener);

	}

	/**
	 * Each call builds a new non-cancelable dialog and replaces the stored reference; a null
	 * activity shows nothing.
	 */
	public void showPrograssBar(Activity act, String title, String text) {
		AlphaLog.info("", "---this is show prograss---");
		if (act != null) {
			progressDialog = new ProgressDialog(act);
			progressDialog.setMessage(text);
			progressDialog.setCancelable(false);
			progressDialog.show();

		}
	}

	@Override
	public void startPay(PayInfoBean payInfoBean, PayCallback orderPayCallback,
			Activity activity) {

	}

}
