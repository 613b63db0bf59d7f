/*
 * Lists the current user's team members for inviting, in a pull-to-refresh list that pages through
 * a server endpoint. The view is built once and kept; pull-down refresh resets the page counter to
 * 0, and pull-up load-more increments it before each request. requestUrl posts the user's
 * credentials, team id, page and subtype, then parses the JSON with Gson. Its success callback
 * replaces or extends the shared follows list, drops the user and in-game members, and pushes the
 * list to the adapter. inviteAll marks every listed member invited and broadcasts "refreshinvite",
 * which this fragment also receives to prune members now in a game.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.adapter.InviteRoomAdapter;
import com.aldano.werewolfkilled.bean.TeamMemberBean;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;

public class TeamRoomListFragment extends BaseFragment {
    private final String TAG = "FollowRoomListFragment";
    /**
     * Zero-based page index shared by refresh, load-more and the request callbacks; a success
     * callback for page 0 clears follows before adding.
     */
    private int page = 0;
    private LinearLayout loading_layout;
    private LinearLayout message_ll;
    private View rootView;
    /**
     * Accumulated, filtered members across all loaded pages; the adapter is fed this list and
     * inviteAll reads it.
     */
    private ArrayList<TeamMemberBean.TeamMemberItem> follows = new ArrayList<>();
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ListView listview;
    private InviteRoomAdapter adapter;

    /**
     * The subtype is stored in the arguments because both the adapter and every request read it
     * from getArguments(), which would be null if the fragment were built without this factory.
     */
    public static TeamRoomListFragment newInstance(String subType) {
        TeamRoomListFragment fragment = new TeamRoomListFragment();
        Bundle b = new Bundle();
        b.putString("subtype",subType);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        // Adds the action that inviteAll broadcasts, so onReceive gets it.
        filter.addAction("refreshinvite");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void onReceive(String action, int what, Bundle bundle) {
        super.onReceive(action, what, bundle);
        // Prunes members that now appear in inGameList; nothing happens before the view exists
        // (adapter null) or while the list is empty. Iterator.remove avoids a
        // ConcurrentModificationException from removing during iteration.
        if(TextUtils.equals(action,"refreshinvite")){
            if(adapter!=null&&follows.size()!=0){
                Iterator<TeamMemberBean.TeamMemberItem> it = follows.iterator();
                while(it.hasNext()){
                    TeamMemberBean.TeamMemberItem s = it.next();
                    if(GRLPlayerManager.inGameList.contains(s.getUserId())){
                        it.remove();
                    }
                }
                adapter.notifyDataSetChangedTeam(follows);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across view recreation; a View can have only one parent, so
        // it is detached from the old one and returned early without initView, keeping the
        // existing listeners, adapter and list.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_message, null);
        }
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        loading_layout = (LinearLayout) view.findViewById(R.id.loading_layout);
        message_ll = (LinearLayout) view.findViewById(R.id.message_ll);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrpFrameLayout);
        ptrClassicFrameLayout.setLoadMoreEnable(true);

        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            /**
             * 上拉加载更多
             */
            @Override
            public void loadMore() {
                // The counter moves first, so the request and its callback see the next page, e.g.
                // page 2 becomes 3 and those results are appended.
                page++;
                requestUrl(false,page);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            /**
             * 下拉刷新
             * @param frame
             */
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 0;
                requestUrl(true,page);
            }
        });
        listview = (ListView) view.findViewById(R.id.listview);
        // A transparent cache color hint keeps the list background from being painted over while
        // scrolling.
        listview.setCacheColorHint(0);
        listview.setDivider(null);
        adapter = new InviteRoomAdapter(getActivity(),4,getArguments().getString("subtype"));
        listview.setAdapter(adapter);

        // A user without a team id only sees a prompt and no request is made, so refresh and
        // load-more are the only ways a request can start then.
        if (TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId())) {
            message_ll.setVisibility(View.VISIBLE);
            TextView txt = (TextView) message_ll.findViewById(R.id.txt_title);
            txt.setText("快去申请加入战队吧！");
        } else {
            requestUrl(false,page);
        }
    }

    /**
     * The page parameter shadows the field and is final, so each callback works with the page of
     * its own request even if the field changes before the response arrives.
     */
    private void requestUrl(final boolean isRefresh, final int page) {
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            params.put("teamId", WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId());
            params.put("page", page+"");
            params.put("type", 2);
            params.put("subType", getArguments().getString("subtype"));
            params.put("sortType",2);
            client.post(WereWolfConstants.WWK_GET_TEAMMEMBERLIST, params, new BaseJsonHttpResponseHandler<TeamMemberBean>() {
                @Override
                public void onStart() {
                    // The full-screen loading layout appears only for the first automatic load;
                    // refresh and load-more already show the pull frame's own indicators.
                    if(!isRefresh&&page == 0){
                        loading_layout.setVisibility(View.VISIBLE);
                    }
                    super.onStart();
                }

                @Override
                protected TeamMemberBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    AppLog.logE("chengyuan", rawJsonData);
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    TeamMemberBean lightList = null;
                    try {
                        // A malformed body is caught and turns into a null result, which onSuccess
                        // handles as the no-data case.
                        lightList = gson.fromJson(rawJsonData, TeamMemberBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return lightList;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, TeamMemberBean response) {
                    // Both refresh and load-more are ended whichever gesture started the request,
                    // so neither indicator is left spinning.
                    loading_layout.setVisibility(View.GONE);
                    if (ptrClassicFrameLayout != null) {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    if(response!=null&&response.getResult()!=null&&response.getResult().getData()!=null&&response.getResult().getData().getTeamMemberList()!=null){
                        AppLog.i(TAG, "onSuccess 有数据  ");
                        // Page 0 replaces the list, later pages append: page 0 with 10 members
                        // gives 10, and page 1 with 10 more gives 20 before filtering.
                        if(page == 0){
                            follows.clear();
                        }
                        follows.addAll(response.getResult().getData().getTeamMemberList());
                        // drop the current user and members already in a game
                        Iterator<TeamMemberBean.TeamMemberItem> it = follows.iterator();
                        while(it.hasNext()){
                            TeamMemberBean.TeamMemberItem s = it.next();
                            // The filter runs over the whole accumulated list, so members kept
                            // from earlier pages are checked again against the current inGameList.
                            if(TextUtils.equals(WereWolfKilledApplication.getmUserBase().getUid(),s.getUserId())||GRLPlayerManager.inGameList.contains(s.getUserId())){
                                it.remove();
                            }
                        }
                        adapter.notifyDataSetChangedTeam(follows);
                        message_ll.setVisibility(View.GONE);
                        // A list that is empty after filtering still shows the empty prompt, e.g.
                        // a team whose only other members are all in a game.
                        if(follows.size() == 0){
                            message_ll.setVisibility(View.VISIBLE);
                            TextView txt = (TextView) message_ll.findViewById(R.id.txt_title);
                            txt.setText("还没有任何信息");
                        }
                    }else{
                        AppLog.i(TAG, "onSuccess   数据为0  ");
                        message_ll.setVisibility(View.VISIBLE);
                        TextView txt = (TextView) message_ll.findViewById(R.id.txt_title);
                        txt.setText("还没有任何信息");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, TeamMemberBean errorResponse) {
                    // On failure only the indicators are cleared; the list, the message view and
                    // the page counter stay as they are.
                    loading_layout.setVisibility(View.GONE);
                    if (ptrClassicFrameLayout != null) {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                }
            });
        }
    }

    /**
     * Adds every listed member's id to invitedList, then broadcasts so that every receiver of
     * "refreshinvite", this fragment included, updates its list.
     */
    public void inviteAll(){
        for(TeamMemberBean.TeamMemberItem s:follows){
            GRLPlayerManager.invitedList.add(s.getUserId());
        }
        AppBroadcastHelper.getInstance().sendBroadcast("refreshinvite");
    }
}
