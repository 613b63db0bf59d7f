/*
 * Process-wide countdown that ticks once a second on the main thread and reports to a single
 * listener Handler. start schedules the first tick one second later. Each tick decrements the
 * count, then either reports it and reschedules, or reports the end.
 */
package com.aldano.werewolfkilled.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 夜晚全局倒计时：每秒向监听的 Handler 发 what=0（arg1 为剩余秒数），到 0 时发 what=1
 */
public class TimerUtils {
    private static TimerUtils instance;
    /**
     * Bound to the main looper, so ticks run on the UI thread whichever thread calls start.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only one listener is held; setting another redirects all later messages.
     */
    private Handler mListener;
    private int mSeconds;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Decrements before reporting: start(3) sends what 0 with arg1 2, then arg1 1, then
            // what 1 with arg1 0, so the start value itself is never sent. A start of 0 or less
            // ends on the first tick.
            mSeconds--;
            if (mSeconds > 0) {
                send(0);
                mHandler.postDelayed(this, 1000);
            } else {
                send(1);
            }
        }
    };

    public static synchronized TimerUtils getInstance() {
        if (instance == null) {
            instance = new TimerUtils();
        }
        return instance;
    }

    public void setListener(Handler listener) {
        mListener = listener;
    }

    /** 从 seconds 秒开始倒计时，替换正在进行的计时 */
    public void start(int seconds) {
        mHandler.removeCallbacks(mTick);
        mSeconds = seconds;
        mHandler.postDelayed(mTick, 1000);
    }

    public void stop() {
        // Cancels silently; no end message is sent.
        mHandler.removeCallbacks(mTick);
    }

    private void send(int what) {
        if (mListener != null) {
            Message.obtain(mListener, what, mSeconds, 0).sendToTarget();
        }
    }
}
