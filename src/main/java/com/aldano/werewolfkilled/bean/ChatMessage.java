/*
 * Holds one row of the in-room chat list. Every field but msgType is set once in the constructor,
 * and there are no setters, so a message doesn't change after it's built.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 房间内聊天列表的一条消息
 */
public class ChatMessage {

    private long ts;
    private String msgContent;
    private int type; // 1,2,6:系统 3:玩家发言 4,5:带参数的提示 7:送礼
    private String args1;
    private String args2;
    private UserInfo srcUser;
    /**
     * The constructor doesn't take this, so it keeps Java's default of 0 unless set some other
     * way.
     */
    private int msgType;

    /**
     * srcUser may be whatever the caller passes, including null, since nothing here checks it.
     */
    public ChatMessage(long ts, String msgContent, int type, String args1, String args2, UserInfo srcUser) {
        this.ts = ts;
        this.msgContent = msgContent;
        this.type = type;
        this.args1 = args1;
        this.args2 = args2;
        this.srcUser = srcUser;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getType() {
        return type;
    }

    public String getArgs1() {
        return args1;
    }

    public String getArgs2() {
        return args2;
    }

    public UserInfo getSrcUser() {
        return srcUser;
    }

    public int getMsgType() {
        return msgType;
    }
}
