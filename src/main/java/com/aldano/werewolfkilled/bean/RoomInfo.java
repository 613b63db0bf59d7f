/*
 * A Serializable description of one room: id, name, owner and password strings, RoomMode and
 * RoomSubType values, a long gold amount and a nested Extra. Default Java serialization writes
 * every non-transient field, so the objects held in mode, roomSubType and extra must be
 * serializable whenever they are non-null, or writing throws NotSerializableException. No
 * serialVersionUID is declared, so the runtime computes one from the class shape. Adding or
 * changing a field therefore changes it and stops older serialized copies from being read back.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;

public class RoomInfo implements Serializable {

    private String roomId;
    private String roomName;
    private String roomOwner;
    private String password;
    private RoomMode mode;
    private RoomSubType roomSubType;
    /**
     * A long here, while Good keeps its gold as an int.
     */
    private long gold;
    private Extra extra;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomOwner() {
        return roomOwner;
    }

    public void setRoomOwner(String roomOwner) {
        this.roomOwner = roomOwner;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public RoomMode getMode() {
        return mode;
    }

    public void setMode(RoomMode mode) {
        this.mode = mode;
    }

    public RoomSubType getRoomSubType() {
        return roomSubType;
    }

    public void setRoomSubType(RoomSubType roomSubType) {
        this.roomSubType = roomSubType;
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * Implements Serializable itself because it is stored in the extra field of a serializable
     * RoomInfo.
     */
    public static class Extra implements Serializable {

        private boolean guest;
        /**
         * total and pageSize are stored as given; nothing here computes a page count from them or
         * guards against a zero pageSize.
         */
        private int total;
        private int pageSize;

        public boolean isGuest() {
            return guest;
        }

        public void setGuest(boolean guest) {
            this.guest = guest;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}
