/*
 * Serializable wrapper holding a single RoomInfo under room, null until setRoom is called.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;

public class CreatRoomInfo implements Serializable{

    private RoomInfo room;

    public RoomInfo getRoom() {
        return room;
    }

    public void setRoom(RoomInfo room) {
        this.room = room;
    }
}
