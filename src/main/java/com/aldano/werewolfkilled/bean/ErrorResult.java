/*
 * Plain holder of four strings, mode, pass, roomId and subType, each with a getter and setter that
 * store and return the value unchanged; all are null until set.
 */
package com.aldano.werewolfkilled.bean;

public class ErrorResult {

    private String mode;

    private String pass;

    private String roomId;
    private String subType;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
