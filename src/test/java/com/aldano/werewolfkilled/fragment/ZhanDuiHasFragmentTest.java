package com.aldano.werewolfkilled.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.TeamRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.ZhanDuiChengYuanActivity;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A member sees the team and its members, the most active of the week first after himself. */
@RunWith(RobolectricTestRunner.class)
public class ZhanDuiHasFragmentTest {

    private GameServer server;
    private FragmentActivity host;
    private View view;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        TeamRoutes teams = TeamRoutes.register(server);
        teams.player("1001", "队长").activeWeek = 5;
        teams.player("1002", "小狼").activeWeek = 1;
        teams.player("1003", "阿狸").activeWeek = 9;
        TeamRoutes.Team team = teams.team("1001", "月光狼人", "月#ffffff", true, 0);
        team.members.put("1002", 0);
        team.members.put("1003", 0);
        UserInfo info = new UserInfo();
        info.setUid("1002");
        info.setHasTeam(true);
        info.setTeamId(String.valueOf(team.teamId));
        UserBase user = new UserBase();
        user.setUid("1002");
        user.setToken("t");
        user.setUserinfo(info);
        WereWolfKilledApplication.setmUserBase(user);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZhanDuiHasFragment fragment = new ZhanDuiHasFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        view = fragment.getView();
        waitFor(() -> view.findViewById(R.id.imgnumber4).getVisibility() == View.GONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheTeamAndItsMembers() throws Exception {
        assertEquals("3/30", ((TextView) view.findViewById(R.id.txtZhanduiNums)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.imgnumber3).getVisibility());

        view.findViewById(R.id.llAvatars).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        ZhanDuiChengYuanActivity members = Robolectric.buildActivity(ZhanDuiChengYuanActivity.class, open).setup().get();
        ListView list = (ListView) members.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("小狼 队员", row(list, 0));
        assertEquals("阿狸 队员", row(list, 1));
        assertEquals("队长 队长", row(list, 2));
    }

    @Test
    public void aPlainMemberMayNotSeeTheApplications() {
        view.findViewById(R.id.llShenqing).performClick();

        assertEquals("权限不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txtUserName)).getText() + " "
                + ((TextView) row.findViewById(R.id.txtZhiwei)).getText();
    }
}
