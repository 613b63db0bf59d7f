/*
 * Serializable holder of a list of GameStatus entries plus two ints, prophetTime and guardTime;
 * data is null until setData is called and is returned by reference.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;
import java.util.List;

public class GameStatusResult implements Serializable {

    private int prophetTime;
    private int guardTime;

    private List<GameStatus> data;

    public int getProphetTime() {
        return prophetTime;
    }

    public void setProphetTime(int prophetTime) {
        this.prophetTime = prophetTime;
    }

    public int getGuardTime() {
        return guardTime;
    }

    public void setGuardTime(int guardTime) {
        this.guardTime = guardTime;
    }

    public List<GameStatus> getData() {
        return data;
    }

    public void setData(List<GameStatus> data) {
        this.data = data;
    }
}
