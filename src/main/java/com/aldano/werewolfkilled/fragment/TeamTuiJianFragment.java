/*
 * Shows a pull-to-refresh list of recommended teams and opens the application screen for a team
 * when its row is tapped. initView binds the adapter once to teamVosList. Each fetch by
 * getTeamList clears and refills that same list, then notifies the adapter, so the list object
 * must stay the one the adapter holds. A fetch starts on view creation and on each pull. Both
 * success and failure call refreshComplete to end the pull indicator.
 */
package com.aldano.werewolfkilled.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.ZhanDuiShenQingActivity;
import com.aldano.werewolfkilled.adapter.TeamItemTjAdapter;
import com.aldano.werewolfkilled.bean.TeamListTuiJianBean;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;

import java.util.ArrayList;

import org.apache.http.Header;

public class TeamTuiJianFragment extends BaseFragment {
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ListView listview;

    String TAG="wwk TeamTuiJianFragment";
    private TeamItemTjAdapter adapter;

    public static TeamTuiJianFragment newInstance() {
        return new TeamTuiJianFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_team_tj, null);
        initView(rootView);
        getTeamList();
        return rootView;
    }

    private void initView(View rootView) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
        // Load-more is switched off; if enabled, its handler marks loading done and fetches the
        // whole list again, replacing rows rather than appending.
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                ptrClassicFrameLayout.loadMoreComplete(true);
                getTeamList();
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull reissues the same request; no page or offset is sent.
                getTeamList();
            }
        });
        listview = (ListView) rootView.findViewById(R.id.listview);
        // A cache hint of 0 is the transparent colour, and the divider is removed.
        listview.setCacheColorHint(0);
        listview.setDivider(null);
        // The adapter gets teamVosList before any data exists; this works because the field
        // initializer runs at construction, before onCreateView.
        adapter=new TeamItemTjAdapter(getActivity(),teamVosList,1);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes teamVosList directly, and the team id is turned into a
                // String before starting the application screen.
                ZhanDuiShenQingActivity.startShengQingActivity(getContext(),String.valueOf(teamVosList.get(position).getTeamId()));
            }
        });
    }

    ArrayList<TeamListTuiJianBean.ResultBean.TeamListBean> teamVosList=new ArrayList<>();

    private void getTeamList() {
        // Without a loaded user base no request is sent and the list stays as it is.
        if(WereWolfKilledApplication.getmUserBase()==null){
            return;
        }


        NSAsyncHttpClient http = new NSAsyncHttpClient();
        RequestParams params = null;

        params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        // This request sends the token under login_token and uses POST.
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());


        AppLog.i(TAG,WereWolfConstants.WWK_TEAM_RECOMMEND_LIST);
        http.post(WereWolfConstants.WWK_TEAM_RECOMMEND_LIST, params, new BaseJsonHttpResponseHandler<TeamListTuiJianBean>() {
            @Override
            protected TeamListTuiJianBean parseResponse(String s, boolean b) throws Throwable {

                AppLog.logE(TAG,"返回数据解析  "+s);
                Gson json = new GsonBuilder().create();
                TeamListTuiJianBean baseBean = null;
                try {
                    // Malformed JSON is caught and yields null, so onSuccess keeps the old rows.
                    baseBean = json.fromJson(s, TeamListTuiJianBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return baseBean;
            }
            @Override
            public void onStart() {
                super.onStart();
                AppLog.i(TAG,"返回数据解析  start   -----------");
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, TeamListTuiJianBean response) {
                AppLog.i(TAG,"onSuccess");
                // Called before the response is checked, so the pull indicator ends even when no
                // usable data came back.
                ptrClassicFrameLayout.refreshComplete();
                // A null anywhere in the chain keeps the old rows, but a non-null empty team list
                // clears them: with zero teams the list is emptied and the adapter shows nothing.
                if(response!=null && response.getResult()!=null && response.getResult().getTeamList()!=null){
                    if(response.getResult().getTeamList()!=null){
                        teamVosList.clear();
                      teamVosList.addAll(response.getResult().getTeamList());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, TeamListTuiJianBean errorResponse) {
                // Failure ends the pull and leaves the rows unchanged; only the message and raw
                // body are logged.
                ptrClassicFrameLayout.refreshComplete();
                AppLog.i(TAG,"onFailure"+throwable.getMessage());
                AppLog.i(TAG,"返回数据解析  "+rawJsonData);
            }
        });

    }


}
