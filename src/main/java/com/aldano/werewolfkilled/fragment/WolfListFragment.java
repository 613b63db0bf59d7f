/*
 * Shows the wolf leaderboard as a pull-to-refresh list. The root view is inflated once and cached,
 * and later onCreateView calls reuse it after detaching it from its old parent.
 * getBillboardListInfo POSTs the current user's uid; the handler parses the raw JSON with Gson in
 * parseResponse, then onSuccess or onFailure updates the loading, empty and list views. Results
 * are copied into recordData, which the adapter holds by reference, so a refresh only has to
 * notify the adapter. The adapter draws the top three rows with badge images and the rest with a
 * numeric rank.
 */
package com.aldano.werewolfkilled.fragment;

import android.app.Activity;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BillboardBase;
import com.aldano.werewolfkilled.bean.BillboardResult;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.FontUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularImageView;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 描述：狼人榜页面
 */
public class WolfListFragment extends BaseFragment {

    /** 顶级view **/
    private View rootView;
    /**
     * Package-private, and null-checked before each refreshComplete call in the response handler.
     */
    PtrClassicFrameLayout ptrClassicFrameLayout;
    private ListView listView;
    private LinearLayout loading_layout;
    private TextView empty_txt;
    /** 适配器 **/
    private BillboardListAdapter recordListAdapter;
    /**
     * The adapter keeps this same list object, so it must be changed in place with clear/addAll
     * and never reassigned. A new list would leave the adapter showing the old rows.
     */
    private List<BillboardBase> recordData = new ArrayList<BillboardBase>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // When the fragment's view is recreated, the cached root may still be attached to the
        // previous container. It is removed first, since returning a view that already has a
        // parent makes the add fail. This branch does not fetch again.
        if (rootView != null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent!=null){
                parent.removeView(rootView);
            }
        }else {
            rootView = inflater.inflate(R.layout.fragment_billboard_list,null);
            listView = (ListView)rootView.findViewById(R.id.listview);
            loading_layout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
            empty_txt = (TextView) rootView.findViewById(R.id.empty_txt);
            FontUtils.setTextType(getActivity().getApplicationContext(), empty_txt);

            ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
            // Load-more is switched off and its handler is empty, so only pull-to-refresh triggers
            // a request.
            ptrClassicFrameLayout.setLoadMoreEnable(false);
            ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
                @Override
                public void loadMore() {
                }
            });
            ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // true marks a pull refresh, so onStart leaves the loading layout hidden while
                    // the pull header is already showing progress.
                    getBillboardListInfo(true);
                }
            });
            // The first fetch happens only on first inflation, with the full loading layout.
            getBillboardListInfo(false);
        }
        return rootView;
    }

    private void getBillboardListInfo(final boolean isRefresh){
        // With no current user, no request is sent and no view is touched.
        if (WereWolfKilledApplication.getmUserBase() != null)
        {
            NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            AppLog.i("WWK_Log BillboardListFragment", "获取狼人榜数据  开始  " + WereWolfConstants.WWK_GET_WOLFRANK);
            nsAsyncHttpClient.post(WereWolfConstants.WWK_GET_WOLFRANK, params, new BaseJsonHttpResponseHandler<BillboardResult>() {
                @Override
                public void onStart() {
                    // The loading layout appears only for the first load; refreshes rely on the
                    // pull header instead.
                    if (!isRefresh){
                        loading_layout.setVisibility(View.VISIBLE);
                    }
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BillboardResult response) {
                    // Both overlays are hidden first, so the empty text can reappear only through
                    // the zero-size branch below.
                    loading_layout.setVisibility(View.GONE);
                    empty_txt.setVisibility(View.GONE);
                    if (ptrClassicFrameLayout != null){
                        ptrClassicFrameLayout.refreshComplete();
                    }
                    // A null result, including the null that parseResponse returns on bad JSON,
                    // fails this check. In that case existing rows stay as they are and no message
                    // is shown.
                    if (response!=null&&response.getResult()!=null&&response.getResult().getRankList()!=null) {
                        // An empty rank list shows the empty message but does not clear
                        // recordData. Rows from an earlier load stay under the message.
                        if (response.getResult().getRankList().size() > 0) {
                            recordData.clear();
                            recordData.addAll(response.getResult().getRankList());
                            // The adapter is created on the first non-empty result and bound to
                            // the list. Later results reuse it and only notify it of the change.
                            if (recordListAdapter == null) {
                                recordListAdapter = new BillboardListAdapter(getActivity(),recordData);
                                listView.setAdapter(recordListAdapter);
                            } else {
                                recordListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            empty_txt.setVisibility(View.VISIBLE);
                            empty_txt.setText("暂时没有排行数据，快去游戏吧");
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BillboardResult errorResponse) {
                    loading_layout.setVisibility(View.GONE);
                    // The failure message appears only when nothing has loaded yet. After a failed
                    // refresh, the earlier rows stay visible without a message.
                    if (recordData.size() == 0){
                        empty_txt.setVisibility(View.VISIBLE);
                        empty_txt.setText("网络出现异常，获取数据失败");
                    }
                    if (ptrClassicFrameLayout != null){
                        ptrClassicFrameLayout.refreshComplete();
                    }
                }

                @Override
                protected BillboardResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    AppLog.i("WWK_Log BillboardListFragment", "获取狼人榜数据  结束  ");
                    AppLog.i("BillboardListFragment", "返回数据解析  " + rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    BillboardResult billboardResult = null;
                    try{
                        billboardResult = gson.fromJson(rawJsonData,BillboardResult.class);
                    }catch(JsonSyntaxException e){
                        e.printStackTrace();
                    }
                    return billboardResult;
                }
            });
        }
    }

    /**
     * A non-static inner class over the fragment's recordData list. getCount and getItem read that
     * list directly, so they reflect its current contents after each notify.
     */
    class BillboardListAdapter extends BaseAdapter {
        private Activity context;
        private List<BillboardBase> recordBaseList;

        public BillboardListAdapter(Activity context,List<BillboardBase> recordBaseList) {
            this.context = context;
            this.recordBaseList = recordBaseList;
        }

        @Override
        public int getCount() {
            return recordBaseList.size();
        }

        @Override
        public Object getItem(int position) {
            return recordBaseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: a freshly inflated row stores its looked-up children in its
            // tag, and a recycled row reads them back, so findViewById runs only once per row
            // view.
            ViewHolder holder = null;
            if (convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_billboard_listview,null);
                holder = new ViewHolder();
                holder.billImg = (ImageView)convertView.findViewById(R.id.bill_img);
                holder.billTxt = (TextView)convertView.findViewById(R.id.bill_txt);
                holder.billAvatar = (CircularImageView)convertView.findViewById(R.id.bill_avatar);
                holder.billName = (TextView)convertView.findViewById(R.id.bill_name);
                holder.billLevel = (TextView)convertView.findViewById(R.id.bill_level);
                holder.billNums = (TextView)convertView.findViewById(R.id.bill_nums);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            BillboardBase recordBase = recordBaseList.get(position);
            // Positions 0–2 show badge images, and only position 0 gets the highlighted
            // background. Later rows show the text rank position+1, so position 3 reads "4". Every
            // branch sets both visibilities and the background, because a recycled row still
            // carries the previous row's state.
            if (position == 0){
                holder.billImg.setVisibility(View.VISIBLE);
                holder.billTxt.setVisibility(View.GONE);
                holder.billImg.setImageResource(R.drawable.leve_num_1);
                convertView.setBackgroundResource(R.drawable.bg_billboard_item_selected);
            }else if (position == 1){
                holder.billImg.setVisibility(View.VISIBLE);
                holder.billTxt.setVisibility(View.GONE);
                holder.billImg.setImageResource(R.drawable.leve_num_2);
                convertView.setBackgroundResource(R.drawable.bg_billboard_item_select);
            }else if(position == 2){
                holder.billImg.setVisibility(View.VISIBLE);
                holder.billTxt.setVisibility(View.GONE);
                holder.billImg.setImageResource(R.drawable.leve_num_3);
                convertView.setBackgroundResource(R.drawable.bg_billboard_item_select);
            }else{
                holder.billImg.setVisibility(View.GONE);
                holder.billTxt.setVisibility(View.VISIBLE);
                holder.billTxt.setText((position+1)+"");
                convertView.setBackgroundResource(R.drawable.bg_billboard_item_select);
            }

            // A null or empty thumbnail is written back into the bean as "", and the default icon
            // is shown. Otherwise the URL goes to the application's image loader.
            if(TextUtils.isEmpty(recordBase.getHeadpicthumb())){
                recordBase.setHeadpicthumb("");
                holder.billAvatar.setImageResource(R.drawable.moren_icon);
            }else{
                WereWolfKilledApplication.displayImage(recordBase.getHeadpicthumb(),holder.billAvatar);
            }
            holder.billName.setText(recordBase.getNickname());
            holder.billLevel.setText("Lv."+recordBase.getLv());
            // Concatenating with "" makes the argument a String, so the text overload of setText
            // is used rather than the resource-id one.
            holder.billNums.setText(""+recordBase.getVictorynum());
            return convertView;
        }

        /**
         * Holds one row's child views so that recycled rows skip the lookups.
         */
        public final class ViewHolder {
            public ImageView billImg;
            public TextView billTxt;
            public CircularImageView billAvatar;
            public TextView billName;
            public TextView billLevel;
            public TextView billNums;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment's simple class name is passed here and again in onPause, so the two calls
        // get the same string.
        MobclickAgent.a(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b(this.getClass().getSimpleName());
    }
}
