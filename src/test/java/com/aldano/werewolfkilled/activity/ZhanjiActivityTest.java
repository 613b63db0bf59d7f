/*
 * Opens the game records screen against an in-process profile stub that holds four six-player
 * games built by the game helper. setUp adds Alice and Bob, records the games and logs Alice in.
 * Tests start ZhanjiActivity with Alice's uid, and add a viewuid to see Bob's records instead.
 * They read the totals tab, the per-role list and the tab of single games, then open one game's
 * players and rebuild the screen to check that the players dialog comes back. The expected totals
 * count Alice's three room games, not the ladder game.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ProfileRoutes;
import com.aldano.stubs.SocialRoutes;
import com.aldano.stubs.Users;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.dialog.GameOverDialogFragment2;
import com.aldano.werewolfkilled.fragment.DuizhanJiluFragment;
import com.aldano.werewolfkilled.fragment.ShenfenXiangqingFragment;
import com.aldano.werewolfkilled.fragment.ZhanjiTongjiFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static com.aldano.werewolfkilled.LoggedInMain.waitOutClickGuards;
import static org.junit.Assert.assertEquals;

/**
 * Game records: from the "me" tab a user opens their own records, from another player's profile that player's:
 * the totals and the best role, the roles' games, the games one by one and a game's players.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhanjiActivityTest {

    private GameServer mServer;
    private Users.User mAlice;
    private Users.User mBob;

    @Before
    public void setUp() throws Exception {
        mServer = new GameServer();
        ProfileRoutes.register(mServer);
        // Both users exist before the games, so the helper can seat them by uid.
        mAlice = mServer.users.add("Alice");
        mBob = mServer.users.add("Bob");
        // Alice: room games as a losing civilian, a winning wolf (MVP), a winning wolf; a ladder game. Bob: two room games.
        game(1, 3, 2, false, 5, 1);
        game(1, 1, 1, true, 6, 2);
        game(1, 1, 1, false, 0, 0);
        game(2, 6, 1, false, 0, 0);
        SocialRoutes.logIn(mAlice);
        waitOutClickGuards();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void totalsAndRolesAreEachUsersOwn() {
        // my records, as the "me" tab opens them
        ZhanjiActivity mine = open(mAlice.uid, null);
        ZhanjiTongjiFragment totals = find(mine.getSupportFragmentManager(), ZhanjiTongjiFragment.class);
        // Alice's room games are 3 played, 2 won as a wolf and 1 lost, so the rate shown is 2 of
        // 3, rounded to 67%.
        waitFor(() -> "3场".equals(text(totals.getView(), R.id.zongchangci)));
        assertEquals("2场", text(totals.getView(), R.id.sheng));
        assertEquals("1场", text(totals.getView(), R.id.fu));
        // Only the second room game marks Alice as MVP.
        assertEquals("1次", text(totals.getView(), R.id.mvp));
        assertEquals("67%", text(totals.getView(), R.id.zhanji_shenglv_txt));
        assertEquals("狼人", text(totals.getView(), R.id.zhanjixiangqing_name));
        ListView roles = (ListView) find(mine.getSupportFragmentManager(), DuizhanJiluFragment.class).getView().findViewById(R.id.listview);
        waitFor(() -> roles.getAdapter().getCount() == 7);
        // Only role 1 has two of Alice's games, so the 2 in the first row is her two wolf games.
        assertEquals("2", text(roles.getAdapter().getView(0, null, roles), R.id.changshu));

        // Bob's, as his profile opens them
        ZhanjiActivity his = open(mAlice.uid, mBob.uid);
        ZhanjiTongjiFragment bobs = find(his.getSupportFragmentManager(), ZhanjiTongjiFragment.class);
        // Bob played only the first two room games, winning one in role 5 and losing one in role
        // 6, so 1 of 2 gives 50%.
        waitFor(() -> "2场".equals(text(bobs.getView(), R.id.zongchangci)));
        assertEquals("1场", text(bobs.getView(), R.id.sheng));
        assertEquals("50%", text(bobs.getView(), R.id.zhanji_shenglv_txt));
        assertEquals("战绩", text(his.getWindow().getDecorView(), R.id.zhanji_title));
    }

    @Test
    public void eachGameOpensItsPlayers() throws Exception {
        ActivityController<ZhanjiActivity> screen = start(mAlice.uid, null);
        ZhanjiActivity mine = screen.get();
        // title3 switches to the tab that lists games one by one.
        mine.findViewById(R.id.title3).performClick();
        waitFor(() -> find(mine.getSupportFragmentManager(), ShenfenXiangqingFragment.class) != null);
        ShenfenXiangqingFragment games = find(mine.getSupportFragmentManager(), ShenfenXiangqingFragment.class);
        ListView list = (ListView) games.getView().findViewById(R.id.listview);
        // The adapter is checked for null first, since the list may have none yet while the games
        // load.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("总场次:3场", text(games.getView(), R.id.zongchangci));
        // newest first: the third room game, won as a wolf with a 2-game streak
        assertEquals("2连胜", text(list.getAdapter().getView(0, null, list), R.id.card_result));
        // Row 1 is the second room game, the only one where Alice was MVP.
        assertEquals("MVP", text(list.getAdapter().getView(1, null, list), R.id.mvp));

        waitOutClickGuards();
        list.getAdapter().getView(1, null, list).performClick();
        // The players dialog is looked up in the games fragment's child manager under this tag,
        // used exactly as it stands.
        waitFor(() -> games.getChildFragmentManager().findFragmentByTag("WWK_Log  GameOverDialogFragment") != null);
        DialogFragment players = (DialogFragment) games.getChildFragmentManager().findFragmentByTag("WWK_Log  GameOverDialogFragment");
        waitFor(() -> players.getDialog() != null && players.getDialog().isShowing());

        // a turn of the screen rebuilds the records with the game's six players shown again
        GameOverDialogFragment2 turned = find(screen.recreate().get().getSupportFragmentManager(), GameOverDialogFragment2.class);
        assertEquals(6, ((GridView) turned.getView().findViewById(R.id.grid_win)).getCount()
                + ((GridView) turned.getView().findViewById(R.id.grid_loss)).getCount());
    }

    /** A game of six: Alice in seat 1 and Bob in seat 2 (in the first two room games) with the roles and outcomes given. */
    private void game(int type, int aliceRole, int aliceOutcome, boolean aliceMvp, int bobRole, int bobOutcome) {
        // Alice always sits in seat 0 with the last flag true. She gets 12 as the fifth argument
        // in an MVP game and 5 otherwise.
        List<Users.Part> parts = new ArrayList<>();
        parts.add(new Users.Part(mAlice.uid, 0, aliceRole, aliceOutcome, aliceMvp ? 12 : 5, aliceMvp, true));
        // A bobRole of 0 leaves Bob out, as in the third room game and the ladder game.
        if (bobRole != 0) {
            parts.add(new Users.Part(mBob.uid, 1, bobRole, bobOutcome, 4, false, false));
        }
        // Fills the game to six with new stub users, each in role 3 with outcome 2, at the next
        // free seat. With Bob present they are P2 to P5; without him, P1 to P5.
        while (parts.size() < 6) {
            parts.add(new Users.Part(mServer.users.add("P" + parts.size()).uid, parts.size(), 3, 2, 1, false, false));
        }
        // Type 1 records a room game and type 2 the ladder game, matching setUp's list of games.
        mServer.users.addGame(type, parts);
    }

    /**
     * Starts the screen and returns the activity.
     */
    private static ZhanjiActivity open(String uid, String viewuid) {
        return start(uid, viewuid).get();
    }

    /**
     * The name, avatar, headbox and shortname extras are all empty strings. viewuid is added only
     * when another user's records are wanted, so null shows the uid's own records.
     */
    private static ActivityController<ZhanjiActivity> start(String uid, String viewuid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhanjiActivity.class)
                .putExtra("uid", uid).putExtra("name", "").putExtra("avatar", "").putExtra("headbox", "").putExtra("shortname", "");
        if (viewuid != null) {
            intent.putExtra("viewuid", viewuid);
        }
        return Robolectric.buildActivity(ZhanjiActivity.class, intent).setup();
    }

    /**
     * Reads the text of the TextView with the given id under root.
     */
    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
