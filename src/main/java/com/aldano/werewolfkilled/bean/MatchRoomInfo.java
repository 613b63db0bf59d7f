/*
 * Carries the details for joining one room as seven strings, with plain accessors and no checks.
 * roomId, pass, subType and mode have the same names and types as in RoomMap, and ip, port and
 * matchToken are added on top.
 */
package com.aldano.werewolfkilled.bean;

public class MatchRoomInfo {

    private String ip;
    /**
     * Held as a String, so code that needs a numeric port has to parse it and handle a null or
     * non-numeric value itself.
     */
    private String port;
    private String matchToken;
    private String roomId;
    private String pass;
    private String subType;
    private String mode;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getMatchToken() {
        return matchToken;
    }

    public void setMatchToken(String matchToken) {
        this.matchToken = matchToken;
    }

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
}
