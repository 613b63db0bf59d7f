/*
 * Fetches the shop's goods once each time the view is created and shows them in a GridView through
 * GoodListNewAdapter. The request sends the user's uid and login token and keeps a loading overlay
 * visible until it succeeds or fails. On a non-empty result goodList is cleared and refilled, and
 * a new adapter is set on the grid each time.
 */
package com.aldano.werewolfkilled.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.adapter.GoodListNewAdapter;
import com.aldano.werewolfkilled.bean.Good;
import com.aldano.werewolfkilled.bean.GoodListResult;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;

public class ShopFragment extends Fragment {

	private View rootView;
	private GridView gridview;
	/**
	 * Created empty with the fragment and reused; each successful response replaces its contents
	 * and the list is handed to the new adapter.
	 */
	private ArrayList<Good> goodList = new ArrayList<Good>();
	private View loading_layout;

	public static ShopFragment newInstance() {
		ShopFragment followNotFragment = new ShopFragment();
		return followNotFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.shop_fragment_new, null);
		gridview = (GridView)rootView.findViewById(R.id.gridview);
		loading_layout = rootView.findViewById(R.id.loading_layout);
		// Reads getmUserBase() without a null check, so this needs a signed-in user before the
		// view is created.
		getShopList();
		return rootView;
	}
	private void getShopList(){
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		RequestParams params = new RequestParams();
		// The uid is sent under the key clientId here, not uid.
		params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
		params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
		AppLog.i("WWK_Log ShopFragment","获取商品数据  开始  "+ WereWolfConstants.WWK_SHOP_LIST);
		client.get(WereWolfConstants.WWK_SHOP_LIST, params, new BaseJsonHttpResponseHandler<GoodListResult>() {

			@Override
			public void onStart() {
				loading_layout.setVisibility(View.VISIBLE);
				super.onStart();
			}

			@Override
			protected GoodListResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				AppLog.logE("WWK_Log ShopFragment","获取商品数据  结束  "+ rawJsonData);
				Gson gson = new GsonBuilder().create();
				GoodListResult result = null;
				try {
					// Bad JSON is caught and returns null, which onSuccess ignores.
					result = gson.fromJson(rawJsonData, GoodListResult.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String rawJsonResponse, GoodListResult response) {
				loading_layout.setVisibility(View.GONE);
				// A null or empty result leaves the grid showing whatever adapter it already had.
				if(response!=null && response.getResult()!=null && response.getResult().size()>0){
					goodList.clear();
					goodList.addAll(response.getResult());
					// A fresh adapter is built and set for each successful response rather than
					// notifying an existing one.
					GoodListNewAdapter adpater = new GoodListNewAdapter(getActivity(), goodList, 1);
					gridview.setAdapter(adpater);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, String rawJsonData, GoodListResult errorResponse) {
				// Failure only hides the overlay; no error is shown.
				loading_layout.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.a(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.b(getClass().getSimpleName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
