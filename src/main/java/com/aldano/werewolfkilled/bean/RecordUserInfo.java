/*
 * Holds one long integral and seventeen int counters. Fourteen of them are victory and defeat
 * pairs for whitewolf, guardnum, hunter, magic, prophet, wolf and civy. The others are the overall
 * victorynum and defeatnum and an mvpnum. Every counter is stored on its own, and nothing here
 * adds the per-role pairs up into the overall totals, so each total has to be read from its own
 * field.
 */
package com.aldano.werewolfkilled.bean;

public class RecordUserInfo {
    /**
     * The only long field here; all the counters are int.
     */
    private long integral;
    private int whitewolfdefeatnum;
    private int whitewolfvictorynum;
    /**
     * The guardnum prefix carries into both accessor names, for example getGuardnumdefeatnum,
     * unlike the shorter names of the other roles.
     */
    private int guardnumdefeatnum;
    private int guardnumvictorynum;
    private int huntervictorynum;
    private int hunterdefeatnum;
    private int magicvictorynum;
    private int magicdefeatnum;
    private int prophetvictorynum;
    private int prophetdefeatnum;
    private int wolfvictorynum;
    private int wolfdefeatnum;
    /**
     * A plain count, while RecordBase keeps a per-record ismvp flag; nothing in this class tallies
     * those flags.
     */
    private int mvpnum;
    private int victorynum;
    private int defeatnum;
    private int civyvictorynum;
    private int civydefeatnum;

    /**
     * Accessor order differs from field order, but each getter and setter still reads or writes
     * only the field of the same name.
     */
    public int getWhitewolfdefeatnum() {
        return whitewolfdefeatnum;
    }

    public void setWhitewolfdefeatnum(int whitewolfdefeatnum) {
        this.whitewolfdefeatnum = whitewolfdefeatnum;
    }

    public int getWhitewolfvictorynum() {
        return whitewolfvictorynum;
    }

    public void setWhitewolfvictorynum(int whitewolfvictorynum) {
        this.whitewolfvictorynum = whitewolfvictorynum;
    }

    public long getIntegral() {
        return integral;
    }

    public void setIntegral(long integral) {
        this.integral = integral;
    }

    public int getCivydefeatnum() {
        return civydefeatnum;
    }

    public void setCivydefeatnum(int civydefeatnum) {
        this.civydefeatnum = civydefeatnum;
    }

    public int getCivyvictorynum() {
        return civyvictorynum;
    }

    public void setCivyvictorynum(int civyvictorynum) {
        this.civyvictorynum = civyvictorynum;
    }

    public int getGuardnumdefeatnum() {
        return guardnumdefeatnum;
    }

    public void setGuardnumdefeatnum(int guardnumdefeatnum) {
        this.guardnumdefeatnum = guardnumdefeatnum;
    }

    public int getGuardnumvictorynum() {
        return guardnumvictorynum;
    }

    public void setGuardnumvictorynum(int guardnumvictorynum) {
        this.guardnumvictorynum = guardnumvictorynum;
    }

    public int getHunterdefeatnum() {
        return hunterdefeatnum;
    }

    public void setHunterdefeatnum(int hunterdefeatnum) {
        this.hunterdefeatnum = hunterdefeatnum;
    }

    public int getHuntervictorynum() {
        return huntervictorynum;
    }

    public void setHuntervictorynum(int huntervictorynum) {
        this.huntervictorynum = huntervictorynum;
    }

    public int getMagicdefeatnum() {
        return magicdefeatnum;
    }

    public void setMagicdefeatnum(int magicdefeatnum) {
        this.magicdefeatnum = magicdefeatnum;
    }

    public int getMagicvictorynum() {
        return magicvictorynum;
    }

    public void setMagicvictorynum(int magicvictorynum) {
        this.magicvictorynum = magicvictorynum;
    }

    public int getProphetdefeatnum() {
        return prophetdefeatnum;
    }

    public void setProphetdefeatnum(int prophetdefeatnum) {
        this.prophetdefeatnum = prophetdefeatnum;
    }

    public int getProphetvictorynum() {
        return prophetvictorynum;
    }

    public void setProphetvictorynum(int prophetvictorynum) {
        this.prophetvictorynum = prophetvictorynum;
    }

    public int getWolfdefeatnum() {
        return wolfdefeatnum;
    }

    public void setWolfdefeatnum(int wolfdefeatnum) {
        this.wolfdefeatnum = wolfdefeatnum;
    }

    public int getWolfvictorynum() {
        return wolfvictorynum;
    }

    public void setWolfvictorynum(int wolfvictorynum) {
        this.wolfvictorynum = wolfvictorynum;
    }

    public int getMvpnum() {
        return mvpnum;
    }

    public void setMvpnum(int mvpnum) {
        this.mvpnum = mvpnum;
    }

    /**
     * Stored separately from the per-role victory counts. For example, wolfvictorynum 3 and
     * prophetvictorynum 2 leave victorynum at whatever value was set, not 5.
     */
    public int getVictorynum() {
        return victorynum;
    }

    public void setVictorynum(int victorynum) {
        this.victorynum = victorynum;
    }

    /**
     * All counters default to 0, so a fresh instance shows 0 victories and 0 defeats; any ratio a
     * caller builds from them must handle a total of zero.
     */
    public int getDefeatnum() {
        return defeatnum;
    }

    public void setDefeatnum(int defeatnum) {
        this.defeatnum = defeatnum;
    }
}
