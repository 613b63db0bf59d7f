/*
 * Shows a paged, pull-to-refresh list of fan entries fetched over HTTP, leaving out any whose uid
 * appears in GRLPlayerManager.inGameList. initView connects pull-down refresh, which resets page
 * to 1, and load-more, which advances it, to requestUrl, and it also makes the first request. The
 * follows list is state shared by the callbacks. onSuccess clears it for page 1 or appends to it,
 * filters it, and hands it to the adapter. onReceive filters it again when a "refreshinvite"
 * broadcast arrives. On a failed request, the page field is stepped back so the next load-more
 * asks for the same page again.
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
import com.aldano.werewolfkilled.bean.MyFansBean;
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

//关注观众列表
public class FansRoomListFragment extends BaseFragment {
    private LinearLayout loading_layout;
    private ListView listview;
    private LinearLayout message_ll;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private InviteRoomAdapter adapter;
    private View rootView;
    private final String TAG = "FollowRoomListFragment";
    /**
     * Number of the next page to request: starts at 1, is reset to 1 by refresh, grows by one on
     * each load-more, and is stepped back by onFailure.
     */
    private int page = 1;
    /**
     * Entries from every loaded page, in arrival order, with in-game players removed; the adapter
     * is handed this same list after each change.
     */
    private ArrayList<MyFansBean.ResultBean.FansBean> follows = new ArrayList<>();

    /**
     * The subtype is stored under "subtype"; initView and requestUrl read it with
     * getArguments().getString, so the fragment needs these arguments set before its view is
     * created.
     */
    public static FansRoomListFragment newInstance(String type) {
        FansRoomListFragment follow = new FansRoomListFragment();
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
        // Adds the action that onReceive handles by filtering the list again.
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
            // Does nothing before initView has built the adapter, or when the list is empty.
            if (adapter != null && follows.size() != 0) {
                // An explicit Iterator lets entries be removed during the loop without a
                // ConcurrentModificationException.
                for (Iterator<MyFansBean.ResultBean.FansBean> iterator = follows.iterator(); iterator.hasNext(); ) {
                    MyFansBean.ResultBean.FansBean follow = iterator.next();
                    if (GRLPlayerManager.inGameList.contains(follow.getUid())) {
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChangedFans(follows);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the view from an earlier call, so the list, adapter and page survive. The view is
        // first detached from its old parent, because a view that still has a parent cannot be
        // added to another container.
        if (rootView != null) {//这块非常关键，可以帮你省去初始化的时间
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        // Inflated with a null root, so the container's layout params are not applied here.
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
                // Advances the shared page and requests it; after pages 1 and 2 are shown, this
                // asks for page 3.
                page++;
                requestUrl(false, page);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarts at page 1 with isRefresh true, so onStart leaves loading_layout hidden.
                page = 1;
                requestUrl(true, page);
            }
        });
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setCacheColorHint(0);
        listview.setDivider(null);
        // Mode 1 and the subtype go to the shared adapter; the follow list passes mode 2.
        adapter = new InviteRoomAdapter(getActivity(),1, getArguments().getString("subtype"));
        listview.setAdapter(adapter);
        requestUrl(false, page);

    }

    /**
     * Does nothing when getmUserBase() is null, so no callback runs. The final page parameter
     * hides the field, so every callback below sees the page this request asked for, even if the
     * field changes meanwhile.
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
            httpClient.post(WereWolfConstants.WWK_FANS_LIST, requestParams, new BaseJsonHttpResponseHandler<MyFansBean>() {
                @Override
                public void onStart() {
                    // The full loading layout appears only for the first non-refresh load of page
                    // 1; refresh and load-more rely on the pull-to-refresh widget.
                    if (!isRefresh && page == 1) {
                        loading_layout.setVisibility(View.VISIBLE);
                    }
                    super.onStart();
                }

                @Override
                protected MyFansBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    AppLog.i(TAG, "获取 数据  结束  ");
                    AppLog.i(TAG, "返回数据解析  " + rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    MyFansBean bean = null;
                    try {
                        // Malformed JSON gives a null bean instead of an exception, and onSuccess
                        // then takes the empty branch.
                        bean = gson.fromJson(rawJsonData, MyFansBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return bean;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MyFansBean response) {
                    loading_layout.setVisibility(View.GONE);
                    if (ptrClassicFrameLayout != null) {
                        // Ends both the refresh and the load-more state, whichever one started
                        // this request.
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    if (response != null && response.getResult() != null && response.getResult().getFans() != null) {
                        AppLog.i(TAG, "onSuccess 有数据  ");
                        // Page 1 replaces the list and later pages append to it; a refresh after
                        // three loaded pages leaves only the new page 1 entries.
                        if (page == 1) {
                            follows.clear();
                        }
                        follows.addAll(response.getResult().getFans());
                        // Filters the whole list, not only the new page, so players who joined a
                        // game after earlier pages loaded are dropped too.
                        for (Iterator<MyFansBean.ResultBean.FansBean> iterator = follows.iterator(); iterator.hasNext(); ) {
                            MyFansBean.ResultBean.FansBean follow = iterator.next();
                            if (GRLPlayerManager.inGameList.contains(follow.getUid())) {
                                iterator.remove();
                            }
                        }
                        adapter.notifyDataSetChangedFans(follows);
                        // Hidden first, then shown again if filtering removed every entry.
                        message_ll.setVisibility(View.GONE);
                        if (follows.size() == 0) {
                            message_ll.setVisibility(View.VISIBLE);
                        }
                    } else {
                        AppLog.i(TAG, "onSuccess   数据为0  ");
                        // A null bean, result or fans list shows the empty message but leaves the
                        // current list in the adapter.
                        message_ll.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MyFansBean errorResponse) {
                    loading_layout.setVisibility(View.GONE);
                    if (ptrClassicFrameLayout != null) {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    // Moves the field to one below the failed page; a failed page 3 sets it to 2,
                    // so the next load-more asks for 3 again. A failure on page 1 leaves the field
                    // unchanged.
                    if (page > 1) {
                        FansRoomListFragment.this.page = page - 1;
                    }
                }
            });
        }

    }

}
