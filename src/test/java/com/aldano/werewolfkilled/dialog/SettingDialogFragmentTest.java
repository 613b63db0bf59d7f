package com.aldano.werewolfkilled.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.GameSocketServer;
import com.aldano.stubs.RoomRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.GameRoomActivity;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.fragment.GameRoomFragment;
import com.aldano.werewolfkilled.fragment.RoomListFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The room's settings: the owner, in the room before the game, sets a new password and then disbands the room. */
@RunWith(RobolectricTestRunner.class)
public class SettingDialogFragmentTest {

    private GameServer mServer;
    private GameSocketServer mGame;
    private ActivityController<GameRoomActivity> mRoom;

    @After
    public void tearDown() {
        mRoom.pause().stop().destroy();
        ClientManager.getInstance().exit();
        mServer.stop();
        mGame.stop();
    }

    @Test
    public void ownerChangesThePasswordAndDisbandsTheRoom() throws Exception {
        mServer = new GameServer();
        mGame = new GameSocketServer().addUser("1001", "t", "阿狼");
        RoomRoutes rooms = new RoomRoutes(mGame.getHost(), mGame.getPort()).register(mServer);
        String roomId = rooms.add("月下", "", "RoomType_Vip_1", "RoomMode_Twelve", 1000);
        UserInfo info = new UserInfo();
        info.setGoldnum(5000);
        UserBase user = new UserBase();
        user.setUid("1001");
        user.setClient_id("1001");
        user.setToken("t");
        user.setUserinfo(info);
        WereWolfKilledApplication.setmUserBase(user);
        // the user opens the room from the gold rooms' list, the first one in: its owner
        FragmentActivity hall = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        hall.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RoomListFragment.createRoomListFragment("RoomType_Vip_1")).commitNow();
        ListView list = (ListView) hall.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(hall).peekNextStartedActivity() != null);
        mRoom = Robolectric.buildActivity(GameRoomActivity.class, shadowOf(hall).getNextStartedActivity()).setup();
        GameRoomFragment room = (GameRoomFragment) mRoom.get().getSupportFragmentManager().findFragmentById(R.id.root_content);
        waitFor(() -> room.grlPlayerManager.getGameMemberList().size() == 1);

        View settings = openSettings(room);
        ((EditText) settings.findViewById(R.id.password_input)).setText("321");
        settings.findViewById(R.id.btn_save_data).performClick();
        waitFor(() -> "321".equals(rooms.room(roomId).get("password")));

        openSettings(room).findViewById(R.id.btn_finish_room).performClick();
        waitFor(() -> rooms.room(roomId) == null);
    }

    private View openSettings(GameRoomFragment room) throws InterruptedException {
        Thread.sleep(600); // the app takes no second click within 500 ms
        mRoom.get().findViewById(R.id.room_set).performClick();
        waitFor(() -> room.getChildFragmentManager().findFragmentByTag("WWK SettingDialogFragment") != null
                && room.getChildFragmentManager().findFragmentByTag("WWK SettingDialogFragment").isResumed());
        return ((DialogFragment) room.getChildFragmentManager().findFragmentByTag("WWK SettingDialogFragment")).getView();
    }
}
