/*
 * Searches teams by a numeric ID keyword and shows the matches in a pull-to-refresh list. A valid
 * search, a pull-down refresh and a load-more gesture all go through requestUrl, which posts the
 * logged-in user's uid and token, the page number, the keyword and the type "id" to the team
 * search endpoint. The response is parsed with Gson, and page 0 replaces the shared teamVosList
 * while later pages append to it. keyWord is set only in loadSearchData, so refresh and load-more
 * reuse the last keyword it accepted. An empty result or a failed request notifies the optional
 * search listener.
 */
package com.aldano.werewolfkilled.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.SearchFriendActivity;
import com.aldano.werewolfkilled.activity.ZhanDuiShenQingActivity;
import com.aldano.werewolfkilled.adapter.TeamItemSearchAdapter;
import com.aldano.werewolfkilled.bean.SearchTeamBean;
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

public class SearchIDTeamFragment extends BaseFragment {

    private final String TAG = "wwk_log SearchIDTeamFragment";
    /**
     * Kept across view recreation so onCreateView inflates the layout and wires its views only
     * once.
     */
    private View rootView;
    private LinearLayout loading_layout,message_ll;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Zero-based page index: refresh and a new search reset it to 0, and load-more increments it.
     */
    private int page = 0;
    private TeamItemSearchAdapter adapter;
    /**
     * Backing list handed to the adapter; it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private ArrayList<SearchTeamBean.ResultBean.TeamsBean> teamVosList = new ArrayList<>();
    private String keyWord;
    private ListView listview;
    /**
     * Called when a search ends with no teams or fails; it may be null.
     */
    private SearchFriendActivity.ISearchListener listener;

    public void setListener(SearchFriendActivity.ISearchListener listener) {
        this.listener = listener;
    }

    public static SearchIDTeamFragment newInstance() {
        SearchIDTeamFragment fragment = new SearchIDTeamFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused root view is detached from its old parent first, because a View can have only
        // one parent and adding it again would throw IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_message, null);
            initView(rootView);
        }
        return rootView;
    }

    private void initView(View view) {
        loading_layout = (LinearLayout) view.findViewById(R.id.loading_layout);
        message_ll = (LinearLayout) view.findViewById(R.id.message_ll);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrpFrameLayout);
        // 默认开启加载更多模式
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // The page is incremented before the request, so the first load-more after a
                // refresh asks for page 1.
                page += 1;
                requestUrl(false, page);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 0;
                requestUrl(true, page);
            }
        });
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setCacheColorHint(0);
        listview.setDivider(null);
        adapter = new TeamItemSearchAdapter(getActivity(), teamVosList, 1);
        listview.setAdapter(adapter);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes teamVosList directly, and the numeric team id is passed
                // on as a string.
                ZhanDuiShenQingActivity.startShengQingActivity(getContext(), String.valueOf(teamVosList.get(position).getTeamId()));
            }
        });
    }

    /**
     * @param str
     * @return 判断字符串是否为数字
     */
   private boolean  isNumeric(String str){
        // An empty string never enters the loop and yields true; loadSearchData's length check
        // rejects it afterwards.
        boolean flag = true;
        for (int i = 0; i < str.length(); i++) {
            System.out.println(str.charAt(i));
            if (!Character.isDigit(str.charAt(i))) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public void loadSearchData(String keyWord) {
        // The digit check runs before the length check: "12a45" gets the invalid-ID toast, and
        // "1234" passes the digit check but fails the five-digit minimum.
        if (!isNumeric(keyWord)) {
            ToastUtil.showToast(getContext(), "请输入正确的战队ID");
        } else if (keyWord.length() < 5) {
            ToastUtil.showToast(getContext(), "请输入至少5位战队ID");
        } else {
            // Storing the keyword here is what later refresh and load-more requests send.
            page = 0;
            this.keyWord = keyWord;
            requestUrl(true, page);
        }
    }

    private void requestUrl(final boolean isRefresh, final int page) {
        // Without a logged-in user no request is sent, and the refresh or load-more indicator is
        // not completed.
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient nsAscncHttpClient = new NSAsyncHttpClient();
            com.loopj.android.http.RequestParams params = new RequestParams();
            params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            params.put("page", page + "");
            params.put("keyWord", keyWord);
            params.put("type", "id");
            nsAscncHttpClient.post(WereWolfConstants.WWK_TEAM_SEARCH, params, new BaseJsonHttpResponseHandler<SearchTeamBean>() {

                @Override
                public void onStart() {
                    if (!isRefresh && page == 0) {
                        loading_layout.setVisibility(View.VISIBLE);
                    }
                    super.onStart();
                }


                // Malformed JSON yields a null bean instead of an exception, and onSuccess treats
                // that as "no teams found".
                @Override
                protected SearchTeamBean parseResponse(String rawJsonData, boolean isFailure)
                        throws Throwable {
                    AppLog.i(TAG, "获取 数据  结束  ");
                    AppLog.i(TAG, "返回数据解析  " + rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    SearchTeamBean searchTeamBean = null;
                    try {
                        searchTeamBean = gson.fromJson(rawJsonData, SearchTeamBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return searchTeamBean;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                      SearchTeamBean searchTeamBean) {
                    // Both completion calls run no matter which gesture started the request, so
                    // either indicator is stopped.
                    loading_layout.setVisibility(View.GONE);
                    if (ptrClassicFrameLayout != null) {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    if (searchTeamBean != null && searchTeamBean.getResult() !=null && searchTeamBean.getResult().getTeams() != null) {
                        AppLog.i(TAG, "onSuccess 有数据  ");
                        // This checks the page parameter captured by this request, not the field,
                        // so only a page-0 response clears the list.
                        if (page == 0) {
                            teamVosList.clear();
                        }
                        teamVosList.addAll(searchTeamBean.getResult().getTeams());
                        adapter.notifyDataSetChanged();
                        message_ll.setVisibility(View.GONE);
                        // An empty teams array on page 0 leaves the list empty and shows the
                        // message view, but on a later page the earlier results keep the size
                        // above zero and no message appears.
                        if(teamVosList.size()==0){
                            ToastUtil.showToast(getContext(), "抱歉，没有找到相关战队");
                            message_ll.setVisibility(View.VISIBLE);
                            if(listener!=null)listener.onSearch();
                        }
                    } else {
                        // A null bean, result or teams list is handled as not found, even on a
                        // load-more page, and the existing rows stay in the list.
                        ToastUtil.showToast(getContext(), "抱歉，没有找到相关战队");
                        message_ll.setVisibility(View.VISIBLE);
                        if(listener!=null)listener.onSearch();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      String s, SearchTeamBean searchTeamBean) {
                    // A failure hides the loading view, stops both indicators and notifies the
                    // listener, but leaves the list and the message view as they were.
                    loading_layout.setVisibility(View.GONE);
                    if (ptrClassicFrameLayout != null) {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    if(listener!=null)listener.onSearch();
                }
            });
        }
    }

}
