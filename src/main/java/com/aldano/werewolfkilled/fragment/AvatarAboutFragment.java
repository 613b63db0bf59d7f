/*
 * Fetches the avatar frames of one subtype from the server, shows them in a four-column grid, and
 * passes the user's pick to the host AvatarAboutActivity. The subtype comes from the "type"
 * argument set by newInstanceFragment. A successful response fills mData and chooses the item
 * whose status is 1; for subtype 0 a self-made entry with id 0 is put first. The adapter, the
 * click listener and onSelectAvatarInfo share mData, selectAvatar and selectPosition, and binding
 * writes each item's row index, which onSelectAvatarInfo later uses to refresh rows. The host
 * activity must be an AvatarAboutActivity, because several paths cast to it.
 */
package com.aldano.werewolfkilled.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.AvatarAboutActivity;
import com.aldano.werewolfkilled.bean.AvatarAboutResult;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.GlideUtils;
import com.aldano.werewolfkilled.value.RVItemDecoration;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AvatarAboutFragment extends Fragment {
    private static final String TAG = "AvatarAboutFragment";
    private XRecyclerView mRecyclerView;
    private List<AvatarAboutResult.Item> mData = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Page counter; while it is zero, a successful response replaces mData instead of appending to
     * it.
     */
    private int page = 0;
    private View rootView;
    private View loadingView;
    /**
     * The chosen frame; rows are matched to it by id, not by object identity.
     */
    private AvatarAboutResult.Item selectAvatar;
    /**
     * Data index of the highlighted row, updated both by clicks and by onBindViewHolder when it
     * binds the chosen item.
     */
    private int selectPosition;

    public static AvatarAboutFragment newInstanceFragment(int position) {
        AvatarAboutFragment fragment = new AvatarAboutFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_avatar_about, null);
        loadingView = rootView.findViewById(R.id.loading_layout);
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.xrecyclerview);
        // The spacing is 9dp converted to pixels by screen density, for example 27 px at density
        // 3.
        mRecyclerView.addItemDecoration(new RVItemDecoration(1,
                (int) (getResources().getDisplayMetrics().density * (9)),
                getResources().getColor(R.color.transparent), 0));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        // Pull-to-refresh and load-more are both switched off; the initial load is the getFeedList
        // call at the end of this method.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        // A change duration of zero makes the highlight move between rows at once instead of
        // cross-fading.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                page++;
                getFeedList(page);
            }
        });
        myAdapter = new MyAdapter();
        // Stable ids come from each item's getId, so ids must be distinct within mData; the
        // self-made entry takes id 0.
        myAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new IAvatarOnClickListener() {
            @Override
            public void onClick(int position) {
                selectAvatar = mData.get(position);
                // Rows are notified at data index plus one, the offset this list uses between
                // mData and XRecyclerView positions. The old row is rebound first so it loses its
                // highlight, and then the new row is rebound so it gains it.
                myAdapter.notifyItemChanged(selectPosition + 1);
                selectPosition = position;
                // The "refreshOnly" payload still leads to a full bind, because MyAdapter only
                // overrides the two-argument onBindViewHolder.
                myAdapter.notifyItemChanged(selectPosition + 1, "refreshOnly");
                /**
                 * 将选中的头像返回到主页面
                 */
                ((AvatarAboutActivity) getActivity()).setSelectAvatarInfo(selectAvatar);
            }
        });
        // Shows the refresh indicator before the first request so the list appears busy until the
        // response handler stops it.
        mRecyclerView.setRefreshing(true);
        getFeedList(page);
        return rootView;
    }

    public void getFeedList(final int page) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // Both uid and login_token come from the application's current user, which must be set
        // before this runs.
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("subtype", getArguments().getInt("type", 0));
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        AppLog.i(TAG, WereWolfConstants.WWK_GET_TOUXIANGKUANG);
        client.get(WereWolfConstants.WWK_GET_TOUXIANGKUANG, params, new BaseJsonHttpResponseHandler<AvatarAboutResult>() {
            @Override
            public void onStart() {
                loadingView.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected AvatarAboutResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, rawJsonData);
                Gson gson = new GsonBuilder().create();
                AvatarAboutResult httpResult = null;
                try {
                    httpResult = gson.fromJson(rawJsonData, AvatarAboutResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return httpResult;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AvatarAboutResult response) {
                loadingView.setVisibility(View.GONE);
                if (response != null && response.isOk()) {
                    // This tests the field page, not the parameter of the same name.
                    if (AvatarAboutFragment.this.page == 0) {
                        mData.clear();
                    }
                    mData.addAll(response.getResult().getData());
                    // Scans all of mData, so if more than one item has status 1, the last one
                    // wins.
                    for (AvatarAboutResult.Item item : mData) {
                        if (item.getStatus() == 1) {
                            selectAvatar = item;
                        }
                    }
                    // Only subtype 0 gets the self-made entry. It is marked in use only when no
                    // server item was in use, and it is inserted at index 0, which shifts every
                    // server item by one.
                    if (getArguments().getInt("type", 0) == 0) {
                        /** 添加自制头像框 */
                        AvatarAboutResult.Item selfDefineTourxiang = new AvatarAboutResult.Item();
                        selfDefineTourxiang.setId(0);
                        selfDefineTourxiang.setStatus(selectAvatar == null ? 1 : 0);
                        selfDefineTourxiang.setObtainStatus(1);
                        mData.add(0, selfDefineTourxiang);
                        if (selectAvatar == null) {
                            selectAvatar = selfDefineTourxiang;
                        }
                        // The response can arrive after the fragment has left its activity, so the
                        // cast is guarded here.
                        if (getActivity() != null) {
                            ((AvatarAboutActivity) getActivity()).setSelectAvatarInfo(selectAvatar);
                        }
                    }
                    myAdapter.notifyDataSetChanged();
                }
                // Both indicators are stopped whatever the server answered, so the list does not
                // stay in a loading state.
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, AvatarAboutResult errorResponse) {
                loadingView.setVisibility(View.GONE);
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * Reports the chosen frame to the host. The flag is true for a shop action, where every other
     * item marked in use is cleared so that only selectAvatar keeps status 1. It returns early
     * while mData is empty, for example before the first response.
     */
    public void onSelectAvatarInfo(boolean isShopAction) {
        if (mData == null || mData.size() == 0) {
            return;
        }
        /** 1:首次 2：商店*/
        if (selectAvatar != null) {
            if (isShopAction) {//商店操作---取消当前使用的头像框
                AvatarAboutResult.Item oldAboutItem = null;
                for (AvatarAboutResult.Item aboutitem : mData) {
                    // Clears every other item with status 1 but remembers only the last of them,
                    // which is the one refreshed below.
                    if (aboutitem.getStatus() == 1 && aboutitem.getId() != selectAvatar.getId()) {
                        aboutitem.setStatus(0);
                        oldAboutItem = aboutitem;
                    }
                }
                if (oldAboutItem != null)
                    myAdapter.notifyItemChanged(oldAboutItem.position + 1, "refreshOnly");
                myAdapter.notifyItemChanged(selectAvatar.position + 1, "refreshOnly");
            }
            ((AvatarAboutActivity) getActivity()).setSelectAvatarInfo(selectAvatar);
        } else {
            for (AvatarAboutResult.Item item : mData) {
                if (item.getStatus() == 1) {
                    selectAvatar = item;
                }
            }
            if (selectAvatar == null) {
                // Falls back to the first item; for subtype 0 that is the self-made entry.
                selectAvatar = mData.get(0);
            }
            myAdapter.notifyItemChanged(selectAvatar.position + 1, "refreshOnly");
            ((AvatarAboutActivity) getActivity()).setSelectAvatarInfo(selectAvatar);
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private IAvatarOnClickListener listener;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout params are not resolved
            // against the grid.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_avatar_about, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public void setOnItemClickListener(IAvatarOnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            if (mData.size() == 0) return;
            // Records the row index on the item; onSelectAvatarInfo uses it to find the row to
            // refresh.
            mData.get(position).position = position;
            // An item without an icon URL shows the default rectangle drawable.
            if (TextUtils.isEmpty(mData.get(position).getIcon())) {
                holder.imgSrc.setImageDrawable(getResources().getDrawable(R.drawable.icon_default_rect));
            } else {
                GlideUtils.loadImage(getActivity(), mData.get(position).getIcon(), holder.imgSrc);
            }
            // Binding the chosen item also brings selectPosition back in line with its current
            // index.
            if (null != selectAvatar && selectAvatar.getId() == mData.get(position).getId()) {
                holder.imgBac.setImageResource(R.drawable.bg_avatar_select);
                selectPosition = position;
            } else {
                holder.imgBac.setImageResource(R.color.transparent);
            }
            // A frame that has not been obtained shows the locked overlay even if its status is 1;
            // otherwise status 1 shows the in-use overlay and any other status hides it.
            if (mData.get(position).getObtainStatus() == 0) {
                holder.imgCenter.setVisibility(View.VISIBLE);
                holder.imgCenter.setImageResource(R.drawable.img_avatar_close);
            } else {
                if (mData.get(position).getStatus() == 1) {
                    holder.imgCenter.setVisibility(View.VISIBLE);
                    holder.imgCenter.setImageResource(R.drawable.img_avatar_using);
                } else {
                    holder.imgCenter.setVisibility(View.GONE);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the index captured when this row was last bound.
                        listener.onClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public long getItemId(int position) {
            // Row identity follows the server id, so notify calls keep the same view for the same
            // frame.
            return mData.get(position).getId();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgSrc, imgBac, imgCenter;

            public ViewHolder(View itemView) {
                super(itemView);
                imgSrc = (ImageView) itemView.findViewById(R.id.imgSrc);
                imgBac = (ImageView) itemView.findViewById(R.id.imgBg);
                imgCenter = (ImageView) itemView.findViewById(R.id.imgCenter);
            }
        }
    }


    public interface IAvatarOnClickListener {
        public void onClick(int position);
    }

}
