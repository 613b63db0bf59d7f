/*
 * Shows one user's level, experience and game statistics. startRankActivity puts the user id into
 * the Intent, and onCreate reads it back after initView has bound the views. getMyRank posts the
 * id to the rank endpoint. The handler's parseResponse turns the reply into a UserInfoRankBean
 * with Gson, then onSuccess either fills the views through updateUI or shows the server's reason
 * in a toast.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.bean.UserInfoRankBean;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import org.apache.http.Header;

public class RankActivity extends BaseActivity
{
	private String TAG = "wwk RankActivity";

	private RelativeLayout userrank_exp_ll;
	private TextView userrank_lv;
	private TextView userrank_lv_des;
	private TextView userrank_exp_des;
	private TextView userrank_exp_des1;
	private TextView userrank_exp_des2;
	private TextView userrank_text_1,userrank_text_2,userrank_text_3,userrank_text_4,userrank_text_5,userrank_text_6;
	private TextView userrank_lv_before;
	private TextView userrank_lv_after;
	private TextView userrank_des_top;
	private ProgressBar userrank_lv_progress;
	private TextView userrank_des_bottom;

	private String userId;

	/**
	 * The id is stored under the "id" extra, which onCreate reads with the same key; changing one
	 * side without the other leaves userId null.
	 */
	public static void startRankActivity(Context context, String id)
	{
		Intent intent = new Intent(context, RankActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.activity_rank);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initView runs before the request is sent, so the view fields are already bound when the
		// asynchronous reply reaches updateUI.
		initView();
		userId = getIntent().getStringExtra("id");
		// 请求服务器
		getMyRank(userId);
	}

	private void initView()
	{
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RankActivity.this.finish();
			}
		});



		userrank_text_1 = (TextView) findViewById(R.id.userrank_text_1);
		userrank_text_2 = (TextView) findViewById(R.id.userrank_text_2);
		userrank_text_3 = (TextView) findViewById(R.id.userrank_text_3);
		userrank_text_4 = (TextView) findViewById(R.id.userrank_text_4);
		userrank_text_5 = (TextView) findViewById(R.id.userrank_text_5);
		userrank_text_6 = (TextView) findViewById(R.id.userrank_text_6);


		userrank_lv = (TextView) findViewById(R.id.userrank_lv);
		userrank_lv_des = (TextView) findViewById(R.id.userrank_lv_des);
		userrank_exp_des1 = (TextView) findViewById(R.id.userrank_exp_des1);
		userrank_exp_des2 = (TextView) findViewById(R.id.userrank_exp_des2);
		userrank_exp_des = (TextView) findViewById(R.id.userrank_exp_des);
		userrank_lv_before = (TextView) findViewById(R.id.userrank_lv_before);
		userrank_lv_after = (TextView) findViewById(R.id.userrank_lv_after);
		userrank_exp_ll = (RelativeLayout) findViewById(R.id.userrank_exp_ll);
		userrank_lv_progress = (ProgressBar) findViewById(R.id.userrank_lv_progress);
	}

	/**
	 * Sends the id as the "uid" form parameter. onFailure is empty, so on a network or HTTP error
	 * the screen keeps its layout defaults with no message.
	 */
	private void getMyRank(String uid)
	{
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", uid);

		client.post(WereWolfConstants.WWK_USERINFO_RANK, params, new BaseJsonHttpResponseHandler<UserInfoRankBean>()
		{
			@Override
			public void onStart()
			{
				super.onStart();
			}

			// Malformed JSON is caught and printed here and null is returned. onSuccess then does
			// nothing, because both of its branches need a non-null bean.
			protected UserInfoRankBean parseResponse(String rawJsonData, boolean arg1) throws Throwable
			{
				AppLog.i(TAG, "个人等级 资料========="+rawJsonData);
				Gson gson = new GsonBuilder().create();
				UserInfoRankBean userBase = null;
				try
				{
					userBase = gson.fromJson(rawJsonData, UserInfoRankBean.class);
				} catch (JsonSyntaxException t)
				{
					t.printStackTrace();
				}
				return userBase;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UserInfoRankBean bean)
			{
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UserInfoRankBean bean)
			{
				// Three outcomes: an ok bean fills the screen, a non-ok bean toasts getReason(),
				// and a null bean is silently ignored.
				if (bean != null && bean.isOk())
				{
					updateUI(bean);
				} else if (bean != null)
				{
					ToastUtil.showToast(RankActivity.this, bean.getReason());
				}
			}
		});
	}

	/**
	 * Reads every value from getResult().getLevelExpVO(), so a bean that is ok but lacks either
	 * object would throw here.
	 */
	private void updateUI(UserInfoRankBean bean)
	{
		// Appending "" makes setText receive a String; passing the bare int would select the
		// overload that treats it as a string resource id.
		userrank_lv.setText(bean.getResult().getLevelExpVO().getLv() + "");


		// Picks the badge background in bands of six levels up to 30, then one band for 31–40. For
		// example, level 13 fails the 12 check and gets shap_rank_3. A level above 40 matches no
		// branch and keeps the layout's background.
		if(bean.getResult().getLevelExpVO().getLv() <= 6){
			userrank_lv_before.setBackgroundResource(R.drawable.shap_rank_1);
			userrank_lv_after.setBackgroundResource(R.drawable.shap_rank_1);
		}else if(bean.getResult().getLevelExpVO().getLv() <= 12){
			userrank_lv_before.setBackgroundResource(R.drawable.shap_rank_2);
			userrank_lv_after.setBackgroundResource(R.drawable.shap_rank_2);
		}else if(bean.getResult().getLevelExpVO().getLv() <= 18){
			userrank_lv_before.setBackgroundResource(R.drawable.shap_rank_3);
			userrank_lv_after.setBackgroundResource(R.drawable.shap_rank_3);
		}else if(bean.getResult().getLevelExpVO().getLv() <= 24){
			userrank_lv_before.setBackgroundResource(R.drawable.shap_rank_4);
			userrank_lv_after.setBackgroundResource(R.drawable.shap_rank_4);
		}else if(bean.getResult().getLevelExpVO().getLv() <= 30){
			userrank_lv_before.setBackgroundResource(R.drawable.shap_rank_5);
			userrank_lv_after.setBackgroundResource(R.drawable.shap_rank_5);
		}else if(bean.getResult().getLevelExpVO().getLv() <= 40){
			userrank_lv_before.setBackgroundResource(R.drawable.shap_rank_6);
			userrank_lv_after.setBackgroundResource(R.drawable.shap_rank_6);
		}

		// Only level exactly 40 counts as the top. It shows the two top-level texts and hides the
		// progress block and the experience line; every other level gets the reverse.
		if(bean.getResult().getLevelExpVO().getLv()==40){
			userrank_exp_des1.setVisibility(View.VISIBLE);
			userrank_exp_des2.setVisibility(View.VISIBLE);
			userrank_exp_ll.setVisibility(View.GONE);
			userrank_exp_des.setVisibility(View.GONE);
		}else {
			userrank_exp_des1.setVisibility(View.GONE);
			userrank_exp_des2.setVisibility(View.GONE);
			userrank_exp_ll.setVisibility(View.VISIBLE);
			userrank_exp_des.setVisibility(View.VISIBLE);
		}

		userrank_lv_before.setText("Lv."+bean.getResult().getLevelExpVO().getLv());
		// The right-hand badge shows getNextLv() as the server sends it, so its value at level 40
		// depends on the server.
		userrank_lv_after.setText("Lv."+bean.getResult().getLevelExpVO().getNextLv());
		userrank_lv_des.setText("击败了"+bean.getResult().getLevelExpVO().getTopNum()+"的用户");
		userrank_exp_des.setText("经验值："+ bean.getResult().getLevelExpVO().getExp()+"，距离升级："+bean.getResult().getLevelExpVO().getNextExp());
		// The bar's maximum is current plus remaining experience, so its fill shows progress
		// toward the next level. For example, exp 300 and nextExp 200 give a max of 500 and
		// progress 300, about 60% full. This matches the label above, which shows nextExp as the
		// distance to the next level.
		userrank_lv_progress.setMax(bean.getResult().getLevelExpVO().getExp() + bean.getResult().getLevelExpVO().getNextExp());
		userrank_lv_progress.setProgress(bean.getResult().getLevelExpVO().getExp());
		// The six statistic counters are copied one-to-one into userrank_text_1 through _6, in the
		// order the layout numbers them.
		userrank_text_1.setText(bean.getResult().getLevelExpVO().getGoodisvictore()+"");
		userrank_text_2.setText(bean.getResult().getLevelExpVO().getWolfisvictore()+"");
		userrank_text_3.setText(bean.getResult().getLevelExpVO().getNightNums()+"");
		userrank_text_4.setText(bean.getResult().getLevelExpVO().getTewModel()+"");
		userrank_text_5.setText(bean.getResult().getLevelExpVO().getNinModel()+"");
		userrank_text_6.setText(bean.getResult().getLevelExpVO().getSizModel()+"");
	}
}
