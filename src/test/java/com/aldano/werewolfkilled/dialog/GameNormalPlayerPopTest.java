/*
 * Builds the day countdown popup on a bare activity with an empty RoomInfo and shows it. It then
 * runs the shared TimerUtils count on the main looper's clock to see the popup close.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.view.TimerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The day's countdown popup: built from its own layout, it shows the day and closes a second after the count ends. */
@RunWith(RobolectricTestRunner.class)
public class GameNormalPlayerPopTest {

    @Test
    public void showsTheDayAndClosesAfterTheCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameNormalPlayerPop pop = GameNormalPlayerPop.createSetPop(activity, new RoomInfo());
        pop.show(activity.getWindow().getDecorView());
        // A fresh RoomInfo shows day 1.
        assertEquals("第1天", ((TextView) pop.getContentView().findViewById(R.id.dayNum)).getText().toString());

        // The popup is closed by the shared timer's count, started here at 2.
        TimerUtils.getInstance().start(2);
        // idleFor advances the main looper by 4 seconds, past a count of 2 and the closing second
        // after it, with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(pop.isShowing());
    }
}
