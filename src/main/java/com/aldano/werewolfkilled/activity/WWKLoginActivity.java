/*
 * Runs the login screen, which signs the user in with a phone number and password or through a
 * third-party platform via UMShareAPI, and then loads game data before opening MainActivity. Every
 * login path ends in loginJsonCallback, which stores the returned uid and token and then starts a
 * second login whose result arrives at wwkLoginCallBack. On success a chain runs in a fixed order:
 * getGameStatus, then getRoomAuthority, then getVipRoomAuthority, then enterMainActivity.
 * getOfficialTopic runs beside this chain. enterMainActivity broadcasts a login-finish action, and
 * onReceive answers it by closing this screen. The progress dialog is shown when a request starts
 * and dismissed on failure or on entering the main screen.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.config.UserManager;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.GameStatus;
import com.aldano.werewolfkilled.bean.GameStatusResultInfo;
import com.aldano.werewolfkilled.bean.GoldConfigResult;
import com.aldano.werewolfkilled.bean.OfficialTopicsResultInfo;
import com.aldano.werewolfkilled.bean.RoomCfgResultInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.manager.CallBack;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.ChannelUtils;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.loginUtil.JsonResponseCallback;
import com.aldano.werewolfkilled.util.loginUtil.LoginDialog;
import com.aldano.werewolfkilled.util.loginUtil.LoginRequest;
import com.aldano.werewolfkilled.util.loginUtil.LoginUtils;
import com.aldano.werewolfkilled.util.loginUtil.ThirdCallBack;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面 
 */
public class WWKLoginActivity extends BaseActivity implements View.OnClickListener, ThirdCallBack {
	/**
	 * True only while the security-code countdown runs. It is set after a successful code send and
	 * cleared in the timer's onFinish, and while it is true, taps on the code button are ignored.
	 */
	private boolean isTiming = false;
	/**
	 * Countdown length in seconds. The timer is built with 60 * 1000 = 60000 ms and ticks every
	 * 1000 ms.
	 */
	public static final int VERTIFY_SECONDS = 60;
	/**
	 * Request code used when startActivity launches this screen for a result.
	 */
	public static final int START_ACTIVITY_RQUEST_CODE = 100;
	private EditText et_phoneunmber;
	private RelativeLayout rl_securitycode;
	private EditText et_securitycode;
	private LinearLayout ll_password;
	private EditText et_password;
	private TextView iv_login_boutton, iv_register_boutton;
	private TextView tv_find_password, tv_getsecuritycode;
	/**
	 * Null when no dialog is held. showProgressDialog creates a dialog only when this is null, and
	 * dismissProgressDialog resets it to null.
	 */
	private Dialog progressDialog;

	@Override
	public boolean registerReceiver() {
		return true;
	}

