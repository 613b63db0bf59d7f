/*
 * Plays whole games in room 10001 against a local HTTP GameServer and a GameSocketServer that
 * shares its user records, so game results can be checked in those records. setUp adds user 101
 * with client id c101 and players 102 to 112, sets the app's static user, socket address and night
 * times, and logs ClientManager in. Each test opens the room through enter or open, then mixes
 * server pushes and other players' commands with the user's taps. step waits for each state to
 * reach GRLPlayerManager.CURRENTSTATE, sent waits for the app's command at the server, and shows,
 * player, speaker and reminder read the screen.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.GameSocketServer;
import com.aldano.stubs.RoomRoutes;
import com.aldano.stubs.ShopRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.GameRoomActivity;
import com.aldano.werewolfkilled.bean.GameStatus;
import com.aldano.werewolfkilled.bean.GiftBean;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.ConvertDialogFragment;
import com.aldano.werewolfkilled.dialog.GameOverDialogFragment2;
import com.aldano.werewolfkilled.dialog.GuestDialogFragment;
import com.aldano.werewolfkilled.dialog.SendGiftDialogFragment;
import com.aldano.werewolfkilled.dialog.IdentityCardDialogFragment;
import com.aldano.werewolfkilled.dialog.JudgeDialogFragment;
import com.aldano.werewolfkilled.dialog.PoliceDialogFragment;
import com.aldano.werewolfkilled.dialog.ProofIdentityDialog;
import com.aldano.werewolfkilled.dialog.HunterToDeathDialogFragment;
import com.aldano.werewolfkilled.dialog.TianTiJiFenFragment;
import com.aldano.werewolfkilled.dialog.UserInfoDetailDialogFragment;
import com.aldano.werewolfkilled.dialog.VoteResultDialogFragment;
import com.aldano.werewolfkilled.dialog.WhiteWolfKillUserDialogFragment;
import com.aldano.werewolfkilled.dialog.ZibaoDialogFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.KernelBaseHandler;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static com.aldano.werewolfkilled.LoggedInMain.waitOutClickGuards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game in a 12-seat room, opened as the room list opens it: the user (seat 1, the owner) and eleven players whose
 * own clients the stand-in game socket plays; the test steps the game through the socket's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRoomGameTest {

    /**
     * Room id used in the intent, in every seat, push and command call, and inside the expected
     * command strings.
     */
    private static final String ROOM = "10001";
    /**
     * HTTP server whose user records the socket server shares through users(http.users), so
     * assertions on http.users see what the games wrote.
     */
    private GameServer http;
    private GameSocketServer game;
    private ActivityController<GameRoomActivity> controller;
    private GameRoomActivity room;
    private GameRoomFragment fragment;

    @Before
    public void setUp() throws Exception {
        http = new GameServer();
        // 101 is added with client id c101, which the app's start, leave and seat commands carry.
        // The other players are added without a client id and are referred to by uid.
        game = new GameSocketServer().users(http.users).addUser("101", "c101", "tk-101", "阿狼");
        game.register(http);
        for (int uid = 102; uid <= 112; uid++) {
            game.addUser(String.valueOf(uid), "tk-" + uid, "玩家" + uid);
        }
        UserBase user = new UserBase();
        user.setUid("101");
        user.setClient_id("c101");
        user.setToken("tk-101");
        user.setNickname("阿狼");
        user.setUserinfo(new UserInfo());
        user.getUserinfo().setUid("101");
        WereWolfKilledApplication.setmUserBase(user);
        WereWolfKilledApplication.GAME_IP = game.getHost();
        WereWolfKilledApplication.GAME_PORT = String.valueOf(game.getPort());
        WereWolfKilledApplication.CAUSE = "normal";
        WereWolfKilledApplication.isAuthInroom = false;
        // the app's own night times, whatever game states an earlier start loaded
        WereWolfKilledApplication.GameWolfTime = 30;
        WereWolfKilledApplication.GameWitchTime = 20;
        WereWolfKilledApplication.GameProTime = 10;
        // A plain KernelBaseHandler is enough, because these tests read the game through the
        // fragment, not through hall messages.
        ClientManager.getInstance().init(new KernelBaseHandler());
        ClientManager.getInstance().connectToChatServer();
        // The server records each command it receives, and one recorded command means the login
        // has arrived.
        waitFor(() -> game.received().size() == 1); // logged in
        Thread.sleep(200);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The client is ended before the servers stop. Then the static address, user, game states
        // and gift list are reset, because the reconnect and gift tests add to those static lists.
        ClientManager.getInstance().exit();
        game.stop();
        http.stop();
        WereWolfKilledApplication.GAME_IP = "";
        WereWolfKilledApplication.GAME_PORT = "";
        WereWolfKilledApplication.setmUserBase(null);
        WereWolfKilledApplication.gameStatusList.clear();
        WereWolfKilledApplication.giftList.clear();
    }

    /** The user opens the room as the room list does (cause "normal", or "reconnect" from the reconnect prompt). */
    private void enter(String subType, String cause) {
        // Builds the room the way the room list would: the bundle carries the room id, the cause,
        // a match token, an empty password, the sub type and the twelve-seat mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameRoomActivity.class);
        intent.putExtra("FRAGMENTCLASS_TYPE", GameRoomFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("roomId", ROOM);
        bundle.putString("cause", cause);
        bundle.putString("token", "match-" + ROOM);
        bundle.putString("pass", "");
        bundle.putString("roomSubType", subType);
        bundle.putString("mode", "RoomMode_Twelve");
        intent.putExtra("bundle", bundle);
        controller = Robolectric.buildActivity(GameRoomActivity.class, intent).setup();
        room = controller.get();
        fragment = (GameRoomFragment) room.getSupportFragmentManager().findFragmentById(R.id.root_content);
        // A nonempty member list means the room has answered the enter.
        waitFor(() -> !fragment.grlPlayerManager.getGameMemberList().isEmpty());
    }

    /** The user opens the room (the first in: its owner), then the eleven others sit down. */
    private void open(String subType) {
        // The user enters first and so owns the room. State 0 is pushed before the others are
        // seated. After their seats, a 54 is pushed to the room, and the method waits for all
        // twelve to be listed.
        enter(subType, "normal");
        step(0);
        for (int uid = 102; uid <= 112; uid++) {
            game.seat(ROOM, String.valueOf(uid));
        }
        game.push(ROOM, 54);
        waitFor(() -> fragment.grlPlayerManager.getGameMemberList().size() == 12);
    }

    /** The eleven others get ready (100) on their own clients. */
    private void othersReady() {
        for (int uid = 102; uid <= 112; uid++) {
            // Each ready comes from that player's own client. Only 112, the last one sent, is
            // waited for.
            game.command(String.valueOf(uid), 100, ROOM, String.valueOf(uid));
        }
        waitFor(() -> player("112").getState() == 1);
    }

    /** The game moves to a state (MessageDefine 0..27). */
    private void step(int state) {
        // Pushes a 71 carrying the room, the state as a byte and a short. It then waits until
        // GRLPlayerManager's static CURRENTSTATE equals the state.
        game.push(ROOM, 71, ROOM, (byte) state, (short) 30);
        waitFor(() -> GRLPlayerManager.CURRENTSTATE == state);
    }

    /** A new game: everyone's role dealt (the user's first), each seeing only their own. */
    private void deal(int... roles) {
        // Pushes state 2 to the room, then one 226 to uid 101 + seat for each seat, carrying that
        // seat's role as a byte, so each client learns only its own. In deal(1, 6, ...) the user
        // gets 1 and 102 gets 6. The method returns once the user's role is set and the identity
        // card is shown.
        game.push(ROOM, 71, ROOM, (byte) 2, (short) 10);
        for (int seat = 0; seat < 12; seat++) {
            game.pushTo(String.valueOf(101 + seat), 226, (byte) roles[seat]);
        }
        waitFor(() -> player("101").getCareer() == roles[0] && shows(IdentityCardDialogFragment.class));
    }

    /** The user says yes in the confirmation dialog on screen. */
    private void confirm() throws InterruptedException {
        // Waits for the confirmation dialog among the fragment's child dialogs, then taps its ok
        // button through tap.
        waitFor(() -> shows(CommentDialogFragment.class));
        tap(find(fragment.getChildFragmentManager(), CommentDialogFragment.class).getView().findViewById(R.id.ok_button));
    }

    /** The user taps a view (past the app's click guards, the room's too). */
    private void tap(View v) throws InterruptedException {
        // Waits out both the app's click guards and the player manager's, then idles the main
        // looper so work posted before the click has run.
        waitOutClickGuards(fragment.grlPlayerManager);
        shadowOf(getMainLooper()).idle();
        v.performClick();
    }

    /** The user taps the player of seat number n. */
    private void tapSeat(int n) throws InterruptedException {
        // Seat views are named ll_player_ plus a two-digit number, so n = 6 looks up ll_player_06.
        // Seats count from 1 and players sat down in uid order, so seat n holds uid 100 + n:
        // tapSeat(6) names 106.
        int id = room.getResources().getIdentifier(String.format("ll_player_%02d", n), "id", room.getPackageName());
        tap(room.findViewById(id).findViewById(R.id.playerIcon));
    }

    /**
     * A linear scan of the room's members. It returns null when the uid has left or been kicked,
     * which some tests check for.
     */
    private User player(String uid) {
        for (User u : fragment.grlPlayerManager.getGameMemberList()) {
            if (uid.equals(u.getUid())) {
                return u;
            }
        }
        return null;
    }

    private boolean speaker(String uid) {
        User now = fragment.grlPlayerManager.getSpeakCurrentUser();
        return now != null && uid.equals(now.getUid());
    }

    /** Waits for the game server to receive a command that starts so ("type roomId fields..."). */
    private void sent(String prefix) {
        // Matches any command received so far, so a prefix the app sent earlier in the test passes
        // at once. Commands are space-joined, as in 202 10001 101 106.
        waitFor(() -> game.received().stream().anyMatch(c -> c.startsWith(prefix)));
    }

    /**
     * find gives null when no such dialog exists, and a found dialog counts only while it is
     * added.
     */
    private boolean shows(Class<? extends DialogFragment> type) {
        DialogFragment d = find(fragment.getChildFragmentManager(), type);
        return d != null && d.isAdded();
    }

    private String reminder() {
        return ((TextView) room.findViewById(R.id.system_reminder_content)).getText().toString();
    }

    @Test
    public void twelveSeatGameFromReadyToGameOver() throws Exception {
        open("RoomType_Newbie_Advanced"); // a player's own room: its owner counts as ready
        othersReady();
        // The owner starts the game with the center button, and the start goes out as 223 with the
        // user's client id.
        tap(room.findViewById(R.id.gamelive_centerbutton));
        sent("223 " + ROOM + " c101");
        waitFor(() -> http.users.user("101").lastRoom != null); // a game under way: the reconnect prompt's room

        // the user a werewolf with 105 and 109; 102 the seer
        deal(1, 6, 2, 5, 1, 3, 3, 3, 1, 4, 3, 3);
        // Only the user's client gets the wolves' list: a short 3 and three uids. After it, 109
        // shows to the user as role 1.
        game.pushTo("101", 227, (short) 3, "101", "105", "109");
        waitFor(() -> player("109").getCareer() == 1);

        // State 3, then a 206 to the room, then state 4. In state 4, tapping seat 6 sends 202 with
        // the user and 106.
        step(3);
        game.push(ROOM, 206, 1);
        step(4);
        tapSeat(6);
        sent("202 " + ROOM + " 101 106");

        step(6);
        game.push(ROOM, 215, "106", "");
        // A 215 naming 106 opens the judge dialog and sets 106's life value to 0.
        waitFor(() -> shows(JudgeDialogFragment.class) && player("106").getLifeValue() == 0);

        step(7);
        // In state 7 the right button sends 207 with 1. 102 sends 0 and 103 sends 1, so the
        // election list holds 101 and 103, the two that sent 1.
        tap(room.findViewById(R.id.gamelive_rightbutton));
        sent("207 " + ROOM + " 101 1");
        game.command("102", 207, ROOM, "102", "0").command("103", 207, ROOM, "103", "1");
        waitFor(() -> fragment.grlPlayerManager.haveElectionList.containsAll(Arrays.asList("101", "103")));

        step(8);
        // A 216 lists 101 and 103 as the speakers. The user's right button ends his turn with 212,
        // and the turn passes to 103.
        game.push(ROOM, 216, "101", "103");
        waitFor(() -> speaker("101"));
        tap(room.findViewById(R.id.gamelive_rightbutton));
        sent("212 " + ROOM + " 101");
        waitFor(() -> speaker("103")); // the next candidate, past 102

        step(10);
        // Four votes go to 101 in state 10. By state 12 the static currentPolice is the user and
        // the police dialog is open.
        for (int uid = 102; uid <= 105; uid++) {
            game.command(String.valueOf(uid), 213, ROOM, String.valueOf(uid), "101");
        }
        step(11);
        step(12);
        waitFor(() -> GRLPlayerManager.currentPolice != null && "101".equals(GRLPlayerManager.currentPolice.getUid()));
        assertTrue(shows(PoliceDialogFragment.class));

        step(19);
        tapSeat(6);
        // Seat 6 is dead, so tapping it only sets the reminder and sends no vote. Tapping seat 2
        // then sends 213 naming 102.
        assertEquals("该玩家已死亡或出局，不能投票", reminder());
        tapSeat(2);
        sent("213 " + ROOM + " 101 102");
        // 101 and 105 vote for 102 and 103 votes for 101. So 102 is out at state 21 with life
        // value 0.
        game.command("105", 213, ROOM, "105", "102").command("103", 213, ROOM, "103", "101");
        step(20);
        waitFor(() -> shows(VoteResultDialogFragment.class));
        step(21);
        waitFor(() -> player("102").getLifeValue() == 0);

        step(25);
        // State 25 followed by a 54 ends the game. The review list then holds two entries, and
        // 102's role, 6, now shows.
        game.push(ROOM, 54);
        waitFor(() -> shows(GameOverDialogFragment2.class));
        ListView review = (ListView) fragment.getView().findViewById(R.id.listview);
        waitFor(() -> review.getAdapter() != null && review.getAdapter().getCount() == 2); // night 1, day 1
        assertEquals(6, player("102").getCareer());
        // The lastRoom set when the game started is cleared again once the game is over.
        assertEquals(null, http.users.user("101").lastRoom);
        assertEquals(1, http.users.user("101").victorynum); // the wolves live: the user's win is in the records
        assertEquals(1, http.users.user("102").defeatnum);
        // what the game gave, on the result screen as in the records
        View result = find(fragment.getChildFragmentManager(), GameOverDialogFragment2.class).getView();
        assertEquals("+" + GameSocketServer.WIN_EXP, ((TextView) result.findViewById(R.id.txtbenjujingyan)).getText().toString());
        // The record's exp equals WIN_EXP, matching the +WIN_EXP shown on the result screen. 102's
        // score in the room is LOSS_EXP.
        assertEquals(GameSocketServer.WIN_EXP, http.users.user("101").exp);
        assertEquals(GameSocketServer.LOSS_EXP, player("102").getScore());
    }

    @Test
    public void aSecondGameStartsWithEveryoneLiving() throws Exception {
        // a 自定义 金币房 as the create dialog makes it, with the owner's figure
        assertEquals(ROOM, new RoomRoutes(game).register(http).add("金屋", "", "RoomType_Vip_Custom", "RoomMode_Twelve", 20000));
        for (int uid = 101; uid <= 112; uid++) {
            http.users.user(String.valueOf(uid)).gold = 20000;
        }
        http.users.user("102").gold = 15000; // the type's least is had, the room's gold not
        open("RoomType_Vip_Custom");
        assertEquals("金屋", ((TextView) room.findViewById(R.id.tv_room_name)).getText().toString()); // its title
        // 102 (seat 02) holds 15000, below 20000, so its gold-short mark shows. 103 holds 20000,
        // so its mark stays hidden.
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_player_02).findViewById(R.id.jinbibuzu).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.ll_player_03).findViewById(R.id.jinbibuzu).getVisibility());
        deal(1, 6, 2, 5, 1, 3, 3, 3, 1, 4, 3, 3);
        // 106 dies and the game ends, and tapping game_ok2 closes the result.
        game.push(ROOM, 215, "106", "");
        step(25);
        game.push(ROOM, 54);
        waitFor(() -> shows(GameOverDialogFragment2.class) && player("106").getLifeValue() == 0);
        tap(find(fragment.getChildFragmentManager(), GameOverDialogFragment2.class).getView().findViewById(R.id.game_ok2));

        step(1);
        othersReady();
        // 102's ready is refused while it holds 15000 below 20000, so it stays 0. Once raised to
        // 20000, its own ready goes through.
        assertEquals(0, player("102").getState()); // short of the room's gold: refused (6602)
        http.users.user("102").gold = 20000;
        game.command("102", 100, ROOM, "102");
        waitFor(() -> player("102").getState() == 1);
        // the owner short of the room's gold: the start is refused (6602), the app offers the conversion; no game
        http.users.user("101").gold = 19999;
        tap(room.findViewById(R.id.gamelive_centerbutton));
        confirm();
        sent("223 " + ROOM + " c101");
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("jinbibuzudialog") != null);
        assertEquals("您的金币不足，是否前往兑换？", ((TextView) ((DialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag("jinbibuzudialog")).getView().findViewById(R.id.tv_content)).getText().toString());
        // The refused start takes no gold and leaves the state at 1.
        assertEquals(19999, http.users.user("101").gold);
        assertEquals(1, GRLPlayerManager.CURRENTSTATE);

        // 20600 is the 20000 start cost plus the 600 checked after the start.
        http.users.user("101").gold = 20600;
        tap(room.findViewById(R.id.gamelive_centerbutton));
        // the VIP room's owner pays the room's gold to start
        waitFor(() -> shows(CommentDialogFragment.class));
        assertEquals("确定消耗20000金币开始这局游戏？", ((TextView) find(fragment.getChildFragmentManager(),
                CommentDialogFragment.class).getView().findViewById(R.id.tv_content)).getText().toString());
        confirm();
        // the new game's seats: last game's dead live, no roles yet
        waitFor(() -> player("106").getLifeValue() == 1 && player("101").getCareer() == 0);
        assertEquals(600, http.users.user("101").gold);
        // the result's 金币 column: the owner's start cost, none for the others
        game.pushTo("101", 226, (byte) 1);
        // Only the user has a role when the game ends. Winners' row 0 shows -20000, the start
        // cost, and losers' row 0 shows 0.
        step(25);
        game.push(ROOM, 54);
        waitFor(() -> shows(GameOverDialogFragment2.class));
        View result = find(fragment.getChildFragmentManager(), GameOverDialogFragment2.class).getView();
        assertEquals("-20000", goldShown(result, R.id.grid_win, 0));
        assertEquals("0", goldShown(result, R.id.grid_loss, 0));
    }

    /** The 金币 text of a row of the game result's winners' or losers' grid. */
    private static String goldShown(View result, int grid, int row) {
        // Builds the row with a null convertView, so the grid needs no layout.
        GridView g = (GridView) result.findViewById(grid);
        return ((TextView) g.getAdapter().getView(row, null, g).findViewById(R.id.txtJinbi)).getText().toString();
    }

    @Test
    public void seerChecksAndWitchSavesThenPoisons() throws Exception {
        open("RoomType_Vip_1");
        // The user is role 6 and 105 is role 1. In state 4, tapping seat 5 sends 220 naming 105;
        // the check opens the proof dialog and shows 105 as role 1.
        deal(6, 3, 2, 5, 1, 3, 3, 3, 1, 4, 1, 3);
        step(3);
        step(4);
        tapSeat(5);
        sent("220 " + ROOM + " 105");
        waitFor(() -> shows(ProofIdentityDialog.class) && player("105").getCareer() == 1);

        // A new deal makes the user role 2. In state 5 a 203 to the user alone names 106, and the
        // left button sends 204 with 106 and 0.
        deal(2, 6, 3, 5, 1, 3, 3, 3, 1, 4, 1, 3);
        step(3);
        step(4);
        step(5);
        game.pushTo("101", 203, game.playerOf("101"), "106"); // the wolves' victim, to the witch
        waitFor(() -> fragment.grlPlayerManager.witchStateWolfKillUser != null);
        tap(room.findViewById(R.id.gamelive_leftbutton));
        sent("204 " + ROOM + " 101 106 0");

        step(3);
        step(4); // the night's clock: the wolves, then the witch
        step(5);
        // The next night's victim is 107. Once the antidote's time is past, tapping seat 8 sends
        // 204 with 108 and 1.
        game.pushTo("101", 203, game.playerOf("101"), "107");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(38)); // the antidote's time is over: the poison's
        tapSeat(8);
        // The looper runs seven more seconds before the command is awaited.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        sent("204 " + ROOM + " 101 108 1");

        deal(4, 6, 3, 5, 1, 3, 3, 3, 1, 2, 1, 3); // the user the guard
        // In state 4 the user taps seat 5. The 205 naming 105 is found after the 12-second idle,
        // and 105 then appears in protectUsers.
        step(3);
        step(4);
        tapSeat(5);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(12)); // the guard's time is over
        sent("205 " + ROOM + " 101 105");
        waitFor(() -> fragment.grlPlayerManager.protectUsers.contains("105"));
        step(3);
        step(4);
        tapSeat(5);
        assertEquals("不能连续两天守护同一名玩家", reminder());
    }

    @Test
    public void hunterShotBadgePassWhiteWolfSelfExplodeAndExtraTime() throws Exception {
        // Shop routes serve the bag, where 101 holds one item of id 6. getBagList loads it, so
        // once the room is open the extra-time count reaches 1.
        new ShopRoutes().register(http);
        http.users.user("101").bag.put(6, 1); // an extra-time card
        WereWolfKilledApplication.getApp().getBagList();
        open("RoomType_Vip_1");
        waitFor(() -> WereWolfKilledApplication.getApp().getJiashikaNums() == 1);

        // The user is role 5. In state 6 a 218 makes the user sheriff and a 215 kills him. In
        // state 15 tapping seat 2 passes the badge to 102, and in state 16 tapping seat 3 sends
        // 217 naming 103, who dies.
        deal(5, 1, 6, 2, 1, 3, 3, 3, 1, 4, 3, 3);
        step(6);
        game.push(ROOM, 218, "101"); // the user the sheriff
        game.push(ROOM, 215, "101", "");
        waitFor(() -> player("101").getLifeValue() == 0 && GRLPlayerManager.currentPolice != null);
        step(15);
        tapSeat(2);
        waitFor(() -> "102".equals(GRLPlayerManager.currentPolice.getUid()));
        step(16);
        tapSeat(3);
        sent("217 " + ROOM + " 101 103");
        waitFor(() -> shows(HunterToDeathDialogFragment.class) && player("103").getLifeValue() == 0);

        // A new deal makes the user role 7, with the speech order and turn set up for the
        // extra-time card.
        deal(7, 1, 6, 2, 1, 3, 5, 3, 1, 4, 3, 3);
        step(18);
        game.push(ROOM, 216, "101", "102"); // the user's speech, on the air
        waitFor(() -> speaker("101"));
        // The extra-time button, once confirmed, sends 225 naming the user twice. The card count
        // drops to 0, JIASHIKA_USED becomes 1, and the server's bag loses its EXTRA_CARD entry
        // altogether: get returns null, not 0.
        tap(room.findViewById(R.id.room_bottom_btn_jiashi));
        confirm();
        sent("225 " + ROOM + " 101 101");
        waitFor(() -> WereWolfKilledApplication.getApp().getJiashikaNums() == 0 && GRLPlayerManager.JIASHIKA_USED == 1);
        assertEquals(null, http.users.user("101").bag.get(GameSocketServer.EXTRA_CARD)); // the card left the bag

        // The self-explode button, once confirmed, sends 228 and the user dies. In state 26
        // tapping seat 4 sends 229 naming 104, who dies.
        tap(room.findViewById(R.id.zibao));
        confirm();
        sent("228 " + ROOM + " 101");
        waitFor(() -> shows(ZibaoDialogFragment.class) && player("101").getLifeValue() == 0);
        step(26);
        tapSeat(4);
        sent("229 " + ROOM + " 101 104");
        waitFor(() -> shows(WhiteWolfKillUserDialogFragment.class) && player("104").getLifeValue() == 0);
    }

    @Test
    public void ladderGameEndShowsTheScoreChange() throws Exception {
        open("RoomType_Ladder");
        deal(1, 6, 2, 5, 1, 3, 3, 3, 1, 4, 3, 3);
        step(25);
        // A 232 to the user carries his uid, 1200 and 25. The dialog shows +25 and 1200, while the
        // record's integral becomes 1225 = 1200 + 25, with one ladder win.
        game.pushTo("101", 232, "101", 1200, 25);
        waitFor(() -> shows(TianTiJiFenFragment.class));
        View score = find(fragment.getChildFragmentManager(), TianTiJiFenFragment.class).getView();
        assertEquals("+25", ((TextView) score.findViewById(R.id.plus_jifen)).getText().toString());
        assertEquals("1200", ((TextView) score.findViewById(R.id.jifen)).getText().toString());
        assertEquals(1225, http.users.user("101").integral);
        assertEquals(1, http.users.user("101").ladderWins);
    }

    @Test
    public void ownerKicksAPlayer() throws Exception {
        open("RoomType_Vip_1");
        // Tapping seat 5 opens 105's info dialog. Its kick button sends 224 naming 101 and 105,
        // and the list drops to eleven.
        tapSeat(5);
        waitFor(() -> shows(UserInfoDetailDialogFragment.class));
        tap(find(fragment.getChildFragmentManager(), UserInfoDetailDialogFragment.class).getView().findViewById(R.id.iv_kick_out));
        sent("224 " + ROOM + " 101 105");
        waitFor(() -> fragment.grlPlayerManager.getGameMemberList().size() == 11 && player("105") == null);
    }

    @Test
    public void reconnectRebuildsTheRoomAtItsState() throws Exception {
        GameStatus vote = new GameStatus();
        vote.setId(20);
        vote.setState("VoteStart");
        WereWolfKilledApplication.gameStatusList.add(vote); // as the start loads get_game_status_url
        // The game is played on the server before the user enters, starting with the user's seat
        // by client id and then the others'.
        game.seat(ROOM, "c101");
        for (int uid = 102; uid <= 112; uid++) {
            game.seat(ROOM, String.valueOf(uid));
        }
        // Roles go out as 6 to the user and 1 to 102, and the user's own client checks 105.
        game.push(ROOM, 71, ROOM, (byte) 2, (short) 10).pushTo("101", 226, (byte) 6).pushTo("102", 226, (byte) 1);
        game.command("c101", 220, ROOM, "105"); // the user, the seer, checked 105
        // 106 dies and the vote opens at 19. 102 votes for 103 and 104 votes for 105. After states
        // 20 and 21, state 19 comes round again with 103 and 105 tied at one vote each.
        game.push(ROOM, 215, "106", "").push(ROOM, 71, ROOM, (byte) 19, (short) 30);
        game.command("102", 213, ROOM, "102", "103").command("104", 213, ROOM, "104", "105");
        game.push(ROOM, 71, ROOM, (byte) 20, (short) 5).push(ROOM, 71, ROOM, (byte) 21, (short) 5);
        game.push(ROOM, 71, ROOM, (byte) 19, (short) 30); // a tie: 103 and 105 again
        assertEquals(ROOM, http.users.user("101").lastRoom.get("roomId")); // the reconnect prompt's room

        // Entering with cause reconnect rebuilds the room at state 19. 102's role stays hidden,
        // while the seer's check and the tie carry over.
        enter("RoomType_Vip_1", "reconnect");
        waitFor(() -> GRLPlayerManager.CURRENTSTATE == 19 && fragment.grlPlayerManager.getGameMemberList().size() == 12);
        assertEquals(6, fragment.grlPlayerManager.getCurrentUser().getCareer());
        assertEquals(0, player("102").getCareer()); // a role goes to its player alone
        assertEquals(0, player("106").getLifeValue());
        assertEquals(Arrays.asList("105"), fragment.grlPlayerManager.prophetSeeUser);
        assertEquals(Arrays.asList("103", "105"), fragment.grlPlayerManager.voteDrawUser);
    }

    @Test
    public void giftSentTheBalanceFollowsThenRefused() throws Exception {
        // A rose, gift 1 at price 3, is put in the app's gift list and map, and the server prices
        // it the same. 101 holds 10 diamonds on both sides.
        GiftBean.ResultBean.GiftListBean rose = new GiftBean.ResultBean.GiftListBean();
        rose.setGid(1);
        rose.setGname("玫瑰");
        rose.setGprice(3);
        WereWolfKilledApplication.giftList.add(rose); // as the main screen loads wwk_all_gift_list
        WereWolfKilledApplication.giftMap.put(1, rose);
        game.giftPrice("1", 3);
        http.users.user("101").diamond = 10;
        http.users.user("101").nickname = "狼王"; // the name chosen after sign-in
        WereWolfKilledApplication.getmUserBase().getUserinfo().setDiamond(10);
        open("RoomType_Vip_1");
        tapSeat(5);
        waitFor(() -> shows(UserInfoDetailDialogFragment.class));
        tap(find(fragment.getChildFragmentManager(), UserInfoDetailDialogFragment.class).getView().findViewById(R.id.tv_send_gift));
        waitFor(() -> shows(SendGiftDialogFragment.class));
        View gifts = find(fragment.getChildFragmentManager(), SendGiftDialogFragment.class).getView();
        tap(gifts.findViewById(R.id.gift_send));
        // Sending one rose to 105 sends a 230 ending in 1 1 1. The balance shown becomes 7 = 10 -
        // 3, the same as the record.
        sent("230 " + ROOM + " 101 105 1 1 1");
        waitFor(() -> "7".equals(((TextView) gifts.findViewById(R.id.gift_jinzuan)).getText().toString()));
        assertEquals(7, http.users.user("101").diamond);
        // The room's gift line shows the sender's name from the records, not the name the socket
        // user was added with.
        waitFor(() -> "狼王".equals(((TextView) fragment.getView().findViewById(R.id.gift_center_name)).getText().toString())); // the gift line shows, with the sender's name

        // The record drops to 2, below the price of 3, without the app knowing. The repeat button
        // sends a 230 ending in 1 1 2, and the refusal shows as a toast.
        http.users.user("101").diamond = 2; // spent elsewhere
        tap(gifts.findViewById(R.id.gift_lianfa));
        sent("230 " + ROOM + " 101 105 1 1 2");
        waitFor(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));

        // With 150 diamonds, convert_one sends 107 with 100 and 1. The toast reports 10000 gold
        // and the record ends at 50 diamonds and 10000 gold, so 100 diamonds became 10000 gold.
        http.users.user("101").diamond = 150; // diamonds to gold in the game, as the gold-short prompt offers
        WereWolfKilledApplication.getmUserBase().getUserinfo().setDiamond(150);
        ConvertDialogFragment.newInstanceInGame(ROOM, "101").show(fragment.getChildFragmentManager(), ConvertDialogFragment.TAG);
        // Idles so the shown dialog is added before its view is looked up.
        shadowOf(getMainLooper()).idle();
        tap(find(fragment.getChildFragmentManager(), ConvertDialogFragment.class).getView().findViewById(R.id.convert_one));
        sent("107 " + ROOM + " 101 100 1");
        waitFor(() -> "兑换成功，获得10000金币!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, http.users.user("101").diamond);
        assertEquals(10000, http.users.user("101").gold);
    }

    @Test
    public void watcherEntersAndTheWatcherListShowsThem() throws Exception {
        open("RoomType_Vip_1");
        TextView watchers = (TextView) room.findViewById(R.id.guanzhuan_renshu);
        assertEquals("0人", watchers.getText().toString());
        // 113's gender and name in the records, and the 200 diamonds given, are what the watcher
        // list later shows.
        http.users.user("113").gender = 1;
        http.users.user("113").nickname = "星星"; // the name chosen after sign-in
        http.users.gift("113", "101", 1, 200, System.currentTimeMillis()); // 200 diamonds given: crown 2
        // All twelve seats are taken, so 113 enters as a watcher and the count goes to 1.
        game.addUser("113", "tk-113", "观众113").command("113", 50, ROOM, "113", "{}", "RoomType_Vip_1", "RoomMode_Twelve");
        waitFor(() -> "1人".equals(watchers.getText().toString()));
        // Tapping the watcher count sends 64 for the room and opens the guest dialog with one row.
        tap(room.findViewById(R.id.ll_room_guest_num));
        sent("64 " + ROOM);
        waitFor(() -> shows(GuestDialogFragment.class));
        ListView list = (ListView) find(fragment.getChildFragmentManager(), GuestDialogFragment.class).getView()
                .findViewById(R.id.lv_room_guest_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        UserInfo watcher = (UserInfo) list.getAdapter().getItem(0);
        assertEquals(1, watcher.getGender());
        // The name comes from the records, not from the one given to addUser.
        assertEquals("星星", watcher.getNickname());
        assertEquals(2, watcher.getCrownlv());

        game.command("113", 57, ROOM, "113"); // the watcher leaves
        waitFor(() -> "0人".equals(watchers.getText().toString()));
    }

    @Test
    public void aWatcherTakesASeatThatFrees() throws Exception {
        // With 113 added, players 102 to 113 fill all twelve seats before the user enters. The
        // user therefore joins as a watcher, USER_STATE 1.
        game.addUser("113", "tk-113", "玩家113");
        for (int uid = 102; uid <= 113; uid++) {
            game.seat(ROOM, String.valueOf(uid));
        }
        enter("RoomType_Newbie_Advanced", "normal"); // the seats are full: the user watches
        step(0);
        TextView watchers = (TextView) room.findViewById(R.id.guanzhuan_renshu);
        waitFor(() -> GRLPlayerManager.USER_STATE == 1 && "1人".equals(watchers.getText().toString()));
        game.command("102", 57, ROOM, "102"); // the owner leaves: the room passes to 103, ready as its owner
        waitFor(() -> player("102") == null && "103".equals(fragment.roomInfo.getRoomOwner()) && player("103").getState() == 1);
        // A raw connection writes a malformed 66. The test then shows that the user's own 66 still
        // seats him.
        try (Socket other = new Socket(game.getHost(), game.getPort())) {
            other.getOutputStream().write(new byte[]{0, 4, 0, 0, 0, 66}); // a 66 without its fields: dropped
        }

        // The take-seat button sends 66 with the user's client id. The user gets location 0, the
        // seat 102 freed, and the watcher count returns to 0.
        tap(room.findViewById(R.id.room_bottom_btn_qiangzuo));
        sent("66 " + ROOM + " c101");
        waitFor(() -> GRLPlayerManager.USER_STATE == 0 && player("101") != null && player("101").getLocation() == 0);
        waitFor(() -> "0人".equals(watchers.getText().toString()));
    }

    @Test
    public void leavingFreesTheSeat() throws Exception {
        open("RoomType_Vip_1");
        deal(1, 6, 2, 5, 3, 3, 3, 3, 1, 4, 3, 3); // the user a werewolf with 109; 102 the seer
        // 105 leaves mid-game and the list drops to eleven.
        game.command("105", 57, ROOM, "105");
        waitFor(() -> fragment.grlPlayerManager.getGameMemberList().size() == 11 && player("105") == null);
        // the seats sent in a game under way show the user no role but the wolves'
        assertEquals(0, player("102").getCareer());
        assertEquals(1, player("109").getCareer());
        http.users.user("113").headpic = "http://pic/113.png";
        http.users.user("113").gender = 1;
        http.users.user("113").nickname = "小红"; // the name chosen after sign-in
        // 113 joins and takes location 4, the 0-based seat 105 freed. Its avatar, gender and name
        // come from the records.
        game.addUser("113", "tk-113", "玩家113").command("113", 50, ROOM, "113", "{}", "RoomType_Vip_1", "RoomMode_Twelve");
        waitFor(() -> player("113") != null && player("113").getLocation() == 4); // in the freed seat
        assertEquals("http://pic/113.png", player("113").getHeadpicthumb()); // the seat shows the player's avatar
        assertEquals(1, player("113").getGender());
        assertEquals("小红", player("113").getNickname());

        // The back button, once confirmed, sends 57 with the user's client id and finishes the
        // activity.
        tap(room.findViewById(R.id.game_room_back));
        confirm();
        sent("57 " + ROOM + " c101");
        assertTrue(room.isFinishing());
    }
}
