/*
 * Checks the game socket end to end for one room. setUp starts a GameSocketServer with users 101
 * and 102, seats 102 in room 10001, and sets the app's static user and socket address. The test
 * logs ClientManager in through a hall handler that records each message's arg1. It then opens
 * GameRoomActivity with an intent shaped like the room list's and waits for both players. Last, it
 * sends a chat line through GameSendChatMsgActivity and waits for it in the room's chat list.
 * tearDown destroys the activity, ends the client, stops the server and clears the statics.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;

import com.aldano.stubs.GameSocketServer;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.GameRoomActivity;
import com.aldano.werewolfkilled.activity.GameSendChatMsgActivity;
import com.aldano.werewolfkilled.bean.ChatMessage;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.KernelBaseHandler;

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
import java.util.function.BooleanSupplier;

import static com.aldano.werewolfkilled.LoggedInMain.waitOutClickGuards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game room's connection to the game server: log in on the socket with the user's token, open the room
 * (GameRoomFragment enters it and gets its players), send a chat line and see it come back to the room.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRoomFragmentTest {

    private GameSocketServer game;
    private ActivityController<GameRoomActivity> roomController;
    /**
     * The arg1 of each message the hall handler receives, in arrival order. The first one is 0
     * once the socket login succeeds.
     */
    private final List<Integer> hallCommands = new ArrayList<>();
    /** The hall's handler, as the room list registers it before it opens a room. */
    private final KernelBaseHandler hall = new KernelBaseHandler() {
        // super runs first, so the base handler deals with each message before its command is
        // recorded.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hallCommands.add(msg.arg1);
        }
    };

    @Before
    public void setUp() throws Exception {
        // 102 is seated by its client id before the user enters. That puts 102 at location 0 and
        // 101 at location 1.
        game = new GameSocketServer().addUser("101", "c101", "tk-101", "阿狼")
                .addUser("102", "c102", "tk-102", "小白").seat("10001", "c102");
        UserInfo info = new UserInfo();
        info.setNickname("阿狼");
        UserBase user = new UserBase();
        user.setUid("101");
        user.setClient_id("c101");
        user.setNickname("阿狼");
        user.setUserinfo(info);
        WereWolfKilledApplication.setmUserBase(user);
        // the game socket's address, as the ticket of wwk_enter_room hands it out
        WereWolfKilledApplication.GAME_IP = game.getHost();
        WereWolfKilledApplication.GAME_PORT = String.valueOf(game.getPort());
        WereWolfKilledApplication.CAUSE = "normal";
        WereWolfKilledApplication.isAuthInroom = false;
    }

    @After
    public void tearDown() {
        if (roomController != null) {
            // Only set when the test got as far as building the room. The activity goes through
            // pause, stop and destroy before the client is ended.
            roomController.pause().stop().destroy();
        }
        // The ClientManager singleton outlives each test, so it is ended before the server stops.
        // The static address and user are also reset for later tests.
        ClientManager.getInstance().exit();
        WereWolfKilledApplication.GAME_IP = "";
        WereWolfKilledApplication.GAME_PORT = "";
        game.stop();
        WereWolfKilledApplication.setmUserBase(null);
    }

    @Test
    public void logsInEntersTheRoomAndChats() throws Exception {
        // The login carries this token, which has to match the one the server holds for 101.
        WereWolfKilledApplication.getmUserBase().setToken("tk-101");
        ClientManager.getInstance().init(hall);
        ClientManager.getInstance().connectToChatServer();
        waitFor(() -> !hallCommands.isEmpty());
        assertEquals(0, (int) hallCommands.get(0)); // logged in

        roomController = Robolectric.buildActivity(GameRoomActivity.class, roomIntent()).setup();
        GameRoomActivity room = roomController.get();
        GameRoomFragment fragment = (GameRoomFragment) room.getSupportFragmentManager().findFragmentById(R.id.root_content);
        waitFor(() -> fragment.grlPlayerManager.getGameMemberList().size() == 2);
        List<User> players = fragment.grlPlayerManager.getGameMemberList();
        assertEquals("小白", players.get(0).getNickname());
        assertEquals(0, players.get(0).getLocation());
        assertEquals("101", players.get(1).getUid());
        assertEquals(1, players.get(1).getLocation());
        assertEquals("101", fragment.grlPlayerManager.getCurrentUser().getUid());

        room.findViewById(R.id.room_bottom_btn_siliao).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GameSendChatMsgActivity send = Robolectric.buildActivity(GameSendChatMsgActivity.class, chat).setup().get();
        ((EditText) send.findViewById(R.id.input_edit)).setText("天黑请闭眼");
        // Lets the click guards' windows pass so the send click is not dropped.
        waitOutClickGuards();
        send.findViewById(R.id.send).performClick();

        ListView lines = (ListView) room.findViewById(R.id.lv_chat);
        // The line goes out on the socket and comes back to the room's chat list as its single
        // item.
        waitFor(() -> lines.getAdapter().getCount() == 1);
        ChatMessage line = (ChatMessage) lines.getAdapter().getItem(0);
        assertEquals("天黑请闭眼", line.getMsgContent());
        assertEquals("阿狼", line.getSrcUser().getNickname());
    }

    private Intent roomIntent() {
        // as the room list opens a room once the socket has logged in
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameRoomActivity.class);
        intent.putExtra("FRAGMENTCLASS_TYPE", GameRoomFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("roomId", "10001");
        bundle.putString("cause", "normal");
        bundle.putString("token", "match-10001-101");
        bundle.putString("pass", "");
        bundle.putString("roomSubType", "RoomType_Vip_1");
        bundle.putString("mode", "RoomMode_Twelve");
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Polls at most 100 times. Each round sleeps 50 ms so the socket threads can run, then idles
     * the main looper to run posted work, about five seconds in all. The final assert checks the
     * condition once more, and an interrupted sleep fails the test.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
