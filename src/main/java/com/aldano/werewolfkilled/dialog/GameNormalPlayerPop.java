/*
 * A full-screen popup that shows the current day number and a countdown driven by the shared
 * TimerUtils timer. createSetPop inflates the layout, stores the room info and then wires the
 * views. initView registers a Handler with the timer, so its messages update the countdown view.
 * The finish message makes the popup close itself one second later.
 */
package com.aldano.werewolfkilled.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.view.GameCountLinearTimer;
import com.aldano.werewolfkilled.view.StrokeTextView;
import com.aldano.werewolfkilled.view.TimerUtils;

public class GameNormalPlayerPop extends PopupWindow {

    private TextView guanzhutip;
    private StrokeTextView txtTitle;
    private GameCountLinearTimer time;
    private RoomInfo mRoomInfo;
    private Drawable roleStartBg, roleWaitBg, prophetSource, wolfSource, witchSource, guardSource;
    private Handler handler;
    private int currentSencod;

    /**
     * Use this factory rather than the constructor, which leaves the views and handler unset.
     */
    public static GameNormalPlayerPop createSetPop(Context context, RoomInfo mRoomInfo) {
        View view = View.inflate(context, R.layout.game_normal_player_pop, null);
        GameNormalPlayerPop mSetPopWindow = new GameNormalPlayerPop(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSetPopWindow.setRoomInfo(mRoomInfo);
        mSetPopWindow.initView(view);
        return mSetPopWindow;
    }

    public void setRoomInfo(RoomInfo mRoomInfo) {
        this.mRoomInfo = mRoomInfo;
    }

    public GameNormalPlayerPop(View contentView, int width, int height) {
        super(contentView, width, height);

    }

    private void initView(View view) {
        // Without focus and outside touches, the popup closes only through the timer path or an
        // explicit dismiss().
        setFocusable(false);
        setOutsideTouchable(false);
        time = (GameCountLinearTimer) view.findViewById(R.id.secondNum);
        txtTitle = (StrokeTextView) view.findViewById(R.id.dayNum);
        guanzhutip = (TextView) view.findViewById(R.id.guanzhan_tishi);
        // The hint view shows only when USER_STATE is exactly 1 and is removed from layout
        // otherwise.
        if(GRLPlayerManager.USER_STATE==1){
            guanzhutip.setVisibility(View.VISIBLE);
        }else {
            guanzhutip.setVisibility(View.GONE);
        }
        txtTitle.setText("第" + GRLPlayerManager.TIME_DAY + "天");
        // A Handler built without a Looper binds to the calling thread's looper, so initView must
        // run on a thread that has one.
        handler = new Handler() {
            // 接收计时消息：0 更新倒计时秒数，1 计时结束后一秒关闭
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    currentSencod = msg.arg1;
                    time.setCurrentNum(currentSencod);
                } else if (msg.what == 1) {
                    time.setCurrentNum(0);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This check skips a popup that is already closed. Clearing the
                            // handler's queue afterwards drops any countdown message still
                            // pending.
                            if(isShowing()) {
                                dismiss();
                                removeCallbacksAndMessages(null);
                            }
                        }
                    },1000);
                }
            }
        };
        // Until this listener is set, no timer messages reach the popup.
        TimerUtils.getInstance().setListener(handler);
    }

    public void show(View view) {
        // Because the popup is MATCH_PARENT in both directions, bottom gravity with zero offsets
        // makes it cover the anchor's window.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        super.dismiss();
    }
}
