/*
 * Runs an invitation across two clients against one local server that also carries a push gateway.
 * setUp seats inviter 7 in room 10001 and friend 42 in a second room, with 7 following 42. The
 * test drives the invite list as 7, then opens the main screen as 42, where the invitation shows
 * as a dialog, and refuses it. A reply then waits on the push gateway for 7. tearDown closes the
 * main screen before stopping the push, socket and web servers, and drops the push client.
 */
package com.aldano.werewolfkilled.dialog;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.GameSocketServer;
import com.aldano.stubs.LobbyRoutes;
import com.aldano.stubs.PushServer;
import com.aldano.stubs.RoomRoutes;
import com.aldano.stubs.SocialRoutes;
import com.aldano.werewolfkilled.LoggedInMain;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.InviteRoomListActivity;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.database.Dao.ConversationDao;
import com.aldano.werewolfkilled.database.Dao.MessageDao;
import com.aldano.werewolfkilled.fragment.FollowRoomListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.aldano.werewolfkilled.LoggedInMain.close;
import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.open;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static com.aldano.werewolfkilled.LoggedInMain.waitOutClickGuards;
import static org.junit.Assert.assertEquals;

/**
 * An invitation: a player in a room invites a friend from the invite list; the friend, once the main screen is up,
 * gets it through the push gateway in InvitePeopleDialogFragment and refuses it, which goes back to the inviter.
 * Beside it, the other path of the same stand-in: the main screen loads the gifts and their prices at start.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitePeopleDialogFragmentTest {

    private GameServer mServer;
    private GameSocketServer mGame;
    private PushServer mPush;

    @Before
    public void setUp() throws Exception {
        mServer = new GameServer();
        mPush = new PushServer();
        mPush.register(mServer);
        mGame = new GameSocketServer();
        RoomRoutes rooms = new RoomRoutes(mGame).register(mServer);
        // The lobby routes get the users, rooms and push server, which ties invites sent over the
        // web routes to the push gateway.
        new LobbyRoutes(mServer.users, rooms, mPush).register(mServer);
        SocialRoutes.register(mServer);
        // The first room added is the inviter's, which the dialog below names as 10001;
        // RoomMode_Twelve shows there as the 12-player room.
        rooms.seat("7", rooms.add("月下", "", "RoomType_Newbie_Advanced", "RoomMode_Twelve", 0));
        mServer.users.user("7").nickname = "阿狼";
        // the friend 42, whom 7 follows, is in a room of its own (the follow list's status 1)
        mServer.users.user("7").follows.add("42");
        rooms.seat("42", rooms.add("星空", "", "RoomType_Newbie_Advanced", "RoomMode_Twelve", 0));
        MessageDao.mUseUid = 0;
        ConversationDao.mUseUid = 0;
    }

    @After
    public void tearDown() throws Exception {
        close();
        mPush.stop();
        mGame.stop();
        mServer.stop();
        LoggedInMain.dropPushClient();
    }

    @Test
    public void invitationReachesTheFriendWhoRefusesIt() throws Exception {
        // the inviter (7), in room 10001, taps 邀请 beside the friend in the room's invite list of follows
        UserBase inviter = new UserBase();
        // 7 is made the logged-in user directly, with a token and an empty user info, without a
        // main screen.
        inviter.setUid("7");
        inviter.setToken("t7");
        inviter.setUserinfo(new UserInfo());
        WereWolfKilledApplication.setmUserBase(inviter);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteRoomListActivity.class)
                .putExtra("subtype", "RoomType_Newbie_Advanced");
        // Opened for the inviter's room subtype, this lists 7's follows; only 42 is followed,
        // hence one row.
        InviteRoomListActivity list = Robolectric.buildActivity(InviteRoomListActivity.class, intent).setup().get();
        ListView follows = (ListView) find(list.getSupportFragmentManager(), FollowRoomListFragment.class).getView()
                .findViewById(R.id.listview);
        waitFor(() -> follows.getAdapter().getCount() == 1);
        TextView invite = (TextView) follows.getAdapter().getView(0, null, follows).findViewById(R.id.idTakeGame);
        // The invite button shows for 42, who is in a room. After the click its text turns to 已邀请
        // once the call has gone through.
        assertEquals(View.VISIBLE, invite.getVisibility());
        invite.performClick();
        waitFor(() -> "已邀请".equals(invite.getText().toString()));

        // the friend (42) opens the app
        MainActivity main = open("42");
        // The invitation shows on 42's main screen as the yaoqingdialog dialog.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("yaoqingdialog") != null);
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("yaoqingdialog")).getView();
        assertEquals("阿狼", ((TextView) dialog.findViewById(R.id.txtInviteName)).getText().toString());
        // The title combines the room mode, shown as 12人标准场, with the inviter's room number 10001.
        assertEquals("邀请您进入12人标准场~10001号房", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        waitOutClickGuards();
        // The refusal takes two clicks, btnJujue then btnFasong, with the click guard waited out
        // before each.
        dialog.findViewById(R.id.btnJujue).performClick();
        waitOutClickGuards();
        dialog.findViewById(R.id.btnFasong).performClick();
        // The reply waits on the push gateway for 7 as a map holding msgType 6, the sender 42 and
        // the message text.
        waitFor(() -> mPush.waitingFor("7").size() == 1);
        Map<String, Object> refusal = mPush.waitingFor("7").get(0);
        assertEquals(6, refusal.get("msgType"));
        assertEquals("42", refusal.get("uid"));
        assertEquals("稍等我一分钟,马上来!", refusal.get("msg"));
    }

    @Test
    public void mainScreenLoadsTheGiftsAtStart() throws Exception {
        // giftMap is static and may hold gifts from earlier tests, so it is emptied before the
        // start's load fills it.
        WereWolfKilledApplication.giftMap.clear();
        open("42");
        waitFor(() -> WereWolfKilledApplication.giftMap.size() == 3);
        // The map is keyed by gift id; id 3 carries 跑车 at a price of 100.
        assertEquals("跑车", WereWolfKilledApplication.giftMap.get(3).getGname());
        assertEquals(100, WereWolfKilledApplication.giftMap.get(3).getGprice());
    }
}
