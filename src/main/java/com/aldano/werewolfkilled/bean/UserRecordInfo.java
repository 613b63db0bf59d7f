/*
 * Win, defeat and MVP counts, held in UserBase as recordInfo. A win rate of victorynum /
 * (victorynum + defeatnum) needs a zero guard and double math; 7 / 10 in ints gives 0.
 */
package com.aldano.werewolfkilled.bean;

public class UserRecordInfo {

    private int victorynum;
    private int defeatnum;
    private int mvpnum;

    public int getVictorynum() {
        return victorynum;
    }

    public void setVictorynum(int victorynum) {
        this.victorynum = victorynum;
    }

    public int getDefeatnum() {
        return defeatnum;
    }

    public void setDefeatnum(int defeatnum) {
        this.defeatnum = defeatnum;
    }

    public int getMvpnum() {
        return mvpnum;
    }

    public void setMvpnum(int mvpnum) {
        this.mvpnum = mvpnum;
    }
}
