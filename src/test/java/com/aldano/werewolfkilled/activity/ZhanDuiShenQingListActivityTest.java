/*
 * Runs the team application screens against an in-process team stub. The stub holds one team led
 * by user 1001, with pending applications from 1002 and 1003. setUp logs in the leader with the
 * team's id in his profile, opens ZhanDuiShenQingListActivity with that id as the teamid extra,
 * and waits for both applications to be listed. Tests approve one or both rows, or ignore all,
 * then check the list and the stub's members and applications.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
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
import org.robolectric.shadows.ShadowToast;


import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The leader answers the applications to the team. */
@RunWith(RobolectricTestRunner.class)
public class ZhanDuiShenQingListActivityTest {

    private GameServer server;
    /**
     * The stub's team; its members and applications maps show what each answer did on the server.
     */
    private TeamRoutes.Team team;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        TeamRoutes teams = TeamRoutes.register(server);
        teams.player("1001", "队长");
        teams.player("1002", "小狼");
        teams.player("1003", "阿狸");
        team = teams.team("1001", "月光狼人", "月#ffffff", true, 0);
        // Both applications start pending, and an answered one is expected to leave this map.
        team.applications.put("1002", 0L);
        team.applications.put("1003", 0L);
        UserInfo info = new UserInfo();
        info.setUid("1001");
        // The leader's profile carries the team id as a string.
        info.setTeamId(String.valueOf(team.teamId));
        UserBase user = new UserBase();
        user.setUid("1001");
        user.setToken("t");
        user.setUserinfo(info);
        WereWolfKilledApplication.setmUserBase(user);
        Intent open = new Intent().putExtra("teamid", String.valueOf(team.teamId));
        ZhanDuiShenQingListActivity activity = Robolectric.buildActivity(ZhanDuiShenQingListActivity.class, open).setup().get();
        list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theGuildApplicationScreenListsThemToo() throws Exception {
        // Built without any intent extra, this screen must still list the same two applicants.
        TeamApplyActivity activity = Robolectric.buildActivity(TeamApplyActivity.class).setup().get();
        ListView applicants = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> applicants.getAdapter().getCount() == 2);

        View row = applicants.getAdapter().getView(0, null, applicants);
        // The first row is the application from 1002.
        assertEquals("小狼", ((TextView) row.findViewById(R.id.txtUserName)).getText().toString());
    }

    @Test
    public void approvingTakesTheApplicantIn() throws Exception {
        // Row 0 belongs to 1002, so approving it moves 1002 into the members while 1003 stays
        // pending.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.img_duigou).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);

        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
        assertTrue(team.members.containsKey("1002"));
        assertFalse(team.applications.containsKey("1002"));
        assertTrue(team.applications.containsKey("1003"));
    }

    @Test
    public void approvingBothBeforeTheAnswersTakesBothIn() throws Exception {
        // Both rows are built and clicked before any answer is handled, so the second approval
        // does not wait on the first.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_duigou).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.img_duigou).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);

        assertTrue(team.members.containsKey("1002"));
        assertTrue(team.members.containsKey("1003"));
    }

    @Test
    public void ignoringAllRefusesEveryone() throws Exception {
        // The ignore-all button sits outside the list, so it is found from the root view.
        list.getRootView().findViewById(R.id.cancelAll).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);

        assertTrue(team.applications.isEmpty());
        // Only the leader remains a member once everyone is refused.
        assertEquals(1, team.members.size());
    }
}
