/*
 * Static access to the conversation table through an ORMLite Dao, with rows looked up by toUserID.
 * getDao caches the Dao and fetches it again whenever the parsed uid differs from the cached one.
 * updateMsg folds one ChatMessageBean into its conversation, creating the row if none exists. The
 * unread helpers keep a count per conversation, and queryForUnreadMsgCount sums those counts.
 */
package com.aldano.werewolfkilled.database.Dao;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.database.ChatMessageBean;
import com.aldano.werewolfkilled.database.Conversation;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 会话表（每个用户一个数据库），toUserID 为会话对方的 id
 */
public class ConversationDao {

    /**
     * 当前 Dao 所属的用户，退出登录时置 0 以便重新打开数据库
     */
    public static long mUseUid = 0;
    private static Dao<Conversation, Integer> mDao;

    private static synchronized Dao<Conversation, Integer> getDao() throws SQLException {
        // This needs a logged-in user: a null getmUserBase throws NullPointerException, and a null
        // or non-numeric uid makes Long.parseLong throw NumberFormatException.
        long uid = Long.parseLong(WereWolfKilledApplication.getmUserBase().getUid());
        // A user switch, or mUseUid reset to 0, makes the next call fetch the Dao again.
        if (mDao == null || mUseUid != uid) {
            mDao = WereWolfKilledApplication.getApp().getDatabaseHelper().getDao(Conversation.class);
            mUseUid = uid;
        }
        return mDao;
    }

    /**
     * 全部会话，最近的在前
     */
    public static List<Conversation> getAll() throws SQLException {
        return getDao().queryBuilder().orderBy("time", false).query();
    }

    public static Conversation queryForToUserID(long toUserID) throws SQLException {
        // toUserID is matched in its String form. queryForFirst returns null when no row matches.
        return getDao().queryBuilder().where().eq("toUserID", String.valueOf(toUserID)).queryForFirst();
    }

    /**
     * 按一条消息新建或更新它所在的会话：不早于会话最后一条的消息成为会话的最后一条；未读数按消息表重算
     */
    public static void updateMsg(ChatMessageBean message) throws SQLException {
        Conversation conversation = queryForToUserID(Long.parseLong(message.getUid()));
        if (conversation == null) {
            getDao().create(new Conversation(message));
            return;
        }
        // Equal times count as newer. With conversation time 100, a message sent at 100 updates
        // the conversation, while one sent at 99 only refreshes the unread count from MessageDao.
        if (message.getSendtime() >= conversation.getTime()) {
            conversation.update(message.getUid(), message);
        } else {
            conversation.setUnReadCount(MessageDao.queryForUnreadCount(Long.parseLong(message.getUid())));
        }
        getDao().update(conversation);
    }

    public static void updateUnread(long toUserID, long unReadCount) throws SQLException {
        Conversation conversation = queryForToUserID(toUserID);
        if (conversation != null) {
            conversation.setUnReadCount(unReadCount);
            getDao().update(conversation);
        }
    }

    /**
     * 全部会话的未读消息数
     */
    public static long queryForUnreadMsgCount() throws SQLException {
        long count = 0;
        // Loads every row through getAll to sum them; unread counts of 2, 0 and 5 give 7.
        for (Conversation conversation : getAll()) {
            count += conversation.getUnReadCount();
        }
        return count;
    }

    public static void delete(Conversation conversation) throws SQLException {
        getDao().delete(conversation);
    }

    /**
     * 删除与 toUserID 的会话
     */
    public static void delete(long toUserID) throws SQLException {
        // Removes every row matching toUserID, not only the first.
        DeleteBuilder<Conversation, Integer> builder = getDao().deleteBuilder();
        builder.where().eq("toUserID", String.valueOf(toUserID));
        builder.delete();
    }
}
