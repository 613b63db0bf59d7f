/*
 * Holds one leaderboard row: nickname, head thumbnail, level, victory count and exp. It stands
 * alone rather than extending BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

public class BillboardBase {

    private String nickname;
    private String headpicthumb;
    private int lv;
    private int victorynum;
    /**
     * exp is a long while lv and victorynum are ints, so exp can exceed the int range.
     */
    private long exp;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpicthumb() {
        return headpicthumb;
    }

    public void setHeadpicthumb(String headpicthumb) {
        this.headpicthumb = headpicthumb;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public int getVictorynum() {
        return victorynum;
    }

    public void setVictorynum(int victorynum) {
        this.victorynum = victorynum;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }
}
