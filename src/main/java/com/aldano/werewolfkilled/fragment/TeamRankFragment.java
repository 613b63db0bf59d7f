/*
 * Shows a paged ranking list of teams fetched from the server, in a ListView inside a
 * pull-to-refresh layout. onCreateView wires the view and requests page 0. A pull-down resets the
 * page counter to 0 and asks again, and a pull-up raises it by one and asks for the next page.
 * Each request posts the logged-in user's uid and token with the page and type "1", and Gson turns
 * the reply into a TeamListRankBean. On success, page 0 replaces the rows in teamVosList and later
 * pages are appended, after which the adapter is notified. Tapping a row opens
 * ZhanDuiShenQingActivity with that row's team id.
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
import com.aldano.werewolfkilled.adapter.TeamItemAdapter;
import com.aldano.werewolfkilled.bean.TeamListRankBean;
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

public class TeamRankFragment extends BaseFragment {
    String TAG="wwk TeamRankFragment";
    private ListView listview;
    private TeamItemAdapter adapter;
    /**
     * Rows handed to the adapter; the success callback fills them and the click handler reads them
     * by list position.
     */
    ArrayList<TeamListRankBean.ResultBean.DataBean.TeamVosListBean> teamVosList = new ArrayList<>();
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Index of the page last requested, where 0 is the first page; onCreateView and pull-down
     * reset it, and pull-up raises it.
     */
    private int size=0;

    public static TeamRankFragment newInstance(){
        return new TeamRankFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_rank,null);
        initView(view);
        // The field outlives the view, so it is set back to 0 here to make a newly created view
        // load from the first page again.
        size=0;
        getTeamList(size);
        return view;
    }

    private void initView(View view) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrpFrameLayout);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            /**
             * 上拉加载更多
             */
            @Override
            public void loadMore() {
                // Load-more is marked finished at once, before the request runs, and the page
                // counter is then raised: after the first load (page 0), one pull-up sends page 1
                // and the next sends page 2.
                ptrClassicFrameLayout.loadMoreComplete(true);
                size++;
                getTeamList(size);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            /**
             * 下拉刷新
             * @param frame
             */
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Sending page 0 makes onSuccess clear the old rows before adding the new ones.
                size = 0;
                getTeamList(size);
            }
        });
        listview = (ListView) view.findViewById(R.id.listview);
        // A cache colour hint of 0 is transparent, and a null divider removes the lines between
        // rows.
        listview.setCacheColorHint(0);
        listview.setDivider(null);
        adapter = new TeamItemAdapter(getActivity(),teamVosList,2);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes teamVosList directly, and the numeric team id is passed on
                // as a String.
                ZhanDuiShenQingActivity.startShengQingActivity(getContext(),String.valueOf(teamVosList.get(position).getTeamId()));

            }
        });

    }

    /**
     * Sends nothing when getmUserBase() is null; the page argument is final so the callbacks below
     * see the page this call asked for.
     */
    private void getTeamList(final int page) {
        if(WereWolfKilledApplication.getmUserBase()!=null){
            NSAsyncHttpClient client=new NSAsyncHttpClient();
            RequestParams params=new RequestParams();
            params.put("uid",WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            // The page goes out as a decimal string, and type is always "1" for this list.
            params.put("page",page+"");
            params.put("type","1");
            AppLog.i(TAG, WereWolfConstants.WWK_TEAM_LIST);
            client.post(WereWolfConstants.WWK_TEAM_LIST, params, new BaseJsonHttpResponseHandler<TeamListRankBean>() {
                @Override
                public void onStart() {
                    super.onStart();
                    AppLog.i(TAG, "返回数据解析  start   -----------");
                }

                @Override
                protected TeamListRankBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    AppLog.i(TAG, "返回数据解析  "+rawJsonData);
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    TeamListRankBean lightList = null;
                    try {
                        lightList = gson.fromJson(rawJsonData, TeamListRankBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return lightList;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, TeamListRankBean response) {
                    // Stops the pull-down indicator first, so it ends even when the reply holds no
                    // rows.
                    ptrClassicFrameLayout.refreshComplete();
                    // If any level from the response down to the team list is null, the existing
                    // rows and adapter are left as they are.
                    if(response!=null&&response.getResult()!=null&&response.getResult().getData()!=null&&response.getResult().getData().getTeamVosList()!=null){
                        // Tests the captured page, not the size field, so the reply to a page-0
                        // request replaces the list even if a later pull-up has since raised size.
                        if(page == 0){
                            teamVosList.clear();
                        }
                        teamVosList.addAll(response.getResult().getData().getTeamVosList());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, TeamListRankBean errorResponse) {
                    // A failed request only ends the refresh and logs the raw body; the rows are
                    // kept.
                    ptrClassicFrameLayout.refreshComplete();
                    AppLog.i(TAG, "返回数据解析  "+rawJsonData);
                }
            });
        }
    }
}
