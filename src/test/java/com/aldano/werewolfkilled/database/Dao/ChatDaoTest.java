/*
 * Exercises the message and conversation DAOs on the app database with a logged-in user of uid 42.
 * receive() stores a message and then updates its sender's conversation, the pair of calls an
 * incoming message goes through. The tests read back paging, unread counts, duplicate handling and
 * deletion.
 */
package com.aldano.werewolfkilled.database.Dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.database.ChatMessageBean;
import com.aldano.werewolfkilled.database.Conversation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatDaoTest {

    @Before
    public void setUp() {
        UserBase user = new UserBase();
        user.setUid("42");
        WereWolfKilledApplication.setmUserBase(user);
        // Clears the cached database objects and the DAOs' mUseUid before each test, so every test
        // starts from the same reset state.
        WereWolfKilledApplication.getApp().mDatabaseHelper = null;
        WereWolfKilledApplication.getApp().mDatabase = null;
        MessageDao.mUseUid = 0;
        ConversationDao.mUseUid = 0;
    }

    /**
     * The status is left at its default, which the tests below count as unread.
     */
    private static ChatMessageBean receive(String uid, String msgId, long time, String text) throws Exception {
        ChatMessageBean bean = new ChatMessageBean();
        bean.setUid(uid);
        bean.setMsgId(msgId);
        bean.setSendtime(time);
        bean.setMsg(text);
        MessageDao.insertOrUpdate(bean);
        ConversationDao.updateMsg(bean);
        return bean;
    }

    @Test
    public void pagesAConversationNewestFirstThenOlderBeforeAMessage() throws Exception {
        for (int i = 1; i <= 5; i++) {
            receive("7", "" + i, 100 + i, "hi " + i);
        }
        receive("8", "99", 200, "not in 7");

        // The second argument is a count. It yields the two newest of uid 7's five messages,
        // newest first, so ids 5 then 4; the message from 8 is left out.
        List<ChatMessageBean> latest = MessageDao.getBuddyMessageFrom(7L, 2L);
        assertEquals("5", latest.get(0).getMsgId());
        assertEquals("4", latest.get(1).getMsgId());
        assertEquals(2, latest.size());

        // A negative count pages back from message 4: the two before it, ids 2 and 3, in ascending
        // order.
        List<ChatMessageBean> older = MessageDao.getMessageFromMsgID(7L, "4", -2L);
        assertEquals(2, older.size());
        assertEquals("2", older.get(0).getMsgId());
        assertEquals("3", older.get(1).getMsgId());
        // An id that was never stored yields an empty list, not null.
        assertEquals(0, MessageDao.getMessageFromMsgID(7L, "77", -20L).size());
    }

    @Test
    public void unreadCountsFollowMessagesUntilRead() throws Exception {
        receive("7", "11", 101, "one");
        receive("7", "12", 102, "two");
        receive("8", "13", 103, "three");

        // Two unread from 7 plus one from 8 make the total of 3.
        assertEquals(2, ConversationDao.queryForToUserID(7L).getUnReadCount());
        assertEquals(3, ConversationDao.queryForUnreadMsgCount());

        MessageDao.updateMsgToRead(7L);

        assertEquals(0, MessageDao.queryForUnreadCount(7L));
        assertEquals(0, ConversationDao.queryForToUserID(7L).getUnReadCount());
        assertEquals(1, ConversationDao.queryForUnreadMsgCount());
        // 8's conversation comes first: its message at 103 is newer than 7's last at 102, and it
        // holds the only unread one.
        assertEquals("8", ConversationDao.getAll().get(0).getToUserID());
    }

    @Test
    public void sameMessageAgainUpdatesItAndAnOlderOneKeepsTheConversationBody() throws Exception {
        receive("7", "11", 105, "latest");
        ChatMessageBean again = new ChatMessageBean();
        again.setUid("7");
        again.setMsgId("11");
        again.setSendtime(105);
        again.setMsg("latest");
        again.setStatus(MessageDao.STATUS_READ);
        // Same msgId as the stored message, so it is updated in place to read: the count stays 1
        // and nothing is unread.
        MessageDao.insertOrUpdate(again);
        assertEquals(1, MessageDao.getBuddyMessageFrom(7L, 20L).size());
        assertEquals(0, MessageDao.queryForUnreadCount(7L));

        // An earlier sendtime than 105, so the conversation keeps the newer body. Its unread count
        // of 1 matches the messages: 11 is now read and 10 is not.
        receive("7", "10", 90, "earlier");
        Conversation conversation = ConversationDao.queryForToUserID(7L);
        assertEquals("latest", conversation.getBody());
        assertEquals(1, conversation.getUnReadCount());
    }

    @Test
    public void deletingAConversationRemovesItsMessages() throws Exception {
        receive("7", "11", 101, "one");
        Conversation conversation = ConversationDao.queryForToUserID(7L);
        // The conversation and its messages are removed by two separate calls, after which both
        // lookups return null.
        ConversationDao.delete(conversation);
        MessageDao.deleteConversation(7L);
        assertNull(ConversationDao.queryForToUserID(7L));
        assertNull(MessageDao.getMessageForMsgID("11"));
    }
}
