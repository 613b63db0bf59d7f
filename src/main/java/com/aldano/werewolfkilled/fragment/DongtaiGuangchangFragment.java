/*
 * Shows a pull-to-refresh, paged list of feed posts fetched from the follow-list feed endpoint.
 * onCreateView builds the list and sends the first request. The loading listener resets or
 * advances the shared page counter and sets isRefreshing, which decides whether the next
 * successful response replaces mData or extends it. The response handler parses the JSON with
 * Gson, updates mData, the adapter and the empty view, and then stops both the refresh and the
 * load-more indicators. Tapping a row opens the detail screen for that post.
 */
package com.aldano.werewolfkilled.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.aldano.werewolfkilled.activity.DongTaiDetailActivity;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.bean.FeedResult;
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

public class DongtaiGuangchangFragment extends BaseWoFragment
{

    private final String TAG = "wwk DongTaiFragment";

    /**
     * Backing list for MyAdapter; only onSuccess changes it, clearing it on a refresh and
     * appending to it otherwise.
     */
    private List<FeedResult.Feed> mData = new ArrayList<FeedResult.Feed>();

    private View rootView;
    private View loadingView;
    private XRecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    private View emptyView;
    /**
     * Zero-based page index sent with each request; refresh resets it to 0 and each load-more
     * increments it before requesting, so the first load-more asks for page 1.
     */
    private int page = 0;
    /**
     * Read when a response arrives, not when the request is sent: the value set by the most recent
     * listener call decides whether onSuccess clears mData first.
     */
    private boolean isRefreshing = false;
    /**
     * Creates the fragment with an empty argument Bundle; nothing is read from it.
     */
    public static DongtaiGuangchangFragment newDongTaiGuangChangFragment()
    {
        DongtaiGuangchangFragment fragment = new DongtaiGuangchangFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_dongtai, null);
        loadingView = rootView.findViewById(R.id.loading_layout);
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.xrecyclerview);
        // Item spacing is 9 dp converted to pixels by the screen density, e.g. 27 px at density
        // 3.0, drawn in a transparent color.
        mRecyclerView.addItemDecoration(new RVItemDecoration(1,
                (int) (getResources().getDisplayMetrics().density * 9), getResources().getColor(R.color.transparent), 0));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        TextView txtDes = (TextView) rootView.findViewById(R.id.empty_txt);
        txtDes.setText("Ta还没有动态哟~");
        rootView.findViewById(R.id.publishwrap).setVisibility(View.GONE);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener()
        {
            @Override
            public void onRefresh()
            {
                // Pull-to-refresh restarts at page 0 and marks the response to replace the current
                // list.
                page = 0;
                isRefreshing = true;
                getFeedList(page);
            }

            @Override
            public void onLoadMore()
            {
                // Load-more advances the page before requesting, and its response is appended.
                page++;
                isRefreshing = false;
                getFeedList(page);
            }
        });
        myAdapter = new MyAdapter();
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.setRefreshing(true);

        emptyView = rootView.findViewById(R.id.empty_dongtai);
        // Replaces the empty view's layout params with wrap-content size centered in its parent,
        // which requires that parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.setLayoutParams(params);
        // First load of page 0 runs with isRefreshing still false, so its items are appended to
        // mData rather than replacing it.
        getFeedList(page);
        return rootView;
    }

    /**
     * Posts the user's id, login token and the given page to the feed endpoint. The parameter
     * shadows the field, so the caller chooses the page, and the handler's callbacks update the
     * list state.
     */
    private void getFeedList(int page)
    {
        NSAsyncHttpClient httpClient =  new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("page", page);
        AppLog.i(TAG,WereWolfConstants.WWK_GET_FEEDFOLLOWLIST);
        httpClient.post(WereWolfConstants.WWK_GET_FEEDFOLLOWLIST, params, new BaseJsonHttpResponseHandler<FeedResult>()
        {
            @Override
            public void onStart()
            {
                super.onStart();
            }

            // Runs Gson on the raw body. On malformed JSON the exception is printed and null is
            // returned, which onSuccess handles the same way as a response that is not ok.
            @Override
            protected FeedResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable
            {
                AppLog.i(TAG,rawJsonData);
                Gson gson = new GsonBuilder().create();
                FeedResult result = null;
                try
                {
                    result = gson.fromJson(rawJsonData, FeedResult.class);
                } catch (JsonSyntaxException e)
                {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FeedResult response)
            {
                // A null or not-ok response shows the empty view and leaves mData and the adapter
                // untouched.
                if(null!=response&&response.isOk())
                {
                    if(isRefreshing)
                    {
                        mData.clear();
                    }
                    mData.addAll(response.getResult().getFeedlist());
                    myAdapter.notifyDataSetChanged();
                    // The empty view follows the accumulated list, so an empty later page keeps it
                    // hidden if earlier pages had items.
                    if(mData.size()==0)
                    {
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }

                } else
                {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Both indicators are stopped because the handler cannot tell whether the request
                // came from a refresh or a load-more.
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FeedResult errorResponse)
            {
                // Any network or HTTP failure shows the empty view on top of whatever mData
                // already holds, and stops both indicators.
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

    /**
     * Binds each mData entry to an ItemDongtai row. The row is created in code, so every new
     * holder gets a new ItemDongtai view.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>
    {
        public MyAdapter(){
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            ItemDongtai itemDongtai = new ItemDongtai(getContext());
            ViewHolder viewHolder = new ViewHolder(itemDongtai);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position)
        {
            viewHolder.mItemBbsAll.loadData(mData.get(position),DongtaiGuangchangFragment.this);
            viewHolder.mItemBbsAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the tapped row view in a static application field before opening the
                    // detail screen. The uid, fid and islaud are read from mData at the bound
                    // position.
                    WereWolfKilledApplication.currentItemDongtai = viewHolder.mItemBbsAll;
                    DongTaiDetailActivity.startDongTaiDetailActivity(getContext(),mData.get(position).getUid(),mData.get(position).getFid(),mData.get(position).getIslaud());
                }
            });

        }

        @Override
        public int getItemCount()
        {
            return mData.size();
        }

        public  class ViewHolder extends RecyclerView.ViewHolder
        {
            public ItemDongtai mItemBbsAll;
            public ViewHolder(View itemView)
            {
                super(itemView);
                mItemBbsAll = (ItemDongtai) itemView;
            }
        }

    }

    /**
     * Casts the host activity to MainActivity, so calling this while hosted by any other activity
     * throws ClassCastException.
     */
    public void openShare(FeedResult.Feed item)
    {
        ((MainActivity)getActivity()).openShare(item);
    }


}
