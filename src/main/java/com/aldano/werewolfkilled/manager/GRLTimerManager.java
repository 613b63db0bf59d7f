/*
 * Wraps a GameCountLinearTimer countdown view and a StrokeTextView label for timed game phases.
 * setStart records the total in CDTIME and currentSecond, shows the timer and starts a new count.
 * Each tick updates currentSecond, rewrites the label and calls the optional tick listener. On
 * finish, currentSecond drops to 0 and the optional finish listener runs. reStart adds time to
 * what remains and starts over.
 */
package com.aldano.werewolfkilled.manager;

import android.content.Context;
import android.view.View;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.view.GameCountLinearTimer;
import com.aldano.werewolfkilled.view.StrokeTextView;

public class GRLTimerManager {
    private Context activity;
    private GameCountLinearTimer gamelive_title;
    /**
     * Public, so callers can update the label directly.
     */
    public StrokeTextView gamelive_num;
    private int currentSecond;
    /**
     * Total length of the latest countdown; after reStart it holds the remaining time plus the
     * added time.
     */
    private int CDTIME;

    public GRLTimerManager(Context activity, View v_timer) {
        this.activity = activity;
        gamelive_title = (GameCountLinearTimer) v_timer.findViewById(R.id.tv_gamelive_title);
        gamelive_num = (StrokeTextView) v_timer.findViewById(R.id.tv_gamelive_num);
    }

    public void setTitleColor(int color) {
        if (gamelive_num != null) {
            gamelive_num.setTextColor(color);
        }
    }

    /**
     * Hides the countdown title through the view's hideAction without cancelling the count.
     */
    public void hiteTimeTitle() {
        gamelive_title.hideAction();
    }

    public void setTextTitle(String text) {
        gamelive_num.setText(text);
    }

    public void setText(String textto) {

    }

    /**
     * Cancels the count and hides the timer view; cancel alone leaves it visible.
     */
    public void stopTimeNum() {
        gamelive_title.cancel();
        gamelive_title.setVisibility(View.INVISIBLE);
    }

    /**
     * @param time 总时间
     * @param msg  显示文字
     */
    public void setStart(short time, String msg) {
        setStart(time, msg, null, null);
    }

    public int getCDTIME() {
        return CDTIME;
    }

    /**
     * Writes are synchronized because the tick and finish callbacks also set this value.
     */
    private synchronized void setCurrentSecond(int currentSecond) {
        this.currentSecond = currentSecond;
    }

    public int getCurrentSecond() {
        return currentSecond;
    }

    /**
     * 在当前剩余时间上加入指定时间，重新开始倒计时。
     */
    public void reStart(short time, String msg, final IGameTinkListener tinkListener, final IGameFinishListener finishListener) {
        // Example: with 12 seconds left and time 10, currentSecond and CDTIME both become 22 and a
        // 22-second countdown starts. new Short throws NumberFormatException if the sum exceeds
        // 32767.
        currentSecond += time;
        CDTIME = currentSecond;
        setStart(new Short("" + currentSecond), msg, tinkListener, finishListener);
    }

    /**
     * @param time          总时间
     * @param title         显示文字
     * @param tinkListener  回调，每次计时跳动调用一次
     * @param finishListener 回调，倒计时结束
     */
    public void setStart(short time, final String title, final IGameTinkListener tinkListener, final IGameFinishListener finishListener) {

        // The whole call does nothing when the countdown view was not found. Otherwise CDTIME and
        // currentSecond are set before the restart, so both getters report the new total at once.
        if (gamelive_title != null) {
            this.CDTIME = time;
            setCurrentSecond(time);
            gamelive_title.setVisibility(View.VISIBLE);
            gamelive_title.showAction();
            gamelive_title.cancel();
            gamelive_title.setStartTime(time);
            gamelive_title.start(new GameCountLinearTimer.IGameCountDownTimerListener() {
                @Override
                public void onTick(int sec) {
                    // Callbacks do nothing when no context was given; while running, each tick
                    // rewrites the label with the same title.
                    if (activity != null) {
                        setCurrentSecond(sec);
                        gamelive_num.setText(title);
                        if (tinkListener != null) {
                            tinkListener.Tink(sec);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (activity != null) {
                        // Forces 0 so that getCurrentSecond reports an expired countdown.
                        setCurrentSecond(0);
                        gamelive_num.setText(title);
                        if (finishListener != null) {
                            finishListener.Finish();
                        }
                    }

                }
            });
        }
    }

    /**
     * Cancels the count but leaves the timer view visible.
     */
    public void cancel() {
        if (gamelive_title != null) {
            gamelive_title.cancel();
        }
    }

    public void Finish() {
        if (gamelive_title != null) {
            gamelive_title.Finish();
        }
    }

    /**
     * Receives the seconds value passed to each countdown tick.
     */
    public interface IGameTinkListener {
        void Tink(int second);
    }

    public interface IGameFinishListener {
        void Finish();
    }
}
