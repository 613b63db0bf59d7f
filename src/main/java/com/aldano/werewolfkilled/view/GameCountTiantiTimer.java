/*
 * Shows a countdown as mm:ss text and posts a tick each second on the main thread until it reaches
 * zero, then clears isStarting and calls the listener's onFinish. setStartTime both sets the time
 * and starts counting; cancel stops it without calling the listener.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 天梯复盘倒计时：以 分:秒 显示剩余时间，到 0 时回调 onFinish
 */
public class GameCountTiantiTimer extends TextView {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mSeconds;
    private boolean isStarting;
    private IGameCountTiantiListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // mSeconds is decremented through showTime, so with 1 second left the tick shows 00:00
            // and finishes in the same run.
            showTime(mSeconds - 1);
            if (mSeconds > 0) {
                mHandler.postDelayed(this, 1000);
            } else {
                isStarting = false;
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        }
    };

    public GameCountTiantiTimer(Context context) {
        this(context, null);
    }

    public GameCountTiantiTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置总秒数并开始倒计时 */
    public void setStartTime(int seconds, IGameCountTiantiListener listener) {
        // Drops a pending tick so restarting does not run two countdowns.
        mHandler.removeCallbacks(mTick);
        mListener = listener;
        showTime(seconds);
        isStarting = true;
        mHandler.postDelayed(mTick, 1000);
    }

    public boolean isStarting() {
        return isStarting;
    }

    /** 停止计时，不回调 */
    public void cancel() {
        mHandler.removeCallbacks(mTick);
        isStarting = false;
    }

    private void showTime(int seconds) {
        mSeconds = seconds;
        // Minutes are not wrapped into hours: 125 seconds shows 02:05 and 3725 seconds shows
        // 62:05.
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public interface IGameCountTiantiListener {
        void onFinish();
    }
}
