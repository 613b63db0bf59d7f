/*
 * Shows the team shop: a header with the user's team-coin balance and a grid of goods fetched from
 * the server. onCreateView inflates the layout, fills the balance from the application-wide user
 * info and starts getShopList. The asynchronous handler in getShopList shows a loading view and,
 * once a non-empty result arrives, installs a fresh adapter over goodList. The balance is re-read
 * whenever the "com.aldano.active_zhanduibi" action reaches onReceive, an action that
 * setBroadcastFilter adds to the filter.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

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
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;

public class TeamShopFragment extends BaseFragment {

    private View rootView;
    /**
     * Written both in onCreateView and in onReceive, so onReceive relies on onCreateView having
     * run first.
     */
    private TextView zhandui_value;
    private String TAG="wwk TeamShopFragment";
    private GridView gridview;
    private View loading_layout;


    public static TeamShopFragment newInstance(){
        return new TeamShopFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.shop_fragment_team_new, null);
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole hosting activity, not only this fragment.
                getActivity().finish();
            }
        });
        zhandui_value=((TextView)rootView.findViewById(R.id.zhandui_value));
        // The empty-string concatenation turns the formatted number into a String for setText; the
        // user base and user info are dereferenced without null checks, so they must already be
        // loaded when the view is built.
        zhandui_value.setText(""+ CommonUtils.formatNum(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamCoin()));


        gridview = (GridView) rootView.findViewById(R.id.gridview);
        loading_layout=rootView.findViewById(R.id.loading_layout);
        // The request is issued on every view creation, so a recreated view fetches the list
        // again.
        getShopList();
        return rootView;
    }

    @Override
    public void onReceive(String action, int code, Bundle extra) {
        super.onReceive(action, code, extra);
        if(TextUtils.equals(action, "com.aldano.active_zhanduibi")){
            AppLog.i(TAG,"收到刷新战队币的广播");
            // The extra bundle is not read; the new balance is taken from the shared user info
            // each time.
            zhandui_value.setText(""+ CommonUtils.formatNum(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamCoin()));
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter broadCastFilter) {
        super.setBroadcastFilter(broadCastFilter);
        // super runs first, so any actions the base class adds stay in the filter alongside this
        // one.
        broadCastFilter.addAction("com.aldano.active_zhanduibi");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    /**
     * Owned by this fragment and handed to each new adapter; it is cleared and refilled only on a
     * non-empty success, so an empty or failed response leaves the previous goods on screen.
     */
    private ArrayList<Good> goodList=new ArrayList<>();
    /**
     * 获取战队商店的商品列表
     */
    private void getShopList() {
        NSAsyncHttpClient http = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();

        /** 获取自身信息参数 */
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("loginToken", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i("WWK_Log ShopFragment","获取商品数据  开始  " + WereWolfConstants.WWK_SHOP_LIST);
        // parseResponse builds the typed result, which the handler then passes to onSuccess or
        // onFailure as their last argument.
        http.get(WereWolfConstants.WWK_TEAM_SHOP,params,new BaseJsonHttpResponseHandler<GoodListResult>(){
            public void onStart() {
                // Shown here and hidden in both onFailure and onSuccess, so a finished request
                // always ends with the loading view gone.
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            };
            @Override
            protected GoodListResult parseResponse(String arg0, boolean arg1) throws Throwable {
                AppLog.logE("WWK_Log ShopFragment","获取商品数据  结束  " + arg0);
                Gson json = new GsonBuilder().create();
                GoodListResult baseBean = null;
                try {
                    // Malformed JSON is caught and yields null, which onSuccess treats the same as
                    // an empty result.
                    baseBean =json.fromJson(arg0, GoodListResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return baseBean;
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, GoodListResult arg4) {
                loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String resultjson, GoodListResult arg3) {
                loading_layout.setVisibility(View.GONE);
                // Each link of the chain is checked, so a null body, a null result or a list of
                // zero goods all leave the current grid unchanged.
                if (arg3 != null && arg3.getResult()!=null && (arg3.getResult().size()>0)) {
                    goodList.clear();
                    goodList.addAll(arg3.getResult());
                    // A new adapter is built on every non-empty success instead of notifying an
                    // existing one.
                    GoodListNewAdapter adapter = new GoodListNewAdapter(getActivity(), goodList, 3);
                    gridview.setAdapter(adapter);
                }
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
