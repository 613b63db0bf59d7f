/*
 * Runs the team ranking and team recommendation fragments against a local GameServer whose
 * TeamRoutes are seeded with three players, each owning one team, with total activity 10, 30 and
 * 20. setUp also makes user 1009 the logged-in user through the static
 * WereWolfKilledApplication.setmUserBase. Each test attaches a fragment to a new FragmentActivity
 * through list. list waits for the adapter, which fills asynchronously, to reach a given row
 * count, and name then reads team names row by row.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.TeamRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.ZhanDuiShenQingActivity;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The team ranking lists the teams, the most active first, and opens a team to apply to; the recommended ones are those the player may join. */
@RunWith(RobolectricTestRunner.class)
public class TeamRankFragmentTest {

    private GameServer server;
    private TeamRoutes teams;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        teams = TeamRoutes.register(server);
        // Activity is set on the owners, not the teams. The ranking test expects 二队 (owner 1002,
        // 30) before 三队 (1003, 20) before 一队 (1001, 10).
        teams.player("1001", "甲").activeTotal = 10;
        teams.player("1002", "乙").activeTotal = 30;
        teams.player("1003", "丙").activeTotal = 20;
        teams.team("1001", "一队", "一#ffffff", true, 0);
        teams.team("1002", "二队", "二#ffffff", true, 0);
        teams.team("1003", "三队", "三#ffffff", true, 0);
        UserInfo info = new UserInfo();
        info.setUid("1009");
        UserBase user = new UserBase();
        user.setUid("1009");
        user.setToken("t");
        user.setUserinfo(info);
        // The user base is static and outlives a test, so every setUp sets it again; user 1009
        // owns no team here.
        WereWolfKilledApplication.setmUserBase(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ranksTheTeamsByActivity() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = list(host, TeamRankFragment.newInstance(), 3);

        assertEquals("二队", name(list, 0));
        assertEquals("三队", name(list, 1));
        assertEquals("一队", name(list, 2));
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ZhanDuiShenQingActivity.class.getName(), open.getComponent().getClassName());
        // The top row, 二队 owned by player 1002, is expected to open the application screen with
        // team id 10002.
        assertEquals("10002", open.getStringExtra("teamid"));
    }

    @Test
    public void recommendsTheTeamsThePlayerMayJoin() throws Exception {
        teams.player("1009", "我");
        // With 二队's integralForApprove raised to 1600, the recommendation is expected to leave it
        // out and keep the other two in activity order.
        teams.teamOf("1002").integralForApprove = 1600;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = list(host, TeamTuiJianFragment.newInstance(), 2);

        assertEquals("三队", name(list, 0));
        assertEquals("一队", name(list, 1));
    }

    private static ListView list(FragmentActivity host, Fragment fragment, int count) {
        // commitNow runs the transaction at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    private static String name(ListView list, int position) {
        // A null convertView makes the adapter build a new row, so its text can be read without
        // the list ever laying out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tean_rank_nikename)).getText().toString();
    }
}
