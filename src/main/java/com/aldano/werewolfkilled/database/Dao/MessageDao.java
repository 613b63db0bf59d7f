/*
 * Saves and reads one user's chat messages through an ORMLite Dao: each row is keyed by _id and
 * tied to a conversation partner by its uid column. Every method gets the Dao from getDao, which
 * reopens it when the logged-in uid changes, so calls made after a user switch land in that user's
 * database. Reads page a conversation by sendtime, with _id breaking ties. Marking a conversation
 * read also zeroes its unread count through ConversationDao.
 */
package com.aldano.werewolfkilled.database.Dao;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.database.ChatMessageBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天消息表（每个用户一个数据库），uid 为会话对方的 id
 */
public class MessageDao {

    /**
     * 消息状态：已读（新消息默认未读）
     */
    public static final byte STATUS_READ = 1;

    /**
     * 当前 Dao 所属的用户，退出登录时置 0 以便重新打开数据库
     */
    public static long mUseUid = 0;
    /**
     * The cached Dao and mUseUid belong together, and getDao replaces both at the same time.
     */
    private static Dao<ChatMessageBean, Integer> mDao;

    private static synchronized Dao<ChatMessageBean, Integer> getDao() throws SQLException {
        // The current user's uid is parsed as a long, so a non-numeric uid throws
        // NumberFormatException before any query runs.
        long uid = Long.parseLong(WereWolfKilledApplication.getmUserBase().getUid());
        // A new Dao is fetched on first use, or when the logged-in user differs from the user the
        // cache was opened for; setting mUseUid to 0 forces a refetch on the next call for any
        // nonzero uid.
        if (mDao == null || mUseUid != uid) {
            mDao = WereWolfKilledApplication.getApp().getDatabaseHelper().getDao(ChatMessageBean.class);
            mUseUid = uid;
        }
        return mDao;
    }

    /**
     * 已存在（同一行，或同一会话同一 msgId 的收到的消息）则更新，否则插入：自己发的消息 msgId 取发送的秒，每条都是新的
     */
    public static void insertOrUpdate(ChatMessageBean bean) throws SQLException {
        Dao<ChatMessageBean, Integer> dao = getDao();
        // An _id of 0 marks a bean that has not been saved yet; any other _id updates that row
        // directly.
        if (bean.get_id() == 0) {
            // Messages whose isSend is "1" skip the lookup and are always inserted. Received
            // messages are matched on conversation uid plus msgId, so a message delivered again
            // overwrites its stored copy instead of creating a duplicate.
            ChatMessageBean old = "1".equals(bean.getIsSend()) ? null : dao.queryBuilder().where().eq("uid", bean.getUid())
                    .and().eq("msgId", bean.getMsgId()).queryForFirst();
            if (old == null) {
                dao.create(bean);
                return;
            }
            // Copying the found row's key makes the update below write to that row.
            bean.set_id(old.get_id());
        }
        dao.update(bean);
    }

    public static ChatMessageBean getMessageForMsgID(String msgId) throws SQLException {
        // This matches msgId across all conversations and returns the first row found, or null if
        // none matches.
        return getDao().queryBuilder().where().eq("msgId", msgId).queryForFirst();
    }

    /**
     * 与 uid 的会话中未读消息数
     */
    public static long queryForUnreadCount(long uid) throws SQLException {
        // Every status other than STATUS_READ is counted, so unread rows and any other non-1
        // status are all included.
        return getDao().queryBuilder().where().eq("uid", String.valueOf(uid))
                .and().ne("status", STATUS_READ).countOf();
    }

    /**
     * 与 uid 的会话全部置为已读，会话的未读数清零
     */
    public static void updateMsgToRead(long uid) throws SQLException {
        UpdateBuilder<ChatMessageBean, Integer> builder = getDao().updateBuilder();
        builder.updateColumnValue("status", STATUS_READ);
        builder.where().eq("uid", String.valueOf(uid)).and().ne("status", STATUS_READ);
        builder.update();
        // This runs only after the rows are updated; if the update throws, the conversation's
        // unread count stays as it was.
        ConversationDao.updateUnread(uid, 0L);
    }

    /**
     * 与 uid 的最新 count 条消息，新的在前
     */
    public static List<ChatMessageBean> getBuddyMessageFrom(long uid, long count) throws SQLException {
        // _id breaks ties between messages that share a sendtime, which keeps the order stable
        // from one page to the next.
        return getDao().queryBuilder().orderBy("sendtime", false).orderBy("_id", false).limit(count)
                .where().eq("uid", String.valueOf(uid)).query();
    }

    /**
     * 与 uid 的会话中 msgId 那条消息之前（count 为负）或之后（count 为正）的 |count| 条消息，旧的在前
     */
    public static List<ChatMessageBean> getMessageFromMsgID(long uid, String msgId, long count) throws SQLException {
        Dao<ChatMessageBean, Integer> dao = getDao();
        ChatMessageBean anchor = dao.queryBuilder().where().eq("uid", String.valueOf(uid))
                .and().eq("msgId", msgId).queryForFirst();
        // An unknown msgId or a count of 0 returns an empty list instead of an error.
        if (anchor == null || count == 0) {
            return new ArrayList<>();
        }
        boolean before = count < 0;
        QueryBuilder<ChatMessageBean, Integer> builder = dao.queryBuilder();
        // Rows are fetched nearest-first: descending for an earlier page and ascending for a later
        // one, so the limit keeps the rows closest to the anchor.
        builder.orderBy("sendtime", !before).orderBy("_id", !before).limit(Math.abs(count));
        // Clauses are pushed in this order: first the uid test, then the or group; where.and(2)
        // then joins these two into one condition.
        Where<ChatMessageBean, Integer> where = builder.where();
        where.eq("uid", String.valueOf(uid));
        // This picks rows strictly before or after the anchor in (sendtime, _id) order. Example:
        // with an anchor at sendtime 100 and _id 7, and count -3, it takes rows with sendtime
        // below 100, or with sendtime 100 and _id below 7, and keeps the newest three.
        if (before) {
            where.or(where.lt("sendtime", anchor.getSendtime()),
                    where.and(where.eq("sendtime", anchor.getSendtime()), where.lt("_id", anchor.get_id())));
        } else {
            where.or(where.gt("sendtime", anchor.getSendtime()),
                    where.and(where.eq("sendtime", anchor.getSendtime()), where.gt("_id", anchor.get_id())));
        }
        where.and(2);
        List<ChatMessageBean> list = builder.query();
        // Reversing the descending earlier page gives oldest-first order, the same order as a
        // later page.
        if (before) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * 删除与 uid 的全部消息
     */
    public static void deleteConversation(long uid) throws SQLException {
        DeleteBuilder<ChatMessageBean, Integer> builder = getDao().deleteBuilder();
        builder.where().eq("uid", String.valueOf(uid));
        builder.delete();
    }
}
