/*
 * Checks the daily tasks screen against a stub ShopRoutes server that holds user 42's task states,
 * activity points and bound diamonds. Each test opens the main screen as 42 and opens the tasks
 * through openTasks, which waits until the task list has an adapter. The first test takes the
 * award of a task in state Finished. The second opens the first activity box with 30 points, then
 * closes and reopens the tasks to watch the home page's red dot follow what is left to take.
 */
package com.aldano.werewolfkilled.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ShopRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.dialog.TaskFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.close;
import static com.aldano.werewolfkilled.LoggedInMain.open;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static com.aldano.werewolfkilled.LoggedInMain.waitOutClickGuards;
import static org.junit.Assert.assertEquals;

/**
 * Daily tasks: from the home page a user opens the tasks and takes the award of a task done today, and opens an
 * activity box once; the home page's dot tells whether something is left to take.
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
        // Task 1 is done but not yet taken, so its award can be claimed.
        shop.user("42").tasks.put(1, "Finished");
        MainActivity main = open("42");
        View tasks = openTasks(main);
        ListView list = (ListView) tasks.findViewById(R.id.listview);

        // Row 0 is task 1, shown as 每日登录.
        View done = list.getAdapter().getView(0, null, list);
        assertEquals("每日登录", ((TextView) done.findViewById(R.id.task_list_name)).getText().toString());
        done.findViewById(R.id.task_list_state).performClick();
        // Taking the award adds 30 to the activity points shown on screen; on the server, the task
        // moves to Commited and 10 bound diamonds are added.
        waitFor(() -> "30".equals(((TextView) tasks.findViewById(R.id.task_day_huoyue)).getText().toString()));

        assertEquals("领取成功，获得活跃度×30 银钻×10", ShadowToast.getTextOfLatestToast());
        assertEquals("Commited", shop.user("42").tasks.get(1));
        assertEquals(10, shop.user("42").bindDiamond);
    }

    @Test
    public void opensAnActivityBoxOnce() throws Exception {
        mServer = new GameServer();
        ShopRoutes shop = new ShopRoutes().register(mServer);
        // Task 1 is already taken and there are 30 activity points, so box 1 can be opened while
        // no task award is left.
        shop.user("42").tasks.put(1, "Commited");
        shop.user("42").active = 30;
        MainActivity main = open("42");
        View dot = main.findViewById(R.id.box_red_point);
        ImageView box = (ImageView) openTasks(main).findViewById(R.id.task_day_box1);
        box.performClick();
        // A colour filter on the box marks it as taken; opening it gave 10 bound diamonds.
        waitFor(() -> box.getColorFilter() != null);
        assertEquals(10, shop.user("42").bindDiamond);

        // closed, the home page finds nothing left; reopened, the box is taken
        find(main.getSupportFragmentManager(), TaskFragment.class).dismiss();
        waitFor(() -> dot.getVisibility() == View.GONE);
        // A second click on the same box is refused with a toast, and the diamonds stay at 10.
        openTasks(main).findViewById(R.id.task_day_box1).performClick();
        assertEquals("今天已经领取过了，请明天在来吧！", ShadowToast.getTextOfLatestToast());
        assertEquals(10, shop.user("42").bindDiamond);

        // Finishing task 2 on the server leaves an award to take, so the dot shows again once the
        // tasks are closed.
        shop.user("42").tasks.put(2, "Finished");
        find(main.getSupportFragmentManager(), TaskFragment.class).dismiss();
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
    }

    /** The user taps the home page's tasks button; the daily tasks have loaded. */
    private static View openTasks(MainActivity main) {
        // The tasks button may be clicked again soon after an earlier click, so the guard time is
        // waited out first.
        waitOutClickGuards();
        main.findViewById(R.id.chengjiu).performClick();
        // A one-element array lets the lambda keep the fragment it finds, because a lambda can
        // capture only effectively final locals.
        TaskDayFragment[] day = new TaskDayFragment[1];
        waitFor(() -> (day[0] = find(main.getSupportFragmentManager(), TaskDayFragment.class)) != null
                && day[0].getView() != null && ((ListView) day[0].getView().findViewById(R.id.listview)).getAdapter() != null);
        return day[0].getView();
    }
}
