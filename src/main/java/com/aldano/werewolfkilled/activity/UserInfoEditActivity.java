/*
 * Edits the signed-in user's profile: it loads the profile from the server into the shared
 * UserBase held by WereWolfKilledApplication, fills the edit fields from it, and lets the user
 * change avatar, nickname, birthday (which also sets the star sign), gender, city and signature.
 * Every edit ends in a check against that shared profile (checkUserInfo) that shows or hides the
 * save button, whose click posts all fields at once. A successful save writes the values back into
 * the shared profile and sends a UI-update broadcast. A location callback set up in initData can
 * upload a new city on its own through updateCity. Leaving with unsaved changes asks whether to
 * save or discard them.
 */
package com.aldano.werewolfkilled.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.CenterBase;
import com.aldano.werewolfkilled.bean.CenterBaseResult;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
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

public class UserInfoEditActivity extends AbsPicActivity {
	private EditText nick;// 用户昵称
	private TextView age;// 用户生日
	private TextView gender;// 用户性别
	private EditText location;// 地址
	private EditText sign;// 签名
	private EditText txtUid;// 唯一标识ID
	private EditText constellation;// 星座
	private CircularImageView avatar;// 用户头像

	private LinearLayout loading_layout;// 读取框
	/**
	 * Caret position in the nickname field, captured before each change while the text has no
	 * emoji, so the caret can be put back after emoji are stripped.
	 */
	private int indexName;
	private int indexDes;
	/**
	 * Public, static and not final, so any code can change the nickname limit, and that affects
	 * every instance; checkUserInfo and the nickname watcher both read it.
	 */
	public static int MAX_NAME_NUM = 8;
	private int MAX_DES_NUM = 30;
	/**
	 * Last nickname text, trimmed, that fit within MAX_NAME_NUM; the watcher restores it when an
	 * edit makes the text too long.
	 */
	private String currentName = "";
	private String currentDes = "";
	/**
	 * Path returned by the avatar upload; while it is empty the stored headpic and thumb are sent
	 * on save, and any non-empty value counts as a change in checkUserInfo.
	 */
	private String headPic;
	/**
	 * Gender as currently chosen on screen, 1 for male and 0 for female, compared against the
	 * stored gender to detect a change.
	 */
	private int currentGender;
	private TextView btn_send;
	private TextView edituserinfo_title;

	/**
	 * onCreate looks up views right after super.onCreate and never sets a layout itself, so this
	 * layout must already be in place by then.
	 */
	protected void setContentView() {
		setContentView(R.layout.activity_edit_user_info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		avatar = (CircularImageView) findViewById(R.id.avatar);
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		// Shows the cached avatar at once, before the server profile arrives and initData draws it
		// again.
		if (!TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic()))
			WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic(), avatar);

		nick = (EditText) findViewById(R.id.content_nick);
		edituserinfo_title = (TextView) findViewById(R.id.edituserinfo_title);
		btn_send = (TextView) findViewById(R.id.btn_send);
		FontUtils.setTextType(WereWolfKilledApplication.applicationContext, edituserinfo_title);
		FontUtils.setTextType(WereWolfKilledApplication.applicationContext, btn_send);
		age = (TextView) findViewById(R.id.content_age);
		gender = (TextView) findViewById(R.id.content_gender);
		constellation = (EditText) findViewById(R.id.content_constellation);
		location = (EditText) findViewById(R.id.content_location);
		sign = (EditText) findViewById(R.id.content_sign);
		txtUid = (EditText) findViewById(R.id.content_uid);

