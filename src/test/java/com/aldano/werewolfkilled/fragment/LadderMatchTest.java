package com.aldano.werewolfkilled.fragment;

import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.GameSocketServer;
import com.aldano.stubs.LadderServer;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.GameRoomActivity;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.activity.TianTiPiPeiActivity;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.TianTiClient;
import com.aldano.werewolfkilled.kernel.TianTiManager;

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

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The ladder match: from TianTiFragment the player asks for a match, connects to the ladder server the
 * answer names, is grouped with a second waiting player, gets ready on TianTiPiPeiActivity, and once the
 * group is ready gets the room to enter on the game server.
 */
@RunWith(RobolectricTestRunner.class)
public class LadderMatchTest {

    private GameSocketServer mGame;
    private GameServer mHttp;
    private LadderServer mLadder;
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
        WereWolfKilledApplication.GAME_IP = "";
        WereWolfKilledApplication.GAME_PORT = "";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        mHttp = new GameServer();
        mGame = new GameSocketServer().addUser("42", "t42", "Me");
        mLadder = new LadderServer(2, mGame.getHost(), mGame.getPort());
        mLadder.register(mHttp);
    }

    @After
    public void tearDown() throws Exception {
        // the clients leave while their servers are still up: a closed channel's disconnect never returns
        TianTiManager.getInstance().exit();
        ClientManager.getInstance().exit();
        mOtherGroup.shutdownGracefully();
        mLadder.stop();
        mHttp.stop();
        mGame.stop();
        // the app makes one TianTiManager per process: drop it with this test's screen registered on it
        Field instance = TianTiManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void twoWaitingPlayersAreGroupedAndGetTheRoomWhenBothAreReady() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_radio_btn5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final TextView integral = (TextView) main.findViewById(R.id.tv_tianti_current_integration);
        waitFor(() -> "1500".equals(integral.getText().toString()));

        final TextView start = (TextView) main.findViewById(R.id.tv_tianti_start_game);
        start.performClick();
        waitFor(() -> TianTiManager.getInstance().getConnectStatus() && "取消匹配".equals(start.getText().toString()));

        // a second player waits on the ladder server the answer named
        TianTiClient other = new TianTiClient();
        other.start(new Bootstrap().group(mOtherGroup).channel(NioSocketChannel.class).handler(new ChannelHandlerAdapter()),
                WereWolfKilledApplication.TIANTI_IP, Integer.parseInt(WereWolfKilledApplication.TIANTI_PORT), "8", "t8", "normal");
        final Intent[] pipei = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && TianTiPiPeiActivity.class.getName().equals(next.getComponent().getClassName())) {
                pipei[0] = next;
            }
            return pipei[0] != null;
        });
        assertEquals(2, WereWolfKilledApplication.ttUserList.size());

        TianTiPiPeiActivity ready = Robolectric.buildActivity(TianTiPiPeiActivity.class, pipei[0]).setup().get();
        ready.findViewById(R.id.pipei_ready).performClick();
        waitFor(() -> WereWolfKilledApplication.clientIdList.contains("42"));
        assertTrue(WereWolfKilledApplication.GAME_IP.isEmpty());

        other.sendMsgToServer(100, Arrays.asList(pipei[0].getStringExtra("groupId"), "8"));
        // the group is ready: the player logs in to the room's game server and enters the room
        final Intent[] room = new Intent[1];
        waitFor(() -> room[0] != null || (room[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(GameRoomActivity.class.getName(), room[0].getComponent().getClassName());
        Bundle bundle = room[0].getBundleExtra("bundle");
        assertEquals("room-" + pipei[0].getStringExtra("groupId"), bundle.getString("roomId"));
        assertEquals("match-" + pipei[0].getStringExtra("groupId"), bundle.getString("token"));
        assertEquals(String.valueOf(mGame.getPort()), WereWolfKilledApplication.GAME_PORT);
        assertTrue(WereWolfKilledApplication.clientIdList.containsAll(Arrays.asList("42", "8")));
        assertTrue(ready.isFinishing());
        assertEquals("开始匹配", start.getText().toString());
        other.disconnect();
    }
}
