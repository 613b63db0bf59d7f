/*
 * Counts whole seconds down on the main thread and shows the current number in a centered text
 * view. setStartTime sets the total; start posts a tick every second that decrements the number
 * and reports each remaining value above zero to the listener. When the number reaches zero,
 * Finish stops the ticks and reports the end once, while cancel drops the pending tick and the
 * listener without reporting.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 游戏倒计时：显示剩余秒数，每秒回调 onTick(剩余秒数)，到 0 时回调 onFinish
 */
public class GameCountLinearTimer extends LinearLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mNum;
    private int mStartTime;
    private int mCurrentNum;
    private IGameCountDownTimerListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Decrements first, so with a start of 3 the ticks report 2 and 1, then the third tick
            // reaches 0 and finishes without an onTick(0).
            setCurrentNum(mCurrentNum - 1);
            if (mCurrentNum > 0) {
                if (mListener != null) {
                    mListener.onTick(mCurrentNum);
                }
                mHandler.postDelayed(this, 1000);
            } else {
                Finish();
            }
        }
    };

    public GameCountLinearTimer(Context context) {
        this(context, null);
    }

    public GameCountLinearTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mNum = new TextView(context);
        addView(mNum);
    }

    /** 设置倒计时总秒数 */
    public void setStartTime(int startTime) {
        mStartTime = startTime;
        setCurrentNum(startTime);
    }

    /** 从总秒数开始倒计时 */
    public void start(IGameCountDownTimerListener listener) {
        // Removing a pending tick first keeps a repeated start from running two tick chains at
        // once.
        mHandler.removeCallbacks(mTick);
        mListener = listener;
        setCurrentNum(mStartTime);
        mHandler.postDelayed(mTick, 1000);
    }

    /** 停止计时，不回调 */
    public void cancel() {
        mHandler.removeCallbacks(mTick);
        mListener = null;
    }

    /** 立即结束计时，显示 0 并回调 onFinish */
    public void Finish() {
        mHandler.removeCallbacks(mTick);
        setCurrentNum(0);
        // The listener is cleared before onFinish, so a second Finish call, including one made
        // from inside onFinish, does not report again.
        IGameCountDownTimerListener listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.onFinish();
        }
    }

    public void setCurrentNum(int num) {
        // Changing the number while ticking changes where the next tick counts down from.
        mCurrentNum = num;
        mNum.setText(String.valueOf(num));
    }

    /** 显示秒数 */
    public void showAction() {
        mNum.setVisibility(VISIBLE);
    }

    /** 隐藏秒数 */
    public void hideAction() {
        mNum.setVisibility(INVISIBLE);
    }

    public interface IGameCountDownTimerListener {
        void onTick(int sec);

        void onFinish();
    }
}
