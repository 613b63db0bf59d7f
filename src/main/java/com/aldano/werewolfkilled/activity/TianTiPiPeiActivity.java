/*
 * Shows the ladder matchmaking wait screen: a grid of matched players, a ready count out of 12, a
 * ready button and two countdown bars that shrink over time. A handler tick every 50 ms redraws
 * both bars in proportion to the remaining ticks and closes the screen when the count reaches
 * zero. Broadcasts refresh the ready count and grid, or close the screen early. The adapter and
 * the count both read the application's static ttUserList and clientIdList.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.adapter.PiPeiGridAdapter;
import com.aldano.werewolfkilled.kernel.TianTiManager;
import com.aldano.werewolfkilled.util.common.CommonUtils;

public class TianTiPiPeiActivity extends BaseActivity {

    private TextView pipei_count;
    private GridView pipei_gridview;
    private ImageView pipei_progress;
    private ImageView pipei_progress1;
    private ImageView pipei_progress_title;
    private TextView pipei_ready;

    private PiPeiGridAdapter adapter;
    private RelativeLayout.LayoutParams params;
    private LinearLayout.LayoutParams params1;
    private final int PROGRESS = 1001;
    /**
     * Ticks remaining. At 50 ms per tick, 600 ticks take roughly 30 seconds, and each bar's width
     * scales by time_count/600.
     */
    private int time_count = 600;//进度控制数值
    long start = 0;

    /**
     * 跳转天梯匹配布局
     *
     * @param groupId
     */
    public static void startActivity(Context context, String groupId) {
        Intent intent = new Intent(context, TianTiPiPeiActivity.class);
        // This extra is read back when the user taps ready, to name the group in the ready
        // request.
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        super.setBroadcastFilter(intentFilter);
        intentFilter.addAction("com.aldano.active_tt_user_ready");//有人准备消息
        intentFilter.addAction("com.aldano.active_tt_finish");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void onReceive(String broadcastAction, int result_status, Bundle extras) {
        super.onReceive(broadcastAction, result_status, extras);
        if (TextUtils.equals(broadcastAction, "com.aldano.active_tt_user_ready")) {
            // The count is the size of clientIdList, so five entries show "5/12已就绪". The adapter
            // is refreshed because it reads the same shared lists.
            pipei_count.setText(WereWolfKilledApplication.clientIdList.size() + "/12已就绪");
            adapter.notifyDataSetChanged();
        }
        else if (TextUtils.equals(broadcastAction, "com.aldano.active_tt_finish")) {
            finish();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_tianti_pipei);
        pipei_count = (TextView) findViewById(R.id.pipei_count);
        pipei_gridview = (GridView) findViewById(R.id.pipei_gridview);
        pipei_progress = (ImageView) findViewById(R.id.pipei_progress);
        pipei_progress1 = (ImageView) findViewById(R.id.pipei_progress1);
        pipei_progress_title = (ImageView) findViewById(R.id.pipei_progress_title);
        pipei_ready = (TextView) findViewById(R.id.pipei_ready);
        // The grid height is three quarters of the screen width left after 116dp. For example, a
        // 1080 px screen where 116dp converts to 348 px gives 732 * 3 / 4 = 549 px.
        pipei_gridview.getLayoutParams().height = (WereWolfKilledApplication.getScreenWidth(this) - CommonUtils.dip2px(this, 116)) * 3 / 4;
        adapter = new PiPeiGridAdapter(this, WereWolfKilledApplication.ttUserList, WereWolfKilledApplication.clientIdList);
        pipei_gridview.setAdapter(adapter);
        // These params are fetched once and changed on every tick. The casts need pipei_progress
        // to sit in a RelativeLayout and pipei_progress1 in a LinearLayout.
        params = (RelativeLayout.LayoutParams) pipei_progress.getLayoutParams();
        params1 = (LinearLayout.LayoutParams) pipei_progress1.getLayoutParams();
        // The countdown starts as soon as the layout is built.
        handler.sendEmptyMessage(PROGRESS);
        pipei_ready.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button stops repeated taps from sending more ready requests from
                // this screen.
                pipei_ready.setEnabled(false);
                pipei_ready.setText("已准备");
                TianTiManager.getInstance().ttUserReady(getIntent().getStringExtra("groupId"), WereWolfKilledApplication.getmUserBase().getUid());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the handler cannot resize views or call finish after the activity
        // is destroyed.
        handler.removeMessages(PROGRESS);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PROGRESS:
                    start = System.currentTimeMillis();
                    // Multiplying before dividing keeps integer precision: with 1000 px available
                    // and time_count 300, the width is 1000 * 300 / 600 = 500 px.
                    params.width = (WereWolfKilledApplication.getScreenWidth(TianTiPiPeiActivity.this) - CommonUtils.dip2px(TianTiPiPeiActivity.this, 100)) * time_count / 600;
                    pipei_progress.setLayoutParams(params);
                    params1.width = (WereWolfKilledApplication.getScreenWidth(TianTiPiPeiActivity.this) - CommonUtils.dip2px(TianTiPiPeiActivity.this, 96)) * time_count / 600;
                    pipei_progress1.setLayoutParams(params1);
                    // The decrement comes after drawing, so the last width drawn is 1/600 of full,
                    // and the tick that reaches zero finishes instead of drawing an empty bar.
                    time_count--;
                    if (time_count == 0) {
                        time_count = 600;
                        handler.removeMessages(PROGRESS);
                        finish();
                    } else
                        handler.sendEmptyMessageDelayed(PROGRESS, 50);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Swallows the back key, so this screen closes only by the timeout or the finish
                // broadcast.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
