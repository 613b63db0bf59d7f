package com.aldano.werewolfkilled.fragment;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.RoomRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.dialog.CreatRoomEasySearchDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.aldano.werewolfkilled.LoggedInMain.close;
import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.open;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayoutTest.drag;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home room list: the type pop-up (CreatRoomEasySearchDialogFragment) opens the list of a room type, which pages
 * on a push up, reloads its first page on a pull down, filters by seats, and says so when a room's password is wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class ShouyeRoomListTest {

    private GameServer mServer;
    private MainActivity mMain;
    private View mHome;
    private ListView mList;

    @Before
    public void setUp() throws Exception {
        mServer = new GameServer();
        RoomRoutes rooms = new RoomRoutes("localhost", 0).register(mServer);
        for (int i = 0; i < 11; i++) {
            rooms.add("房" + i, "", "RoomType_Newbie_Advanced", "RoomMode_Twelve", 0);
        }
        rooms.add("九人", "888", "RoomType_Newbie_Advanced", "RoomMode_Nine", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        mMain = open("51");
        mHome = find(mMain.getSupportFragmentManager(), ShouyeFragment.class).getView();
        mList = (ListView) mHome.findViewById(R.id.listview);

        mHome.findViewById(R.id.shouye_search_room).performClick();
        waitFor(() -> mMain.getSupportFragmentManager().findFragmentByTag(CreatRoomEasySearchDialogFragment.TAG) != null);
        View pop = ((DialogFragment) mMain.getSupportFragmentManager()
                .findFragmentByTag(CreatRoomEasySearchDialogFragment.TAG)).getView();
        Thread.sleep(600); // the app takes no second click within 500 ms
        pop.findViewById(R.id.aar_rel3).performClick();
        Thread.sleep(600);
        pop.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> mList.getAdapter().getCount() == 10);
    }

    @After
    public void tearDown() {
        mServer.stop();
        close();
    }

    @Test
    public void pagesOnPushUpAndReloadsOnPullDown() {
        View frame = mHome.findViewById(R.id.ptrpFrameLayout);
        scrollTo(frame, 9); // to the end of the first page
        drag(frame, -100);
        waitFor(() -> mList.getAdapter().getCount() == 12);

        scrollTo(frame, 0);
        drag(frame, 400);
        waitFor(() -> mList.getAdapter().getCount() == 10);
    }

    /** The list, given the screen (the layout's plain Views take it all), scrolled to show this room. */
    private void scrollTo(View frame, int position) {
        mList.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        frame.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 320, 2000);
    }

    @Test
    public void nineSeatFilterAndAWrongPassword() throws Exception {
        Thread.sleep(600);
        mHome.findViewById(R.id.game_room_all).performClick();
        ListView seats = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pulldown_list);
        seats.performItemClick(null, 2, 2);
        waitFor(() -> mList.getAdapter().getCount() == 1);
        assertEquals("9人", ((TextView) mHome.findViewById(R.id.game_room_name)).getText().toString());

        Thread.sleep(600);
        mList.performItemClick(null, 0, 0);
        ShouyeFragment home = find(mMain.getSupportFragmentManager(), ShouyeFragment.class);
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag("WWK_log PasswordDialogFragment") != null);
        View ask = ((DialogFragment) home.getChildFragmentManager().findFragmentByTag("WWK_log PasswordDialogFragment")).getView();
        ((TextView) ask.findViewById(R.id.edit_pwd)).setText("123");
        ask.findViewById(R.id.btn_password_query).performClick();
        TextView state = (TextView) ask.findViewById(R.id.text_pwd_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals("密码错误", state.getText().toString());
    }
}
