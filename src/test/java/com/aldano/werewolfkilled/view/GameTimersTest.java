/*
 * Tests the round countdown in GRLTimerManager and the night timer in the TimerUtils singleton on
 * Robolectric's main looper; seconds moves that looper's clock forward without real waiting.
 * timerManager builds a layout holding the two views under the ids tv_gamelive_title and
 * tv_gamelive_num, then makes the manager over it. Listeners record into events, so each test
 * compares the full sequence of ticks, finish calls and messages.
 */
package com.aldano.werewolfkilled.view;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.manager.GRLTimerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTimersTest {

    private final List<String> events = new ArrayList<>();

    private GRLTimerManager timerManager() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(app);
        GameCountLinearTimer timer = new GameCountLinearTimer(app);
        timer.setId(R.id.tv_gamelive_title);
        StrokeTextView num = new StrokeTextView(app);
        num.setId(R.id.tv_gamelive_num);
        root.addView(timer);
        root.addView(num);
        return new GRLTimerManager(app, root);
    }

    private void seconds(int n) {
        // idleFor runs every task due within that much fake time, so a 5 s wait takes no real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    @Test
    public void roundCountdownTicksEverySecondThenFinishes() {
        GRLTimerManager manager = timerManager();
        manager.setStart((short) 3, "第1夜", new GRLTimerManager.IGameTinkListener() {
            @Override
            public void Tink(int second) {
                events.add("tick " + second);
            }
        }, new GRLTimerManager.IGameFinishListener() {
            @Override
            public void Finish() {
                events.add("finish");
            }
        });
        seconds(1);
        assertEquals(2, manager.getCurrentSecond());
        seconds(5);
        // From 3 seconds the ticks report 2 and 1, then finish comes instead of a tick 0; the
        // extra seconds show that nothing fires after that.
        assertEquals("[tick 2, tick 1, finish]", events.toString());
        assertEquals(0, manager.getCurrentSecond());
    }

    @Test
    public void cancelStopsWithoutCallbackAndFinishEndsAtOnce() {
        GRLTimerManager manager = timerManager();
        GRLTimerManager.IGameFinishListener finish = new GRLTimerManager.IGameFinishListener() {
            @Override
            public void Finish() {
                events.add("finish");
            }
        };
        // A null tick listener is accepted here.
        manager.setStart((short) 10, "t", null, finish);
        manager.cancel();
        seconds(20);
        assertEquals(0, events.size());

        manager.setStart((short) 10, "t", null, finish);
        seconds(2);
        // Finish ends the countdown early, with 8 seconds left, and calls the finish listener
        // itself.
        manager.Finish();
        assertEquals("[finish]", events.toString());
        assertEquals(0, manager.getCurrentSecond());
    }

    @Test
    public void nightTimerSendsRemainingSecondsThenEnd() {
        // TimerUtils is a singleton, so this listener replaces any earlier one. Each message
        // carries the remaining seconds in arg1, with what 0 for a tick and what 1 at the end.
        TimerUtils.getInstance().setListener(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                events.add(msg.what + ":" + msg.arg1);
            }
        });
        TimerUtils.getInstance().start(3);
        seconds(5);
        assertEquals("[0:2, 0:1, 1:0]", events.toString());

        events.clear();
        TimerUtils.getInstance().start(3);
        seconds(1);
        TimerUtils.getInstance().stop();
        seconds(5);
        // The timer is stopped after one second, so only the first tick arrives and no end message
        // follows.
        assertEquals("[0:2]", events.toString());
    }
}
