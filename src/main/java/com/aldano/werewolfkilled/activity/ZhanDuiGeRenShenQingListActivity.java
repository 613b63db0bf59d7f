/*
 * Loads a list of team entries for the logged-in user, shows each one in a row with avatar, level
 * and application time, and lets a row be withdrawn. onCreate attaches the adapter and calls
 * requestUrl, which posts uid and login_token and fills mData, or shows the empty layout. Tapping
 * a row's chexiao view calls dealTeamApply, which posts that entry's teamId and removes the row
 * when the reply's result code is 1. mData is the single list shared by both callbacks and the
 * adapter, and all of it is touched on the UI callbacks only.
 */
package com.aldano.werewolfkilled.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.RepealApplyResult;
import com.aldano.werewolfkilled.bean.TeamVosListResult;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularImageView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 个人申请列表
 */
public class ZhanDuiGeRenShenQingListActivity extends BaseActivity {
    private ListView listview;
    /**
     * After a load reply, exactly one of these two layouts is visible.
     */
    private View layoutEmpty, layoutListView;
    private ZhanDuiGerenShengQingAdapter adapter;
    private LinearLayout loading_layout;
    /**
     * Shared backing list: requestUrl appends to it, dealTeamApply removes from it, and the
     * adapter reads it directly.
     */
    private ArrayList<TeamVosListResult.TeamVosItem> mData = new ArrayList<>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zhan_dui_ge_ren_shen_qing_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        layoutEmpty = findViewById(R.id.layout_empty);
        layoutListView = findViewById(R.id.layout_listview);
        listview = (ListView) findViewById(R.id.listview);
        // A cache color hint of 0 makes the scroll cache transparent, and a null divider removes
        // the lines between rows.
        listview.setCacheColorHint(0);
        listview.setDivider(null);
        adapter = new ZhanDuiGerenShengQingAdapter();
        listview.setAdapter(adapter);
        // The request starts after the adapter is attached, so notifyDataSetChanged in the
        // callback reaches the list.
        requestUrl();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestUrl() {
        // Without a user base no request is made and the loading overlay is never shown.
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            client.post(WereWolfConstants.WWK_GET_GETGERENSHENQING, params, new BaseJsonHttpResponseHandler<TeamVosListResult>() {
                @Override
                public void onStart() {
                    loading_layout.setVisibility(View.VISIBLE);
                    super.onStart();
                }

                @Override
                protected TeamVosListResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    AppLog.logE("shenqing", rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    TeamVosListResult result = null;
                    try {
                        result = gson.fromJson(rawJsonData, TeamVosListResult.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, TeamVosListResult response) {
                    loading_layout.setVisibility(View.GONE);
                    // A missing result or list is treated the same as an empty one. A non-empty
                    // list is appended to mData rather than replacing it.
                    if (response != null && response.getResult() != null && response.getResult().getTeamVosList() != null) {
                        if (response.getResult().getTeamVosList().size() == 0) {
                            layoutEmpty.setVisibility(View.VISIBLE);
                            layoutListView.setVisibility(View.GONE);
                        } else {
                            layoutListView.setVisibility(View.VISIBLE);
                            layoutEmpty.setVisibility(View.GONE);
                            mData.addAll(response.getResult().getTeamVosList());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        layoutEmpty.setVisibility(View.VISIBLE);
                        layoutListView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, TeamVosListResult errorResponse) {
                    loading_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * position is the row index captured when the row was bound, and it is the index removed from
     * mData on success.
     */
    private void dealTeamApply(final int position, final TeamVosListResult.TeamVosItem bean) {
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            params.put("teamId", bean.getTeamId());
            // The request carries uid, login_token and the row's teamId.
            client.post(WereWolfConstants.WWK_GET_CANCELGERENSHENGQING, params, new BaseJsonHttpResponseHandler<RepealApplyResult>() {
                @Override
                public void onStart() {
                    loading_layout.setVisibility(View.VISIBLE);
                    super.onStart();
                }

                @Override
                protected RepealApplyResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    AppLog.logE("shenqing", rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    RepealApplyResult result = null;
                    try {
                        result = gson.fromJson(rawJsonData, RepealApplyResult.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, RepealApplyResult response) {
                    loading_layout.setVisibility(View.GONE);
                    // Any result code other than 1, and any failure, leaves the list unchanged and
                    // shows no message.
                    if (response != null && response.getResult() != null && response.getResult().getResultCode() == 1) {
                        mData.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, RepealApplyResult errorResponse) {
                    loading_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Has no list of its own; count and items come straight from the activity's mData.
     */
    class ZhanDuiGerenShengQingAdapter extends BaseAdapter {
        class ViewHolder {
            CircularImageView avatar;
            TextView name, level, shijian, chexiao;

        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData == null ? null : mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates and looks up the child views only for a new row, then stores the holder in
            // the tag so recycled rows skip findViewById.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ZhanDuiGeRenShenQingListActivity.this).inflate(R.layout.item_gerenshenqing, null);
                holder.avatar = (CircularImageView) convertView.findViewById(R.id.avatar);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.level = (TextView) convertView.findViewById(R.id.level);
                holder.chexiao = (TextView) convertView.findViewById(R.id.chexiao);
                holder.shijian = (TextView) convertView.findViewById(R.id.shenqingshijian);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // With no data the method returns null, otherwise it binds mData at this position.
            if (mData == null || mData.size() == 0) {
                convertView = null;
            } else {
                final TeamVosListResult.TeamVosItem bean = mData.get(position);
                WereWolfKilledApplication.displayImage(bean.getIcon(), holder.avatar);
                holder.name.setText(bean.getName());
                // A level of 5 shows as "Lv.5", and the apply date is formatted by
                // CommonUtils.getTimeDateYMDHM.
                holder.level.setText("Lv." + bean.getLv());
                holder.shijian.setText("申请时间 " + CommonUtils.getTimeDateYMDHM(bean.getApplyDate()));
                // The listener is replaced on every bind, so a recycled view always withdraws the
                // entry it currently shows.
                holder.chexiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealTeamApply(position,bean);
                    }
                });
            }
            return convertView;
        }
    }
}
