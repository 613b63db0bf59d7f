/*
 * OrmLite entity for the CONVERSATION table: one row per peer for the current user, holding the
 * latest message, the peer's display data and an unread count. Building one from a ChatMessageBean
 * copies the sender's fields and queries MessageDao for the unread count. unReadCount keeps the
 * count in its low 28 bits and an "about me" flag in bit 28, and getUnReadCount masks the flag
 * out.
 */
package com.aldano.werewolfkilled.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.database.Dao.MessageDao;

import java.sql.SQLException;

/**
 * 会话
 */

@DatabaseTable(tableName = "CONVERSATION")
public class Conversation {

    @DatabaseField(generatedId = true)
    private int _id;

    @DatabaseField
    private long userID = 0;

    @DatabaseField
    private String toUserID = "";

    /**
     * -1 means no message has been assigned yet.
     */
    @DatabaseField
    private long msgID = -1;

    @DatabaseField
    private byte isHTML = 2;

    @DatabaseField
    private String body = null;

    @DatabaseField
    private long time = 0;

    /**
     * Low 28 bits hold the count; bit 28 holds ABOUT_ME_MARK.
     */
    @DatabaseField
    private long unReadCount = 0;

    @DatabaseField
    private String name = null;

    @DatabaseField
    private String level = null;

    @DatabaseField
    private String headImage = null;

    @DatabaseField
    private String headBox = null;

    @DatabaseField
    private int gender = 0;

    /**
     * 1 << 28 = 0x10000000, the bit just above the 0x0fffffff count mask. It is an instance field
     * without an annotation, so it is not stored as a column.
     */
    private final int ABOUT_ME_MARK = 0x1 << 28;

    public Conversation() {
        // Ties each new object to the logged-in user. When OrmLite loads a row, it calls this
        // constructor and then sets the stored userID over it, so the application's user must be
        // available even when rows are read.
        userID = Long.valueOf(WereWolfKilledApplication.getmUserBase().getUid());
    }

    /**
     * this() must run first to set userID before update fills the peer fields using the sender's
     * uid.
     */
    public Conversation(ChatMessageBean message) throws SQLException {
        this();
        update(message.getUid(), message);
    }

    public void update(String id, ChatMessageBean message) throws SQLException {
        setToUserID(id);
        setBody(message.getMsg());
        setName(message.getNickName());
        setHeadBox(message.getHeadbox());
        // msgId is a String in ChatMessageBean; a non-numeric value, including its "" default,
        // makes Long.valueOf throw NumberFormatException.
        setMsgID(Long.valueOf(message.getMsgId()));
        setTime(message.getSendtime());
        setHeadImage(message.getHeadimage());
        setLevel(message.getLevel());
        setGender(message.getGender());
        // The count is read from the message table for this peer and stored without the about-me
        // flag.
        setUnReadCount(MessageDao.queryForUnreadCount(Long.valueOf(toUserID)));
    }

    /**
     * Refreshes only the latest-message part (body, id, time); name, images and unread count stay
     * as they are.
     */
    public void update(Conversation conversation) {
        setBody(conversation.getBody());
        setMsgID(conversation.getMsgID());
        setTime(conversation.getTime());
    }

    public String getHeadBox() {
        return headBox;
    }

    public void setHeadBox(String headBox) {
        this.headBox = headBox;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getID() {
        return _id;
    }

    public long getUserID() {
        return userID;
    }

    public String getToUserID() {
        return toUserID;
    }

    public void setToUserID(String toUserID) {
        this.toUserID = toUserID;
    }

    public long getMsgID() {
        return msgID;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }

    public byte getIsHTML() {
        return isHTML;
    }

    public void setIsHTML(byte isHTML) {
        this.isHTML = isHTML;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getUnReadCount() {
        // Example: a stored 0x10000003 returns 3.
        return unReadCount & 0x0fffffffl;
    }

    public void setUnReadCount(long unReadCount) {
        setUnReadCount(unReadCount, false);
    }

    /**
     * When isAboutMe is true the mark is ORed in, e.g. a count of 3 is stored as 0x10000003.
     */
    protected void setUnReadCount(long unReadCount, boolean isAboutMe) {
        if (isAboutMe) {
            this.unReadCount = (unReadCount | ABOUT_ME_MARK);
        } else {
            this.unReadCount = unReadCount;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String HeadImage) {
        this.headImage = HeadImage;
    }

    /**
     * Prints the raw unReadCount, so a flagged count of 3 shows as 268435459.
     */
    @Override
    public String toString() {
        return "Conversation{" +
                "name='" + name + '\'' +
                ", _id=" + _id +
                ", userID=" + userID +
                ", toUserID='" + toUserID + '\'' +
                ", msgID=" + msgID +
                ", isHTML=" + isHTML +
                ", body='" + body + '\'' +
                ", time=" + time +
                ", headbox=" + headBox+
                ", unReadCount=" + unReadCount +


                '}';
    }
}
