/*
 * Shared base for the response beans here that extend it. Each subclass keeps ok, reason and error
 * and adds its own result field.
 */
package com.aldano.werewolfkilled.bean;

public class BaseResultInfo {

    private boolean ok;
    private String reason;
    private int error;

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }
}
