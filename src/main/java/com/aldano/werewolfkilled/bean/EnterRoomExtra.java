/*
 * Holds cause, token and pass; the three-argument constructor sets all three, while only cause can
 * be read or changed afterwards.
 */
package com.aldano.werewolfkilled.bean;

public class EnterRoomExtra {
    public EnterRoomExtra() {
    }

    public EnterRoomExtra(String cause, String token, String pass) {
        this.cause = cause;
        this.token = token;
        this.pass = pass;
    }

    private String cause;

    private String token;

    private String pass;

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getCause() {
        return this.cause;
    }
}
