/*
 * Holds an ok flag like BaseResultInfo but doesn't extend it, because reason here is a
 * GameStatusResult object, not a String.
 */
package com.aldano.werewolfkilled.bean;

public class GameStatusResultInfo {

    private boolean ok;
    private GameStatusResult reason;

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public GameStatusResult getReason() {
        return reason;
    }

    public void setReason(GameStatusResult reason) {
        this.reason = reason;
    }
}
