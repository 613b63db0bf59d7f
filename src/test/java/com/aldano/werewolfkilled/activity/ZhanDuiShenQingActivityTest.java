/*
 * Tests the applicant's side of joining a team, with member "1002" logged in and "1001" leading a
 * team created by each test. One test finds the team by name through TeamSearchActivity and opens
 * it from the results; another opens ZhanDuiShenQingActivity directly by team id. A third lists
 * the user's own applications and cancels one. Each checks the stub's applications or members map
 * as well as the screen.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.TeamRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.fragment.SearchNickTeamFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying to join a team: find it by name, open it, apply; see one's applications and cancel one. */
@RunWith(RobolectricTestRunner.class)
public class ZhanDuiShenQingActivityTest {

    private GameServer server;
    private TeamRoutes teams;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        teams = TeamRoutes.register(server);
        teams.player("1001", "队长");
        teams.player("1002", "小狼");
        UserInfo info = new UserInfo();
        info.setUid("1002");
        UserBase user = new UserBase();
        user.setUid("1002");
        user.setToken("t");
        user.setUserinfo(info);
        WereWolfKilledApplication.setmUserBase(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appliesToATeamFoundByName() throws Exception {
        // This team checks applicants, so applying only leaves a pending application; the next
        // test flips the flag to false and joins at once.
        TeamRoutes.Team team = teams.team("1001", "月光狼人", "月#ffffff", true, 0);
        TeamSearchActivity search = Robolectric.buildActivity(TeamSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("月光");
        search.findViewById(R.id.search_send).performClick();
        ListView list = null;
        // The results list sits inside a child fragment of the first top-level fragment; the loop
        // takes the ListView of the SearchNickTeamFragment found there.
        for (Fragment f : search.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof SearchNickTeamFragment) {
                list = (ListView) f.getView().findViewById(R.id.listview);
            }
        }
        // Copied to an effectively final local so the lambdas below can use it.
        final ListView found = list;
        waitFor(() -> found.getAdapter().getCount() == 1);
        // Tapping the single result starts the team's page, whose intent is replayed below.
        found.performItemClick(null, 0, 0);
        Intent open = shadowOf(search).getNextStartedActivity();

        ZhanDuiShenQingActivity activity = Robolectric.buildActivity(ZhanDuiShenQingActivity.class, open).setup().get();
        TextView apply = (TextView) activity.findViewById(R.id.btnShengqingjiaru);
        // The button reads "申请加入" only once the team has loaded, so the name check and the click
        // wait on it.
        waitFor(() -> "申请加入".equals(apply.getText().toString()));
        assertEquals("月光狼人", ((TextView) activity.findViewById(R.id.txtZhanduimingcheng)).getText().toString());
        apply.performClick();
        // The button turns to "已申请" on success, and the server then holds an application from
        // "1002".
        waitFor(() -> "已申请".equals(apply.getText().toString()));

        assertEquals("申请成功，请等待管理员审核", ShadowToast.getTextOfLatestToast());
        assertTrue(team.applications.containsKey("1002"));
    }

    @Test
    public void joinsAtOnceATeamThatChecksNoOne() throws Exception {
        TeamRoutes.Team team = teams.team("1001", "月光狼人", "月#ffffff", false, 0);
        Intent open = new Intent().putExtra("teamid", String.valueOf(team.teamId));
        ZhanDuiShenQingActivity activity = Robolectric.buildActivity(ZhanDuiShenQingActivity.class, open).setup().get();
        TextView apply = (TextView) activity.findViewById(R.id.btnShengqingjiaru);
        waitFor(() -> "申请加入".equals(apply.getText().toString()));
        apply.performClick();
        // With no check, joining finishes the screen and stores the team id in the app's cached
        // profile.
        waitFor(activity::isFinishing);

        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(team.teamId), WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId());
        assertTrue(team.members.containsKey("1002"));
    }

    @Test
    public void cancelsHisApplication() throws Exception {
        TeamRoutes.Team team = teams.team("1001", "月光狼人", "月#ffffff", true, 0);
        // Seeds a pending application, timestamped now, for the user's list to show.
        team.applications.put("1002", System.currentTimeMillis());
        ZhanDuiGeRenShenQingListActivity mine = Robolectric.buildActivity(ZhanDuiGeRenShenQingListActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("月光狼人", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.chexiao).performClick();
        // The row disappearing and the stub's map being empty both show the cancel reached the
        // server.
        waitFor(() -> list.getAdapter().getCount() == 0);

        assertTrue(team.applications.isEmpty());
    }
}
