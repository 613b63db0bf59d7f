/*
 * Serializable description of one game state: an id, the strings name, state, nextState, notify
 * and triger, the flags checkOver and once, and a seconds value; accessors store and return fields
 * without checks.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;

public class GameStatus implements Serializable{

    private boolean checkOver;
    private int id;
    private String name;
    private String nextState;
    private String notify;
    private boolean once;
    /**
     * A short, so it holds at most 32767; setSeconds takes a short, so an int must be cast first,
     * which wraps larger values, for example 40000 becomes -25536.
     */
    private short seconds;
    private String state;
    private String triger;

    public boolean isCheckOver() {
        return checkOver;
    }

    public void setCheckOver(boolean checkOver) {
        this.checkOver = checkOver;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNextState() {
        return nextState;
    }

    public void setNextState(String nextState) {
        this.nextState = nextState;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public boolean isOnce() {
        return once;
    }

    public void setOnce(boolean once) {
        this.once = once;
    }

    public short getSeconds() {
        return seconds;
    }

    public void setSeconds(short seconds) {
        this.seconds = seconds;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTriger() {
        return triger;
    }

    public void setTriger(String triger) {
        this.triger = triger;
    }
}
