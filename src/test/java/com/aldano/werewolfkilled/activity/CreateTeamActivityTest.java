/*
 * Tests team creation against a local server where user 1001 has 450 diamonds, while the app's
 * copy of the user says 500. setUp waits until the screen shows the 300 cost loaded from the
 * server. The tests cover a free name being accepted and the team being made and charged, the
 * server refusing when its balance is too low, a taken name, the screen refusing below 300 on its
 * own, and a short name that contains a hash.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Creating a team: the conditions load, the name is checked, then the team is made for its 300 金钻. */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamActivityTest {

    private GameServer server;
    private TeamRoutes teams;
    private CreateTeamActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        teams = TeamRoutes.register(server);
        // The server balance is 450 and the client's is 500; the success test expects 450 - 300 =
        // 150, which shows the charge is taken from the server's figure.
        teams.player("1001", "阿狼").diamond = 450;
        UserInfo info = new UserInfo();
        info.setUid("1001");
        info.setDiamond(500);
        UserBase user = new UserBase();
        user.setUid("1001");
        user.setToken("t");
        user.setUserinfo(info);
        WereWolfKilledApplication.setmUserBase(user);
        activity = Robolectric.buildActivity(CreateTeamActivity.class).setup().get();
        // Once the cost is shown the screen has loaded its conditions; every test starts after
        // this.
        waitFor(() -> "300".equals(text(R.id.team_jinzuan)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checksTheNameAndCreatesTheTeam() throws Exception {
        ((EditText) activity.findViewById(R.id.team_name)).setText("月光狼人");
        activity.findViewById(R.id.team_name_check).performClick();
        waitFor(() -> "该战队名称可以使用".equals(ShadowToast.getTextOfLatestToast()));

        fillInTheRest();
        assertEquals("[月光]", text(R.id.team_jiancheng));
        activity.findViewById(R.id.create_team).performClick();
        // The screen closes itself once creation succeeds.
        waitFor(activity::isFinishing);

        TeamRoutes.Team team = teams.teamOf("1001");
        assertEquals("月光狼人", team.name);
        // The short name is stored with its colour, as returned from the name screen in
        // fillInTheRest.
        assertEquals("月光#ff5a5a", team.shortName);
        assertEquals("http://pic/icon.png", team.icon);
        assertEquals(String.valueOf(team.teamId), WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId());
        assertEquals(150, server.users.user("1001").diamond);
    }

    @Test
    public void theServerRefusesAUserShortOfDiamonds() {
        // the screen still shows 500, but the user has spent all but 200 since
        server.users.user("1001").diamond = 200;
        ((EditText) activity.findViewById(R.id.team_name)).setText("月光狼人");
        fillInTheRest();
        activity.findViewById(R.id.create_team).performClick();
        // This refusal can only come from the server's answer, because the client still shows 500,
        // above the 300 cost.
        waitFor(() -> "金钻不足".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(teams.teamOf("1001"));
        // Nothing is charged, no team exists and the screen stays open.
        assertEquals(200, server.users.user("1001").diamond);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aTakenNameIsRefused() throws Exception {
        teams.player("1002", "老狼");
        teams.team("1002", "月光狼人", "月#ffffff", true, 0);
        ((EditText) activity.findViewById(R.id.team_name)).setText("月光狼人");
        activity.findViewById(R.id.team_name_check).performClick();
        waitFor(() -> "该战队名称已被使用".equals(text(R.id.team_name_check_result)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.team_name_check_result).getVisibility());
    }

    @Test
    public void tooFewDiamondsCreateNothing() {
        // Below the 300 cost the screen refuses at once: the toast is checked with no waiting, so
        // no server round trip is needed.
        WereWolfKilledApplication.getmUserBase().getUserinfo().setDiamond(299);
        activity.findViewById(R.id.create_team).performClick();
        assertEquals("金钻不足", ShadowToast.getTextOfLatestToast());
        assertNull(teams.teamOf("1001"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aShortNameWithAHashKeepsItAndItsColour() {
        activity.findViewById(R.id.set_jiancheng).performClick();
        Intent toName = shadowOf(activity).getNextStartedActivity();
        // The short-name result comes back with request code 100; its value "A#B#ff5a5a" has the
        // colour after the last hash.
        shadowOf(activity).receiveResult(toName, 100, new Intent().putExtra("jiancheng", "A#B#ff5a5a"));
        // The label keeps everything before the last hash, "A#B", so a hash inside the name is not
        // taken as the start of the colour.
        assertEquals("[A#B]", text(R.id.team_jiancheng));

        activity.findViewById(R.id.set_jiancheng).performClick();
        // Building the name screen from the intent the activity started shows that the current
        // short name, without its colour, is passed on for editing.
        TeamNameActivity name = Robolectric.buildActivity(TeamNameActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("A#B", ((TextView) name.findViewById(R.id.jiancheng)).getText().toString());
    }

    /** The icon, the short name and the declaration, as the user sets them. */
    private void fillInTheRest() {
        // Calls the upload-finished hook directly with a local path and the uploaded url, then
        // runs the main looper so its work is applied.
        activity.actionPicAfterUpload("/sdcard/icon.png", "http://pic/icon.png");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.set_jiancheng).performClick();
        Intent toName = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(toName, 100, new Intent().putExtra("jiancheng", "月光#ff5a5a"));
        ((EditText) activity.findViewById(R.id.team_xuanyan)).setText("只收好人");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
