/*
 * Holds the numbers of one record: ids, score, currency and experience changes, per-role counts,
 * outcome, role and play time. Every member is a plain field with a getter and a setter. No value
 * is derived from another, so, for example, the per-role counts are never checked against each
 * other. The fields mix int and long, and the long ones must be read into long on the caller's
 * side to avoid narrowing.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;

/**
 * Serializable with only primitive fields, so serializing an instance needs nothing further from
 * other classes.
 */
public class RecordBase implements Serializable {
    private long recordid;
    private int score;

    public long getRecordid() {
        return recordid;
    }

    public void setRecordid(long recordid) {
        this.recordid = recordid;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Package-private, unlike the private fields, so classes in the same package can read or write
     * it directly and bypass setIsmvp; its explicit 0 is the same as the int default.
     */
    int ismvp = 0;//是否是mvp
    /**
     * Also package-private, with no initializer, so it starts at the int default of 0.
     */
    int wintimes;//最高战胜次数

    public int getIsmvp() {
        return ismvp;
    }

    public void setIsmvp(int ismvp) {
        this.ismvp = ismvp;
    }

    public int getWintimes() {
        return wintimes;
    }

    public void setWintimes(int wintimes) {
        this.wintimes = wintimes;
    }

    private long diamond; //用户钻石收益
    private long goldnum; //用户金币变化
    private long exp; // 用户经验值
    private long integral; // 用户积分
    private int civynum;  //游民在场的数量
    private int guardnum; //守护天使在场的数量
    private int hunternum; //猎人在场的数量
    private int magicnum; //魔术师在场的数量
    private int prophetnum; //预言家在场的数量
    private int wolfnum;    //狼人在场的数量
    private int outcome;    //输赢结果  （0:输   1:赢   2.未知）
    private int playrole;   //玩家的角色（0:狼人   1:预言家  2:女巫  3:猎人  4:守护天使  5:村民  6:魔术师）
    private long playtime;  //游戏时长
    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public long getGoldnum() {
        return goldnum;
    }

    public void setGoldnum(long goldnum) {
        this.goldnum = goldnum;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public long getIntegral() {
        return integral;
    }

    public void setIntegral(long integral) {
        this.integral = integral;
    }

    public int getCivynum() {
        return civynum;
    }

    public void setCivynum(int civynum) {
        this.civynum = civynum;
    }

    public int getGuardnum() {
        return guardnum;
    }

    public void setGuardnum(int guardnum) {
        this.guardnum = guardnum;
    }

    public int getHunternum() {
        return hunternum;
    }

    public void setHunternum(int hunternum) {
        this.hunternum = hunternum;
    }

    public int getMagicnum() {
        return magicnum;
    }

    public void setMagicnum(int magicnum) {
        this.magicnum = magicnum;
    }

    public int getProphetnum() {
        return prophetnum;
    }

    public void setProphetnum(int prophetnum) {
        this.prophetnum = prophetnum;
    }

    public int getWolfnum() {
        return wolfnum;
    }

    public void setWolfnum(int wolfnum) {
        this.wolfnum = wolfnum;
    }

    public int getOutcome() {
        return outcome;
    }

    /**
     * Stores any int; values outside the codes listed on the field are not rejected.
     */
    public void setOutcome(int outcome) {
        this.outcome = outcome;
    }

    public int getPlayrole() {
        return playrole;
    }

    /**
     * Also accepts any int, so 7, for example, is stored as is even though it matches none of the
     * listed roles.
     */
    public void setPlayrole(int playrole) {
        this.playrole = playrole;
    }

    public long getPlaytime() {
        return playtime;
    }

    public void setPlaytime(long playtime) {
        this.playtime = playtime;
    }
}
