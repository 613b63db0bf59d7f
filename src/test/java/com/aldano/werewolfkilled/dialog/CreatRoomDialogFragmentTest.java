/*
 * Walks the gold-room create flow from the logged-in main screen against a local game server and
 * room routes. setUp gives user 52 5000 gold and puts one VIP room config and one 1000-gold hall
 * into the application's static maps. tearDown clears those maps, stops the client and both
 * servers, and closes the main screen. The test clicks through the type pop-up, the hall list and
 * the create dialog, then checks the room the server stored and the extras of the activity the
 * client starts.
 */
package com.aldano.werewolfkilled.dialog;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.GameSocketServer;
import com.aldano.stubs.RoomRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.GameRoomActivity;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.bean.GoldConfigBean;
import com.aldano.werewolfkilled.bean.RoomCfg;
import com.aldano.werewolfkilled.fragment.ShouyeFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.aldano.werewolfkilled.LoggedInMain.close;
import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.open;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static com.aldano.werewolfkilled.LoggedInMain.waitOutClickGuards;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP hall's create dialog: from the home page the user picks the gold rooms in the type pop-up, opens the hall,
 * creates a room with a name and a password and enters it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatRoomDialogFragmentTest {

    private GameServer mServer;
    private GameSocketServer mGame;
    private RoomRoutes mRooms;

    @Before
    public void setUp() throws Exception {
        mServer = new GameServer();
        // The socket server knows user 52 by token t52, the same uid that open() logs in below.
        mGame = new GameSocketServer().addUser("52", "t52", "阿狼");
        mRooms = new RoomRoutes(mGame).register(mServer);
        // 5000 gold is above the hall's gold_num of 1000.
        mServer.users.user("52").gold = 5000;
        // the room configs the start loads (get_game_roomcfg, wwk_jinbi_config): the gold rooms from 1000 gold
        RoomCfg vip = new RoomCfg();
        vip.setCanenter(1);
        vip.setTitle("1000");
        // The key RoomType_Vip_1 ties this config to the hall below, whose room_sub_type names the
        // same key.
        WereWolfKilledApplication.roomCfgMap.put("RoomType_Vip_1", vip);
        GoldConfigBean hall = new GoldConfigBean();
        hall.setName("1000金币");
        hall.setRoom_sub_type("RoomType_Vip_1");
        hall.setGold_num(1000);
        WereWolfKilledApplication.roomVipConfig.add(hall);
        // Granted before the flow, so the app finds the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // The static maps outlive the test, so they are emptied to keep later tests from seeing
        // this hall.
        WereWolfKilledApplication.roomCfgMap.clear();
        WereWolfKilledApplication.roomVipConfig.clear();
        ClientManager.getInstance().exit();
        mServer.stop();
        mGame.stop();
        close();
    }

    @Test
    public void createsARoomWithAPasswordAndEntersIt() throws Exception {
        MainActivity main = open("52");
        View home = find(main.getSupportFragmentManager(), ShouyeFragment.class).getView();
        // Waits until the profile has brought the 5000 gold into the logged-in user, before a gold
        // room is chosen.
        waitFor(() -> WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum() == 5000);
        home.findViewById(R.id.shouye_roomtype_select).performClick();
        // The type selector opens a pop-up window, and its VIP row switches the home page to the
        // gold rooms.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.shouye_pop_tw_rel_vip).performClick();
        // Waits out the click guards between two clicks, as before each later click in this flow.
        waitOutClickGuards();
        home.findViewById(R.id.shouye_room_look).performClick();
        // roomlistdialog is the hall; its create button opens the dialog found under
        // CreatRoomDialogFragment.TAG.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("roomlistdialog") != null);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("roomlistdialog")).getDialog()
                .findViewById(R.id.create_room).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(CreatRoomDialogFragment.TAG) != null);

        View create = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(CreatRoomDialogFragment.TAG)).getView();
        ((EditText) create.findViewById(R.id.edit_room_name)).setText("金屋");
        ((EditText) create.findViewById(R.id.edit_room_psd)).setText("666");
        waitOutClickGuards();
        create.findViewById(R.id.tv_ok).performClick();
        // OK ends in a started activity. peek leaves the intent queued for getNextStartedActivity
        // below.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        // The room activity's extras sit in a nested bundle under "bundle"; its roomId finds the
        // room the routes stored.
        Bundle entered = shadowOf(main).getNextStartedActivity().getBundleExtra("bundle");
        Map<String, Object> made = mRooms.room(entered.getString("roomId"));
        assertEquals("金屋", made.get("roomName"));
        assertEquals("666", made.get("password"));
        assertEquals("RoomType_Vip_1", made.get("roomSubType"));
        // The typed password is also handed on to the room screen as pass.
        assertEquals("666", entered.getString("pass"));
    }
}
