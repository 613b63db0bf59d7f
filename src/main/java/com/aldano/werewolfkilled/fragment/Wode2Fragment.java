/*
 * Shows and edits the signed-in user's own profile. onCreateView wires the views, listens for two
 * picture broadcasts and requests the profile. The result is copied into the application's shared
 * UserInfo and then into the views by initData. Each edit of nickname, signature, birthday, gender
 * or picture runs checkUserInfo against that shared UserInfo. btn_send is shown only while
 * something differs and the nickname is valid, and its click posts every field to the update
 * endpoint. A successful update writes the sent values back into the shared UserInfo, broadcasts a
 * refresh and hides btn_send.
 */
package com.aldano.werewolfkilled.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.LoginActivity;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.CenterBase;
import com.aldano.werewolfkilled.bean.CenterBaseResult;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.broadcast.NSDataBroadcast;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.FontUtils;
import com.aldano.werewolfkilled.util.common.MyBDLocation;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.apache.http.Header;

/**
 * 用户数据填充界面
 */
public class Wode2Fragment extends BaseFragment implements NSDataBroadcast.DataBroadcasterListener {

	/**
	 * Nickname limit in characters. beforeTextChanged keeps the last trimmed text within it,
	 * afterTextChanged reverts to that text when the limit is exceeded, and checkUserInfo refuses
	 * a longer nickname.
	 */
	public static int MAX_NAME_NUM = 8;// 定义最大长度
	/**
	 * Same limit scheme for the signature field, at 30 characters.
	 */
	private int MAX_DES_NUM = 30;// 定义最大长度

	private LinearLayout loading_layout;

	private CircularImageView avatar;

	private EditText nick, sign, location, constellation, txtUid;
	private TextView gender, age, edituserinfo_title, btn_send;

	/**
	 * Last nickname text no longer than MAX_NAME_NUM after trimming. It is captured before each
	 * change so that an over-long edit can be rolled back to it.
	 */
	private String currentName = "";
	private String currentDes = "";
	/**
	 * Cursor positions recorded before a change, but only while the text had nothing flagged by
	 * checkEmojText. They are restored after replaceEmojText rewrites the field.
	 */
	private int indexName, indexDes;
	/**
	 * Gender pending save, where 1 is shown as 男 and 0 as 女. It is set from the loaded profile and
	 * by the gender popup, and checkUserInfo compares it against the stored gender.
	 */
	private int currentGender;
	/**
	 * URL of a newly delivered picture, null until the second picture broadcast arrives. While it
	 * is empty, saves fall back to the stored headpic and thumbnail; otherwise this value is sent
	 * for both.
	 */
	private String headPic;

	private View rootView;

	private BroadcastReceiver receiver;

	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,

