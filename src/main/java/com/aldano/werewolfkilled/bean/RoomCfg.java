/*
 * Serializable room settings made of an entry flag, a level, title and reason strings and a list
 * of mode strings, with no logic beyond the accessors.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;
import java.util.List;

public class RoomCfg implements Serializable {

    /**
     * canenter is an int rather than a boolean, so it reads 0 when never set; the code gives its
     * values no meaning.
     */
    private int canenter;
    private int lv;
    private String title;
    private String reason;
    private List<String> modes;

    public int getCanenter() {
        return canenter;
    }

    public void setCanenter(int canenter) {
        this.canenter = canenter;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<String> getModes() {
        return modes;
    }

    public void setModes(List<String> modes) {
        this.modes = modes;
    }
}
