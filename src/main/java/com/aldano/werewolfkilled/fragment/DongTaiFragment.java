/*
 * Shows a paged list of feed posts for the user whose id is in viewid, fetched by POST from
 * WWK_GET_FEEDLIST and parsed with Gson into FeedResult. onCreateView builds the list and header
 * and requests page 0. Each load-more raises the shared page field and requests the next page, and
 * the refresh broadcast resets it to 0. On success, page 0 replaces mData and later pages are
 * appended; the adapter binds rows straight from mData. The publish entries stay visible only when
 * the logged-in uid equals the viewed id.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.AbsPicActivity;
import com.aldano.werewolfkilled.activity.DongTaiDetailActivity;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.activity.PublishActivity;
import com.aldano.werewolfkilled.bean.FeedResult;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.value.RVItemDecoration;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.ItemDongtai;
import com.aldano.werewolfkilled.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DongTaiFragment extends BaseWoFragment {

    private final String TAG = "wwk DongTaiFragment";
    private View rootView;
    private View loadingView;
    private View emptyView;
    private XRecyclerView mRecyclerView;
    /**
     * Backs the adapter; emptied only when a page-0 response succeeds, otherwise responses are
     * appended in arrival order.
     */
    private List<FeedResult.Feed> mData = new ArrayList<>();
    private MyAdapter myAdapter;
    private RelativeLayout dongtai_rel;
    /**
     * Shared by load-more and the refresh broadcast; onSuccess reads this field, not the value
     * passed to getFeedList, to decide whether to clear the list.
     */
    private int page = 0 ;


    /**
     * onCreateView and getFeedList read "uid" and "viewid" from the arguments, so the fragment
     * needs these keys set before it is shown.
     */
    public static DongTaiFragment newDongTaiFragment(String uid, String vieid) {
        DongTaiFragment f = new DongTaiFragment();
        Bundle b = new Bundle();
        b.putString("uid", uid);//登陆用户的id
        b.putString("viewid", vieid);//正在看的用户的信息
        f.setArguments(b);
        return f;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);

        // Both actions are handled in onReceive below.
        filter.addAction("com.aldano.active_publish_image");
        filter.addAction("com.aldano.active_refresh_dongtai");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void onReceive(String action, int type, Bundle data) {
        super.onReceive(action, type, data);
        if (TextUtils.equals(action, "com.aldano.active_publish_image")) {
            // Without a "pic" value the local picture path opens the publish screen directly; with
            // one, the whole bundle is forwarded under a new action.
            if (TextUtils.isEmpty(data.getString("pic"))) {
                PublishActivity.startPublishActivity(getActivity(),data.getString("localpic"));
            } else {
                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_enter_publish",
                        1048581, data);
            }
        }else if (TextUtils.equals(action, "com.aldano.active_refresh_dongtai")) {
            // Resetting to 0 makes onSuccess clear the old list before the first page is added.
            page = 0 ;
            getFeedList(page);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dongtai, null);

        loadingView = rootView.findViewById(R.id.loading_layout);
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.xrecyclerview);
        // Gap is 9 dp converted to pixels, e.g. density 2.0 gives 18 px, drawn in the transparent
        // colour.
        mRecyclerView.addItemDecoration(new RVItemDecoration(1,
                (int) (getResources().getDisplayMetrics().density * 9), getResources().getColor(R.color.transparent), 0));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        View head = inflater.inflate(R.layout.header_my_dongtai, null);
        dongtai_rel = (RelativeLayout) head.findViewById(R.id.dongtai_rel);
        dongtai_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbsPicActivity) getActivity()).addPhotoBtnClick(rootView, 0);
            }
        });
        mRecyclerView.addHeaderView(head);
        // The header's publish entry appears only on the logged-in user's own feed.
        if (TextUtils.equals(getArguments().getString("uid"), getArguments().getString("viewid"))) {
            dongtai_rel.setVisibility(View.VISIBLE);
        } else {
            dongtai_rel.setVisibility(View.GONE);
            // Visitors also lose the publish button and get a different empty-state text.
            rootView.findViewById(R.id.publishwrap).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.empty_txt)).setText("Ta还没有动态哟~");
        }

        rootView.findViewById(R.id.publishwrap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbsPicActivity) getActivity()).addPhotoBtnClick(rootView, 0);
            }
        });
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        mRecyclerView.setLoadingMoreEnabled(true);
        // Pull-to-refresh is off, so onRefresh stays empty and a reload only comes from the
        // refresh broadcast.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The field is raised before the request, so onSuccess sees a non-zero page and
                // appends.
                page++;
                getFeedList(page);
            }
        });
        myAdapter = new MyAdapter();
        mRecyclerView.setAdapter(myAdapter);

        // Both callbacks call refreshComplete, which ends this indicator whatever the result.
        mRecyclerView.setRefreshing(true);
        // Must be assigned before any response arrives, since both callbacks dereference it.
        emptyView = rootView.findViewById(R.id.empty_dongtai);
        getFeedList(page);
        return rootView;
    }


    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemDongtai itemDongtai = new ItemDongtai(getContext());
            ViewHolder viewHolder = new ViewHolder(itemDongtai);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // Rows map one-to-one onto mData; the fragment is handed to the item along with its
            // feed.
            viewHolder.mItemBbsAll.loadData(mData.get(position),DongTaiFragment.this);
            viewHolder.mItemBbsAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked row view is kept in a static application field before the detail
                    // screen opens.
                    WereWolfKilledApplication.currentItemDongtai = viewHolder.mItemBbsAll;
                    // Uses the position captured at bind time to read uid, fid and islaud.
                    DongTaiDetailActivity.startDongTaiDetailActivity(getContext(),mData.get(position).getUid(),mData.get(position).getFid() , mData.get(position).getIslaud());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ItemDongtai mItemBbsAll;

            public ViewHolder(View itemView) {
                super(itemView);
                mItemBbsAll = (ItemDongtai) itemView;
            }
        }

    }

    /**
     * The parameter shadows the page field; only the parameter is sent, as "page".
     */
    private void getFeedList(int page) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", getArguments().getString("uid"));
        params.put("viewId", getArguments().getString("viewid"));
        // Needs a user already stored in the application, or this dereference fails.
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("page", page);//默认0
        AppLog.i(TAG, WereWolfConstants.WWK_GET_FEEDLIST);
        client.post(WereWolfConstants.WWK_GET_FEEDLIST, params, new BaseJsonHttpResponseHandler<FeedResult>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected FeedResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, rawJsonData);
                Gson gson = new GsonBuilder().create();

                FeedResult result = null;

                try {
                    result = gson.fromJson(rawJsonData, FeedResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FeedResult response) {
                // A null or not-ok result leaves mData untouched but shows the empty view.
                if (response != null&&response.isOk()) {
                    // Checks the field, so a refresh that reset page to 0 clears the list here.
                    if(DongTaiFragment.this.page == 0){
                        mData.clear();
                    }
                    // Appends getFeedlist() as returned; a response equal to rows already held
                    // would be added again.
                    mData.addAll(response.getResult().getFeedlist());
                    myAdapter.notifyDataSetChanged();
                    // For example, page 0 returning an empty feedlist leaves size 0, so the empty
                    // view shows; a later empty page with earlier rows keeps it hidden.
                    if (mData.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                    }
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Both are called since this handler serves the first load and load-more alike.
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FeedResult errorResponse) {
                // Shows the empty view even when earlier pages are still listed.
                emptyView.setVisibility(View.VISIBLE);
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
            }
        });
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    public void openShare(FeedResult.Feed feed) {
        // Sharing goes through only when hosted by MainActivity; in any other activity the call
        // does nothing.
        if(MainActivity.class.isInstance(getActivity())){
            ((MainActivity)getActivity()).openShare(feed);
        }
    }

}