						 @Nullable Bundle savedInstanceState) {
		// The receiver is registered before any view is assigned and is unregistered in onDestroy.
		AppBroadcastHelper.initialize();
		receiver = AppBroadcastHelper.getInstance().getBroadcast().getReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.aldano.active_update_first_ui_1");
		filter.addAction("com.aldano.active_update_first_ui_2");
		AppBroadcastHelper.getInstance().getBroadcast().registerReceiver(receiver, filter);

		rootView = inflater.inflate(R.layout.activity_edit_user_info, null);

		avatar = (CircularImageView) rootView.findViewById(R.id.avatar);
		loading_layout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
		// Shows the cached picture at once; initData shows it again once the fresh profile
		// arrives.
		if (!TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic())) {
			WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getUserinfo()
					.getHeadpic(), avatar);
		}

		nick = (EditText) rootView.findViewById(R.id.content_nick);

		edituserinfo_title = (TextView) rootView.findViewById(R.id.edituserinfo_title);
		btn_send = (TextView) rootView.findViewById(R.id.btn_send);

		FontUtils.setTextType(WereWolfKilledApplication.applicationContext, edituserinfo_title);
		FontUtils.setTextType(WereWolfKilledApplication.applicationContext, btn_send);

		age = (TextView) rootView.findViewById(R.id.content_age);
		gender = (TextView) rootView.findViewById(R.id.content_gender);
		constellation = (EditText) rootView.findViewById(R.id.content_constellation);
		location = (EditText) rootView.findViewById(R.id.content_location);
		sign = (EditText) rootView.findViewById(R.id.content_sign);

		txtUid = (EditText) rootView.findViewById(R.id.content_uid);

		// Assumes the host activity is MainActivity; any other host fails with a
		// ClassCastException on click.
		rootView.findViewById(R.id.avatar_wrap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((MainActivity) getActivity()).addPhotoBtnClick(rootView.findViewById(R.id.main_content), 0);
			}
		});

		rootView.findViewById(R.id.content_age).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!CommonUtils.isFastDoubleClick()) {

					Calendar c3 = Calendar.getInstance();
					// Calendar months are zero-based, so the earliest selectable date is 1 October
					// 1949. The picker opens on today and cannot go past the current time.
					c3.set(1949, 9, 1);
					Calendar c4 = Calendar.getInstance();
					DatePickerDialog d = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
							// DatePicker months are zero-based too, hence month + 1. For example,
							// 15 March 1990 arrives as month 2 and is shown as 1990年3月15日, with
							// 双鱼座 from getAstro(3, 15).
							age.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
							constellation.setText(getAstro(month + 1, dayOfMonth));
							checkMethod();
						}
					}, c4.get(Calendar.YEAR), c4.get(Calendar.MONTH), c4.get(Calendar.DAY_OF_MONTH));
					d.getDatePicker().setMaxDate(System.currentTimeMillis());
					d.getDatePicker().setMinDate(c3.getTimeInMillis());
					d.show();
				}

			}
		});

		// The response arrives asynchronously after the watchers below are attached, so the
		// setText calls in initData still pass through them.
		getUserCenter();

		nick.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Here the trimmed length is checked, but afterTextChanged checks the untrimmed
				// length, so trailing spaces count toward the limit there.
				if (s.toString().trim().length() <= MAX_NAME_NUM) {
					currentName = s.toString().trim();
				}

				if (!CommonUtils.checkEmojText(s.toString().trim())) {
					// 光标位置
					indexName = nick.getSelectionStart();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				String txt = s.toString();
				// An empty field skips checkMethod, so clearing the nickname leaves btn_send as it
				// was.
				if (!TextUtils.isEmpty(txt)) {

					// Rewriting the text fires this watcher again. The second pass sees no flagged
					// text and falls through to the length check.
					if (CommonUtils.checkEmojText(txt)) {
						nick.setText(CommonUtils.replaceEmojText(txt));
						nick.setSelection(indexName);
					} else {
						// Example: typing a ninth character into an eight-character name makes txt
						// 9 long. The field is reset to the saved 8-character currentName with the
						// cursor at its end, and that reset re-enters the watcher and reaches
						// checkMethod.
						if (txt.length() > MAX_NAME_NUM) {
							nick.setText(currentName);
							nick.setSelection(currentName.length());
						} else {
							checkMethod();
						}

					}
				}
			}
		});

		// Mirrors the nickname watcher, using MAX_DES_NUM, currentDes and indexDes.
		sign.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (s.toString().trim().length() <= MAX_DES_NUM) {
					currentDes = s.toString().trim();
				}

				if (!CommonUtils.checkEmojText(s.toString().trim())) {

					// 光标位置
					indexDes = sign.getSelectionStart();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

				String txt = s.toString();
				// An emptied signature skips checkMethod here, so the change is only noticed by
				// the next checkMethod call from another edit.
				if (!TextUtils.isEmpty(txt)) {

					if (CommonUtils.checkEmojText(txt)) {
						sign.setText(CommonUtils.replaceEmojText(txt));
						sign.setSelection(indexDes);
					} else {
						if (txt.length() > MAX_DES_NUM) {
							sign.setText(currentDes);
							sign.setSelection(currentDes.length());
						} else {
							checkMethod();
						}
					}

				}
			}
		});

		// Logout asks for confirmation through CommentDialogFragment; cancelling does nothing.
		rootView.findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!CommonUtils.isFastDoubleClick()) {
					CommentDialogFragment fragment = CommentDialogFragment.newInstance(true, true
							, getResources().getText(R.string.account_logout_title).toString(),
							getResources().getText(R.string.account_logout_content).toString()
							, new CommentDialogFragment.IDilaogListener() {
								@Override
								public void onAction() {
									// The order is: listeners of the login-again broadcast are
									// told first, then application state and the SDK session are
									// cleared, then LoginActivity is started and the host finishes
									// with RESULT_OK.
									AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_loginAgain");
									// 重置用户信息
									WereWolfKilledApplication.logout();
									AldaNoSDK.ins().logout(getActivity());
									Intent intent = new Intent(getActivity(), LoginActivity.class);
									getActivity().startActivity(intent);
									getActivity().setResult(Activity.RESULT_OK);
									getActivity().finish();
								}

								@Override
								public void onCancel() {
								}
							});

					// The visibility check avoids showing the dialog while it is already visible;
					// isFastDoubleClick already filters rapid taps.
					if (null != fragment && !fragment.isVisible()) {
						fragment.show(getChildFragmentManager(), "CommentDialogFragment");
					}
				}
			}
		});
		return rootView;
	}


	/**
	 * Requests the user's own profile: uid and viewuid are both the signed-in uid, sent together
	 * with login_token.
	 */
	private void getUserCenter() {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		RequestParams params = new RequestParams();

		params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
		params.put("viewuid", WereWolfKilledApplication.getmUserBase().getUid());
		params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());


		AppLog.i("WodeFragment", "开始获取我的个人中心数据  " + WereWolfConstants.WWK_GET_USERCENTER);

		client.post(WereWolfConstants.WWK_GET_USERCENTER, params, new BaseJsonHttpResponseHandler<CenterBaseResult>() {

			@Override
			protected CenterBaseResult parseResponse(String rawJsonData, boolean isFailure) throws
					Throwable {
				AppLog.i("WodeFragment", "返回数据解析  " + rawJsonData);

				Gson gson = new GsonBuilder().create();
				CenterBaseResult resultBean = null;
				// A body that is not valid JSON yields null, which onSuccess handles like a
				// missing result.
				try {
					resultBean = gson.fromJson(rawJsonData, CenterBaseResult.class);

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return resultBean;
			}

			@Override
			public void onStart() {
				// The loading overlay is shown for the request and hidden again in both onSuccess
				// and onFailure.
				loading_layout.setVisibility(View.VISIBLE);
				super.onStart();

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
								  CenterBaseResult result) {
				loading_layout.setVisibility(View.GONE);
				if (null != result && result.getResult() != null) {

					CenterBase centerBase = result.getResult();

					// Copies each field of the returned center into the application's UserInfo and
					// stores the UserBase back. This is why checkUserInfo later compares edits
					// against the server values.
					UserInfo uinfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
					uinfo.setBirthday(centerBase.getCenter().getBirthday());
					uinfo.setCity(centerBase.getCenter().getCity());
					uinfo.setHeadpic(centerBase.getCenter().getHeadpic());
					uinfo.setHeadpicthumb(centerBase.getCenter().getHeadpicthumb());
					uinfo.setExp(centerBase.getCenter().getExp());
					uinfo.setGender(centerBase.getCenter().getGender());
					uinfo.setLv(centerBase.getCenter().getLv());
					uinfo.setMaxexp(centerBase.getCenter().getMaxexp());
					uinfo.setNickname(centerBase.getCenter().getNickname());
					uinfo.setSeat(centerBase.getCenter().getSeat());
					uinfo.setSignature(centerBase.getCenter().getSignature());
					uinfo.setTitle(centerBase.getCenter().getTitle());
					uinfo.setUid(centerBase.getCenter().getUid());

					UserBase ub = WereWolfKilledApplication.getmUserBase();
					ub.setUserinfo(uinfo);

					WereWolfKilledApplication.setmUserBase(ub);

					// Reads back from the application rather than using uinfo, so initData sees
					// whatever setmUserBase stored.
					initData(WereWolfKilledApplication.getmUserBase().getUserinfo());


				} else {
					// Reached when the body parses to null or carries no result object.
					MyToastUtils.makeToast(getActivity(), "服务器异常，获取用户信息失败！");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String
					rawJsonData, CenterBaseResult result) {
				loading_layout.setVisibility(View.GONE);
				MyToastUtils.makeToast(getActivity(), "网络异常，获取用户信息失败！");

			}
		});

	}


	/**
	 * Fills the views from user, and these setText calls pass through the text watchers. It then
	 * starts a location lookup and enables the gender picker. A null user leaves the views
	 * unfilled and the gender click unset.
	 */
	private void initData(UserInfo user) {

		if (null != user) {
			nick.setText(user.getNickname());
			// Without a birthday, both fields show prompts. checkUserInfo recognises the
			// constellation prompt and skips the birthday comparison.
			if (TextUtils.isEmpty(user.getBirthday())) {
				age.setText("点击设置生日");
				constellation.setText("请设置生日");
			} else {
				age.setText(user.getBirthday());
				constellation.setText(user.getSeat());
			}

			currentGender = user.getGender();

			gender.setText((user.getGender() == 1) ? "男" : "女");
			location.setText(user.getCity());
			sign.setText(user.getSignature());

			txtUid.setText(user.getUid() + "");

			WereWolfKilledApplication.displayImage(user.getHeadpic(), avatar);

			// When the located city is non-empty and differs from the stored city, location.post
			// updates the field on the UI thread. It then sends the whole profile at once, without
			// waiting for btn_send.
			new MyBDLocation(getActivity(), new MyBDLocation.BDLocationInterface() {

				@Override
				public void cityName(final String name) {
					if (!TextUtils.isEmpty(name)) {
						if (!TextUtils.equals(name, user.getCity())) {

							if (null != location) {

								location.post(new Runnable() {
									@Override
									public void run() {

										location.setText(name);
										updateUserInfoFirst(TextUtils.isEmpty(headPic) ? WereWolfKilledApplication
												.getmUserBase().getUserinfo().getHeadpic() : headPic,
												TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase()
														.getUserinfo().getHeadpicthumb() : headPic, currentGender, nick
														.getText().toString().trim(), sign.getText().toString().trim(),
												location.getText().toString().trim(), constellation.getText().toString()
														.trim(), age.getText().toString().trim());

									}
								});

							}
						}
					}

				}
			});

			// Gender can only be changed after a profile has loaded, since the listener is
			// attached here.
			gender.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showReportPop();
				}
			});

		}

	}

	/**
	 * When checkUserInfo reports a valid change, shows btn_send and attaches a fresh save
	 * listener; otherwise hides it. The listener reads the fields at click time, not now.
	 */
	public void checkMethod() {
		if (checkUserInfo()) {
			btn_send.setVisibility(View.VISIBLE);
			btn_send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					updateUserInfoFirst(TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase()
							.getUserinfo().getHeadpic() : headPic, TextUtils.isEmpty(headPic) ? WereWolfKilledApplication
							.getmUserBase().getUserinfo().getHeadpicthumb() : headPic, currentGender, nick.getText()
							.toString().trim(), sign.getText().toString().trim(), location.getText().toString().trim()
							, constellation.getText().toString().trim(), age.getText().toString().trim());
				}
			});

		} else {
			btn_send.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true only when the trimmed nickname is non-empty and at most MAX_NAME_NUM long, and
	 * at least one of headPic, nickname, city, signature, constellation, birthday or gender
	 * differs from the stored UserInfo.
	 */
	public boolean checkUserInfo() {
		boolean edit = false;
		// For an empty nickname it warns and restores the stored nickname, which re-enters the
		// nickname watcher, and returns false.
		if (TextUtils.isEmpty(nick.getText().toString().trim())) {
			Toast.makeText(getActivity(), "昵称不能为空", Toast.LENGTH_SHORT).show();
			nick.setText(WereWolfKilledApplication.getmUserBase().getUserinfo().getNickname());
		} else if (nick.getText().toString().trim().length() > MAX_NAME_NUM) {

		} else {
			UserInfo oldUser = WereWolfKilledApplication.getmUserBase().getUserinfo();

			if (!TextUtils.isEmpty(headPic)) {
				edit = true;
			}

			if (!TextUtils.equals(oldUser.getNickname(), nick.getText().toString().trim())) {
				edit = true;
			}

			if (!TextUtils.equals(oldUser.getCity(), location.getText().toString().trim())) {
				edit = true;
			}

			if (!TextUtils.equals(oldUser.getSignature(), sign.getText().toString().trim())) {
				edit = true;
			}

			// While the constellation still shows the 请设置生日 prompt, birthday and constellation are
			// not compared.
			if (!(TextUtils.equals(constellation.getText().toString().trim(), "请设置生日"))) {

				if (!TextUtils.equals(oldUser.getSeat(), constellation.getText().toString().trim())) {
					edit = true;
				}

				if (!TextUtils.equals(oldUser.getBirthday(), age.getText().toString().trim())) {
					edit = true;
				}
			}

			if (currentGender != oldUser.getGender()) {
				edit = true;
			}

		}
		return edit;
	}

	/**
	 * 根据日期求星座
	 */
	private String getAstro(int month, int day) {
		// Thirteen entries, so both ends of the year map to 摩羯座.
		String[] starArr = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
		// The day on which the next sign begins, indexed by month - 1.
		int[] DayArr = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};// 两个星座分割日
		// Expects month in 1..12. Example: 10 January gives 10 < 20, so index 0 and 摩羯座. 25
		// December gives 25 ≥ 22, so the index stays 12, which is 摩羯座 again. 25 March gives index
		// 3, 白羊座.
		int index = month;
		// 所查询日期在分割日之前，索引-1，否则不变
		if (day < DayArr[month - 1]) {
			index = index - 1;
		}
		// 返回索引指向的星座string
		return starArr[index];
	}

	/**
	 * Sends the current field values immediately, without the checkUserInfo test that guards
	 * btn_send. An empty headPic falls back to the stored pictures.
	 */
	public void saveUserInfo() {
		updateUserInfoFirst(TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo()
				.getHeadpic() : headPic, TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase()
				.getUserinfo().getHeadpicthumb() : headPic, currentGender, nick.getText().toString().trim(), sign
				.getText().toString().trim(), location.getText().toString().trim(), constellation.getText().toString()
				.trim(), age.getText().toString().trim());
	}

	/**
	 * Discards edits: refills the views from the stored UserInfo, which also starts another
	 * location lookup. It then drops any pending picture and re-evaluates btn_send.
	 */
	public void resetUserInfo() {
		initData(WereWolfKilledApplication.getmUserBase().getUserinfo());
		headPic = null;
		checkMethod();
	}

	/**
	 * Posts all profile fields to the update endpoint, with uid identifying the user. On an ok
	 * result, the sent values are written into the shared UserInfo.
	 */
	private void updateUserInfoFirst(final String headpic, final String headpicthumb, int gender, final String nick,
			final String sign, final String city, final String seat, final String birthday) {

		NSAsyncHttpClient client = new NSAsyncHttpClient();
		RequestParams params = new RequestParams();

		params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
		params.put("headpic", headpic);
		params.put("headpicthumb", headpicthumb);
		params.put("gender", gender + "");
		params.put("nickname", nick);

		params.put("seat", seat);
		params.put("city", city);
		params.put("signature", sign);
		params.put("birthday", birthday);

		client.post(WereWolfConstants.WWK_USERINFO_UPDATE, params, new
				BaseJsonHttpResponseHandler<BaseResultInfo>() {

					@Override
					protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws
							Throwable {
						Gson gson = new GsonBuilder().create();
						BaseResultInfo resultBean = null;
						try {
							resultBean = gson.fromJson(rawJsonData,
									BaseResultInfo.class);

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						return resultBean;
					}

					@Override
					public void onStart() {
						loading_layout.setVisibility(View.VISIBLE);
						super.onStart();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo
							result) {
						loading_layout.setVisibility(View.GONE);

						if (null != result && result.isOk()) {

							UserInfo uinfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
							uinfo.setHeadpic(headpic);
							uinfo.setHeadpicthumb(headpicthumb);
							uinfo.setNickname(nick);
							uinfo.setCity(city);
							// The stored gender is read from currentGender when the response
							// arrives, not from the gender argument.
							uinfo.setGender(currentGender);

							uinfo.setSeat(seat);
							uinfo.setSignature(sign);
							uinfo.setBirthday(birthday);
							UserBase ub = WereWolfKilledApplication.getmUserBase();
							ub.setUserinfo(uinfo);
							WereWolfKilledApplication.setmUserBase(ub);

							// Broadcasts com.aldano.active_update_ui after storing the new values;
							// hiding btn_send leaves it hidden until a later edit passes
							// checkMethod.
							AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_ui");

							btn_send.setVisibility(View.GONE);
						} else if (null != result) {
							MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext,
									"错误提醒：" + result.getReason());
						}

					}

					// A network failure only hides the overlay and toasts, so the views keep the
					// unsaved values.
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String
							rawJsonData, BaseResultInfo result) {
						loading_layout.setVisibility(View.GONE);
						MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "网络异常请重试");
					}

				}

		);
	}

	/**
	 * Full-screen gender chooser shown at the bottom of main_content. Each choice dismisses it,
	 * sets currentGender and repeats the btn_send logic of checkMethod.
	 */
	private void showReportPop() {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.popup_report_main, null);
		final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
				.LayoutParams.MATCH_PARENT);

		// Focusable and outside-touchable, with a background drawable set, so touching outside the
		// content dismisses the popup.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popupWindow.showAtLocation((View) rootView.findViewById(R.id.main_content), Gravity.BOTTOM, 0, 0);

		v.findViewById(R.id.boy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// 1 matches the 男 label used by initData; the girl button sets 0.
				currentGender = 1;
				gender.setText("男");
				if (checkUserInfo()) {
					btn_send.setVisibility(View.VISIBLE);
					btn_send.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							updateUserInfoFirst(TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase()
									.getUserinfo().getHeadpic() : headPic, TextUtils.isEmpty(headPic) ?
									WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpicthumb() :
									headPic, currentGender, nick.getText().toString().trim(), sign.getText().toString()
									.trim(), location.getText().toString().trim(), constellation.getText().toString()
									.trim(), age.getText().toString().trim());
						}
					});

				} else {
					btn_send.setVisibility(View.GONE);
				}
			}
		});
		v.findViewById(R.id.girl).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				currentGender = 0;
				gender.setText("女");
				if (checkUserInfo()) {
					btn_send.setVisibility(View.VISIBLE);

					btn_send.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							updateUserInfoFirst(TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase()
									.getUserinfo().getHeadpic() : headPic, TextUtils.isEmpty(headPic) ? WereWolfKilledApplication
									.getmUserBase().getUserinfo().getHeadpicthumb() : headPic, currentGender, nick
									.getText().toString().trim(), sign.getText().toString().trim(), location.getText()
									.toString().trim(), constellation.getText().toString().trim(), age.getText()
									.toString().trim());
						}
					});

				} else {
					btn_send.setVisibility(View.GONE);
				}

			}
		});

		// Cancel only dismisses the popup and leaves currentGender unchanged.
		v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.b(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.a(getActivity());
	}

	/**
	 * Action 1 only previews the picture in avatar. Action 2 stores the URL as the pending headPic
	 * and re-evaluates btn_send; a non-empty headPic counts as an edit whenever the nickname is
	 * valid. The bundle must be non-null.
	 */
	@Override
	public void onReceive(String action, int code, Bundle bundle) {
		String url = bundle.getString("picurl");
		if (TextUtils.equals(action, "com.aldano.active_update_first_ui_1")) {
			WereWolfKilledApplication.displayImage(url, avatar);
		} else if (TextUtils.equals(action, "com.aldano.active_update_first_ui_2")) {

			headPic = url;
			if (checkUserInfo()) {
				btn_send.setVisibility(View.VISIBLE);
				btn_send.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updateUserInfoFirst(TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase()
										.getUserinfo().getHeadpic() :
										headPic, TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase
										().getUserinfo().getHeadpicthumb()
										: headPic, currentGender, nick.getText().toString().trim(), sign.getText
										().toString().trim(), location.getText().toString().trim(), constellation
										.getText().toString().trim(),
								age.getText().toString().trim());
					}
				});

			} else {
				btn_send.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView, so the receiver lives as long as the
		// fragment rather than its view.
		AppBroadcastHelper.getInstance().getBroadcast().unregisterReceiver(receiver);
	}
}
