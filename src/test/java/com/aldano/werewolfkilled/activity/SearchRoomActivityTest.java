/*
 * Drives the room search screen against in-process game and room stubs, with a logged-in user and
 * a home screen that is already listening. setUp registers two twelve-player rooms on the stub and
 * builds the home activity with ShouyeFragment. It then opens SearchRoomActivity and waits until
 * both rooms are listed. Each test types into the search box, clicks search or pulls the list,
 * then checks the list, the toast or the activity that the home screen starts. tearDown stops both
 * stubs, so each test gets fresh rooms.
 */
package com.aldano.werewolfkilled.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.GameSocketServer;
import com.aldano.stubs.RoomRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.fragment.ShouyeFragment;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayoutTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static com.aldano.werewolfkilled.LoggedInMain.roles;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static com.aldano.werewolfkilled.LoggedInMain.waitOutClickGuards;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding a room by its number: the search lists the room, a click on it has the home screen
 * (ShouyeFragment, which hears the enter-room broadcast) enter it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRoomActivityTest {

    private GameServer server;
    private GameSocketServer game;
    private RoomRoutes rooms;
    private FragmentActivity home;
    private SearchRoomActivity search;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // RoomRoutes ties the room list to the game stub and registers its routes on this server,
        // so rooms added through it are what the search screen loads.
        server = new GameServer();
        game = new GameSocketServer().addUser("1001", "t", "阿狼");
        rooms = new RoomRoutes(game).register(server);
        rooms.add("月下", "", "RoomType_Newbie_Advanced", "RoomMode_Twelve", 0);
        rooms.add("星夜", "", "RoomType_Newbie_Advanced", "RoomMode_Twelve", 0);
        // The app reads the logged-in user from WereWolfKilledApplication; the uid and token match
        // the user added to the game stub above.
        UserBase user = new UserBase();
        user.setUid("1001");
        user.setClient_id("1001");
        user.setToken("t");
        user.setMatchToken("m");
        user.setUserinfo(new UserInfo());
        WereWolfKilledApplication.setmUserBase(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so the home screen is listening before
        // the search screen exists.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShouyeFragment()).commitNow();
        search = Robolectric.buildActivity(SearchRoomActivity.class).setup().get();
        list = (ListView) search.findViewById(R.id.listview);
        // Both rooms added above must be listed before a test starts, so searches and pulls
        // compare against a known count of 2.
        waitFor(() -> list.getAdapter().getCount() == 2);
        waitOutClickGuards();
    }

    @After
    public void tearDown() {
        server.stop();
        game.stop();
    }

    @Test
    public void foundRoomIsEntered() throws Exception {
        searchFor("10002");
        // The test expects this number to match exactly one of the two rooms from setUp.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("4 4 1 1 1 1", roles(list.getAdapter().getView(0, null, list))); // 十二人局's roles
        list.performItemClick(null, 0, 0);

        // Entering is checked on the home activity, not the search one, because the home fragment
        // starts the room screen.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GameRoomActivity.class.getName(), next.getComponent().getClassName());
        Bundle room = next.getBundleExtra("bundle");
        assertEquals("10002", room.getString("roomId"));
        // The expected token joins the room number 10002 and the uid 1001 set in setUp.
        assertEquals("match-10002-1001", room.getString("token"));
    }

    @Test
    public void unknownNumberShowsNoRoom() throws Exception {
        searchFor("20001");

        waitFor(() -> "没有搜索到房间".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.message_ll).getVisibility());
    }

    @Test
    public void numberOfUnderFiveDigitsIsRefused() throws Exception {
        // Four digits are refused. Both assertions run without waiting, so the refusal happens on
        // the click itself and the two listed rooms stay.
        searchFor("1234");

        assertEquals("请输入正确的房间号", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void pullingDownListsANewRoom() throws Exception {
        // The third room exists only on the stub until the pull refreshes the list from it.
        rooms.add("晨光", "", "RoomType_Newbie_Advanced", "RoomMode_Twelve", 0);
        PtrFrameLayoutTest.drag(search.findViewById(R.id.ptrpFrameLayout), 400);

        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void emptySearchReloadsTheShownList() throws Exception {
        searchFor("");
        // Right after the click, the ListView's count must agree with its adapter, before the
        // reload settles back at 2.
        assertEquals(list.getAdapter().getCount(), list.getCount());

        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    /**
     * Sets the search text and presses the search button, as a user would.
     */
    private void searchFor(String number) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(number);
        search.findViewById(R.id.search_room_btn).performClick();
    }
}
