/*
 * Drives the app's rankings tab against a local GameServer whose shop, rank and team routes answer
 * from user records seeded in setUp. setUp logs in as user 42 through LoggedInMain, waits for the
 * app's config and grade map, clicks the third main tab and waits for the board list's adapter.
 * Each test then reads rows through the adapter, or opens one board in BillAllBoardActivity
 * through board and reads the BillFragment inside it. tearDown stops the server and closes the
 * logged-in main screen so no session carries into the next test.
 */
package com.aldano.werewolfkilled.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ProfileRoutes;
import com.aldano.stubs.RankRoutes;
import com.aldano.stubs.ShopRoutes;
import com.aldano.stubs.TeamRoutes;
import com.aldano.stubs.Users;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.BillAllBoardActivity;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.view.CircularAvatarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.showsPlaceholder;
import static com.aldano.werewolfkilled.LoggedInMain.close;
import static com.aldano.werewolfkilled.LoggedInMain.open;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rankings: a user opens the rankings tab and sees each board's (all-time) leader from the users' records, opens a
 * whole board in order, switches to the day's wolf board with the user's own rank on it, and opens the ladder board.
 * The ladder's leader shows his wins on the rankings tab and his frame on the board.
 */
@RunWith(RobolectricTestRunner.class)
public class BillboardFragmentTest {

    private GameServer mServer;
    private MainActivity mMain;
    private ListView mBoards;

    @Before
    public void setUp() throws Exception {
        mServer = new GameServer();
        ShopRoutes shop = new ShopRoutes().register(mServer);
        RankRoutes.register(mServer);
        // Experience per user: 7 has 300, 9 has 120, 8 has 80 and 42 has 50. This is the order the
        // exp board test expects, which puts 42 fourth, the first entry below the three podium
        // places.
        shop.user("42").exp = 50;
        shop.user("7").exp = 300;
        shop.user("8").exp = 80;
        shop.user("9").exp = 120;
        Users users = mServer.users;
        long now = System.currentTimeMillis();
        // Wolf wins stamped now count for today: 8 has three and 42 has one. The day's wolf board
        // therefore reads 8, then 42, then an empty third place.
        users.user("8").wolfWins.addAll(Arrays.asList(now, now, now));
        users.user("42").wolfWins.add(now);
        users.user("9").goodWins.add(now);
        // 40 * 24 * 3600 is 3,456,000 in int, and the 1000L makes the product 3,456,000,000 a
        // long, which is past Integer.MAX_VALUE. So user 9's five wins are 40 days old: they count
        // toward boards over all time but not toward today's wolf board.
        users.user("9").wolfWins.addAll(Collections.nCopies(5, now - 40 * 24 * 3600 * 1000L));
        // Two gifts today, 7 to 42 and 8 to 9, with 7's the larger. Rows 4 and 5, whose expected
        // leaders are 42 and 7, come from these records.
        users.gift("7", "42", 1, 50, now);
        users.gift("8", "9", 1, 20, now);
        // Ladder records: 9 has 1800 with one ladder win and 42 has 1700 with one loss, so the
        // ladder board ranks 9 and then 42. victorynum 4 is the figure row 0 shows for 9.
        users.user("9").integral = 1800;
        users.user("9").ladderWins = 1;
        users.user("9").victorynum = 4;
        users.user("42").integral = 1700;
        users.user("42").ladderLosses = 1;
        TeamRoutes.register(mServer).team("8", "一队", "一#ffffff", true, 0);
        mMain = open("42");
        // Polls until both the config bean and the grade-to-score map are loaded, so the tab is
        // opened with them in place.
        waitFor(() -> WereWolfKilledApplication.cfgBean != null && WereWolfKilledApplication.getmDuanweiJifenMap() != null);
        mMain.findViewById(R.id.main_radio_btn3).performClick();
        mBoards = (ListView) find(mMain.getSupportFragmentManager(), BillboardFragment.class).getView().findViewById(R.id.billListview);
        waitFor(() -> mBoards.getAdapter() != null);
    }

    @After
    public void tearDown() {
        mServer.stop();
        close();
    }

