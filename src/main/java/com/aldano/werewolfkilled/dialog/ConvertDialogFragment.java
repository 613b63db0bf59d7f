/*
 * A bottom-anchored exchange dialog that turns the user's gold diamonds into one of two
 * currencies, chosen by the "type" argument: "1" uses the jinToYin path and "2" uses jinToJinBi.
 * onCreateView picks the layout for the type, and initView wires the one-portion and ten-portion
 * buttons. Each button checks the diamond balance held in WereWolfKilledApplication and either
 * starts the exchange or calls goBuy. An exchange is either an HTTP POST whose success handler
 * lowers the cached diamond count, raises the target balance and broadcasts a money-update action,
 * or, for in-game use, a ClientManager call. The cached user base is shared global state, read
 * before every exchange and written after a successful HTTP one.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.ResultBean;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.fragment.ShouyeFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import org.apache.http.Header;

/**
 * 兑换弹窗
 */

public class ConvertDialogFragment extends DialogFragment {
	public static String TAG = "WWK_Log ConvertDialogFragment";
	private View rootView;
	/**
	 * Compared with "1" and "2" by equals, so the layout, the button handlers and the request all
	 * branch on this one string.
	 */
	private String type;//1表示金钻兑换银钻
						// 2表示金钻兑换金币
	private Button convert_one, convert_ten;


