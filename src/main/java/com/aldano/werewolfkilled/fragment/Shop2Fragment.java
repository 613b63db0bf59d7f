/*
 * Shows the signed-in user's bag items in a four-column grid, loads them from the bag-list
 * endpoint, and keeps the grid in step with app-wide broadcasts. onCreateView builds the grid and
 * adapter, starts the first fetch, then registers a receiver that either subtracts a used quantity
 * locally or fetches the whole list again; onDestroy unregisters it. A successful fetch replaces
 * the shared mData list, which the inner adapter reads directly for its count and binding, so
 * every change to mData is followed by notifyDataSetChanged. Tapping a cell opens a dialog for the
 * item stored as that cell's tag.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BagResult;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.BagFragment;
import com.aldano.werewolfkilled.dialog.BagItemDialogFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.RoundAngleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;

public class Shop2Fragment extends Fragment {

    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private View loading_layout, rootView;

    /**
     * Stays null until a fetch returns a non-empty package list; the adapter reports zero items
     * while it is null.
     */
    private List<BagResult.BagItem> mData;

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The use action carries a long gid and an int num and is applied locally without a
            // network call; the other action refetches the whole list from the server.
            if (intent.getAction().equals("com.aldano.active_use_bag"))
                refreshUI(intent.getExtras().getLong("gid"), intent.getExtras().getInt("num"));
            else if (TextUtils.equals(intent.getAction(), "com.aldano.active.get.bags"))
                getBagList();
        }
    };

    public static Shop2Fragment newInstance() {
        Shop2Fragment fragment = new Shop2Fragment();
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_bag, null);
        initView(rootView);
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aldano.active_use_bag");
        filter.addAction("com.aldano.active.get.bags");
        // The receiver is removed in onDestroy, not onDestroyView, so it stays registered for the
        // whole life of the fragment, across view rebuilds.
        AppBroadcastHelper.getInstance().getBroadcast().registerReceiver(myReceiver, filter);
        return rootView;
    }


    private void initView(View view) {
        loading_layout = view.findViewById(R.id.loading_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        // Four cells per row; the item layout is inflated with the grid as parent so its cell
        // sizing applies.
        mLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // The clicked item comes from the itemView tag that onBindViewHolder sets, so a cell that
        // was never bound passes null.
        mAdapter.setOnItemClickListener(new BagFragment.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, BagResult.BagItem item) {
                // Shown through the child fragment manager so the dialog is tied to this
                // fragment's lifecycle; the string is the fragment tag.
                BagItemDialogFragment.newInstance(item).
                        show(getChildFragmentManager(), "wwk BagItemDialogFragment");
            }
        });
    }

    /**
     * Subtracts num from the count of the item whose gid matches, then drops an item whose count
     * has reached zero. Example: items gid 5 count 2 and gid 7 count 3, broadcast gid 5 num 2: gid
     * 5 drops to 0, becomes removeItem, and only gid 7 remains. The zero check runs on every item,
     * not just the matched one, and removeItem keeps only the last zero-count item seen.
     */
    private void refreshUI(long gid, int num) {
        List<BagResult.BagItem> list = mData;
        BagResult.BagItem removeItem = null;
        for (BagResult.BagItem item : list) {
            if (item.getGid() == gid)
                item.setNum(item.getNum() - num);
            if (item.getNum() == 0)
                removeItem = item;
        }
        // When no count reached zero, removeItem is null and List.remove(null) removes nothing
        // from a list without null entries.
        mData.remove(removeItem);
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        getBagList();
    }

    /**
     * 获取背包数据
     */
    private void getBagList() {
        // With no signed-in user no request is made and the grid keeps what it already shows.
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            AppLog.i("WWK_Log ShopFragment", "获取背包数据  开始  " + WereWolfConstants.WWK_BAG_LIST);
            // The handler calls parseResponse first and passes its result to onSuccess or
            // onFailure as the typed response.
            client.get(WereWolfConstants.WWK_BAG_LIST, params, new BaseJsonHttpResponseHandler<BagResult>() {

                @Override
                public void onStart() {
                    // The loading overlay stays up for the whole request; both onSuccess and
                    // onFailure hide it.
                    loading_layout.setVisibility(View.VISIBLE);
                    super.onStart();
                }

                @Override
                protected BagResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    AppLog.i("WWK_Log ShopFragment", "获取商品数据  结束  " + rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    BagResult result = null;
                    // Malformed JSON is caught and yields null, which onSuccess then ignores;
                    // other Throwables pass on to the handler.
                    try {
                        result = gson.fromJson(rawJsonData, BagResult.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BagResult response) {
                    loading_layout.setVisibility(View.GONE);
                    // A missing or empty package list leaves the previous mData and grid as they
                    // were.
                    if (response != null && response.getResult() != null && response.getResult().getPackagelist() != null && response.getResult().getPackagelist().size() > 0) {
                        // mData takes the response's own list, so refreshUI later edits that same
                        // list in place.
                        mData = response.getResult().getPackagelist();
                        AppLog.i("WWK_Log ShopFragment", "获取商品数据 size=== " + mData.size());
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BagResult errorResponse) {
                    // A failed request only hides the overlay; the previous items stay visible.
                    loading_layout.setVisibility(View.GONE);
                }
            });
        }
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
        AppBroadcastHelper.getInstance().getBroadcast().unregisterReceiver(myReceiver);
    }

    /**
     * Reads the outer fragment's mData directly instead of holding its own copy, and acts as the
     * single click listener for every cell.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> implements View.OnClickListener {

        private BagFragment.OnRecyclerViewItemClickListener mOnItemClickListener = null;

        public void setOnItemClickListener(BagFragment.OnRecyclerViewItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        public MyAdapter() {
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bag, parent, false);
            ViewHolder vh = new ViewHolder(view);
            // One listener for all cells; which item was tapped is recovered from the view's tag
            // in onClick.
            view.setOnClickListener(this);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Guards binding while mData is null or empty.
            if (mData == null || mData.size() == 0) {
                return;
            }
            BagResult.BagItem data = mData.get(position);
            holder.mNum.setText(data.getNum() + "");
            // Frozen (isFreeze 1) wins over a nonzero duration; the badge is hidden only when the
            // item is not frozen and its duration is 0.
            if (data.getIsFreeze() == 1) {
                //已冻结
                holder.mUse.setVisibility(View.VISIBLE);
                holder.mUse.setImageResource(R.drawable.img_dongjie);
            } else {
                if (data.getDuration() != 0) {
                    //有时限  使用中
                    holder.mUse.setVisibility(View.VISIBLE);
                    holder.mUse.setImageResource(R.drawable.img_shiyong);
                } else {
                    holder.mUse.setVisibility(View.GONE);
                }
            }
            // The image view's tag remembers the icon last loaded into it, so a recycled holder
            // rebinding the same icon skips displayImage. A fresh holder has a null tag, which
            // String.valueOf turns into "null", so its first bind loads the icon.
            if (!TextUtils.equals(data.getIcon(), String.valueOf(holder.mImage.getTag())))
                WereWolfKilledApplication.displayImage(data.getIcon(), holder.mImage);
            holder.mImage.setTag(data.getIcon());
            // Stores the bound item so onClick can hand it to the listener.
            holder.itemView.setTag(data);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, (BagResult.BagItem) v.getTag());
            }
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public RoundAngleImageView mImage;
            public TextView mNum;
            public ImageView mUse;

            public ViewHolder(View itemView) {
                super(itemView);
                mImage = (RoundAngleImageView) itemView.findViewById(R.id.imageIcon);
                mUse = (ImageView) itemView.findViewById(R.id.usingIcon);
                mNum = (TextView) itemView.findViewById(R.id.ownerNum);
            }


        }
    }
}
