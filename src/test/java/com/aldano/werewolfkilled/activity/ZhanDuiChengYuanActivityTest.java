/*
 * Tests the team members screen against stub team routes. setUp seeds leader "1001" with members
 * "1002" and "1003" at role 0. Each test then calls open as the acting user: it installs that user
 * app-wide, builds ZhanDuiChengYuanActivity with the team extras and waits for three rows. detail
 * taps a row and returns the card dialog; takeGame returns a row's follow-into-room button.
 * Assertions read the stub's team and members maps, toasts and started intents.
 */
package com.aldano.werewolfkilled.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.GameSocketServer;
import com.aldano.stubs.RoomRoutes;
import com.aldano.stubs.TeamRoutes;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.aldano.werewolfkilled.LoggedInMain.enteredRoom;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The team's members screen: a member leaves, the leader puts one out, names a deputy, or dismisses the team; a member's
 * card has his avatar, frame and gender, and a member in a room is followed into it (跟进游戏).
 */
@RunWith(RobolectricTestRunner.class)
public class ZhanDuiChengYuanActivityTest {

    private GameServer server;
    private TeamRoutes teams;
    private TeamRoutes.Team team;
    private ZhanDuiChengYuanActivity screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        teams = TeamRoutes.register(server);
        teams.player("1001", "队长");
        teams.player("1002", "小狼");
        teams.player("1003", "阿狸");
        team = teams.team("1001", "月光狼人", "月#ff3161", true, 0);
        // Role 0 marks a plain member; naming a deputy changes it to 2.
        team.members.put("1002", 0);
        team.members.put("1003", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aMemberLeaves() {
        open("1002");
        // Tapping leave on the card at row 0 as member "1002" removes him from the team and clears
        // the app's has-team flag.
        detail(0).findViewById(R.id.tv_zhandui_tuichu).performClick();
        waitFor(screen::isFinishing);

        assertFalse(team.members.containsKey("1002"));
        assertFalse(WereWolfKilledApplication.getmUserBase().getUserinfo().isHasTeam());
    }

    @Test
    public void theLeaderPutsAMemberOut() {
        open("1001");
        detail(1).findViewById(R.id.iv_kick_out).performClick();
        // The list shrinking from three rows to two shows the removal reached the client.
        waitFor(() -> list.getAdapter().getCount() == 2);

        assertEquals("已请出战队", ShadowToast.getTextOfLatestToast());
        assertFalse(team.members.containsKey("1002"));
    }

    @Test
    public void theLeaderNamesADeputy() {
        open("1001");
        detail(1).findViewById(R.id.tv_manager).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.txtSetFuduizhang).performClick();
        waitFor(() -> "任命成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(Integer.valueOf(2), team.members.get("1002"));
    }

    @Test
    public void theLeaderLeavingDismissesTheTeam() {
        open("1001");
        detail(0).findViewById(R.id.tv_zhandui_tuichu).performClick();
        // When the leader leaves, a confirm dialog tagged "zhanduichengyuan" appears first; its ok
        // button dismisses the whole team.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("zhanduichengyuan") != null);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("zhanduichengyuan")).getView()
                .findViewById(R.id.ok_button).performClick();
        waitFor(screen::isFinishing);

        // The team is gone from the stub's teams map, while the detached Team object still lists
        // the leader.
        assertTrue(teams.teams.isEmpty());
        assertTrue(team.members.containsKey("1001"));
    }

    @Test
    public void aMembersCardHasHisAvatarFrameAndGender() {
        // Calling player again for "1003" returns that player, so his avatar can be set after
        // setup.
        teams.player("1003", "阿狸").headpic = "http://pic/1003.png";
        server.users.user("1003").headbox = "http://pic/box7.png";
        server.users.user("1003").gender = 1;
        open("1001");
        View card = detail(2);
        TextView name = (TextView) card.findViewById(R.id.username);
        // Index 2 of the compound drawables is the one drawn after the text; gender 1 shows
        // img_nan there.
        assertEquals(R.drawable.img_nan, shadowOf(name.getCompoundDrawables()[2]).getCreatedFromResId());
        card.findViewById(R.id.tv_send_message).performClick();

        // The card's message button starts a chat whose extras carry the member's avatar and frame
        // URLs.
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://pic/1003.png", chat.getStringExtra("headicon"));
        assertEquals("http://pic/box7.png", chat.getStringExtra("headbox"));
    }

    @Test
    public void aMemberInARoomIsFollowedIntoIt() throws Exception {
        // The socket user "1001" with token "t" matches the user that open installs.
        GameSocketServer game = new GameSocketServer().addUser("1001", "t", "队长");
        try {
            RoomRoutes rooms = new RoomRoutes(game).register(server);
            // Seats "1003" in a new room; the assertions expect that room's id to be "10001".
            rooms.seat("1003", rooms.add("密室", "888", "RoomType_Newbie_Advanced", "RoomMode_Nine", 0));
            // Grants microphone permission ahead of entering a room.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            open("1001");
            // Only a member seated in a room gets a visible follow button: row 1 ("1002") hides it
            // and row 2 ("1003") shows it.
            assertEquals(View.GONE, takeGame(1).getVisibility());
            assertEquals(View.VISIBLE, takeGame(2).getVisibility());
            takeGame(2).performClick();

            // enteredRoom returns the extras of the room screen that was started; they must match
            // the room "1003" sits in.
            Bundle room = enteredRoom(screen);
            assertEquals("10001", room.getString("roomId"));
            assertEquals("888", room.getString("pass"));
            assertEquals("RoomType_Newbie_Advanced", room.getString("roomSubType"));
            assertEquals("RoomMode_Nine", room.getString("mode"));
        } finally {
            game.stop();
        }
    }

    /** The user opens the members of his team, as the team screen opens them. */
    private void open(String uid) {
        UserInfo info = new UserInfo();
        info.setUid(uid);
        info.setHasTeam(true);
        info.setTeamId(String.valueOf(team.teamId));
        UserBase user = new UserBase();
        user.setUid(uid);
        // The client id is set to the uid as well as the uid itself.
        user.setClient_id(uid);
        user.setToken("t");
        user.setUserinfo(info);
        WereWolfKilledApplication.setmUserBase(user);
        // Passes the same extras the team screen passes: the team id as a string and the short
        // name with its colour suffix.
        Intent open = new Intent().putExtra("teamid", String.valueOf(team.teamId)).putExtra("shortname", team.shortName);
        screen = Robolectric.buildActivity(ZhanDuiChengYuanActivity.class, open).setup().get();
        list = (ListView) screen.findViewById(R.id.listview);
        // Three rows means the leader and both members have loaded.
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    /** The 跟进游戏 button of the member's row. */
    private View takeGame(int position) {
        // Passing a null convertView builds a fresh row, so it reflects the adapter's current
        // data.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.idTakeGame);
    }

    /** The member's card, as a tap on his row shows it. */
    private View detail(int position) {
        // The card is shown as a dialog fragment tagged "showDetailDialog", which appears
        // asynchronously, hence the wait before its view is read.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("showDetailDialog") != null);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("showDetailDialog")).getView();
    }
}
