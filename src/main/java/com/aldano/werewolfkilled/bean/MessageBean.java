/*
 * Pairs a user id string with a numeric message id; the long msgId reads 0 when never set, while
 * uid stays null.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 推送消息体
 */
public class MessageBean {

    private String uid;
    private long msgId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }
}