	/**
	 * No "fromgame" flag is stored, so a type "2" exchange from this factory goes through the HTTP
	 * request.
	 */
	public static ConvertDialogFragment newInstance(String parm1) {
		ConvertDialogFragment fragment = new ConvertDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", parm1);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Always type "2" with "fromgame" true, so jinToJinBi passes roomid and uid to ClientManager
	 * instead of posting.
	 */
	public static ConvertDialogFragment newInstanceInGame(String roomID, String toID) {
		ConvertDialogFragment fragment = new ConvertDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", "2");
		bundle.putBoolean("fromgame", true);
		bundle.putString("roomid", roomID);
		bundle.putString("uid", toID);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onStart(){
		super.onStart();

		Dialog dialog = getDialog();
		if ( dialog != null ){
			DisplayMetrics outMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics( outMetrics );
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
			// The window fills the screen with its gravity at the bottom, which matches the
			// bottomAnimation style set in onCreateView.
			dialog.getWindow().setGravity(Gravity.BOTTOM);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The animation style is written into the window attributes before the dialog appears, so
		// it is used when the dialog enters and leaves.
		getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomAnimation;
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		type = getArguments().getString("type");
		// The type picks one of two layouts; both are expected to contain convert_rel, convert_one
		// and convert_ten, which initView looks up.
		if ("1".equals(type)) {
			rootView = inflater.inflate(R.layout.layout_fragment_convert, null);
		}else if ("2".equals(type)) {
			rootView = inflater.inflate(R.layout.layout_fragment_convert_bi, null);
		}
		initView(rootView);
		return rootView;
	}

	private void initView(View rootView) {
		// A tap on convert_rel dismisses the dialog without any exchange.
		rootView.findViewById(R.id.convert_rel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		convert_one = (Button) rootView.findViewById(R.id.convert_one);
		convert_ten = (Button) rootView.findViewById(R.id.convert_ten);
		convert_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(type)) {
					// One portion costs 100 diamonds, so the balance must be at least 100; times
					// "1" and num "100" go to the exchange method.
					if (WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond() >= 100) {
						jinToYin("1", "100");
					} else {
						goBuy();
					}
				} else if ("2".equals(type)) {
					if (WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond() >= 100) {
						jinToJinBi("1", "100");
					} else {
						goBuy();
					}
				}
			}
		});
		convert_ten.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(type)) {
					// Ten portions need 1000 diamonds; times becomes "10" while num stays "100",
					// and the handlers multiply by times.
					if (WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond() >= 1000) {
						jinToYin("10", "100");
					} else {
						goBuy();
					}
				} else if ("2".equals(type)) {
					if (WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond() >= 1000) {
						jinToJinBi("10", "100");
					} else {
						goBuy();
					}
				}
			}
		});
	}

	//余额弹窗
	public void goBuy() {
		// When PAY_TAB is false the user only sees a toast; when it is true a confirmation dialog
		// offers to open the shop.
		if(WereWolfKilledApplication.PAY_TAB){
			CommentDialogFragment.newInstance(true, true, "余额不足", "您的金钻不足，是否前去购买?", new CommentDialogFragment.IDilaogListener() {
				@Override
				public void onAction() {
					// With isOpenShop false the shop fragment opens in this dialog's child
					// manager; otherwise a broadcast asks another screen to switch to the shop and
					// this dialog closes.
					if (!WereWolfKilledApplication.isOpenShop) {
						if (ShopAndPayFragment.newInstance("3") == null || !ShopAndPayFragment.newInstance("3").isVisible()) {
							ShopAndPayFragment.newInstance("3").show(getChildFragmentManager(), ShouyeFragment.TAG);
						} else {
							return;
						}
					} else {
						AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_switch_shop");
						dismiss();
					}
				}

				@Override
				public void onCancel() {

				}
			}).show(getChildFragmentManager(), "CommentDialogFragment");
		} else {
			MyToastUtils.makeToast(getActivity().getApplicationContext(),"您的金钻不足");
		}
	}

	/**
	 * 金钻换银钻
	 */
	private void jinToYin(final String times, String num) {
		// With no cached user base no request is sent and nothing visible happens.
		if (WereWolfKilledApplication.getmUserBase() != null) {
			NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
			params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
			params.put("times", times);// 1:兑换1份 10：兑换10份
			params.put("num", num);// 固定为100
			AppLog.i("jinToYin", "兑换  开始  " + WereWolfConstants.WWK_DAY_GET_ACTIVE_AWARD);
			httpClient.post(WereWolfConstants.WWK_JIN_TO_YIN, params, new BaseJsonHttpResponseHandler<ResultBean>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				protected ResultBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
					AppLog.i("jinToYin", "" + rawJsonData);
					Gson gson = new GsonBuilder().create();
					ResultBean bean = null;
					try {
						bean = gson.fromJson(rawJsonData, ResultBean.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					return bean;
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ResultBean response) {

					if (response != null && response.isOk()) {
						dismiss();
						// The new balances are worked out locally from times rather than read from
						// the response; example: times "10" gives diamonds minus 1000 and bound
						// diamonds plus 10000.
						long diamond = WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond() - Integer.parseInt(times) * 100;
						long binddiamond = WereWolfKilledApplication.getmUserBase().getUserinfo().getBinddiamond() + Integer.parseInt(times) * 1000;
						UserBase userBase = WereWolfKilledApplication.getmUserBase();
						userBase.getUserinfo().setDiamond(diamond);
						userBase.getUserinfo().setBinddiamond(binddiamond);
						// The changed UserBase is stored back so later reads, including the
						// balance checks in initView, see the new amounts.
						WereWolfKilledApplication.setmUserBase(userBase);

						// The broadcast lets other screens that show money refresh from the
						// updated user base.
						AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_location_update_money");
						MyToastUtils.makeToast(getContext(), "兑换成功，获得" + (Integer.parseInt(times) * 1000) + "银钻");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ResultBean errorResponse) {
				}
			});
		}
	}

	/**
	 * 金钻换金币，游戏内通过ClientManager兑换，游戏外走网络请求
	 */
	private void jinToJinBi(final String times, String num) {
		if (WereWolfKilledApplication.getmUserBase() != null) {
			// In game, the exchange goes to ClientManager with room id, user id, num and times,
			// and the dialog closes at once without waiting for a result or changing the cached
			// balances here.
			if (getArguments().getBoolean("fromgame", false)) {
				ClientManager.getInstance().jinzuanToGold(getArguments().getString("roomid"),getArguments().getString("uid"),num,times);
				dismiss();
			}else {
				NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
				RequestParams params = new RequestParams();
				params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
				params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
				params.put("times", times);// 1:兑换1份 10：兑换10份
				params.put("num", num);// 固定为100
				AppLog.i("jinToYin", "兑换  开始  " + WereWolfConstants.WWK_DAY_GET_ACTIVE_AWARD);
				httpClient.post(WereWolfConstants.WWK_JIN_TO_BI, params, new BaseJsonHttpResponseHandler<ResultBean>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					protected ResultBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						AppLog.i("jinToYin", "" + rawJsonData);
						Gson gson = new GsonBuilder().create();
						ResultBean bean = null;
						try {
							bean = gson.fromJson(rawJsonData, ResultBean.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						return bean;
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ResultBean response) {

						if (response != null && response.isOk()) {
							dismiss();
							// Example: times "1" removes 100 diamonds and adds 10000 gold; times
							// "10" removes 1000 and adds 100000.
							long diamond = WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond() - Integer.parseInt(times) * 100;
							long goldNum = WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum() + Integer.parseInt(times) * 10000;
							UserBase userBase = WereWolfKilledApplication.getmUserBase();
							userBase.getUserinfo().setDiamond(diamond);
							userBase.getUserinfo().setGoldnum(goldNum);
							WereWolfKilledApplication.setmUserBase(userBase);

							AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_location_update_money");
							MyToastUtils.makeToast(getContext(), "兑换成功，获得" + (Integer.parseInt(times) * 10000) + "金币");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ResultBean errorResponse) {
						// On failure this path closes the dialog and shows a failure toast,
						// leaving the cached balances unchanged.
						dismiss();
						MyToastUtils.makeToast(getContext(), "兑换失败");
					}
				});
			}
		}
	}

}
