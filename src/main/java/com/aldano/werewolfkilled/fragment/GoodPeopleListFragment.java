/*
 * Shows a ranked list of players fetched from the server, with pull-to-refresh. onCreateView
 * inflates the layout once, wires the pull handler and calls getBillboardListInfo, which posts the
 * signed-in user's uid and, in the response callbacks, toggles the loading and empty views and
 * copies the rank list into recordData. The nested BillboardListAdapter reads that same recordData
 * list, so new results are written into it in place and the adapter is only notified. The full
 * loading layout appears only for the first load, not for pull refreshes.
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

public class GoodPeopleListFragment extends BaseFragment {
    private View rootView;
    private LinearLayout loading_layout;
    private TextView empty_txt;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    private ListView listView;
    /**
     * Backing list shared with the adapter by reference; it is cleared and refilled, never
     * replaced, so the adapter always sees the current rows.
     */
    private List<BillboardBase> recordData = new ArrayList<>();
    private BillboardListAdapter recordListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later onCreateView the cached view is reused. It is first detached from its old
        // parent, because a View that already has a parent cannot be added to another. No new
        // request is made on this path.
        if (rootView != null) {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
            return rootView;
        }

        // Inflated with no parent, so the layout is built without attaching it to container.
        rootView = inflater.inflate(R.layout.fragment_billboard_list, null);

        listView = (ListView) rootView.findViewById(R.id.listview);
        loading_layout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        empty_txt = (TextView) rootView.findViewById(R.id.empty_txt);
        FontUtils.setTextType(this.getActivity().getApplicationContext(), empty_txt);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
        // Only pull-down refresh is used; load-more is turned off and given an empty handler.
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {

            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh reloads with isRefresh true, which keeps the full loading layout
                // hidden.
                getBillboardListInfo(true);
            }
        });

        // The first load passes false so the loading layout is shown while the request runs.
        getBillboardListInfo(false);
        return rootView;
    }

    /**
     * 此方法调取网络 获取排行榜信息
     * isRefresh 是否是刷新页为接口用，因为刷新调接口不显示Loading
     */
    private void getBillboardListInfo(final boolean isRefresh){
        // With no signed-in user no request is sent and the views are left as they are.
        if(WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient asyncHttpClient = new NSAsyncHttpClient();
            RequestParams requestParams = new RequestParams();
            requestParams.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            AppLog.i("WWK_Log BillboardListFragment", "获取好人榜数据  开始  " + WereWolfConstants.WWK_GET_GOODRANK);
            asyncHttpClient.post(WereWolfConstants.WWK_GET_GOODRANK, requestParams, new BaseJsonHttpResponseHandler<BillboardResult>() {

                @Override
                protected BillboardResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    AppLog.i("WWK_Log BillboardListFragment", "获取好人榜数据  结束  ");
                    AppLog.i("BillboardListFragment", "返回数据解析  " + rawJsonData);
                    Gson resgson = new GsonBuilder().create();
                    BillboardResult billboardResult = null;
                    try {
                        billboardResult = resgson.fromJson(rawJsonData, BillboardResult.class);
                    } catch (JsonSyntaxException ex) {
                        ex.printStackTrace();
                    }
                    return billboardResult;
                }

                @Override
                public void onStart() {
                    // Refreshes skip the loading layout because the pull header already shows
                    // progress.
                    if (!isRefresh){
                        loading_layout.setVisibility(View.VISIBLE);
                    }
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BillboardResult response) {
                    // Both status views are hidden and the pull refresh is ended before the parsed
                    // content is checked.
                    loading_layout.setVisibility(View.GONE);
                    empty_txt.setVisibility(View.GONE);
                    if (ptrClassicFrameLayout != null){
                        ptrClassicFrameLayout.refreshComplete();
                    }
                    // A null response, a missing result or a null list leaves the current rows in
                    // place and shows no message.
                    if(response!= null && response.getResult() != null && response.getResult().getRankList() != null){
                        if(response.getResult().getRankList().size() > 0){
                            // The list is refilled in place so the adapter's reference stays
                            // valid. The adapter is created on the first non-empty load and only
                            // notified after that.
                            recordData.clear();
                            recordData.addAll(response.getResult().getRankList());
                            if (recordListAdapter == null) {
                                recordListAdapter = new BillboardListAdapter(getActivity(), recordData);
                                listView.setAdapter(recordListAdapter);
                            } else {
                                recordListAdapter.notifyDataSetChanged();
                            }
                        }else{
                            // An empty list shows the message but does not clear recordData, so
                            // rows from an earlier load stay visible.
                            empty_txt.setVisibility(View.VISIBLE);
                            empty_txt.setText("暂时没有排行数据，快去游戏吧");
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BillboardResult errorResponse) {
                    loading_layout.setVisibility(View.GONE);
                    // The error text appears only when nothing has been loaded yet; after a failed
                    // refresh the previous rows remain.
                    if(recordData.size() == 0){
                        empty_txt.setVisibility(View.VISIBLE);
                        empty_txt.setText("网络出现异常，获取数据失败");
                    }
                    if (ptrClassicFrameLayout != null){
                        ptrClassicFrameLayout.refreshComplete();
                    }
                }
            });
        }
    }

    /**
     * Adapter over the fragment's recordData list; each item's id is simply its position.
     */
    class BillboardListAdapter extends BaseAdapter {
        private Activity context;
        private List<BillboardBase> recordBaseList;

        public BillboardListAdapter(Activity context, List<BillboardBase> recordBaseList) {
            this.context = context;
            this.recordBaseList = recordBaseList;
        }

        @Override
        public int getCount() {
            return recordBaseList.size();
        }

        @Override
        public Object getItem(int i) {
            return recordBaseList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are recycled with the ViewHolder stored as the view's tag, so findViewById runs
            // only when a row is first inflated.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_billboard_listview, null);
                viewHolder = new ViewHolder();
                viewHolder.billImg = (ImageView) view.findViewById(R.id.bill_img);
                viewHolder.billTxt = (TextView) view.findViewById(R.id.bill_txt);
                viewHolder.billAvatar = (CircularImageView) view.findViewById(R.id.bill_avatar);
                viewHolder.billName = (TextView) view.findViewById(R.id.bill_name);
                viewHolder.billLevel = (TextView) view.findViewById(R.id.bill_level);
                viewHolder.billNums = (TextView) view.findViewById(R.id.bill_nums);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            BillboardBase billboardBase = recordBaseList.get(i);
            // Positions 0 to 2 show a rank image and hide the number, and only position 0 gets the
            // distinct background. Every branch sets both visibilities and the background because
            // a recycled row may come from a different position.
            if (i == 0) {
                viewHolder.billImg.setVisibility(View.VISIBLE);
                viewHolder.billTxt.setVisibility(View.GONE);
                viewHolder.billImg.setImageResource(R.drawable.leve_num_1);
                view.setBackgroundResource(R.drawable.bg_billboard_item_selected);
            } else if (i == 1) {
                viewHolder.billImg.setVisibility(View.VISIBLE);
                viewHolder.billTxt.setVisibility(View.GONE);
                viewHolder.billImg.setImageResource(R.drawable.leve_num_2);
                view.setBackgroundResource(R.drawable.bg_billboard_item_select);
            } else if (i == 2) {
                viewHolder.billImg.setVisibility(View.VISIBLE);
                viewHolder.billTxt.setVisibility(View.GONE);
                viewHolder.billImg.setImageResource(R.drawable.leve_num_3);
                view.setBackgroundResource(R.drawable.bg_billboard_item_select);
            } else {
                viewHolder.billImg.setVisibility(View.GONE);
                viewHolder.billTxt.setVisibility(View.VISIBLE);
                // The shown rank is 1-based; for example, position 3 shows "4".
                viewHolder.billTxt.setText("" + (i + 1));
                view.setBackgroundResource(R.drawable.bg_billboard_item_select);
            }
            // A null or empty thumbnail is normalised to "" on the bean and the default icon is
            // shown; otherwise the URL is handed to the application's image loader.
            if (TextUtils.isEmpty(billboardBase.getHeadpicthumb())) {
                billboardBase.setHeadpicthumb("");
                viewHolder.billAvatar.setImageResource(R.drawable.moren_icon);
            } else {
                WereWolfKilledApplication.displayImage(billboardBase.getHeadpicthumb(), viewHolder.billAvatar);
            }
            viewHolder.billName.setText(billboardBase.getNickname());
            viewHolder.billLevel.setText("Lv." + billboardBase.getLv());
            // Appending "" turns the victory count into a string for setText.
            viewHolder.billNums.setText(billboardBase.getVictorynum() + "");
            return view;
        }

        /**
         * Holds a row's child views so they are looked up once per inflated row.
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
        MobclickAgent.a(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b(getClass().getSimpleName());
    }
}
