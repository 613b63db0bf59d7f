/*
 * Checks the VIP hall's room list against a stub room server and a stub game socket server. setUp
 * adds three rooms, two of them of type RoomType_Vip_1, and stores the logged-in user in
 * WereWolfKilledApplication. It then attaches the list fragment for that type to a bare activity
 * and waits for its two rooms to load. The tests click list rows and use enteredRoom to check the
 * room the app went into: a plain room is entered at once, a password room only after the right
 * password is typed in its dialog.
 */
package com.aldano.werewolfkilled.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.aldano.werewolfkilled.LoggedInMain.enteredRoom;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The room list of a VIP hall: the rooms load from the server, a click on one enters it. */
@RunWith(RobolectricTestRunner.class)
public class RoomListFragmentTest {

    private GameServer server;
    private GameSocketServer game;
    private RoomRoutes rooms;
    private FragmentActivity activity;
    private RoomListFragment fragment;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        // The socket server knows user 1001 with token t, the same uid and token as the UserBase
        // built below.
        game = new GameSocketServer().addUser("1001", "t", "阿狼");
        rooms = new RoomRoutes(game).register(server);
        // Room ids are given out in order from 10001, as the asserts show: 月下 gets 10001 and the
        // password room 密室 (password 888) gets 10002. The RoomType_Vip_2 room must be left out of
        // the Vip_1 list.
        rooms.add("月下", "", "RoomType_Vip_1", "RoomMode_Twelve", 10000);
        rooms.add("密室", "888", "RoomType_Vip_1", "RoomMode_Twelve", 10000);
        rooms.add("别厅", "", "RoomType_Vip_2", "RoomMode_Twelve", 10000);
        UserInfo info = new UserInfo();
        info.setGoldnum(50000);
        UserBase user = new UserBase();
        user.setUid("1001");
        user.setClient_id("1001");
        user.setToken("t");
        user.setMatchToken("m");
        user.setUserinfo(info);
        // The user is stored application-wide before the fragment is added, because the fragment
        // starts loading as soon as commitNow runs.
        WereWolfKilledApplication.setmUserBase(user);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = RoomListFragment.createRoomListFragment("RoomType_Vip_1");
        // commitNow runs the transaction at once, so the fragment's list view can be found on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = (ListView) activity.findViewById(R.id.listview);
        // Two rows, not three: only rooms of the fragment's type are listed.
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @After
    public void tearDown() {
        server.stop();
        game.stop();
    }

    @Test
    public void clickOnARoomEntersIt() throws Exception {
        // Row 0 is 月下, which has no password, so the click enters it directly.
        list.performItemClick(null, 0, 0);

        Bundle room = enteredRoom(activity);
        assertEquals("10001", room.getString("roomId"));
        // The stub builds the join token from the room id and the uid, giving match-10001-1001
        // here.
        assertEquals("match-10001-1001", room.getString("token"));
        assertEquals("RoomType_Vip_1", room.getString("roomSubType"));
        assertEquals("RoomMode_Twelve", room.getString("mode"));
    }

    @Test
    public void passwordRoomAsksForThePassword() throws Exception {
        // Row 1 is the password room; idling the main looper lets the dialog's fragment
        // transaction run before the dialog is looked up by its tag.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        View ask = ((DialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("WWK_log PasswordDialogFragment")).getView();
        EditText pwd = (EditText) ask.findViewById(R.id.edit_pwd);

        // A wrong password leaves the dialog open and makes its state line visible.
        pwd.setText("123");
        ask.findViewById(R.id.btn_password_query).performClick();
        assertEquals(View.VISIBLE, ask.findViewById(R.id.text_pwd_state).getVisibility());

        // The right password enters room 10002 and passes the password along with it.
        pwd.setText("888");
        ask.findViewById(R.id.btn_password_query).performClick();
        Bundle room = enteredRoom(activity);
        assertEquals("10002", room.getString("roomId"));
        assertEquals("888", room.getString("pass"));
    }
}