    @Test
    public void showsEachBoardsLeader() {
        // Expected leader of each row from the top. Row 0 opens the ladder board and row 6 opens
        // the exp board, as the later tests show.
        String[] leaders = {"玩家9", "一队", "玩家9", "玩家9", "玩家42", "玩家7", "玩家7"};
        for (int row = 0; row < leaders.length; row++) {
            // A null convertView makes getView build a fresh row each time, so rows are read
            // without the ListView being laid out.
            assertEquals(leaders[row], text(mBoards.getAdapter().getView(row, null, mBoards), R.id.bill_rank_name));
        }
        assertEquals(" 狼人榜 4", text(mBoards.getAdapter().getView(0, null, mBoards), R.id.bill_rank_charm)); // his wins
    }

    @Test
    public void listsTheExpBoardInOrderThenTheWolfBoard() {
        BillAllBoardActivity all = board(6);
        View board = find(all.getSupportFragmentManager(), BillFragment.class).getView();
        waitFor(() -> "玩家7".equals(text(board, R.id.bill_bang_name_1)));

        assertEquals("玩家9", text(board, R.id.bill_bang_name_2));
        assertEquals("玩家8", text(board, R.id.bill_bang_name_3));
        ListView rest = (ListView) board.findViewById(R.id.listview);
        // The list below the podium carries header views, so its first data row sits at
        // getHeaderViewsCount(). That row holds fourth place: 42 with 50 exp.
        assertEquals("玩家42", text(rest.getAdapter().getView(rest.getHeaderViewsCount(), null, rest), R.id.bill_item_name));

        // the day's wolf board: user 9's wins are 40 days old
        all.findViewById(R.id.bill_langren_text).performClick();
        // On today's wolf board, 8 with three wins is first and 42 with one is second. 9's wins
        // are too old to count, so the third field keeps its empty-place text.
        waitFor(() -> "玩家8".equals(text(board, R.id.bill_bang_name_1)));
        assertEquals("玩家42", text(board, R.id.bill_bang_name_2));
        assertEquals("虚位以待", text(board, R.id.bill_text3));
        // The user's own line is read from the whole window: 42 is second, with one win today.
        assertEquals("2.", text(all.getWindow().getDecorView(), R.id.bill_item_position));
        assertEquals("1", text(all.getWindow().getDecorView(), R.id.bill_item_charm));
    }

    @Test
    public void listsTheLadderBoardByScoreWithTheUsersRank() {
        // the leader's frame: one of the frames on offer, as wearing it does; its picture the server serves
        mServer.users.user("9").headbox = ProfileRoutes.register(mServer).frames.get(1).icon();
        BillAllBoardActivity all = board(0);
        View board = find(all.getSupportFragmentManager(), BillFragment.class).getView();
        waitFor(() -> "玩家9".equals(text(board, R.id.bill_bang_name_1)));
        ImageView frame = ((CircularAvatarView) board.findViewById(R.id.bill1)).getTouxiangkuang();
        waitFor(() -> showsPlaceholder(frame));

        assertEquals("玩家42", text(board, R.id.bill_bang_name_2));
        waitFor(() -> "2.".equals(text(all.getWindow().getDecorView(), R.id.bill_item_position)));
        assertEquals("1700", text(all.getWindow().getDecorView(), R.id.bill_item_charm));
        // the grade picker: the ladder's grades by name, from the highest; the board opens on the lowest
        assertEquals("青铜", text(all.getWindow().getDecorView(), R.id.tianti_duanwei_name));
        ListView grades = (ListView) all.findViewById(R.id.listview_cfg_duanwei);
        assertEquals(7, grades.getAdapter().getCount());
        assertEquals("最强王者", text(grades.getAdapter().getView(0, null, grades), R.id.tianti_select_item_text));
    }

    /** The whole board of this row of the rankings tab. */
    private BillAllBoardActivity board(int row) {
        // Clicks the row, passing its position as both position and id. The row starts
        // BillAllBoardActivity, which Robolectric records instead of launching.
        mBoards.performItemClick(mBoards.getAdapter().getView(row, null, mBoards), row, row);
        // The recorded intent is built into an activity. setup runs it through create, start and
        // resume, so its BillFragment has a view on return.
        return Robolectric.buildActivity(BillAllBoardActivity.class, shadowOf(mMain).getNextStartedActivity()).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
