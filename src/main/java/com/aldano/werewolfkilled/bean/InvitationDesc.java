/*
 * Holds room details for an invitation as five strings, all null until set. Because it is
 * Serializable, an instance can pass through Java serialization, which requires every field to be
 * serializable; all five fields are String, so that holds.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;

/**
 * 用作邀请玩家参会的desc类
 */

public class InvitationDesc implements Serializable {

    private String mode;//房间模式
    private String pass;//房间密码
    private String roomHeadic;//房间逻辑ID 头像
    private String subType;//房间类型
    private String roomId;//房间id

    /**
     * Getters return exactly what the setters stored, with no checks or trimming.
     */
    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getRoomHeadic() {
        return roomHeadic;
    }

    public void setRoomHeadic(String roomHeadic) {
        this.roomHeadic = roomHeadic;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