		findViewById(R.id.avatar_wrap).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the base class's photo picker anchored on the main content view; the
				// chosen file comes back through loadLocalPicAfterSelect and actionPicAfterUpload.
				addPhotoBtnClick(findViewById(R.id.main_content), 0);
			}
		});

		findViewById(R.id.content_age).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores a rapid second tap so two date pickers are not stacked.
				if (!CommonUtils.isFastDoubleClick()) {
					Calendar ca1 = Calendar.getInstance();
					// Calendar months are zero-based, the same convention the picker uses, so this
					// value serves directly as the picker's lower bound below.
					ca1.set(1949, 9, 1);
					Calendar calendar = Calendar.getInstance();
					DatePickerDialog dialog = new DatePickerDialog(UserInfoEditActivity.this, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker datePicker, int year, int month, int day) {
							// The picker's month is zero-based, so 1 is added before zero-padding;
							// a picker month of 2 and day 5 become "03" and "05".
							String mothStr = month + 1 > 9 ? (month + 1) + "" : "0" + (month + 1);
							String dayStr = day > 9 ? day + "" : "0" + day;
							age.setText(year + "-" + mothStr + "-" + dayStr);
							// The star sign is always recomputed from the chosen date, replacing
							// whatever was typed in that field.
							constellation.setText(getAstro(month + 1, day));
							checkMethod();
						}
					}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
					// The picker opens on today and is bounded between the fixed lower date and
					// now, so a future birthday cannot be chosen.
					dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
					dialog.getDatePicker().setMinDate(ca1.getTimeInMillis());
					// Blocks focus on the picker's inner fields, so the keyboard does not open and
					// dates are chosen only by scrolling.
					dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
					dialog.show();

				}
			}
		});

		// The reply is handled later on the main thread, after onCreate has attached the text
		// watchers below, so initData's setText calls reach them.
		getUserCenter();

		nick.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Remembers the text from before this edit only while it is within the limit, so
				// the watcher always has a valid value to fall back to.
				if (s.toString().trim().length() <= MAX_NAME_NUM) {
					currentName = s.toString().trim();
				}
				// The caret is saved only when the old text is emoji-free, so after stripping it
				// returns to where the user was typing.
				if (!CommonUtils.checkEmojText(s.toString().trim())) {
					indexName = nick.getSelectionStart();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (TextUtils.isEmpty(str)) {
					return;
				}
				// setText here fires this watcher again; on that second pass the text no longer
				// holds emoji or is back within the limit, so the loop ends in the final branch.
				if (CommonUtils.checkEmojText(str)) {
					nick.setText(CommonUtils.replaceEmojText(str));
					nick.setSelection(indexName);
				} else if (str.length() > MAX_NAME_NUM) {

					nick.setText(currentName);
					nick.setSelection(currentName.length());
				} else {
					checkMethod();
				}
			}
		});
		sign.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Same scheme as the nickname watcher, with MAX_DES_NUM as the limit and
				// currentDes and indexDes as the saved state.
				if (s.toString().trim().length() <= MAX_DES_NUM) {
					currentDes = s.toString().trim();
				}
				if (!CommonUtils.checkEmojText(s.toString().trim())) {
					indexDes = sign.getSelectionStart();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (TextUtils.isEmpty(str))
					return;
				if (CommonUtils.checkEmojText(str)) {
					sign.setText(CommonUtils.replaceEmojText(str));
					sign.setSelection(indexDes);
				} else if (str.length() > MAX_DES_NUM) {

					sign.setText(currentDes);
					sign.setSelection(currentDes.length());
				} else {
					checkMethod();
				}
			}
		});
		findViewById(R.id.wo_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Only a detected change opens the dialog; checkUserInfo also refills an empty nickname
		// from the stored profile, so an empty nickname never produces the prompt.
		if (checkUserInfo()) {// 弹出保存修改弹框
			CommentDialogFragment.newInstance(true, true, "修改提示", "是否保存修改的个人信息?", new CommentDialogFragment.IDilaogListener() {

				@Override
				public void onAction() {
					// saveUserInfo only starts the request; the activity closes right away without
					// waiting for the reply.
					saveUserInfo();
					UserInfoEditActivity.super.onBackPressed();
				}

				@Override
				public void onCancel() {
					// Discard refills the fields from the stored profile and drops the uploaded
					// avatar before closing.
					resetUserInfo();
					UserInfoEditActivity.super.onBackPressed();
				}
			}).show(getSupportFragmentManager(), "CommentDialogFragment");
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Shows the save button and rebinds its listener on each call; the listener reads the fields
	 * when clicked, so it always sends the latest values.
	 */
	public void checkMethod() {
		if (checkUserInfo()) {// 保存
			btn_send.setVisibility(View.VISIBLE);
			btn_send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updateUserInfoFirst(TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic() : headPic,
							TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpicthumb() : headPic, currentGender,
							nick.getText().toString().trim(), sign.getText().toString().trim(), location.getText().toString().trim(), constellation
									.getText().toString().trim(), age.getText().toString().trim());
				}
			});
		} else {// 隐藏保存
			btn_send.setVisibility(View.GONE);
		}
	}

	/** 检查用户资料是否有修改 */
	public boolean checkUserInfo() {
		// Returns true when the nickname is non-empty and within MAX_NAME_NUM and at least one of
		// these holds: a new avatar was uploaded, a non-empty field differs from the stored
		// profile, or the on-screen gender differs.
		boolean isCanEdit = false;
		// An empty nickname shows a toast and restores the stored one; that setText fires the
		// nickname watcher, which runs checkMethod again with the restored text.
		if (TextUtils.isEmpty(nick.getText().toString().trim())) {
			Toast.makeText(UserInfoEditActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			nick.setText(WereWolfKilledApplication.getmUserBase().getUserinfo().getNickname());
			isCanEdit = false;
		} else if (nick.getText().toString().trim().length() <= MAX_NAME_NUM) {
			UserInfo mUserInfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
			if (!TextUtils.isEmpty(headPic)) {
				isCanEdit = true;
			}
			if (!TextUtils.isEmpty(nick.getText().toString().trim()) && !TextUtils.equals(mUserInfo.getNickname(), nick.getText().toString().trim())) {
				isCanEdit = true;
			}
			// Fields left empty are never counted as changes, so clearing city, signature, star
			// sign or birthday alone does not show the save button.
			if (!TextUtils.isEmpty(location.getText().toString().trim()) && !TextUtils.equals(mUserInfo.getCity(), location.getText().toString().trim())) {
				isCanEdit = true;
			}
			if (!TextUtils.isEmpty(sign.getText().toString().trim()) && !TextUtils.equals(mUserInfo.getSignature(), sign.getText().toString().trim())) {
				isCanEdit = true;
			}
			if (!TextUtils.isEmpty(constellation.getText().toString().trim())
					&& !TextUtils.equals(mUserInfo.getSeat(), constellation.getText().toString().trim())) {
				isCanEdit = true;
			}
			if (!TextUtils.isEmpty(age.getText().toString().trim()) && !TextUtils.equals(mUserInfo.getBirthday(), age.getText().toString().trim())) {
				isCanEdit = true;
			}

			// A changed gender forces true; otherwise the result of the field checks is kept.
			isCanEdit = currentGender == mUserInfo.getGender() ? isCanEdit : true;
		}
		return isCanEdit;
	}

	/** 依据生日取星座 */
	private String getAstro(int month, int day) {
		// Thirteen signs because a date on or after the cut-off day of a month maps to the next
		// sign, and December's late days wrap to the second 摩羯座 at index 12.
		String[] astro = new String[] { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
		int[] arr = new int[] { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };// 两个星座分割日期
		// month is 1 to 12; month 3, day 25 gives arr[2] = 21, 25 is not below 21, so index 3 is
		// used; month 1, day 10 gives 10 < 20, so index 0.
		return astro[day < arr[month - 1] ? month - 1 : month];
	}

	/**
	 * Sends every field as it stands, using the uploaded avatar path for both picture values when
	 * one exists, else the stored headpic and thumb.
	 */
	public void saveUserInfo() {
		updateUserInfoFirst(TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic() : headPic,
				TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpicthumb() : headPic, currentGender, nick
						.getText().toString().trim(), sign.getText().toString().trim(), location.getText().toString().trim(), constellation.getText()
						.toString().trim(), age.getText().toString().trim());
	}

	/**
	 * Refills the views from the shared profile, which fires the text watchers, then clears
	 * headPic and re-runs checkMethod so the save button matches the reset state.
	 */
	public void resetUserInfo() {
		initData(WereWolfKilledApplication.getmUserBase().getUserinfo());
		headPic = null;
		checkMethod();
	}

	/** 访问个人信息中心接口 */
	private void getUserCenter() {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
		params.put("viewuid", WereWolfKilledApplication.getmUserBase().getUid());
		params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
		AppLog.i("WodeFragment", "开始获取我的个人中心数据  " + WereWolfConstants.WWK_GET_USERCENTER);
		client.post(WereWolfConstants.WWK_GET_USERCENTER, params, new BaseJsonHttpResponseHandler<CenterBaseResult>() {
			public void onStart() {
				loading_layout.setVisibility(View.VISIBLE);
				super.onStart();
			}

			@Override
			protected CenterBaseResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				AppLog.i("WodeFragment", "返回数据解析  " + rawJsonData);

				Gson gson = new GsonBuilder().create();
				CenterBaseResult teacherResultInfo = null;
				try {
					teacherResultInfo = gson.fromJson(rawJsonData, CenterBaseResult.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}

				return teacherResultInfo;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CenterBaseResult response) {
				// 访问成功后调用此方法
				loading_layout.setVisibility(View.GONE);
				// A reply that parsed to nothing, or has no result, leaves the shared profile and
				// the fields untouched.
				if (response == null || response.getResult() == null) {
					MyToastUtils.makeToast(UserInfoEditActivity.this, "服务器异常，获取用户信息失败！");
					return;
				}
				CenterBase mCenterBase = response.getResult();
				// Copies each server field into the shared UserInfo and stores it back, so
				// checkUserInfo afterwards compares against the server's values.
				UserInfo mUserInfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
				mUserInfo.setBirthday(mCenterBase.getCenter().getBirthday());
				mUserInfo.setCity(mCenterBase.getCenter().getCity());
				mUserInfo.setHeadpic(mCenterBase.getCenter().getHeadpic());
				mUserInfo.setHeadpicthumb(mCenterBase.getCenter().getHeadpicthumb());
				mUserInfo.setExp(mCenterBase.getCenter().getExp());
				mUserInfo.setGender(mCenterBase.getCenter().getGender());
				mUserInfo.setLv(mCenterBase.getCenter().getLv());
				mUserInfo.setMaxexp(mCenterBase.getCenter().getMaxexp());
				mUserInfo.setNickname(mCenterBase.getCenter().getNickname());
				mUserInfo.setSeat(mCenterBase.getCenter().getSeat());
				mUserInfo.setSignature(mCenterBase.getCenter().getSignature());
				mUserInfo.setTitle(mCenterBase.getCenter().getTitle());
				mUserInfo.setUid(mCenterBase.getCenter().getUid());
				mUserInfo.setLuckId(mCenterBase.getCenter().getLuckId());
				mUserInfo.setFansTotal(mCenterBase.getCenter().getFansTotal());
				mUserInfo.setFollowsTotal(mCenterBase.getCenter().getFollowsTotal());
				mUserInfo.setAchievementNum(mCenterBase.getCenter().getAchievementNum());
				mUserInfo.setCharmNum(mCenterBase.getCenter().getCharmNum());
				mUserInfo.setCharmNumAvailable(mCenterBase.getCenter().getCharmNumAvailable());
				UserBase mUserBase = WereWolfKilledApplication.getmUserBase();
				mUserBase.setUserinfo(mUserInfo);
				WereWolfKilledApplication.setmUserBase(mUserBase);
				// initData runs last so the fields are filled from the freshly stored profile.
				initData(WereWolfKilledApplication.getmUserBase().getUserinfo());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CenterBaseResult response) {
				// 访问失败后调用此方法
				loading_layout.setVisibility(View.GONE);
				MyToastUtils.makeToast(UserInfoEditActivity.this, "网络异常，获取用户信息失败！");
			}
		});
	}

	/**
	 * A null user leaves every view as it is; otherwise fields, hints, gender label, id text and
	 * avatar are set, and location lookup and the gender picker are hooked up.
	 */
	private void initData(final UserInfo user) {

		if (null != user) {
			// Setting nickname and signature fires their watchers and so checkMethod; the
			// signature is set after currentGender is updated, so its check uses the new gender.
			nick.setText(user.getNickname());
			// With no birthday, hints are shown and the star sign field keeps its current text
			// rather than the stored value.
			if (TextUtils.isEmpty(user.getBirthday())) {
				age.setHint("点击设置生日");
				constellation.setHint("星座未知");
			} else {
				age.setText(user.getBirthday());
				constellation.setText(user.getSeat());
			}
			currentGender = user.getGender();
			// Any gender other than 1 is shown as 女, matching the 0 the gender popup stores for
			// that choice.
			gender.setText(user.getGender() == 1 ? "男" : "女");
			location.setText(user.getCity());
			sign.setText(user.getSignature());
			// The luck id is shown when set; otherwise the plain uid is shown.
			if(!TextUtils.isEmpty(user.getLuckId())){
				txtUid.setText(user.getLuckId() + "");
			}else{
				txtUid.setText(user.getUid() + "");
			}
			
			WereWolfKilledApplication.displayImage(user.getHeadpic(), avatar);

			// 定位
			new MyBDLocation(this, new MyBDLocation.BDLocationInterface() {

				@Override
				public void cityName(final String name) {

					// Skips empty names and a city equal to the stored one, so no upload happens
					// when nothing changed.
					if (TextUtils.isEmpty(name))
						return;
					if (TextUtils.equals(name, user.getCity()))
						return;

					if (location == null)
						return;

					// Posted to the view so the field is updated on the main thread; the city is
					// uploaded at once through updateCity, apart from the save button.
					location.post(new Runnable() {

						@Override
						public void run() {
							location.setText(name);
							updateCity(location.getText().toString().trim());
						}
					});
				}
			});

			gender.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showReportPop();
				}
			});

		}

	}

	/**
	 * Uploads only the city; on an ok reply it stores the city in the shared profile, broadcasts
	 * the UI update action and hides the save button.
	 */
	private void updateCity(final String city) {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
		params.put("city", city);
		client.post(WereWolfConstants.WWK_EDIT_CITY, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
			public void onStart() {
				loading_layout.setVisibility(View.VISIBLE);
				super.onStart();
			}

			@Override
			protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				Gson gson = new GsonBuilder().create();
				BaseResultInfo baseResultInfo = null;
				try {
					baseResultInfo = gson.fromJson(rawJsonData, BaseResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}

				return baseResultInfo;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
				// 访问成功后调用此方法
				loading_layout.setVisibility(View.GONE);
				if (response != null) {
					// A reply that parsed to null shows nothing; a parsed reply that is not ok
					// shows the server's reason.
					if (response.isOk()) {
						MyToastUtils.makeToast(UserInfoEditActivity.this, "保存资料成功");
						UserInfo mUserInfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
						mUserInfo.setCity(city);
						UserBase mUserBase = WereWolfKilledApplication.getmUserBase();
						mUserBase.setUserinfo(mUserInfo);
						WereWolfKilledApplication.setmUserBase(mUserBase);
						AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_ui");
						btn_send.setVisibility(View.GONE);
					} else {
						if (response != null) {
							MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "错误提醒：" + response.getReason());
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo response) {
				// 访问失败后调用此方法
				loading_layout.setVisibility(View.GONE);
				MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "网络异常请重试");
			}
		});
	}

	/**
	 * Posts every profile field in one request, with gender sent as text; on an ok reply the same
	 * values are written into the shared profile.
	 */
	private void updateUserInfoFirst(final String headPic, final String headpicthumb, final int gender, final String nickname, final String signature,
			final String city, final String seat, final String brithday) {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
		params.put("headpic", headPic);
		params.put("headpicthumb", headpicthumb);
		params.put("gender", gender + "");
		params.put("nickname", nickname);
		params.put("seat", seat);
		params.put("city", city);
		params.put("signature", signature);
		params.put("birthday", brithday);
		client.post(WereWolfConstants.WWK_USERINFO_UPDATE, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
			public void onStart() {
				loading_layout.setVisibility(View.VISIBLE);
				super.onStart();
			}

			@Override
			protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				Gson gson = new GsonBuilder().create();
				BaseResultInfo baseResultInfo = null;
				try {
					baseResultInfo = gson.fromJson(rawJsonData, BaseResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}

				return baseResultInfo;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
				// 访问成功后调用此方法
				loading_layout.setVisibility(View.GONE);
				if (response != null) {
					if (response.isOk()) {
						MyToastUtils.makeToast(UserInfoEditActivity.this, "保存资料成功");
						UserInfo mUserInfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
						mUserInfo.setHeadpic(headPic);
						mUserInfo.setHeadpicthumb(headpicthumb);
						mUserInfo.setNickname(nickname);
						mUserInfo.setCity(city);
						// Gender is taken from currentGender when the reply arrives, not from the
						// gender argument sent in the request.
						mUserInfo.setGender(currentGender);
						mUserInfo.setSeat(seat);
						mUserInfo.setSignature(signature);
						mUserInfo.setBirthday(brithday);
						UserBase mUserBase = WereWolfKilledApplication.getmUserBase();
						mUserBase.setUserinfo(mUserInfo);
						WereWolfKilledApplication.setmUserBase(mUserBase);
						// The broadcast action lets other screens refresh from the updated shared
						// profile.
						AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_ui");
						// The save button is hidden after a successful save; headPic keeps its
						// value, so a later checkUserInfo still counts the avatar as changed.
						btn_send.setVisibility(View.GONE);
					} else {
						if (response != null) {
							MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "错误提醒：" + response.getReason());
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo response) {
				// 访问失败后调用此方法
				loading_layout.setVisibility(View.GONE);
				MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "网络异常请重试");
			}
		});
	}

	private void showReportPop() {
		// Full-screen popup with a translucent background; being focusable and outside-touchable,
		// it is closed by the buttons below or by touching outside.
		View reportPop = LayoutInflater.from(this).inflate(R.layout.popup_report_main, null);
		final PopupWindow pop = new PopupWindow(reportPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
		pop.showAtLocation(findViewById(R.id.main_content), Gravity.BOTTOM, 0, 0);
		reportPop.findViewById(R.id.boy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();

				// Choosing 男 stores 1, then repeats checkMethod's show-or-hide logic so the save
				// button reflects the new gender.
				currentGender = 1;
				gender.setText("男");
				if (checkUserInfo()) {
					btn_send.setVisibility(View.VISIBLE);
					btn_send.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							updateUserInfoFirst(TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic() : headPic,
									TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpicthumb() : headPic,
									currentGender, nick.getText().toString().trim(), sign.getText().toString().trim(), location.getText().toString()
											.trim(), constellation.getText().toString().trim(), age.getText().toString().trim());
						}
					});
				} else {
					btn_send.setVisibility(View.GONE);
				}
			}
		});
		reportPop.findViewById(R.id.girl).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();

				// Choosing 女 stores 0, the same value initData maps to 女.
				currentGender = 0;
				gender.setText("女");
				if (checkUserInfo()) {
					btn_send.setVisibility(View.VISIBLE);
					btn_send.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							updateUserInfoFirst(TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic() : headPic,
									TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpicthumb() : headPic,
									currentGender, nick.getText().toString().trim(), sign.getText().toString().trim(), location.getText().toString()
											.trim(), constellation.getText().toString().trim(), age.getText().toString().trim());
						}
					});
				} else {
					btn_send.setVisibility(View.GONE);
				}
			}
		});
		// Cancel only closes the popup; gender and the save button stay unchanged.
		reportPop.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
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

	@Override
	protected void loadLocalPicAfterSelect(String filepath) {
		WereWolfKilledApplication.displayImage(filepath, avatar);
	}

	@Override
	protected void actionPicAfterUpload(String filepath, String picPath) {
		// Storing the uploaded path alone makes checkUserInfo return true, unless the nickname is
		// empty or too long, so the save button appears after any successful upload.
		headPic = picPath;
		if (checkUserInfo()) {// 保存
			btn_send.setVisibility(View.VISIBLE);
			btn_send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updateUserInfoFirst(TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic() : headPic,
							TextUtils.isEmpty(headPic) ? WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpicthumb() : headPic, currentGender,
							nick.getText().toString().trim(), sign.getText().toString().trim(), location.getText().toString().trim(), constellation
									.getText().toString().trim(), age.getText().toString().trim());
				}
			});
		} else {// 隐藏保存
			btn_send.setVisibility(View.GONE);
		}
	}
}
