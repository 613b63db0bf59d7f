/*
 * Pairs a boolean ok, which is false by default, with a RoomCfgResult named reason that stays null
 * unless set.
 */
package com.aldano.werewolfkilled.bean;

public class RoomCfgResultInfo {

    private boolean ok;
    private RoomCfgResult reason;

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public RoomCfgResult getReason() {
        return reason;
    }

    public void setReason(RoomCfgResult reason) {
        this.reason = reason;
    }
}
