package com.aldano.werewolfkilled.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.MessageRoutes;
import com.aldano.stubs.PushServer;
import com.aldano.werewolfkilled.LoggedInMain;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.database.ChatMessageBean;
import com.aldano.werewolfkilled.database.Dao.ConversationDao;
import com.aldano.werewolfkilled.database.Dao.MessageDao;
import com.aldano.werewolfkilled.fragment.MessageFragment;
import com.aldano.werewolfkilled.kernel.MPushClientManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Private messages: MainActivity connects to the push gateway whose address the server hands out; a
 * message sent from ChatActivity reaches the server, and the answer pushed back is stored and shown; a message in
 * a conversation not open is unread, its row named by the sender's nickname; messages sent in the same second are
 * all kept; the official assistant's unread messages are fetched and set read.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageTest {

    private GameServer mHttp;
    private PushServer mPush;
    private MessageRoutes mMessages;

    @Before
    public void setUp() throws Exception {
        UserBase user = new UserBase();
        user.setUid("42");
        user.setClient_id("42");
        user.setToken("t42");
        user.setNickname("Me");
        user.setUserinfo(new UserInfo());
        WereWolfKilledApplication.setmUserBase(user);
        // These fields are static and outlive a test; setting them here gives every test the same
        // start.
        WereWolfKilledApplication.push_userid = "";
        MessageDao.mUseUid = 0;
        ConversationDao.mUseUid = 0;
        mHttp = new GameServer();
        mPush = new PushServer();
        // Registered on the HTTP server, which hands out the push gateway's address.
        mPush.register(mHttp);
        mMessages = MessageRoutes.register(mHttp);
    }

    @After
    public void tearDown() throws Exception {
        mPush.stop();
        mHttp.stop();
        // The push client is a singleton that outlives a test; it is dropped so the next test
        // connects afresh.
        LoggedInMain.dropPushClient();
    }

    /**
     * Up to 200 rounds, each with 50 ms of real time for background threads and 100 ms of
     * main-looper time: about 10 s of waiting before the final assert fails.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    @Test
    public void sentMessageGoesOutAndThePushedAnswerIsStoredAndShown() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Sending needs the push connection, so wait for it first.
        until(() -> MPushClientManager.getInstance().getConnectStatus());

        Intent open = new Intent().putExtra("userid", "7").putExtra("name", "Seven").putExtra("shortname", "");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ((EditText) chat.findViewById(R.id.input_edit)).setText("hi");
        chat.findViewById(R.id.send).performClick();
        // The server holds what is waiting for user 7; the message must reach it as one entry.
        until(() -> mPush.waitingFor("7").size() == 1);
        Map<String, Object> toSeven = mPush.waitingFor("7").get(0);
        assertEquals("hi", toSeven.get("msg"));
        assertEquals("42", toSeven.get("uid"));

        mPush.send("7", "42", "hello");
        final ListView list = (ListView) chat.findViewById(R.id.chatList);
        // Two rows: the message sent and the answer received.
        until(() -> list.getAdapter().getCount() == 2);

        StringBuilder stored = new StringBuilder();
        for (ChatMessageBean bean : MessageDao.getBuddyMessageFrom(7L, 20L)) {
            stored.append(bean.getMsg()).append('/').append(bean.getIsSend()).append(' ');
        }
        // The two messages may be stored in either order; isSend is 1 for the one sent and 0 for
        // the one received.
        assertTrue(stored.toString(), stored.toString().matches("(hello/0 hi/1|hi/1 hello/0) "));
        // the conversation is open: what arrives in it counts as read
        assertEquals(0, MessageDao.queryForUnreadCount(7L));
    }

    @Test
    public void messageForAConversationNotOpenStaysUnreadAndLightsTheRedPoint() throws Exception {
        // The nickname is set only on the server, so the row's name must come from there.
        mHttp.users.user("9").nickname = "九尾狐";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> MPushClientManager.getInstance().getConnectStatus());
        assertEquals(View.GONE, main.findViewById(R.id.main_red_point).getVisibility());

        mPush.send("9", "42", "yo");
        until(() -> MessageDao.queryForUnreadCount(9L) == 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_red_point).getVisibility());

        // the messages tab's row of the conversation names the sender
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment messages = MessageFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messages).commitNow();
        ListView list = (ListView) messages.getView().findViewById(R.id.listview);
        // Position getHeaderViewsCount() is the first row after any headers.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("九尾狐", ((TextView) row.findViewById(R.id.shejiao_name)).getText().toString());
    }

    @Test
    public void messagesSentInTheSameSecondAreAllKept() throws Exception {
        Intent open = new Intent().putExtra("userid", "7").putExtra("name", "Seven").putExtra("shortname", "");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        // Three sends in a row fall in the same second; all three must reach the server and the
        // list.
        for (String text : new String[] {"one", "two", "three"}) {
            ((EditText) chat.findViewById(R.id.input_edit)).setText(text);
            chat.findViewById(R.id.send).performClick();
        }
        until(() -> mPush.waitingFor("7").size() == 3);
        until(() -> ((ListView) chat.findViewById(R.id.chatList)).getAdapter().getCount() == 3);

        // the conversation opened again shows what is stored
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        until(() -> ((ListView) again.findViewById(R.id.chatList)).getAdapter().getCount() == 3);
        assertEquals(3, MessageDao.getBuddyMessageFrom(7L, 20L).size());
    }

    @Test
    public void officialAssistantsUnreadMessagesAreStoredAndSetRead() throws Exception {
        // Queued before MainActivity starts, so it can only arrive by being fetched.
        mMessages.send("42", "欢迎来到狼人杀");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The server's unread list empties once the messages have been set read.
        until(() -> mMessages.unread.get("42").isEmpty());
        ChatMessageBean stored = MessageDao.getBuddyMessageFrom(Long.parseLong(MessageRoutes.ASSISTANT), 20L).get(0);
        assertEquals("欢迎来到狼人杀", stored.getMsg());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_red_point).getVisibility());
    }
}
