/*
 * Searches players by numeric ID and lists the matches in a pull-to-refresh list with load-more
 * paging. The host calls loadSearchData, which checks the keyword, stores it and resets paging;
 * pull-down refresh and load-more reuse that stored keyword and change only the page. requestUrl
 * posts the keyword, page and session credentials, Gson turns the reply into a MyFollowBean, and
 * the success handler either replaces or extends searchList before telling SearchAdapter to
 * redraw. The page counter, keyword and result list are fields shared by the request callbacks and
 * the adapter. Empty results and failures show the message layout and call the optional listener.
 */
package com.aldano.werewolfkilled.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.OUIDActivity;
import com.aldano.werewolfkilled.activity.SearchFriendActivity;
import com.aldano.werewolfkilled.bean.MyFollowBean;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Fragment holding one search session; its view is inflated once and reused, so the list and
 * fields survive view recreation while the instance lives.
 */
public class SearchIDFragment extends BaseFragment {
    private final String TAG = "wwk_log SearchIDFragment";

    private SearchAdapter adapter;
    private ListView listview;
    private LinearLayout loading_layout;
    private LinearLayout message_ll;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private View rootView;
    /**
     * Zero-based page of the last request; reset to 0 by a new search or refresh, raised by
     * load-more, and stepped back when a later page fails.
     */
    private int page = 0;
    /**
     * Backing list for SearchAdapter; page 0 replaces its contents and later pages append to it.
     */
    private ArrayList<MyFollowBean.ResultBean.FollowsBean> searchList = new ArrayList<>();
    /**
     * Set only by loadSearchData, so a refresh or load-more before the first valid search sends a
     * null keyword.
     */
    private String keyWord;
    /**
     * Called whenever a search ends with nothing to show or fails, so the host can react; may stay
     * null.
     */
    private SearchFriendActivity.ISearchListener listener;

    public SearchIDFragment() {
    }

    public void setListener(SearchFriendActivity.ISearchListener listener) {
        this.listener = listener;
    }

