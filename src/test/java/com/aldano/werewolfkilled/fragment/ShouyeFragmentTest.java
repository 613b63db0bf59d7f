/*
 * Checks the home screen's room actions against a stub room server and a stub game socket server.
 * setUp logs in user 1001 (nickname 阿狼) through WereWolfKilledApplication, grants the microphone
 * permission, attaches ShouyeFragment to a bare activity and waits out the click guards. Quick
 * enter must pick the one room that has no password and no game under way; with no rooms at all,
 * it must offer the create pop-up instead. Confirming the create pop-up must make a room owned by
 * the user and enter it.
 */
package com.aldano.werewolfkilled.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.GameSocketServer;
import com.aldano.stubs.RoomRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.dialog.CreatRoomEasyDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.aldano.werewolfkilled.LoggedInMain.enteredRoom;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static com.aldano.werewolfkilled.LoggedInMain.waitOutClickGuards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's rooms: quick enter joins an open room (a free seat, no game under way), the create pop-up makes a room and enters it. */
@RunWith(RobolectricTestRunner.class)
public class ShouyeFragmentTest {

    private GameServer server;
    private GameSocketServer game;
    private RoomRoutes rooms;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        // User 1001 with token t, the same uid and token as the UserBase built below.
        game = new GameSocketServer().addUser("1001", "t", "阿狼");
        rooms = new RoomRoutes(game).register(server);
        UserBase user = new UserBase();
        user.setUid("1001");
        user.setClient_id("1001");
        user.setToken("t");
        user.setMatchToken("m");
        user.setNickname("阿狼");
        user.setUserinfo(new UserInfo());
        WereWolfKilledApplication.setmUserBase(user);
        // RECORD_AUDIO is granted ahead of time, so the flows that enter a room run with the
        // microphone permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShouyeFragment()).commitNow();
        // Lets the click-guard time pass, so the first click of each test is not dropped.
        waitOutClickGuards();
    }

    @After
    public void tearDown() {
        server.stop();
        game.stop();
    }

    @Test
    public void quickEnterJoinsAnOpenRoom() throws Exception {
        // Three rooms share one type: a password room, a room with a seated player and a game
        // under way, and an open room. Only 月下 meets quick enter's rule.
        rooms.add("密室", "888", "RoomType_Newbie_Advanced", "RoomMode_Twelve", 0);
        String busy = rooms.add("战场", "", "RoomType_Newbie_Advanced", "RoomMode_Twelve", 0);
        game.addUser("2001", "t2", "老狼").seat(busy, "2001").push(busy, 71, busy, (byte) 2, (short) 10); // a game under way
        String open = rooms.add("月下", "", "RoomType_Newbie_Advanced", "RoomMode_Twelve", 0);
        activity.findViewById(R.id.shouye_quick).performClick();

        Bundle room = enteredRoom(activity);
        assertEquals(open, room.getString("roomId"));
        // The join token pairs the chosen room's id with uid 1001.
        assertEquals("match-" + open + "-1001", room.getString("token"));
    }

    @Test
    public void quickEnterWithNoOpenRoomOffersToCreateOne() throws Exception {
        // No rooms exist in this test, so quick enter finds nothing and shows the dialog tagged
        // CommentDialogFragment.
        activity.findViewById(R.id.shouye_quick).performClick();

        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment") != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment"))
                .getView().findViewById(R.id.ok_button).performClick();
        // Idling runs the pending fragment transaction that shows the create pop-up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(CreatRoomEasyDialogFragment.TAG));
    }

    @Test
    public void createdRoomIsEntered() throws Exception {
        activity.findViewById(R.id.shouye_create_room).performClick();
        // Idling lets the create pop-up's transaction run so the pop-up can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment pop = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CreatRoomEasyDialogFragment.TAG);
        // The click guard is waited out again because the create button was clicked just before.
        waitOutClickGuards();
        pop.getView().findViewById(R.id.tv_ok).performClick();

        // The room is looked up on the server by the id the app entered. Its owner is the user,
        // and with no name typed its name is the user's nickname.
        Bundle room = enteredRoom(activity);
        Map<String, Object> made = rooms.room(room.getString("roomId"));
        assertEquals("1001", made.get("roomOwner"));
        assertEquals("阿狼", made.get("roomName"));
        // The pop-up is confirmed untouched, so these are the type and mode it starts with.
        assertEquals("RoomType_Newbie_Advanced", room.getString("roomSubType"));
        assertEquals("RoomMode_Twelve", room.getString("mode"));
    }
}
