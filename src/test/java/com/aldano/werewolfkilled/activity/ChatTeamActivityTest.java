/*
 * Sets up the team "月光狼人", led by user 1001 with 1002 as a member, and logs in 1002, then sends a
 * message from the team chat screen. The test checks that the server stored it with its sender and
 * text. It then opens the messages tab in a bare FragmentActivity and waits for the team row to
 * show that text as the last message.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.TeamRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.fragment.MessageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;

/** The team chat: a member's message reaches the server and the chat, and the messages tab shows the team's last one. */
@RunWith(RobolectricTestRunner.class)
public class ChatTeamActivityTest {

    private GameServer server;
    private TeamRoutes.Team team;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        TeamRoutes teams = TeamRoutes.register(server);
        teams.player("1001", "队长");
        teams.player("1002", "小狼");
        team = teams.team("1001", "月光狼人", "月#ff3161", true, 0);
        team.members.put("1002", 0);
        UserInfo info = new UserInfo();
        info.setUid("1002");
        // Both hasTeam and teamId are set on the client user, matching the team made on the
        // server.
        info.setHasTeam(true);
        info.setTeamId(String.valueOf(team.teamId));
        UserBase user = new UserBase();
        user.setUid("1002");
        user.setClient_id("1002");
        user.setToken("t");
        user.setUserinfo(info);
        // Set before any screen is built, so every screen opened in the test sees user 1002 as
        // logged in.
        WereWolfKilledApplication.setmUserBase(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aMemberTalksToTheTeam() {
        // The extras name the team the chat opens on; teamid is passed as a string.
        Intent open = new Intent().putExtra("teamid", String.valueOf(team.teamId)).putExtra("teamname", team.name)
                .putExtra("teamshortname", team.shortName);
        ActivityController<ChatTeamActivity> chat = Robolectric.buildActivity(ChatTeamActivity.class, open).setup();
        ((EditText) chat.get().findViewById(R.id.input_edit)).setText("今晚开黑");
        chat.get().findViewById(R.id.send).performClick();
        ListView list = (ListView) chat.get().findViewById(R.id.chatTeamList);
        // One row in the list means the send round trip has completed; only then are the server's
        // records read.
        waitFor(() -> list.getAdapter().getCount() == 1);

        assertEquals("1002", team.chat.get(0).get("userId"));
        assertEquals("今晚开黑", team.chat.get(0).get("content"));
        // The chat screen is torn down before the messages tab opens, so only the fragment is left
        // to show the last message.
        chat.pause().stop().destroy();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment messages = MessageFragment.newInstance();
        // commitNow adds the fragment at once, so getView() is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messages).commitNow();
        TextView last = (TextView) messages.getView().findViewById(R.id.shejiao_address_team);
        waitFor(() -> "今晚开黑".equals(last.getText().toString()));
    }
}
