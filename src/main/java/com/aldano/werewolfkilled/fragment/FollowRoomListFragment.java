/*
 * Shows a paged, pull-to-refresh list of followed entries from WWK_FOLLOW_LIST, dropping any entry
 * whose uid is in GRLPlayerManager.inGameList. initView connects refresh and load-more to
 * requestUrl and starts the first load. The response callbacks and the "refreshinvite" broadcast
 * handler all work on the shared follows list and the page counter. Each change ends with the list
 * being passed to the adapter's follow-specific notify method.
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.adapter.InviteRoomAdapter;
import com.aldano.werewolfkilled.bean.MyFollowBean;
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

//关注房间列表
public class FollowRoomListFragment extends BaseFragment {
    private LinearLayout loading_layout;
    private ListView listview;
    private LinearLayout message_ll;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private InviteRoomAdapter adapter;
    private View rootView;
    private final String TAG = "FollowRoomListFragment";
    /**
     * Next page to request: 1 after a refresh, raised by load-more, and lowered again only when
     * the matching load-more fails.
     */
    private int page = 1;
    /**
     * Entries accumulated over all loaded pages, kept free of in-game players and shared with the
     * adapter.
     */
    private ArrayList<MyFollowBean.ResultBean.FollowsBean> follows = new ArrayList<>();

    /**
     * Puts the subtype into the arguments, which initView and requestUrl read back without a null
     * check, so the fragment must get its arguments before its view is built.
     */
    public static FollowRoomListFragment newInstance(String type) {
        FollowRoomListFragment follow = new FollowRoomListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subtype", type);
        follow.setArguments(bundle);
        return follow;
    }

    /***************
     * 广播部分
     **********************/
    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        super.setBroadcastFilter(intentFilter);
        // Subscribes to the action that makes onReceive filter the list again.
        intentFilter.addAction("refreshinvite");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle params) {
        super.onReceive(action, resultCode, params);
        // 移除已在游戏中的玩家
        if (TextUtils.equals(action, "refreshinvite")) {
            // Skips the pass until initView has created the adapter, or when nothing is loaded.
            if (adapter != null && follows.size() != 0) {
                // Removal goes through the iterator so the loop can delete entries while walking
                // the list.
                for (Iterator<MyFollowBean.ResultBean.FollowsBean> iterator = follows.iterator(); iterator.hasNext(); ) {
                    MyFollowBean.ResultBean.FollowsBean follow = iterator.next();
                    if (GRLPlayerManager.inGameList.contains(follow.getUid())) {
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChangedFollow(follows);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the already inflated view, first removing it from its previous parent, since a
        // view can have only one parent; the list and page state are kept.
        if (rootView != null) {//这块非常关键，可以帮你省去初始化的时间
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        // A null root means the container's layout params are not applied at inflation.
        rootView = inflater.inflate(R.layout.fragment_message, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        loading_layout = (LinearLayout) view.findViewById(R.id.loading_layout);
        message_ll = (LinearLayout) view.findViewById(R.id.message_ll);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrpFrameLayout);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // Load-more moves to the next page, so with pages 1 and 2 shown it requests page
                // 3.
                page++;
                requestUrl(false, page);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts from page 1 and sets isRefresh, which keeps loading_layout
                // hidden in onStart.
                page = 1;
                requestUrl(true, page);
            }
        });
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setCacheColorHint(0);
        listview.setDivider(null);
        // Mode 2 selects the follow variant of the shared adapter; the fans list passes 1.
        adapter = new InviteRoomAdapter(getActivity(),2, getArguments().getString("subtype"));
        listview.setAdapter(adapter);
        requestUrl(false, page);

    }

    /**
     * Sends no request when no user base is set. The final page argument hides the field, so the
     * callbacks compare against the page this request asked for.
     */
    private void requestUrl(final boolean isRefresh, final int page) {
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
            RequestParams requestParams = new RequestParams();
            requestParams.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
            requestParams.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            requestParams.put("page", page + "");
            requestParams.put("type", 2);
            requestParams.put("subType", getArguments().getString("subtype"));
            AppLog.i(TAG, "follow返回数据解析  page=" + page + " subType=" + getArguments().getString("subtype"));
            httpClient.post(WereWolfConstants.WWK_FOLLOW_LIST, requestParams, new BaseJsonHttpResponseHandler<MyFollowBean>() {
                @Override
                public void onStart() {
                    // Only the first non-refresh request for page 1 shows the full-screen loading
                    // layout.
                    if (!isRefresh && page == 1) {
                        loading_layout.setVisibility(View.VISIBLE);
                    }
                    super.onStart();
                }

                @Override
                protected MyFollowBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    AppLog.i(TAG, "获取 数据  结束  ");
                    AppLog.i(TAG, "follow返回数据解析  " + rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    MyFollowBean bean = null;
                    try {
                        // A JsonSyntaxException is caught and null is returned, which onSuccess
                        // handles as an empty response.
                        bean = gson.fromJson(rawJsonData, MyFollowBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return bean;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MyFollowBean response) {
                    loading_layout.setVisibility(View.GONE);
                    if (ptrClassicFrameLayout != null) {
                        // Both pull-to-refresh states are closed, because this handler serves both
                        // refresh and load-more.
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    if (response != null && response.getResult() != null && response.getResult().getFollows() != null) {
                        AppLog.i(TAG, "onSuccess 有数据  ");
                        // Page 1 starts the list over and later pages add to it; refreshing after
                        // three pages leaves only the new first page.
                        if (page == 1) {
                            follows.clear();
                        }
                        follows.addAll(response.getResult().getFollows());
                        // The filter runs over all accumulated entries, so players who joined a
                        // game since earlier pages loaded are removed as well.
                        for (Iterator<MyFollowBean.ResultBean.FollowsBean> iterator = follows.iterator(); iterator.hasNext(); ) {
                            MyFollowBean.ResultBean.FollowsBean follow = iterator.next();
                            if (GRLPlayerManager.inGameList.contains(follow.getUid())) {
                                iterator.remove();
                            }
                        }
                        adapter.notifyDataSetChangedFollow(follows);
                        // The empty message is hidden, then shown again if filtering left no
                        // entries.
                        message_ll.setVisibility(View.GONE);
                        if (follows.size() == 0) {
                            message_ll.setVisibility(View.VISIBLE);
                        }
                    } else {
                        AppLog.i(TAG, "onSuccess   数据为0  ");
                        // A null bean, result or follows list shows the empty message and keeps
                        // the entries already in the adapter.
                        message_ll.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MyFollowBean errorResponse) {
                    loading_layout.setVisibility(View.GONE);
                    if (ptrClassicFrameLayout != null) {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    // Rolls back only a failed load-more whose page is still current. A failed
                    // page 3 with the field at 3 sets it to 2. If a refresh has already reset the
                    // field to 1, the field is left alone.
                    if (!isRefresh && page > 1 && FollowRoomListFragment.this.page == page) {
                        FollowRoomListFragment.this.page--;
                    }
                }
            });
        }

    }

}
