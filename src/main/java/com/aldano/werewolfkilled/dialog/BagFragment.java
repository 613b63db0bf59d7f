/*
 * Shows the user's bag as a full-screen dialog with a four-column grid of item icons. When the
 * view is created it requests the item list over HTTP with the logged-in user's uid and token,
 * parses the JSON with Gson, and stores it in mData, which the adapter reads directly. A local
 * broadcast receiver, registered in onCreateView and unregistered in onDestroyView, either lowers
 * an item's count after it is used or fetches the list again. Tapping a cell opens a child dialog
 * for that item.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BagResult;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.RoundAngleImageView;

import java.util.List;

import org.apache.http.Header;

public class BagFragment extends DialogFragment {
    public static final String TAG = "BagFragment";
    /**
     * Static holder for the instance that newInstance hands out; once set, later calls return this
     * same object.
     */
    public static BagFragment fragment = null;
    private View loading_layout;
    private MyAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    /**
     * Shared by the network callback, the broadcast receiver and the adapter; it stays null until
     * the first successful non-empty response, so the grid shows no cells before then.
     */
    private List<BagResult.BagItem> mData;

    /**
     * Creates the fragment only on the first call and returns the cached one afterwards.
     */
    public static BagFragment newInstance() {
        if (fragment == null) {
            fragment = new BagFragment();
        }
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not being shown as a dialog, so the window
        // is only resized when one exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Stretches the dialog window to fill the screen in both directions, replacing the
            // default wrap-content dialog size.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration at the end of onCreateView, so the receiver is registered
        // only while this view exists.
        AppBroadcastHelper.getInstance().getBroadcast().unregisterReceiver(myReceiver);
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The use action carries the used item's gid and the amount consumed as num; the other
            // action only asks for a fresh list from the server.
            if (intent.getAction().equals("com.aldano.active_use_bag")) {
                refreshUI(intent.getExtras().getLong("gid"),intent.getExtras().getInt("num"));
            } else if (TextUtils.equals(intent.getAction(), "com.aldano.active.get.bags")) {
                getBagList();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, so this runs
        // before the layout is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置动画
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomAnimation;
        //设置软键盘不自动弹出
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View view = inflater.inflate(R.layout.layout_fragment_bag, null);
        initView(view);
        // initData starts the request whose onStart shows loading_layout, so initView must have
        // run first to find that view.
        initData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.aldano.active_use_bag");
        intentFilter.addAction("com.aldano.active.get.bags");
        // Registered after initView, so the adapter that refreshUI notifies already exists when a
        // broadcast arrives.
        AppBroadcastHelper.getInstance().getBroadcast().registerReceiver(myReceiver, intentFilter);
        return view;
    }

    private void initView(View view) {
        loading_layout = view.findViewById(R.id.loading_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        // Four item cells per row.
        mLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        //设置Item的点击事件
        mAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, BagResult.BagItem data) {
                // Shown through the child fragment manager, so the item dialog is owned by this
                // dialog fragment.
                BagItemDialogFragment.newInstance(data).show(getChildFragmentManager(),"wwk BagItemDialogFragment");
            }
        });
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Subtracts num from every item whose gid matches, then removes the item whose count has
     * reached zero. For example, counts [3 (gid 7), 1 (gid 9)] with gid 9 and num 1 become [3, 0];
     * the second item is remembered as to_remove, removed, and the grid is redrawn with one cell.
     * Only the last zero-count item found in the loop is removed.
     */
    private void refreshUI(long gid,int num) {
        BagResult.BagItem to_remove = null;
        for (BagResult.BagItem bagItem:mData) {
            if (bagItem.getGid()==gid) {
                bagItem.setNum(bagItem.getNum()-num);
            }
            if (bagItem.getNum()==0) {
                to_remove=bagItem;
            }
        }
        mData.remove(to_remove);
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        getBagList();
    }

    /**
     * 获取背包信息
     */
    private void getBagList() {
        // Without a logged-in user there is no uid or token to send, so no request is made and the
        // current list stays.
        if (WereWolfKilledApplication.getmUserBase() == null) {
            return;
        }
        NSAsyncHttpClient mClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i("WWK_Log ShopFragment", "获取背包数据  开始  " + WereWolfConstants.WWK_BAG_LIST);
        mClient.get(WereWolfConstants.WWK_BAG_LIST, params, new BaseJsonHttpResponseHandler<BagResult>() {
            @Override
            public void onStart() {
                // Shows the loading overlay before the request goes out; onSuccess and onFailure
                // both hide it again.
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected BagResult parseResponse(String s, boolean b) throws Throwable {
                AppLog.i("WWK_Log ShopFragment", "获取商品数据  结束  " + s);
                Gson gson = new GsonBuilder().create();
                BagResult bagDataResult = null;
                try {
                    bagDataResult = gson.fromJson(s, BagResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return bagDataResult;
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, BagResult o) {
                loading_layout.setVisibility(View.GONE);
                // A null at any level, or an empty package list, leaves mData and the grid
                // unchanged, so an empty reply keeps showing the previous items.
                if (o == null || o.getResult() == null || o.getResult().getPackagelist() == null || o.getResult().getPackagelist().size() <= 0) {
                    return;
                }
                // Replaces the whole list reference, so counts that refreshUI lowered locally are
                // overwritten by the server's values.
                mData = o.getResult().getPackagelist();
                AppLog.i("WWK_Log ShopFragment", "获取商品数据 size=== " + mData.size());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, BagResult o) {
                loading_layout.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Callback the adapter uses to report which item's cell was tapped.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, BagResult.BagItem data);
    }

    /**
     * Inner class, so it reads the fragment's mData field directly instead of holding its own
     * list.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> implements View.OnClickListener {

        private OnRecyclerViewItemClickListener mOnItemClickListener = null;

        public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        /**
         * Every cell shares this adapter as its click listener; onClick recovers the tapped item
         * from the tag that onBindViewHolder puts on itemView.
         */
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //实例化展示的view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bag, parent, false);
            //实例化viewholder
            MyAdapter.ViewHolder viewHolder = new MyAdapter.ViewHolder(v);
            //绑定监听器
            v.setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
            if (mData == null || mData.size() == 0) {
                return;
            }
            BagResult.BagItem data = mData.get(position);
            holder.mNum.setText(data.getNum() + "");
            // A frozen item (isFreeze equal to 1) shows the freeze badge whatever its duration;
            // otherwise a positive duration shows the in-use badge and zero or less hides the
            // badge.
            if (data.getIsFreeze() == 1) {
                holder.mUse.setVisibility(View.VISIBLE);
                holder.mUse.setImageResource(R.drawable.img_dongjie);
            } else {
                if (data.getDuration()>0) {
                    holder.mUse.setVisibility(View.VISIBLE);
                    holder.mUse.setImageResource(R.drawable.img_shiyong);
                } else {
                    holder.mUse.setVisibility(View.GONE);
                }
            }

            // The icon URL is stored in the image view's tag, so a recycled holder reloads the
            // image only when the URL differs. A new holder has a null tag, which String.valueOf
            // turns into "null", so its first bind always loads.
            if (!TextUtils.equals(data.getIcon(),String.valueOf(holder.mImage.getTag()))) {
                WereWolfKilledApplication.displayImage(data.getIcon(), holder.mImage);
            }
            holder.mImage.setTag(data.getIcon());
            // Read back in onClick to pass the bound item to the listener.
            holder.itemView.setTag(data);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener has been set.
            if (mOnItemClickListener != null) {
                //注意这里使用getTag方法获取数据
                mOnItemClickListener.onItemClick(v, (BagResult.BagItem) v.getTag());
            }
        }


        @Override
        public int getItemCount() {
            // Zero cells while mData is still null before the first successful fetch.
            return mData == null ? 0 : mData.size();
        }

        /**
         * Holds the three child views of one cell so binding does not look them up again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RoundAngleImageView mImage;
            public ImageView mUse;
            public TextView mNum;

            public ViewHolder(View view) {
                super(view);
                mImage = (RoundAngleImageView) view.findViewById(R.id.imageIcon);
                mUse = (ImageView) view.findViewById(R.id.usingIcon);
                mNum = (TextView) view.findViewById(R.id.ownerNum);
            }
        }
    }

    /**
     * Only calls the superclass; the receiver is released earlier, in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