    /**
     * Arguments bundle is empty; the fragment reads no arguments.
     */
    public static SearchIDFragment newInstance() {
        SearchIDFragment fragment = new SearchIDFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View may have only one parent, so a reused root must be detached from its old
        // container before it is returned again; otherwise adding it throws IllegalStateException.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        } else {
            // Inflated without a parent because the system attaches the returned view itself.
            rootView = inflater.inflate(R.layout.fragment_message, null);
            initView(rootView);
        }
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
                // Load-more moves to the next page and appends; for example after page 0, the
                // first load-more requests page 1.
                page++;
                requestUrl(false, page);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down refresh restarts at page 0, so the success handler clears the list
                // before adding results.
                page = 0;
                requestUrl(true, page);
            }

        });
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setCacheColorHint(Color.TRANSPARENT);
        listview.setDivider(null);

        // The adapter reads searchList directly, so every change to that list must be followed by
        // notifyDataSetChanged.
        adapter = new SearchAdapter();
        listview.setAdapter(adapter);
    }

    /**
     * Returns false at the first non-digit character and true only when every character is a
     * digit; an empty string has no characters and so returns true, leaving the length test in
     * loadSearchData to reject it.
     */
    private boolean isNumeric(String str){
        boolean result = false;
        for (int i = 0;i < str.length();i++){
            System.out.println(str.charAt(i));
            if (!Character.isDigit(str.charAt(i))){
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * Entry point for a new search: a keyword such as "12a45" fails the digit test, "1234" passes
     * it but is under five characters, and "12345" is stored and requested as page 0. Rejected
     * input shows a toast and leaves the previous results untouched.
     */
    public void loadSearchData(String keyWord){

        if (!isNumeric(keyWord)){

            ToastUtil.showToast(getContext(),"请输入正确的玩家ID");

        }else if (keyWord.length() < 5){

            ToastUtil.showToast(getContext(),"请输入至少5位玩家ID");

        }else {

            page = 0;
            this.keyWord = keyWord;
            requestUrl(true,page);
        }
    }

    /**
     * The isRefresh and page parameters are captured by the handler below, where this page shadows
     * the field, so each callback sees the page that was requested, not the current field value.
     */
    private void requestUrl(final boolean isRefresh, final int page) {
        // Without a logged-in user base there are no credentials to send, so nothing is requested
        // and the pull-to-refresh indicator is not completed here.
        if (WereWolfKilledApplication.getmUserBase() == null) {
            return;
        }
        NSAsyncHttpClient mAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        // The server expects the page as a string; type "id" marks this as a search by player ID.
        params.put("page", page+"");
        params.put("keyWord", keyWord);
        params.put("type","id");

        mAsyncHttpClient.post(WereWolfConstants.WWK_SEARCH_FRIENDS, params, new BaseJsonHttpResponseHandler<MyFollowBean>() {


            @Override
            public void onStart() {
                if (isRefresh == false && page == 0) {
                    loading_layout.setVisibility(View.VISIBLE);
                }
                super.onStart();
            }



            // Malformed JSON is logged and turned into null rather than thrown, so the reply
            // reaches onSuccess and is handled there as an empty result.
            @Override
            protected MyFollowBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "获取 数据  结束  ");
                AppLog.i(TAG, "返回数据解析  " + rawJsonData);
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                MyFollowBean data = null;
                try {
                    data = gson.fromJson(rawJsonData, MyFollowBean.class);
                } catch (JsonSyntaxException ex) {
                    ex.printStackTrace();
                }
                return data;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MyFollowBean response) {
                // Both the refresh and load-more indicators are finished whichever kind of request
                // this was; loadMoreComplete(true) keeps load-more enabled.
                loading_layout.setVisibility(View.GONE);
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                // Any missing level of the parsed reply, including a null from parseResponse,
                // drops to the else branch that reports no players found.
                if(response != null && response.getResult() != null && response.getResult().getUsers() != null){
                    AppLog.i(TAG, "onSuccess 有数据  ");
                    // Only a first-page response clears old results; later pages are appended
                    // after them.
                    if (page == 0){
                        searchList.clear();
                    }
                    searchList.addAll(response.getResult().getUsers());
                    adapter.notifyDataSetChanged();
                    message_ll.setVisibility(View.GONE);
                    // The list can still be empty after a valid reply, for example a page-0 answer
                    // with an empty users array, which gets the same not-found handling as a
                    // missing reply.
                    if (searchList.size() == 0){
                        ToastUtil.showToast(getContext(),"抱歉，没有找到相关玩家");
                        message_ll.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            listener.onSearch();
                        }
                    }
                }else{
                    ToastUtil.showToast(getContext(),"抱歉，没有找到相关玩家");
                    message_ll.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onSearch();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MyFollowBean errorResponse) {
                loading_layout.setVisibility(View.GONE);
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                // Rolls the field back so the next load-more asks for the failed page again: if
                // page 2 fails, the field becomes 1 and the following load-more increments it back
                // to 2.
                if (page > 0) {
                    SearchIDFragment.this.page = page - 1;
                }

                if (listener != null) {
                    listener.onSearch();
                }
            }
        });
    }

    /**
     * Adapter over searchList; one row per search result, each opening that player's profile when
     * tapped.
     */
    class SearchAdapter extends BaseAdapter{

        public SearchAdapter(){}
        @Override
        public int getCount() {
            return searchList == null ? 0 : searchList.size();
        }

        @Override
        public Object getItem(int i) {
            return searchList == null ? null: searchList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as IDs, so IDs are not stable across list changes.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a new row is inflated and its views are cached in a ViewHolder
            // tag, otherwise the tagged holder is reused and every field is set again below.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.adapter_message,null);
                holder.msg_rel = (RelativeLayout) convertView.findViewById(R.id.msg_rel);
                holder.shejiao_msg_red_point = (RelativeLayout) convertView.findViewById(R.id.shejiao_msg_red_point);
                holder.shejiao_icon = (CircularAvatarView) convertView.findViewById(R.id.shejiao_icon);
                holder.shejiao_level = (TextView) convertView.findViewById(R.id.shejiao_level);
                holder.shejiao_sex = (ImageView) convertView.findViewById(R.id.shejiao_sex);
                holder.shejiao_name = (TextView) convertView.findViewById(R.id.shejiao_name);
                holder.shejiao_time = (TextView) convertView.findViewById(R.id.shejiao_time);
                holder.shejiao_address = (TextView) convertView.findViewById(R.id.shejiao_address);
                holder.shejiao_id = (TextView) convertView.findViewById(R.id.idcontent);//朋友ID

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (searchList.get(position).getHeadpicthumb() != null) {
                WereWolfKilledApplication.displayImage(searchList.get(position).getHeadpicthumb(), holder.shejiao_icon.getAvatar());
            }
            if (searchList.get(position).getLevel() != null) {
                // Level bands pick the badge background: up to 6 uses rank_1, 7 to 12 rank_2, and
                // so on in steps of six up to 30, then 31 to 40 rank_6; for example level "15"
                // fails the 6 and 12 tests and gets rank_3.
                if (Integer.parseInt(searchList.get(position).getLevel()) <= 6) {
                    holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_1);
                } else if (Integer.parseInt(searchList.get(position).getLevel()) <= 12) {
                    holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_2);
                } else if (Integer.parseInt(searchList.get(position).getLevel()) <= 18) {
                    holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_3);
                } else if (Integer.parseInt(searchList.get(position).getLevel()) <= 24) {
                    holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_4);
                } else if (Integer.parseInt(searchList.get(position).getLevel()) <= 30) {
                    holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_5);
                } else if (Integer.parseInt(searchList.get(position).getLevel()) <= 40) {
                    holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_6);
                }
                holder.shejiao_level.setText("Lv." + searchList.get(position).getLevel());
            }

            // Gender value 1 shows img_nan; any other value shows img_nv.
            holder.shejiao_sex.setBackgroundResource(searchList.get(position).getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv);
            if (searchList.get(position).getNickname() != null)
                holder.shejiao_name.setText(searchList.get(position).getNickname() + "");
            if (searchList.get(position).getCity() != null)
                holder.shejiao_address.setText(searchList.get(position).getCity());

            // The ID line is hidden when the result has no ID, so recycled rows do not keep an
            // earlier row's ID.
            if (!TextUtils.isEmpty(searchList.get(position).getId())){
                holder.shejiao_id.setVisibility(View.VISIBLE);
                holder.shejiao_id.setText("ID:" + searchList.get(position).getId());
            }else {
                holder.shejiao_id.setVisibility(View.GONE);
            }

            // This row layout also serves other lists; the time and red-point views are not used
            // for search results, so they are hidden.
            holder.shejiao_time.setVisibility(View.GONE);
            holder.shejiao_msg_red_point.setVisibility(View.GONE);
            // The click reads the row through the captured position, so it opens the player
            // currently at that index of searchList. The headbox passed on comes from a User built
            // here, where it was never set.
            holder.msg_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        User user=new User();
                        user.setUid(searchList.get(position).getId());
                        user.setNickname(searchList.get(position).getNickname());
                        user.setHeadpicthumb(searchList.get(position).getHeadpicthumb());
                        OUIDActivity.startActivity(getActivity(),user.getUid(),user.getNickname(),user.getHeadpicthumb(),user.getHeadbox(),"",true);

                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views so recycled rows skip repeated findViewById lookups.
         */
        class ViewHolder{
            RelativeLayout msg_rel;
            TextView shejiao_time,shejiao_address;
            CircularAvatarView shejiao_icon;
            RelativeLayout shejiao_msg_red_point;
            TextView shejiao_level;
            ImageView shejiao_sex;
            TextView shejiao_name;

            TextView shejiao_id;
        }
    }
}
