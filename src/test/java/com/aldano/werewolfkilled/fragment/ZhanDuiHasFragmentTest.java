/*
 * Drives the team page of a player who belongs to a team, against a local GameServer whose
 * TeamRoutes and Users records the tests both seed and read back. setUp builds one team owned by
 * 1001 with members 1002 and 1003, and logs in 1002 through the static user base with hasTeam and
 * the server's team id. It then attaches ZhanDuiHasFragment and waits for its data to be bound.
 * Each test clicks one entry of the page. Robolectric only records started activities, so where an
 * entry starts one, the recorded intent is used to build that activity.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.TeamRoutes;
import com.aldano.stubs.Users;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.TeamShopActivity;
import com.aldano.werewolfkilled.activity.ZhanDuiChengYuanActivity;
import com.aldano.werewolfkilled.activity.ZhanDuiLiShiActivity;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.dialog.GetJoyDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static com.aldano.werewolfkilled.LoggedInMain.waitOutClickGuards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A member sees the team, its level from the members' total activity, and its members, the most active of the week
 * first after himself; claims his weekly reward, buys in the team shop, reads the history.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhanDuiHasFragmentTest {

    private GameServer server;
    private Users.User me;
    private FragmentActivity host;
    private View view;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        TeamRoutes teams = TeamRoutes.register(server);
        teams.player("1001", "队长").activeWeek = 5;
        teams.player("1002", "小狼").activeWeek = 40;
        teams.player("1003", "阿狸").activeWeek = 9;
        // Only 1001 and 1002 get a total: 1200 + 1300 = 2500, the figure the level and experience
        // below come from.
        server.users.user("1001").activeTotal = 1200;
        server.users.user("1002").activeTotal = 1300;
        TeamRoutes.Team team = teams.team("1001", "月光狼人", "月#ffffff", true, 0);
        // The two added here plus the owner make three members, shown as 3/30 in the header.
        team.members.put("1002", 0);
        team.members.put("1003", 0);
        // This is the server's record of the logged-in user; tests read its teamCoin, teamRewards
        // and bag to see what the server stored.
        me = server.users.user("1002");
        UserInfo info = new UserInfo();
        info.setUid("1002");
        info.setHasTeam(true);
        // The team id is taken from the server's team, so the client asks about the same team the
        // server built.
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
        // setUp treats the fourth numbered image being hidden as the sign that the fragment has
        // bound the team data; with three members imgnumber3 stays visible.
        waitFor(() -> view.findViewById(R.id.imgnumber4).getVisibility() == View.GONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheTeamAndItsMembers() throws Exception {
        assertEquals("3/30", ((TextView) view.findViewById(R.id.txtZhanduiNums)).getText().toString());
        // 2500 activity in all: Lv.3, 500 of the 1000 the level takes
        assertEquals("Lv.3", ((TextView) view.findViewById(R.id.txtZhanduidengji)).getText().toString());
        assertEquals("500/1000", ((TextView) view.findViewById(R.id.txtZhanduijingyan)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.imgnumber3).getVisibility());

        view.findViewById(R.id.llAvatars).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        ZhanDuiChengYuanActivity members = Robolectric.buildActivity(ZhanDuiChengYuanActivity.class, open).setup().get();
        ListView list = (ListView) members.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The logged-in 小狼 comes first, then the others by week activity: 阿狸 with 9 before 队长 with
        // 5.
        assertEquals("小狼 队员", row(list, 0));
        assertEquals("阿狸 队员", row(list, 1));
        assertEquals("队长 队长", row(list, 2));
    }

    @Test
    public void aPlainMemberMayNotSeeTheApplications() {
        // 1002 is a plain member, not the owner 1001, so the click is expected to show a toast and
        // start nothing.
        view.findViewById(R.id.llShenqing).performClick();

        assertEquals("权限不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void claimsAWeeklyRewardOnce() {
        TextView mine = (TextView) view.findViewById(R.id.txtGerenzhouhuoyue);
        // The reward button is clicked only once the week activity of 40 is shown, so the claim is
        // made on loaded data.
        waitFor(() -> "个人周活跃:40".equals(mine.getText().toString()));
        view.findViewById(R.id.jiangli_zhou_1).performClick();
        waitFor(() -> "恭喜获得10战功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(10, me.teamCoin);
        // The server stores the claim in teamRewards; after jiangli_zhou_1 is clicked the test
        // looks for the entry "1:1".
        assertTrue(me.teamRewards.contains("1:1"));
    }

    @Test
    public void buysInTheTeamShopWithTeamCoin() throws Exception {
        // The server record and the client's cached user info both get 150, so the two agree
        // before the purchase.
        me.teamCoin = 150;
        WereWolfKilledApplication.getmUserBase().getUserinfo().setTeamCoin(150);
        view.findViewById(R.id.llShangdian).performClick();
        TeamShopActivity shop = Robolectric.buildActivity(TeamShopActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) shop.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.product_ll).performClick();
        waitOutClickGuards();
        // The product click opens a PopupWindow; Robolectric's application shadow returns the
        // latest one, and the test clicks its buy button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.buy_button_jin).performClick();
        waitFor(() -> shop.getSupportFragmentManager().findFragmentByTag(GetJoyDialogFragment.TAG) != null);

        // 150 - 100 = 50: the first product is expected to cost 100 team coin, and the shop's
        // shown balance follows the server.
        assertEquals(50, me.teamCoin);
        assertEquals(Integer.valueOf(1), me.bag.get(TeamRoutes.RENAME_CARD));
        assertEquals("50", ((TextView) shop.findViewById(R.id.zhandui_value)).getText().toString());
    }

    @Test
    public void readsTheTeamHistory() {
        view.findViewById(R.id.llLishi).performClick();
        ZhanDuiLiShiActivity history = Robolectric.buildActivity(ZhanDuiLiShiActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = (ListView) history.findViewById(R.id.listview);
        // A new team has a single history entry, the creation by its owner.
        waitFor(() -> list.getAdapter().getCount() == 1);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("队长创建了战队", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }

    /**
     * Joins name and role with one space, as in "小狼 队员".
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txtUserName)).getText() + " "
                + ((TextView) row.findViewById(R.id.txtZhiwei)).getText();
    }
}
