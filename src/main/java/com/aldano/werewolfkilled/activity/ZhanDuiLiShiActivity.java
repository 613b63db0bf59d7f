/*
 * Shows the team's history list. onCreate binds the adapter and immediately posts uid, match token
 * and team id for the history. A successful reply with result data replaces all of mData and
 * notifies the adapter. The adapter draws each entry's content and formatted time in the
 * platform's two-line row. Failures and empty replies only hide the loading layout, so the list
 * keeps what it had.
 */
package com.aldano.werewolfkilled.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.TeamHistoryBean;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.DateFormatUtils;
import com.aldano.werewolfkilled.util.common.GsonUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 战队历史：本战队的历史记录列表
 */
public class ZhanDuiLiShiActivity extends BaseActivity {

    public static final String TAG = "WWK_log ZhanDuiLiShiActivity";

    private View loading_layout;
    /**
     * Backing list for the adapter. Only the success callback changes it, clearing and refilling
     * it before notifying.
     */
    private List<TeamHistoryBean.HistoryBean> mData = new ArrayList<>();
    /**
     * Created with the activity; it reads mData each time a row is drawn, so it needs no copy of
     * the data.
     */
    private HistoryAdapter mAdapter = new HistoryAdapter();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zhan_dui_li_shi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading_layout = findViewById(R.id.loading_layout);
        ((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs on every onCreate, so each new instance of the screen fetches the list again.
        getTeamHistory();
    }

    private void getTeamHistory() {
        if (WereWolfKilledApplication.getmUserBase() == null) return;
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        // This request sends the match token as login_token, not the token FeedBackActivity sends.
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("teamId", WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId());
        client.post(WereWolfConstants.WWK_TEAM_HISTORY, params, new BaseJsonHttpResponseHandler<TeamHistoryBean>() {
            @Override
            public void onStart() {
                super.onStart();
                loading_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, TeamHistoryBean response) {
                loading_layout.setVisibility(View.GONE);
                if (response != null && response.getResult() != null && response.getResult().getData() != null) {
                    // Clear followed by addAll replaces the list instead of appending, so repeated
                    // loads do not duplicate rows.
                    mData.clear();
                    mData.addAll(response.getResult().getData());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, TeamHistoryBean response) {
                loading_layout.setVisibility(View.GONE);
            }

            @Override
            protected TeamHistoryBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, rawJsonData);
                return isFailure ? null : GsonUtils.json2Bean(rawJsonData, TeamHistoryBean.class);
            }
        });
    }

    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, since the entries carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row view is inflated only when none is recycled; both texts are set on every
                // call, so reused rows never show stale data.
                convertView = View.inflate(ZhanDuiLiShiActivity.this, android.R.layout.simple_list_item_2, null);
            }
            TeamHistoryBean.HistoryBean bean = mData.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getContent());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(DateFormatUtils.formatDate(bean.getCtime()));
            return convertView;
        }
    }
}
