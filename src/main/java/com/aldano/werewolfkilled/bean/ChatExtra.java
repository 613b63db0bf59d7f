/*
 * Holds the sender data attached to an in-room chat message: id, name, level and short name. All
 * four are Strings, so the level arrives as text and must be parsed before any number work.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 房间内聊天消息的附加信息
 */
public class ChatExtra {

    private String uid;
    private String uname;
    private String ulv;
    private String ushortname;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUlv() {
        return ulv;
    }

    public void setUlv(String ulv) {
        this.ulv = ulv;
    }

    public String getUshortname() {
        return ushortname;
    }

    public void setUshortname(String ushortname) {
        this.ushortname = ushortname;
    }
}
