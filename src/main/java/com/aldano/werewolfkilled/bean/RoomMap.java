/*
 * A Serializable set of five strings locating a room: roomId, pass, subType, mode and login_type.
 * MatchRoomInfo repeats the first four names and adds connection fields, while this class adds
 * login_type instead. FansBean and FollowsBean each hold one of these in their roomMap field.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;

public class RoomMap implements Serializable {

    private String roomId;
    private String pass;
    private String subType;
    private String mode;
    private String login_type;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }
}