	@Override
	public void onReceive(String action, int resultCode, Bundle data) {
		super.onReceive(action, resultCode, data);
		// The action is sent by enterMainActivity once MainActivity has started, so the login
		// screen finishes instead of staying on the back stack.
		if (action.equals("com.aldano.active_loginFinish")) {
			finish();
		}
	}

	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		super.setBroadcastFilter(filter);
		// Adds the login-finish action to the filter so that onReceive can see it.
		filter.addAction("com.aldano.active_loginFinish");
	}

	public static void startActivity(Activity activity) {
		activity.startActivityForResult(new Intent(activity, WWKLoginActivity.class), START_ACTIVITY_RQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		et_phoneunmber = (EditText) findViewById(R.id.et_phoneunmber);
		rl_securitycode = (RelativeLayout) findViewById(R.id.rl_securitycode);
		et_securitycode = (EditText) findViewById(R.id.et_securitycode);
		ll_password = (LinearLayout) findViewById(R.id.ll_password);
		et_password = (EditText) findViewById(R.id.et_password);
		// 触发事件
		findViewById(R.id.iv_login_back).setOnClickListener(this);
		tv_getsecuritycode = (TextView) findViewById(R.id.tv_getsecuritycode);
		iv_login_boutton = (TextView) findViewById(R.id.iv_login_boutton);
		tv_find_password = (TextView) findViewById(R.id.tv_find_password);
		iv_register_boutton = (TextView) findViewById(R.id.iv_register_boutton);
		tv_getsecuritycode.setOnClickListener(this);
		tv_find_password.setOnClickListener(this);
		iv_register_boutton.setOnClickListener(this);
		iv_login_boutton.setOnClickListener(this);
		// The timer is built once here and reused by start() on each successful code request.
		timer = new CountDownTimer(VERTIFY_SECONDS * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division rounds down. For example, 59400 ms left gives 59400 / 1000 =
				// 59, shown as "59S".
				tv_getsecuritycode.setText(((millisUntilFinished / 1000)) + "S");
			}

			@Override
			public void onFinish() {
				// Resets the flag, label, enabled state and background so that a new code can be
				// requested.
				isTiming = false;
				tv_getsecuritycode.setText("获取安全码");
				tv_getsecuritycode.setEnabled(true);
				tv_getsecuritycode.setBackgroundResource(R.drawable.login_verify);
			}
		};
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes enterMainActivity read "share_bundle" from the latest
		// intent, not from the one that first launched this screen.
		setIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to UMShareAPI, which needs it to finish authorizations started by
		// getPlatformInfo, so that umAuthListener gets its callback.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareAPI.get(this).release();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		UMShareAPI.get(this).onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View view) {
		// Rapid repeat taps skip the whole switch, so a double tap does not send two requests or
		// open two screens.
		if (!CommonUtils.isFastDoubleClick()) {
			switch (view.getId()) {
			case R.id.tv_getsecuritycode:
				if (!isTiming) {
					String phone = et_phoneunmber.getText().toString();
					if (LoginUtils.checkPhoneParameter(phone)) {
						// Only code 200 starts the countdown and disables the button. Any other
						// code shows the server's reason as a toast, and the button stays usable.
						LoginRequest.sendPhoneCodeAldaNo(phone, "1", new JsonResponseCallback() {
							@Override
							public void onJsonResponse(JSONObject json, int code, String reason) {
								if (code == 200) {
									isTiming = true;
									timer.start();
									tv_getsecuritycode.setBackgroundResource(R.drawable.login_verifyed);
									tv_getsecuritycode.setEnabled(false);
								} else {
									MyToastUtils.makeToast(WWKLoginActivity.this, reason);
								}
							}
						});
					}
				}
				break;
			case R.id.iv_login_back:
				onBackPressed();
				break;
			case R.id.tv_find_password:
				// The find-password and register buttons both open FPARActivity. Only the
				// "is_find" flag tells them apart.
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_find", true);
				FPARActivity.startActivity(WWKLoginActivity.this, bundle);
				break;
			case R.id.iv_register_boutton:
				Bundle mbundle = new Bundle();
				mbundle.putBoolean("is_find", false);
				FPARActivity.startActivity(WWKLoginActivity.this, mbundle);
				break;
			case R.id.iv_login_boutton:
				String phone = et_phoneunmber.getText().toString();
				String password = et_password.getText().toString();
				// When the parameter check fails, no dialog is shown and no request is sent.
				if (LoginUtils.checkLoginParameter(phone, password)) {
					showProgressDialog();
					// The source is stored on the shared callback before the request, because
					// loginJsonCallback later passes it to loginWWK. The last setSource call wins.
					loginJsonCallback.setSource("mobile");
					LoginRequest.loginAldaNo(WWKLoginActivity.this, phone, password, "", loginJsonCallback);
				}
				break;
			case R.id.iv_thirdlogin_wechat:
				// Each third-party button shows the dialog and asks UMShareAPI for that platform's
				// profile. The answer arrives at umAuthListener.
				showProgressDialog();
				UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
				break;
			case R.id.iv_thirdlogin_qq:
				showProgressDialog();
				UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
				break;
			case R.id.iv_thirdlogin_sina:
				showProgressDialog();
				UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener);
				break;
			}
		}
	}

	/**
	 * Maps the platform to a login source and a type string. QQ first needs an extra request for a
	 * union id, while WeChat and Sina log in straight away with the profile map's uid.
	 */
	UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			AppLog.i("wwk", "UMShareAPI onStart");
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			if (platform == SHARE_MEDIA.QQ) {
				loginJsonCallback.setSource("qq");
				getQQUnionID(data);
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				loginJsonCallback.setSource("weixin");
				LoginRequest.thirdLoginAldaNo(WWKLoginActivity.this, data.get("uid"), data.get("screen_name"), data.get("iconurl"), "3", loginJsonCallback);
			} else if (platform == SHARE_MEDIA.SINA) {
				AppLog.i("WWK", " SHARE_MEDIA.SINA");
				loginJsonCallback.setSource("sina");
				// The app's own version code picks the type string: below 34 sends "3", and 34 or
				// above sends "4".
				if (ChannelUtils.getVersionCode(WWKLoginActivity.this) < 34) {
					LoginRequest.thirdLoginAldaNo(WWKLoginActivity.this, data.get("uid"), data.get("screen_name"), data.get("iconurl"), "3", loginJsonCallback);
				} else {
					LoginRequest.thirdLoginAldaNo(WWKLoginActivity.this, data.get("uid"), data.get("screen_name"), data.get("iconurl"), "4", loginJsonCallback);
				}
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			AppLog.i("wwk", "UMShareAPI onError");
			// Sends the platform's action value as the code. error() ignores it and always shows
			// the same generic toast.
			wwkLoginCallBack.error(action);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			AppLog.i("wwk", "UMShareAPI onCancel");
			// A cancelled authorization only closes the dialog and shows no message.
			dismissProgressDialog();
		}
	};
	
	/**
	 * Exchanges the QQ access token for a union id, then logs in with that id as the account id
	 * and type "2". Any failure goes to wwkLoginCallBack.error.
	 */
	public void getQQUnionID(final Map<String, String> userInfo) {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		RequestParams reqParam = new RequestParams();
		reqParam.put("access_token", userInfo.get("accessToken"));
		reqParam.put("unionid", 1);
		AppLog.i("WWK_Log LoginActivity", "获取QQ的unionID = " + WereWolfConstants.getQQUnionIdUrl());
		client.get(WereWolfConstants.getQQUnionIdUrl(), reqParam, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
			@Override
			protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				// Returning null means the typed response is always null, so onSuccess works only
				// from the raw text.
				return null;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString, BaseResultInfo responseObj) {
				AppLog.i("WWK_Log LoginActivity", "手机注册请求返回数据解析onFailure  " + responseString);
				error.printStackTrace();
				wwkLoginCallBack.error(statusCode);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
				AppLog.i("WWK_Log LoginActivity", "onSuccess" + rawJsonResponse);
				// 去掉 JSONP 包装
				rawJsonResponse = rawJsonResponse.replace("callback( ", "").replace(" );\n", "");
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(rawJsonResponse);
					String unionid = jsonObject.getString("unionid");
					// The union id replaces the platform uid. The name and icon still come from
					// the original profile map.
					LoginRequest.thirdLoginAldaNo(WWKLoginActivity.this, unionid, userInfo.get("screen_name"), userInfo.get("iconurl"), "2", loginJsonCallback);
				} catch (JSONException e) {
					e.printStackTrace();
					// Also reached when the parsed object has no "unionid" key, because getString
					// throws in that case.
					wwkLoginCallBack.error(statusCode);
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	} 

	// QQ登录回调
	@Override
	public void qqCallBack(String openId, String nickname, String iconUrl, String accessToken, String source) {
		// Same first-stage login as the union-id path, with type "2" and the source supplied by
		// the caller.
		AppLog.i("WWK_Log  LoginActivity", "openId = " + openId + "   nickname = " + nickname + "  iconUrl = " + iconUrl + " source = " + source);
		loginJsonCallback.setSource(source);
		LoginRequest.thirdLoginAldaNo(WWKLoginActivity.this, openId, nickname, iconUrl, "2", loginJsonCallback);
	}

	// 微信登录回调
	@Override
	public void wxLoginCallBack(String openId, String nickname, String iconUrl, String accessToken, String source) {
		AppLog.i("WWK_Log  LoginActivity", "openId = " + openId + "   nickname = " + nickname + "  iconUrl = " + iconUrl + " source = " + source);
		// Same first-stage login with type "3", matching the WeChat branch in umAuthListener.
		loginJsonCallback.setSource(source);
		LoginRequest.thirdLoginAldaNo(WWKLoginActivity.this, openId, nickname, iconUrl, "3", loginJsonCallback);
	}

	// 公共登录回调
	JsonResponseCallback loginJsonCallback = new JsonResponseCallback() {
		@Override
		public void onJsonResponse(JSONObject json, int code, String desc) {
			// Both a 200 code and a non-null body are required. optString returns an empty string
			// for missing keys, so an empty uid or token can still be saved.
			if (code == 200 && json != null) {
				String uid = json.optString("uid");
				String loginToken = json.optString("token");
				UserManager.ins().saveToken(WWKLoginActivity.this, loginToken);

				UserManager.ins().saveUserId(WWKLoginActivity.this, uid);
				// Starts the second login with the saved uid and token and the source stored by
				// the last setSource call. The result goes to wwkLoginCallBack.
				LoginRequest.loginWWK(WWKLoginActivity.this, uid, loginToken, "", "", source, wwkLoginCallBack);

			} else {
				// Passes an empty errorCode, so neither dialog branch in neterror matches this
				// call.
				wwkLoginCallBack.neterror(code, desc, "");
			}
		}
	};

	// 狼人杀登录回调
	CallBack wwkLoginCallBack = new CallBack() {
		@Override
		public void success(Object obj) {
			// Starts two independent requests. Only the getGameStatus chain leads to the main
			// screen, while getOfficialTopic just fills officialTopics.
			getGameStatus();
			getOfficialTopic();
		}

		@Override
		public void neterror(int code, String desc, String errorCode) {
			dismissProgressDialog();
			// For code 9999999, errorCode "200" shows a dialog whose callback resumes the
			// post-login chain. "202" shows the same dialog with no callback. Any other errorCode
			// shows nothing, and the progress dialog is already closed.
			if (code == 9999999) {
				LoginDialog dialog = new LoginDialog();
				if (TextUtils.equals(errorCode, "200")) {
					dialog.showShutDownDialog(getSupportFragmentManager(), desc + "", new LoginDialog.DialogCallBack() {
						@Override
						public void callback() {
							getGameStatus();
							getOfficialTopic();
						}
					});
				} else if (TextUtils.equals(errorCode, "202")) {
					dialog.showShutDownDialog(getSupportFragmentManager(), desc + "", null);
				}
			} else if (TextUtils.isEmpty(desc)) {
				MyToastUtils.makeToast(WWKLoginActivity.this, "网络异常，请求失败，请重试", Toast.LENGTH_LONG);
			} else {
				MyToastUtils.makeToast(WWKLoginActivity.this, desc, Toast.LENGTH_LONG);
			}
		}

		@Override
		public void error(int code) {
			// The code argument is not used, so every error shows the same message.
			dismissProgressDialog();
			MyToastUtils.makeToast(WWKLoginActivity.this, "网络异常，请求失败，请重试", Toast.LENGTH_LONG);
		}
	};

	private CountDownTimer timer;// 倒计时

	@Override
	public void onCancel() {
		dismissProgressDialog();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.login_activity);
	}

	public void showProgressDialog() {
		// Does nothing while a dialog is already held or the activity is finishing, so repeated
		// calls never stack dialogs.
		if (progressDialog == null && !isFinishing()) {
			progressDialog = CommonUtils.showProgressDialog(this, "请求正在进行中...", false);
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		// If dismiss throws IllegalArgumentException, the exception is swallowed and the null
		// assignment is skipped, so the field keeps its old dialog.
		if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (IllegalArgumentException e) {
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.a(this);
	}

	/**
	 * First step of the post-login chain. It reads the uid from the application's user base, and
	 * only a full success moves on to getRoomAuthority.
	 */
	private void getGameStatus() {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		RequestParams reqParam = new RequestParams();
		reqParam.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
		AppLog.i("WWK_Log  LoginActivity", "getGameStatus     -------------  开始  " + WereWolfConstants.GET_GAME_STATUS_URL);
		client.get(WereWolfConstants.GET_GAME_STATUS_URL, reqParam, new BaseJsonHttpResponseHandler<GameStatusResultInfo>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String rawJsonData, GameStatusResultInfo response) {
				dismissProgressDialog();
				Toast.makeText(WWKLoginActivity.this, "获取游戏机状态 网络异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GameStatusResultInfo response) {
				AppLog.i("WWK_Log  LoginActivity", "getGameStatus     -------------  成功  ");
				// If any of these checks fails, the dialog is dismissed, a toast is shown and the
				// chain stops, leaving the user on this screen.
				if (response != null && response.isOk() && response.getReason() != null && response.getReason().getData() != null) {
					List<GameStatus> data = response.getReason().getData();
					// Copies the seconds for the two named states into application fields. If a
					// state appears more than once, the last entry wins.
					for (GameStatus gameStatus : data) {
						if (TextUtils.equals("EveningStart", gameStatus.getState())) {
							WereWolfKilledApplication.GameWolfTime = gameStatus.getSeconds();
						}
						if (TextUtils.equals("WitchAction", gameStatus.getState())) {
							WereWolfKilledApplication.GameWitchTime = gameStatus.getSeconds();
						}
					}
					// Clear then addAll replaces the contents in place, so the application keeps
					// the same list object.
					WereWolfKilledApplication.gameStatusList.clear();
					WereWolfKilledApplication.gameStatusList.addAll(data);
					// Runs only after the status list has been stored.
					getRoomAuthority();
				} else {
					dismissProgressDialog();
					Toast.makeText(WWKLoginActivity.this, "获取游戏机状态 网络异常", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			protected GameStatusResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				// Malformed JSON is caught and yields null, which onSuccess treats as a failure.
				GameStatusResultInfo config = null;
				// 使用GSON解析数据
				Gson gson = new GsonBuilder().create();
				try {
					config = gson.fromJson(rawJsonData, GameStatusResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return config;
			}
		});
	}

	// 获取房间的配置信息
	public void getRoomAuthority() {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		RequestParams reqParam = new RequestParams();
		reqParam.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
		reqParam.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
		AppLog.i("WWK_Log  LoginActivity", "getRoomAuthority     -------------  开始  " + WereWolfConstants.GET_GAME_ROOMCFG);
		client.get(WereWolfConstants.GET_GAME_ROOMCFG, reqParam, new BaseJsonHttpResponseHandler<RoomCfgResultInfo>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String rawJsonData, RoomCfgResultInfo response) {
				Toast.makeText(WWKLoginActivity.this, "获取房间配置信息 网络异常", Toast.LENGTH_SHORT).show();
				getVipRoomAuthority();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, RoomCfgResultInfo response) {
				AppLog.i("WWK_Log  LoginActivity", "getRoomAuthority  获取房间配置信息   -------------  成功  ");
				if (response != null && response.isOk()) {
					if (response.getReason() != null && response.getReason().getData() != null) {
						// The map is replaced only when data is present. Otherwise the previous
						// value stays.
						WereWolfKilledApplication.roomCfgMap = response.getReason().getData();
					}
				}
				getVipRoomAuthority();
			}

			@Override
			protected RoomCfgResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				RoomCfgResultInfo config = null;
				// 使用GSON解析数据
				Gson gson = new GsonBuilder().create();
				try {
					config = gson.fromJson(rawJsonData, RoomCfgResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return config;
			}
		});
	}

	// 获取金币房间的配置信息
	public void getVipRoomAuthority() {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		RequestParams reqParam = new RequestParams();
		reqParam.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
		reqParam.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
		AppLog.i("WWK_Log  LoginActivity", "getRoomAuthority     -------------  开始  " + WereWolfConstants.GET_GAME_ROOMCFG);
		client.get(WereWolfConstants.WWK_JINBI_CONFIG, reqParam, new BaseJsonHttpResponseHandler<GoldConfigResult>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String rawJsonData, GoldConfigResult response) {
				Toast.makeText(WWKLoginActivity.this, "获取金币房间配置信息 网络异常", Toast.LENGTH_SHORT).show();
				enterMainActivity();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GoldConfigResult response) {
				AppLog.i("WWK_Log  LoginActivity", "getRoomAuthority  获取房间配置信息   -------------  成功  ");
				if (response != null && response.isOk()) {
					if (response.getResult() != null) {
						// The list is replaced in place only when the result is non-null.
						// Otherwise the old entries stay.
						WereWolfKilledApplication.roomVipConfig.clear();
						WereWolfKilledApplication.roomVipConfig.addAll(response.getResult());
					}
				}
				enterMainActivity();
			}

			@Override
			protected GoldConfigResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				GoldConfigResult config = null;
				// 使用GSON解析数据
				Gson gson = new GsonBuilder().create();
				try {
					config = gson.fromJson(rawJsonData, GoldConfigResult.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return config;
			}
		});
	}
	/**
	 * 跳转大厅
	 */
	private void enterMainActivity() {
		dismissProgressDialog();
		// Passes along "share_bundle" from the current intent, which onNewIntent keeps up to date,
		// only when one was supplied.
		if (getIntent().getBundleExtra("share_bundle") == null) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		} else {
			startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("share_bundle", getIntent().getBundleExtra("share_bundle")));
		}
		// Received by onReceive, which finishes this activity after MainActivity has been started.
		AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_loginFinish");
	}
	// 获取官方频道
	public void getOfficialTopic() {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		RequestParams reqParam = new RequestParams();
		reqParam.put("app_id", "wopush");
		AppLog.i("WWK_Log  LoginActivity", "getOfficialTopic     -------------  开始  " + WereWolfConstants.URL_OFFICIAL_TOPICS);
		client.get(WereWolfConstants.URL_OFFICIAL_TOPICS, reqParam, new BaseJsonHttpResponseHandler<OfficialTopicsResultInfo>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String rawJsonData, OfficialTopicsResultInfo response) {
				AppLog.i("WWK_Log  LoginActivity", "获取官方订阅频道 网络异常");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, OfficialTopicsResultInfo response) {
				AppLog.i("WWK_Log  LoginActivity", "getOfficialTopic  获取官方订阅频道   -------------  成功  ");
				if (response != null && response.isOk()) {
					if (response.getResult() != null && response.getResult().getTopics() != null) {
						// Assigned only when the topic list is non-null, so a partial response
						// keeps the previous topics.
						WereWolfKilledApplication.officialTopics = response.getResult().getTopics();
					}
				}
			}

			@Override
			protected OfficialTopicsResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				OfficialTopicsResultInfo config = null;
				// 使用GSON解析数据
				Gson gson = new GsonBuilder().create();
				try {
					config = gson.fromJson(rawJsonData, OfficialTopicsResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return config;
			}
		});
	}
}
