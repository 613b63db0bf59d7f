/*
 * Carries game-room state as flat fields: four ints, one boolean, three Strings, a list of User
 * objects and six string lists. No method computes anything, and each getter returns whatever its
 * setter last stored. Lists are kept by reference, so changing a returned list changes this
 * object's state. Ints start at 0, gamePlaying starts at false and every reference field starts at
 * null, so readers must handle null lists before iterating over them.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes the clients list, so a non-empty list serializes
 * only if its User objects are serializable too.
 */
public class ReconnectRoomDataResult implements Serializable {
    /**
     * Reads 0 until setLong_speak_times is called; its accessors keep the field's underscore
     * spelling.
     */
    private int long_speak_times;
    // 位置
    private int remaining;
    // 在线人员
    private List<User> clients;

    // 当前状态:发言、黑夜、非警阶段结束发言、投票、遗言
    private String currentState;
    // 发票列表
    private List<String> flatTicketList;
    // 游戏是否正在进行中
    private boolean gamePlaying;
    // 预言查看者列表
    private List<String> godstickviewList;
    // 守护列表
    private List<String> guardList;
    // 揭晓列表
    private List<String> haveAndGiveUpElectionList;
    // 有票列表
    private List<String> haveElectionList;
    // 几晚
    private int nightnums;
    // 没票列表
    private List<String> noElectionList;
    // 警员列表
    private String policemen;
    // 发言id
    private String speakman;
    // 发票时间
    private int ticktimes;

    public int getLong_speak_times() {
        return long_speak_times;
    }

    public void setLong_speak_times(int long_speak_times) {
        this.long_speak_times = long_speak_times;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public List<User> getClients() {
        return clients;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setClients(List<User> clients) {
        this.clients = clients;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public List<String> getFlatTicketList() {
        return flatTicketList;
    }

    public void setFlatTicketList(List<String> flatTicketList) {
        this.flatTicketList = flatTicketList;
    }

    /**
     * Uses the boolean getter form, so the bean property is named gamePlaying, not isGamePlaying.
     */
    public boolean isGamePlaying() {
        return gamePlaying;
    }

    public void setGamePlaying(boolean gamePlaying) {
        this.gamePlaying = gamePlaying;
    }

    public List<String> getGodstickviewList() {
        return godstickviewList;
    }

    public void setGodstickviewList(List<String> godstickviewList) {
        this.godstickviewList = godstickviewList;
    }

    public List<String> getGuardList() {
        return guardList;
    }

    public void setGuardList(List<String> guardList) {
        this.guardList = guardList;
    }

    public List<String> getHaveAndGiveUpElectionList() {
        return haveAndGiveUpElectionList;
    }

    public void setHaveAndGiveUpElectionList(List<String> haveAndGiveUpElectionList) {
        this.haveAndGiveUpElectionList = haveAndGiveUpElectionList;
    }

    public List<String> getHaveElectionList() {
        return haveElectionList;
    }

    public void setHaveElectionList(List<String> haveElectionList) {
        this.haveElectionList = haveElectionList;
    }

    public int getNightnums() {
        return nightnums;
    }

    /**
     * Stores any int, including 0 or negative values; nothing ties it to currentState.
     */
    public void setNightnums(int nightnums) {
        this.nightnums = nightnums;
    }

    public List<String> getNoElectionList() {
        return noElectionList;
    }

    public void setNoElectionList(List<String> noElectionList) {
        this.noElectionList = noElectionList;
    }

    public String getPolicemen() {
        return policemen;
    }

    public void setPolicemen(String policemen) {
        this.policemen = policemen;
    }

    public String getSpeakman() {
        return speakman;
    }

    public void setSpeakman(String speakman) {
        this.speakman = speakman;
    }

    public int getTicktimes() {
        return ticktimes;
    }

    public void setTicktimes(int ticktimes) {
        this.ticktimes = ticktimes;
    }

}
