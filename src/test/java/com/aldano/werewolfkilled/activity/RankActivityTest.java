/*
 * Checks the level, charm, givers and crown pages for user 42 against a GameServer with
 * RankRoutes. setUp seeds levels, exp, wins, nights, per-seat game counts and gifts among users 7,
 * 8 and 42. It also sets the application's UserBase to uid 42 and builds a plain FragmentActivity
 * as the host that each page is started from. Each test starts one page through its static start
 * method, builds it from the intent the host recorded, waits for a key text and then checks the
 * rest.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ProfileRoutes;
import com.aldano.stubs.RankRoutes;
import com.aldano.stubs.Users;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.fragment.BillFragment;
import com.aldano.werewolfkilled.view.CircularAvatarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.showsPlaceholder;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's own pages opened from the "me" tab: level and wins (RankActivity), charm and who gave the gifts
 * (ICharmActivity, with the frame of who gave most, then BillPrivateBoardActivity), crown (CrownActivity); user 8 has
 * other figures.
 */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    private GameServer mServer;
    private FragmentActivity mHost;

    @Before
    public void setUp() throws Exception {
        mServer = new GameServer();
        RankRoutes.register(mServer);
        Users users = mServer.users;
        Users.User me = users.user("42");
        // Level 3 with 250 exp; the level page expects 50 more to level up, which puts the next
        // step at 300.
        me.lv = 3;
        me.exp = 250;
        me.goodWins.add(1L);
        me.goodWins.add(2L);
        me.wolfWins.add(3L);
        me.nights = 5;
        // seatGames maps 12 to 3 and 9 to 1; these appear as the fourth and fifth figures on the
        // level page.
        me.seatGames.put(12, 3);
        me.seatGames.put(9, 1);
        // Exp values of 100 and 900 put user 42's 250 between them, consistent with the expected
        // 50% beaten.
        users.user("7").exp = 100;
        users.user("8").exp = 900;
        users.user("8").lv = 9;
        users.user("8").goodWins.add(4L);
        long now = System.currentTimeMillis();
        // The gifts to 42 carry 30, 50 and 30 in the fourth argument, which sum to the 110 on the
        // charm page. User 8's two gifts come to 80, ahead of user 7's 30. The 150 that 42 gives
        // to 7 is checked only on the crown page.
        users.gift("7", "42", 1, 30, now);
        users.gift("8", "42", 2, 50, now);
        users.gift("8", "42", 1, 30, now);
        users.gift("42", "7", 1, 150, now);
        UserInfo info = new UserInfo();
        info.setUid("42");
        UserBase user = new UserBase();
        user.setUid("42");
        user.setToken("t42");
        user.setUserinfo(info);
        // Set before any page is built, as the logged-in user 42 with token t42.
        WereWolfKilledApplication.setmUserBase(user);
        mHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void theLevelPageShowsTheUsersLevelAndWins() {
        RankActivity.startRankActivity(mHost, "42");
        Activity rank = Robolectric.buildActivity(RankActivity.class, shadowOf(mHost).getNextStartedActivity()).setup().get();
        waitFor(() -> "3".equals(text(rank, R.id.userrank_lv)));

        assertEquals("击败了50%的用户", text(rank, R.id.userrank_lv_des));
        assertEquals("经验值：250，距离升级：50", text(rank, R.id.userrank_exp_des));
        // The six figures follow setUp: 2 good wins, 1 wolf win, 5 nights, 3 and 1 games for
        // seatGames keys 12 and 9, and 0 last.
        String[] figures = {"2", "1", "5", "3", "1", "0"};
        int[] ids = {R.id.userrank_text_1, R.id.userrank_text_2, R.id.userrank_text_3, R.id.userrank_text_4,
                R.id.userrank_text_5, R.id.userrank_text_6};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(figures[i], text(rank, ids[i]));
        }
    }

    @Test
    public void theCharmPageShowsTheGiftsAndWhoGaveMost() {
        // the frame of who gave most: one of the frames on offer, as wearing it does; its picture the server serves
        mServer.users.user("8").headbox = ProfileRoutes.register(mServer).frames.get(1).icon();
        ICharmActivity.startActivity(mHost, null);
        ICharmActivity charm = Robolectric.buildActivity(ICharmActivity.class, shadowOf(mHost).getNextStartedActivity()).setup().get();
        waitFor(() -> "110".equals(text(charm, R.id.tv_charm_value)));
        // The avatar slot of the top giver; the frame view checked is user 8's, which was given a
        // frame above.
        ImageView frame = ((CircularAvatarView) charm.findViewById(R.id.civ_contribution_avatar1)).getTouxiangkuang();
        waitFor(() -> showsPlaceholder(frame));

        charm.findViewById(R.id.rl_contribution_layout).performClick();
        BillPrivateBoardActivity givers = Robolectric.buildActivity(BillPrivateBoardActivity.class, shadowOf(charm).getNextStartedActivity()).setup().get();
        View board = find(givers.getSupportFragmentManager(), BillFragment.class).getView();
        // Givers are ranked by total: user 8 first with 50 + 30 = 80, user 7 second with 30.
        waitFor(() -> "玩家8".equals(((TextView) board.findViewById(R.id.bill_bang_name_1)).getText().toString()));
        assertEquals("80", ((TextView) board.findViewById(R.id.bill_bang_charm_1)).getText().toString());
        assertEquals("玩家7", ((TextView) board.findViewById(R.id.bill_bang_name_2)).getText().toString());
    }

    @Test
    public void theCrownPageShowsWhatTheUserGave() {
        CrownActivity.startActivity(mHost, null);
        Activity crown = Robolectric.buildActivity(CrownActivity.class, shadowOf(mHost).getNextStartedActivity()).setup().get();
        // The crown figures come from what 42 gave: one gift of 150, shown as exp 150 with 50 to
        // go at level 1. Since 42 gave more than 7 or 8, this matches the 100% beaten.
        waitFor(() -> "经验值:150，距离升级50".equals(text(crown, R.id.tv_crown_content_level_exp_des)));

        assertEquals("1", text(crown, R.id.tv_crown_top_level));
        assertEquals("击败了100%的用户", text(crown, R.id.tv_crown_top_level_des));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
