/*
 * Holds a long score, eight int fields, a team short name and a UserInfo in saveable. Values are
 * stored and returned unchanged, with no range checks. The ints default to 0 and the two reference
 * fields to null.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;

/**
 * Serialization also writes saveable, so a UserInfo set there must itself be serializable for the
 * write to succeed.
 */
public class RecordInfo implements Serializable {

    /**
     * Declared long here, while RecordBase keeps its score as an int, so copying this score into
     * RecordBase needs a narrowing cast.
     */
    private long score;// 用户的得分

    private int career;
    private int haveCareer;
    private int lifeValue;
    private int location;
    private int skllAntidote;
    private int skllHunter;
    private int skllPoison;
    private int state;

    private String teamShortName;

    public String getTeamShortName() {
        return teamShortName;
    }

    public void setTeamShortName(String teamShortName) {
        this.teamShortName = teamShortName;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public int getCareer() {
        return career;
    }

    public void setCareer(int career) {
        this.career = career;
    }

    public int getHaveCareer() {
        return haveCareer;
    }

    public void setHaveCareer(int haveCareer) {
        this.haveCareer = haveCareer;
    }

    public int getLifeValue() {
        return lifeValue;
    }

    public void setLifeValue(int lifeValue) {
        this.lifeValue = lifeValue;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getSkllAntidote() {
        return skllAntidote;
    }

    public void setSkllAntidote(int skllAntidote) {
        this.skllAntidote = skllAntidote;
    }

    public int getSkllHunter() {
        return skllHunter;
    }

    public void setSkllHunter(int skllHunter) {
        this.skllHunter = skllHunter;
    }

    public int getSkllPoison() {
        return skllPoison;
    }

    public void setSkllPoison(int skllPoison) {
        this.skllPoison = skllPoison;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public UserInfo getSaveable() {
        return saveable;
    }

    public void setSaveable(UserInfo saveable) {
        this.saveable = saveable;
    }

    /**
     * Declared after its accessors; field order has no effect on how the getter and setter behave.
     */
    private UserInfo saveable;
}
