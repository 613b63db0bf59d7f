/*
 * Drives the team settings screen against an in-process stub server, with the team leader logged
 * in. setUp registers shop and team routes on a GameServer and seeds leader "1001" with one team.
 * It then installs that user as the app-wide login, hosts ZhanDuiHasFragment and waits for the
 * team to load. Clicking its settings row starts TeamSettingActivity, which is rebuilt from the
 * started intent. Each test goes through open to reach a sub-screen, edits and saves there, then
 * checks the stub's Team record and the text the settings screen now shows. The server is stopped
 * after every test.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ShopRoutes;
import com.aldano.stubs.TeamRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.fragment.ZhanDuiHasFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The leader sets the team up from the team screen's settings: declaration, short name, name, approval, icon. */
@RunWith(RobolectricTestRunner.class)
public class TeamSettingActivityTest {

    private GameServer server;
    private ShopRoutes shop;
    private TeamRoutes teams;
    private TeamRoutes.Team team;
    private TeamSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        shop = new ShopRoutes().register(server);
        teams = TeamRoutes.register(server);
        teams.player("1001", "队长");
        // The short name is stored with a colour suffix after '#'; setsTheShortName relies on that
        // suffix being kept when only the name part is edited.
        team = teams.team("1001", "月光狼人", "月#ff3161", true, 0);
        UserInfo info = new UserInfo();
        info.setUid("1001");
        info.setHasTeam(true);
        info.setTeamId(String.valueOf(team.teamId));
        UserBase user = new UserBase();
        user.setUid("1001");
        user.setToken("t");
        user.setUserinfo(info);
        // The fragment and every screen opened later read uid, token and team id from this
        // app-wide user, so it must be set before anything is built.
        WereWolfKilledApplication.setmUserBase(user);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZhanDuiHasFragment fragment = new ZhanDuiHasFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        // "1/30" appears only once the team has loaded with its single member, the leader;
        // clicking the settings row earlier would open the screen without team data.
        waitFor(() -> "1/30".equals(((TextView) view.findViewById(R.id.txtZhanduiNums)).getText().toString()));
        view.findViewById(R.id.llShezhi).performClick();
        // The fragment starts the screen through its host, so the host's next started intent is
        // replayed to build it with the same extras.
        settings = Robolectric.buildActivity(TeamSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void setsTheDeclaration() {
        ZhanDuiXuanYanActivity screen = open(R.id.llTeamDes, ZhanDuiXuanYanActivity.class);
        ((EditText) screen.findViewById(R.id.edtInputContent)).setText("只收好人");
        screen.findViewById(R.id.txtSave).performClick();
        waitFor(screen::isFinishing);

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The server-side record is checked as well as the toast, so a success toast without a
        // saved declaration still fails.
        assertEquals("只收好人", team.declaration);
    }

    @Test
    public void setsTheShortName() {
        TeamUpdateNameActivity screen = open(R.id.llTeamShort, TeamUpdateNameActivity.class);
        ((EditText) screen.findViewById(R.id.jiancheng)).setText("狼");
        screen.findViewById(R.id.save).performClick();
        waitFor(screen::isFinishing);

        // Only "狼" was typed; the saved value keeps the existing "#ff3161" suffix, while the
        // settings row shows just the name in brackets, "[狼]".
        assertEquals("狼#ff3161", team.shortName);
        assertEquals("[狼]", ((TextView) settings.findViewById(R.id.txtTeamShort)).getText().toString());
    }

    @Test
    public void renamingUsesARenameCard() {
        ZhanDuiMingChengActivity screen = rename("日光狼人");
        waitFor(screen::isFinishing);

        assertEquals("日光狼人", team.name);
        // A used-up card leaves no entry in the bag at all, so the check is for null rather than
        // 0.
        assertNull(shop.user("1001").bag.get(TeamRoutes.RENAME_CARD));
        assertEquals("日光狼人", ((TextView) settings.findViewById(R.id.txtTeamName)).getText().toString());
        // a second change within the month is refused: the screen no longer lets the name be edited
        assertFalse(open(R.id.llTeamName, ZhanDuiMingChengActivity.class).findViewById(R.id.edtZhanduiming).isEnabled());
    }

    @Test
    public void aNameInUseIsRefusedAndKeepsTheCard() {
        // A second team under leader "1002" already holds the name, so the rename is refused, the
        // name stays "月光狼人" and the one card stays in the bag.
        teams.team("1002", "日光狼人", "日#ff3161", true, 0);
        rename("日光狼人");
        waitFor(() -> "该战队名称已被使用".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("月光狼人", team.name);
        assertEquals(Integer.valueOf(1), shop.user("1001").bag.get(TeamRoutes.RENAME_CARD));
    }

    @Test
    public void setsTheApprovalAndItsScoreBar() {
        SheZhiActivity screen = open(R.id.llTeamCheck, SheZhiActivity.class);
        // A bare ACTION_UP toggles the custom check; the team starts with approval on and ends
        // with it off.
        screen.findViewById(R.id.customCheck).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> {
            // The click is repeated on every poll because the levels popup shows only once the
            // screen has the levels to list; an early click opens nothing.
            screen.findViewById(R.id.llTiaojian).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) levels.getContentView().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        screen.findViewById(R.id.txtSave).performClick();
        waitFor(screen::isFinishing);

        assertFalse(team.approve);
        assertEquals(1600, team.integralForApprove);
        assertEquals("无需审核", ((TextView) settings.findViewById(R.id.txtTeamCheck)).getText().toString());
    }

    @Test
    public void changesTheIconOnceUploaded() {
        // Calls the post-upload callback directly with a local path and a URL, skipping the picker
        // and the upload, then waits for the server to record that URL.
        settings.actionPicAfterUpload("/tmp/icon.png", "http://127.0.0.1/icon.png");
        waitFor(() -> "http://127.0.0.1/icon.png".equals(team.icon));
    }

    /** The leader, with a rename card in his bag, renames the team and confirms using the card. */
    private ZhanDuiMingChengActivity rename(String name) {
        // The stub bag is filled first, then the app's cached bag is refreshed and awaited, so the
        // rename screen sees a card and offers to use it.
        shop.user("1001").bag.put(TeamRoutes.RENAME_CARD, 1);
        WereWolfKilledApplication.getApp().getBagList();
        waitFor(() -> WereWolfKilledApplication.getApp().getBagItems() != null);
        ZhanDuiMingChengActivity screen = open(R.id.llTeamName, ZhanDuiMingChengActivity.class);
        ((EditText) screen.findViewById(R.id.edtZhanduiming)).setText(name);
        screen.findViewById(R.id.saveAll).performClick();
        // The confirm dialog is found by its fragment tag "gaimingka"; its ok button spends the
        // card and sends the rename.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("gaimingka") != null);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("gaimingka")).getView()
                .findViewById(R.id.ok_button).performClick();
        return screen;
    }

    private <T extends Activity> T open(int row, Class<T> screen) {
        // Each settings row starts its own screen; that intent is rebuilt into the expected
        // activity class and returned fully set up.
        settings.findViewById(row).performClick();
        return Robolectric.buildActivity(screen, shadowOf(settings).getNextStartedActivity()).setup().get();
    }
}
