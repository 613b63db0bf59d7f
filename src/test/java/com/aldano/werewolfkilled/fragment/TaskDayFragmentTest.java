package com.aldano.werewolfkilled.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ShopRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.close;
import static com.aldano.werewolfkilled.LoggedInMain.open;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * Daily tasks: from the home page a user opens the tasks and takes the award of a task done today.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDayFragmentTest {

    private GameServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
        close();
    }

    @Test
    public void takesTheAwardOfADoneTask() throws Exception {
        mServer = new GameServer();
        ShopRoutes shop = new ShopRoutes().register(mServer);
        shop.user("42").tasks.put(1, "Finished");
        MainActivity main = open("42");
        main.findViewById(R.id.chengjiu).performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), TaskDayFragment.class) != null);
        View tasks = find(main.getSupportFragmentManager(), TaskDayFragment.class).getView();
        ListView list = (ListView) tasks.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);

        View done = list.getAdapter().getView(0, null, list);
        assertEquals("每日登录", ((TextView) done.findViewById(R.id.task_list_name)).getText().toString());
        done.findViewById(R.id.task_list_state).performClick();
        waitFor(() -> "30".equals(((TextView) tasks.findViewById(R.id.task_day_huoyue)).getText().toString()));

        assertEquals("领取成功，获得活跃度×30 银钻×10", ShadowToast.getTextOfLatestToast());
        assertEquals("Commited", shop.user("42").tasks.get(1));
        assertEquals(10, shop.user("42").bindDiamond);
    }
}
