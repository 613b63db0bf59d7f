/*
 * Drives the ladder (天梯) screens under Robolectric against stub servers that run in the same
 * process: a GameServer for HTTP, a GameSocketServer for game rooms, and a LadderServer that is
 * registered on the HTTP server and given the game server's host and port. setUp signs in user 42
 * and clears the game address. Each test then opens MainActivity's ladder tab and polls with
 * waitFor until the UI or WereWolfKilledApplication's static fields change. Those statics
 * (ttUserList, clientIdList, GAME_IP, GAME_PORT, shopMap, avatarMap) are state that the app writes
 * and the tests read. tearDown exits the clients before stopping the servers, then resets the
 * TianTiManager singleton by reflection.
 */
package com.aldano.werewolfkilled.fragment;

import static com.aldano.werewolfkilled.LoggedInMain.close;
import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.open;
import static com.aldano.werewolfkilled.LoggedInMain.roles;
import static com.aldano.werewolfkilled.LoggedInMain.showsPlaceholder;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static com.aldano.werewolfkilled.LoggedInMain.waitOutClickGuards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.FileRoutes;
import com.aldano.stubs.GameServer;
import com.aldano.stubs.GameSocketServer;
import com.aldano.stubs.LadderServer;
import com.aldano.stubs.RankRoutes;
import com.aldano.stubs.RoomRoutes;
import com.aldano.stubs.ShopRoutes;
import com.aldano.stubs.Users;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.GameRoomActivity;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.activity.TianTiHistoryActivity;
import com.aldano.werewolfkilled.activity.TianTiPiPeiActivity;
import com.aldano.werewolfkilled.activity.TianTiSaiJiJiangLiActivity;
import com.aldano.werewolfkilled.bean.AvatarAboutResult;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.dialog.GetJoyThreeDialogFragment;
import com.aldano.werewolfkilled.dialog.TianTiDuanWeiFragment;
import com.aldano.werewolfkilled.dialog.TianTiDuanWeiJiangliDialog;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.TianTiClient;
import com.aldano.werewolfkilled.kernel.TianTiManager;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The ladder match: from TianTiFragment the player asks for a match, connects to the ladder server the
 * answer names, is grouped with a second waiting player, gets ready on TianTiPiPeiActivity, and once the
 * group is ready gets the room to enter on the game server; a ladder game under way is on the watch list (天梯观战),
 * and the user who enters it from there watches it. The ladder pages: the page shows the player's own
 * record and offers last season's grade once, the history and season rewards show the player's grade and rank,
 * and a grade's reward is taken once, then refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LadderMatchTest {

    private GameSocketServer mGame;
    private GameServer mHttp;
    private LadderServer mLadder;
    /**
     * A one-thread event loop for the clients the test builds itself, kept apart from the app's
     * own connections and shut down in tearDown.
     */
    private final NioEventLoopGroup mOtherGroup = new NioEventLoopGroup(1);

    @Before
    public void setUp() throws Exception {
        UserBase user = new UserBase();
        user.setUid("42");
        user.setClient_id("42");
        user.setToken("t42");
        user.setMatchToken("m42");
        user.setUserinfo(new UserInfo());
        WereWolfKilledApplication.setmUserBase(user);
        // Both are emptied so the first test can check that GAME_IP stays empty until the whole
        // group is ready, and that GAME_PORT then holds the game server's port.
        WereWolfKilledApplication.GAME_IP = "";
        WereWolfKilledApplication.GAME_PORT = "";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        mHttp = new GameServer();
        mHttp.users.user("42").token = "t42"; // as wwk_login gave it
        mGame = new GameSocketServer().addUser("42", "t42", "Me");
        // The ladder server gets the game server's address, which the ladder flow later passes
        // back to the app as the room's server.
        mLadder = new LadderServer(2, mGame.getHost(), mGame.getPort());
        mLadder.register(mHttp);
    }

    @After
    public void tearDown() throws Exception {
        // the clients leave while their servers are still up: a closed channel's disconnect never returns
        TianTiManager.getInstance().exit();
        ClientManager.getInstance().exit();
        // Shut down only after both managers have exited, following the rule that clients leave
        // while their servers are up.
        mOtherGroup.shutdownGracefully();
        mLadder.stop();
        mHttp.stop();
        mGame.stop();
        // the app makes one TianTiManager per process: drop it with this test's screen registered on it
        Field instance = TianTiManager.class.getDeclaredField("instance");
        // Writing null to the static field makes the next getInstance build a fresh manager, so no
        // test inherits the previous test's screen or connection.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void twoWaitingPlayersAreGroupedAndGetTheRoomWhenBothAreReady() throws Exception {
        // Set before the screen opens, so the grouped list later carries user 8's score of 1620,
        // distinct from the 1500 shown for user 42.
        mHttp.users.user("8").integral = 1620;
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_radio_btn5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final TextView integral = (TextView) main.findViewById(R.id.tv_tianti_current_integration);
        // User 42's integral is never set here, and the ladder page is expected to show 1500 for
        // it.
        waitFor(() -> "1500".equals(integral.getText().toString()));

        final TextView start = (TextView) main.findViewById(R.id.tv_tianti_start_game);
        start.performClick();
        // Both conditions are needed: the manager reports a connection, and the button has turned
        // into 取消匹配, meaning the request is pending.
        waitFor(() -> TianTiManager.getInstance().getConnectStatus() && "取消匹配".equals(start.getText().toString()));

        // a client without a signed-in user's token is refused; a second player waits on the ladder server the answer named
        TianTiClient stranger = new TianTiClient();
        stranger.start(new Bootstrap().group(mOtherGroup).channel(NioSocketChannel.class).handler(new ChannelHandlerAdapter()),
                WereWolfKilledApplication.TIANTI_IP, Integer.parseInt(WereWolfKilledApplication.TIANTI_PORT), "9", "t9", "normal");
        // User 9 has no token on the HTTP users, so the ladder server drops it, and the wait ends
        // once isConnect turns false.
        waitFor(() -> !stranger.isConnect());
        // The token is given to user 8 only now, after the stranger was refused, so the second
        // client is accepted and can be grouped with 42.
        mHttp.users.user("8").token = "t8";
        TianTiClient other = new TianTiClient();
        other.start(new Bootstrap().group(mOtherGroup).channel(NioSocketChannel.class).handler(new ChannelHandlerAdapter()),
                WereWolfKilledApplication.TIANTI_IP, Integer.parseInt(WereWolfKilledApplication.TIANTI_PORT), "8", "t8", "normal");
        // A one-element array lets the lambda keep the intent. getNextStartedActivity pops each
        // started intent, so any other activity started on the way is discarded until the
        // TianTiPiPeiActivity one shows up.
        final Intent[] pipei = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && TianTiPiPeiActivity.class.getName().equals(next.getComponent().getClassName())) {
                pipei[0] = next;
            }
            return pipei[0] != null;
        });
        // The group holds exactly the two waiting players, 42 and 8.
        assertEquals(2, WereWolfKilledApplication.ttUserList.size());
        assertEquals(1620, WereWolfKilledApplication.ttUserList.stream().filter(u -> "8".equals(u.getUid())).findFirst().get().getScore());

        TianTiPiPeiActivity ready = Robolectric.buildActivity(TianTiPiPeiActivity.class, pipei[0]).setup().get();
        ready.findViewById(R.id.pipei_ready).performClick();
        // After 42 clicks ready, GAME_IP is still empty: the room is not given out while user 8 is
        // not yet ready.
        waitFor(() -> WereWolfKilledApplication.clientIdList.contains("42"));
        assertTrue(WereWolfKilledApplication.GAME_IP.isEmpty());

        // Command 100 carries the group id and user 8's uid, so the second member readies and the
        // group is complete.
        other.sendMsgToServer(100, Arrays.asList(pipei[0].getStringExtra("groupId"), "8"));
        // the group is ready: the player logs in to the room's game server and enters the room
        final Intent[] room = new Intent[1];
        // The assignment inside the condition keeps the first intent that appears, and later polls
        // do not pop again once it is held.
        waitFor(() -> room[0] != null || (room[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(GameRoomActivity.class.getName(), room[0].getComponent().getClassName());
        Bundle bundle = room[0].getBundleExtra("bundle");
        // Both values are built from the group id, so group g1 would give room id room-g1 and
        // token match-g1.
        assertEquals("room-" + pipei[0].getStringExtra("groupId"), bundle.getString("roomId"));
        assertEquals("match-" + pipei[0].getStringExtra("groupId"), bundle.getString("token"));
        assertEquals(String.valueOf(mGame.getPort()), WereWolfKilledApplication.GAME_PORT);
        assertTrue(WereWolfKilledApplication.clientIdList.containsAll(Arrays.asList("42", "8")));
        // Entering the room closes the ready screen, and the ladder button goes back to 开始匹配.
        assertTrue(ready.isFinishing());
        assertEquals("开始匹配", start.getText().toString());
        // Disconnected here, while the servers are still up, for the same reason the tearDown
        // order gives.
        other.disconnect();
    }

    @Test
    public void aLadderGameUnderWayIsOnTheWatchListAndEnteredAsAWatcher() throws Exception {
        // Room routes read the game server's users merged with the HTTP users, so owner and avatar
        // data come from one table.
        new RoomRoutes(mGame.users(mHttp.users)).register(mHttp);
        FileRoutes.register(mHttp);
        mHttp.users.user("101").headpic = WereWolfConstants.url(FileRoutes.PLACEHOLDER_AVATAR); // the first in: the owner
        // Each of uids 101 to 112 logs in and sends command 50 to join room-g1 as a ladder,
        // twelve-player room. Uid 101 joins first.
        for (int uid = 101; uid <= 112; uid++) { // the twelve of a ladder group in the room the ladder gave them
            String id = String.valueOf(uid);
            mGame.addUser(id, "t" + id, "玩家" + id).command(id, 50, "room-g1", id, "{}", "RoomType_Ladder", "RoomMode_Twelve");
        }
        mGame.push("room-g1", 71, "room-g1", (byte) 2, (short) 10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_radio_btn5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View ladder = find(main.getSupportFragmentManager(), TianTiFragment.class).getView();
        // Waits out the app's click guards so this click is not swallowed after the tab click.
        waitOutClickGuards();
        ladder.findViewById(R.id.iv_tiandi_watch_view).performClick();
        ListView list = (ListView) ladder.findViewById(R.id.listview);
        // Only the one ladder room exists, so the watch list should hold one row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // 12/12人 means twelve of twelve seats are filled, one for each user added in the loop.
        assertEquals("12/12人", text(row, R.id.adapter_game_room_playernum));
        assertEquals(LadderServer.roomName("room-g1"), text(row, R.id.adapter_game_room_name));
        // the season's roles: wolves, villagers, seer, witch, hunter, guard
        assertEquals("4 4 1 1 1 1", roles(row));
        // the owner's avatar, as Users has it
        waitFor(() -> showsPlaceholder(((CircularAvatarView) row.findViewById(R.id.adapter_game_room_icon)).getAvatar()));

        waitOutClickGuards();
        // Clicks position 0 with no row view and id 0, which is enough to pick the single room.
        list.performItemClick(null, 0, 0);
        // peek leaves the intent in place, so the next line can still take it to build the room
        // activity.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<GameRoomActivity> room = Robolectric.buildActivity(GameRoomActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        GameRoomFragment fragment = (GameRoomFragment) room.get().getSupportFragmentManager()
                .findFragmentById(R.id.root_content);
        // The watcher's room shows all twelve players before its state and name are checked.
        waitFor(() -> fragment.grlPlayerManager.getGameMemberList().size() == 12);
        assertEquals(1, GRLPlayerManager.USER_STATE); // a watcher
        assertEquals(LadderServer.roomName("room-g1"), text(room.get().getWindow().getDecorView(), R.id.tv_room_name));
        // The room activity is taken through pause, stop and destroy so it leaves nothing running
        // past the test.
        room.pause().stop().destroy();
    }

    /** User 8 leads the ladder; the user (42) is 黄金 with its own record, on the page opened from the ladder tab. */
    private MainActivity ladderPage(int integral) throws Exception {
        // Shop and rank routes are needed for the items and the rank position the ladder pages
        // show.
        new ShopRoutes().register(mHttp);
        RankRoutes.register(mHttp);
        // With 2100, user 8 sits above user 42's 1650 or 1750, which makes 42 second in rank.
        mHttp.users.user("8").integral = 2100;
        mHttp.users.user("8").ladderWins = 9;
        Users.User me = mHttp.users.user("42");
        me.integral = integral;
        me.ladderWins = 3;
        me.ladderLosses = 1;
        me.bestStreak = 2;
        me.lastResult = 1;
        // The time of 42's last ladder game is set to now.
        me.lastTime = System.currentTimeMillis();
        MainActivity main = open("42");
        // The shop config must be loaded first, since the inheritance test checks that item 6
        // lands in the bag.
        waitFor(() -> WereWolfKilledApplication.shopMap.containsKey(6));
        main.findViewById(R.id.main_radio_btn5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The page is ready once it shows the integral this call was given.
        waitFor(() -> String.valueOf(integral).equals(text(main.getWindow().getDecorView(), R.id.tv_tianti_current_integration)));
        return main;
    }

    @Test
    public void thePageShowsTheUsersRecordAndGivesLastSeasonsGradeOnce() throws Exception {
        // A last-season score together with inheritStatus 1 makes the page offer the inheritance
        // dialog.
        mHttp.users.user("42").lastSeasonIntegral = 1650;
        mHttp.users.user("42").inheritStatus = 1;
        MainActivity main = ladderPage(1750);
        View page = main.getWindow().getDecorView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tianti_msg_right).getVisibility());
        // Games played is wins plus losses: 3 + 1 = 4.
        assertEquals("4", text(page, R.id.iv_tianti_right_all_game_num));
        assertEquals("3", text(page, R.id.iv_tianti_right_win_num));
        // lastResult 1 is shown as 胜利, a win.
        assertEquals("胜利", text(page, R.id.iv_tianti_right_last_game));
        assertEquals("2", text(page, R.id.iv_tianti_right_highest_winning_streak));

        waitFor(() -> find(main.getSupportFragmentManager(), TianTiDuanWeiFragment.class) != null);
        TianTiDuanWeiFragment inherit = find(main.getSupportFragmentManager(), TianTiDuanWeiFragment.class);
        // Last season's 1650 is shown as the 白银 grade.
        assertEquals("您上赛季的段位是白银", text(inherit.getView(), R.id.jifen));
        inherit.getView().findViewById(R.id.tianti_duanwei_jicheng_jiangli).performClick();
        waitFor(() -> find(inherit.getChildFragmentManager(), GetJoyThreeDialogFragment.class) != null);
        find(inherit.getChildFragmentManager(), GetJoyThreeDialogFragment.class).getView().findViewById(R.id.product_rel).performClick();
        // After the reward is taken, the dialog names this season's inherited grade, 黄金, and its
        // button becomes a plain confirm.
        assertEquals("本赛季继承段位:黄金", text(inherit.getView(), R.id.jifen));
        assertEquals("确定", text(inherit.getView(), R.id.tianti_duanwei_jicheng_jiangli));
        // The server flag drops from 1 to 0, so the offer is not made again.
        assertEquals(0, mHttp.users.user("42").inheritStatus);
        // Taking the inheritance leaves two of item 6 in the user's bag.
        assertEquals(Integer.valueOf(2), mHttp.users.user("42").bag.get(6));
        close();
    }

    @Test
    public void theHistoryAndSeasonRewardsShowTheUsersGradeAndRank() throws Exception {
        MainActivity main = ladderPage(1750);
        main.findViewById(R.id.saiji_history).performClick();
        TianTiHistoryActivity history = Robolectric.buildActivity(TianTiHistoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> "1750".equals(text(history.getWindow().getDecorView(), R.id.jifen_txt)));
        // 1750 is the 黄金 grade, and with user 8 ahead at 2100 the user ranks 第2名.
        assertEquals("您的段位 : 黄金(第2名)", text(history.getWindow().getDecorView(), R.id.duanwei_txt));
        assertEquals("3", text(history.getWindow().getDecorView(), R.id.sheng_txt));

        waitOutClickGuards();
        main.findViewById(R.id.tiandi_saiji).performClick();
        TianTiSaiJiJiangLiActivity rewards = Robolectric.buildActivity(TianTiSaiJiJiangLiActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) rewards.findViewById(R.id.listview);
        // Row 0 of the rewards list is the header that carries the user's grade and rank.
        View header = list.getAdapter().getView(0, null, list);
        waitFor(() -> "您的段位 : 黄金(第2名)".equals(text(header, R.id.user_tianti_state)));
        close();
    }

    @Test
    public void aGradesRewardIsTakenOnceThenRefused() throws Exception {
        AvatarAboutResult.Item frame = new AvatarAboutResult.Item();
        frame.setId(1);
        frame.setName("天梯头像框");
        WereWolfKilledApplication.avatarMap.put(1, frame); // the frame config (wwk_get_touxiangkuang) lists it
        // At 1650 the user has reached silver but not gold, which sets which rows can be claimed.
        MainActivity main = ladderPage(1650);
        main.findViewById(R.id.tiandi_duanwei).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TianTiDuanWeiJiangliDialog dialog = find(main.getSupportFragmentManager(), TianTiDuanWeiJiangliDialog.class);
        ListView list = (ListView) dialog.getView().findViewById(R.id.listview);
        // The dialog lists seven grade rows.
        waitFor(() -> list.getAdapter().getCount() == 7);
        // Row 2, the grade above silver, is marked 尚未达成 because 1650 has not reached it.
        assertEquals("尚未达成", text(list.getAdapter().getView(2, null, list), R.id.tianti_saiji_lingqu));

        // Row 1 is silver, the highest grade reached at 1650, so it can be claimed.
        View silver = list.getAdapter().getView(1, null, list);
        silver.findViewById(R.id.tianti_saiji_lingqu).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, silver.findViewById(R.id.tianti_saiji_lingqu_over).getVisibility());
        // Claiming silver puts two of item 7 into the user's bag on the server.
        assertEquals(Integer.valueOf(2), mHttp.users.user("42").bag.get(7));
        // the row drawn again shows it taken, with no 领取 to ask for it twice
        View again = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, again.findViewById(R.id.tianti_saiji_lingqu).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tianti_saiji_lingqu_over).getVisibility());
        close();
    }

    /**
     * Looks up the view by id and casts it to TextView. A missing id fails with a
     * NullPointerException, and a view that is not a TextView fails the cast.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
