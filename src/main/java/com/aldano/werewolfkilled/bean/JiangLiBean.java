/*
 * Models a nested reply: result holds a JiangLiResult, which holds a JiangLiData, which carries
 * one ActiveItem and two lists of JiangLiItem. The inherited fields come from BaseResultInfo.
 * Every reference field starts null, so a reader must check result, then data, then the list
 * before using it.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 战队活跃奖励
 */
public class JiangLiBean extends BaseResultInfo {

    /**
     * Null until setResult is called, and in that case getResult().getData() throws
     * NullPointerException.
     */
    private JiangLiResult result;

    public JiangLiResult getResult() {
        return result;
    }

    public void setResult(JiangLiResult result) {
        this.result = result;
    }

    /**
     * Exists only to add the data level between result and the payload; it has no other field.
     */
    public static class JiangLiResult {

        private JiangLiData data;

        public JiangLiData getData() {
            return data;
        }

        public void setData(JiangLiData data) {
            this.data = data;
        }
    }

    public static class JiangLiData {

        /**
         * A single summary object, not a list, unlike the two fields after it.
         */
        private ActiveItem weakActive;
        /**
         * memberActive and teamActive share the JiangLiItem type, so one adapter or loop can
         * handle either list.
         */
        private List<JiangLiItem> memberActive;
        private List<JiangLiItem> teamActive;

        public ActiveItem getWeakActive() {
            return weakActive;
        }

        public void setWeakActive(ActiveItem weakActive) {
            this.weakActive = weakActive;
        }

        public List<JiangLiItem> getMemberActive() {
            return memberActive;
        }

        public void setMemberActive(List<JiangLiItem> memberActive) {
            this.memberActive = memberActive;
        }

        public List<JiangLiItem> getTeamActive() {
            return teamActive;
        }

        public void setTeamActive(List<JiangLiItem> teamActive) {
            this.teamActive = teamActive;
        }
    }

    public static class JiangLiItem {

        private int id;
        /**
         * An int, so a missing value reads 0; rewards and state stay raw strings and are not
         * parsed here.
         */
        private int activeNum;
        private String rewards;
        private String state;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getActiveNum() {
            return activeNum;
        }

        public void setActiveNum(int activeNum) {
            this.activeNum = activeNum;
        }

        public String getRewards() {
            return rewards;
        }

        public void setRewards(String rewards) {
            this.rewards = rewards;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

    public static class ActiveItem {

        private int memberWeakActive;
        private int teamWeakActive;
        /**
         * Text stored next to the two counts; nothing here derives it from teamWeakActive.
         */
        private String teamWeakActiveDesc;

        public int getMemberWeakActive() {
            return memberWeakActive;
        }

        public void setMemberWeakActive(int memberWeakActive) {
            this.memberWeakActive = memberWeakActive;
        }

        public int getTeamWeakActive() {
            return teamWeakActive;
        }

        public void setTeamWeakActive(int teamWeakActive) {
            this.teamWeakActive = teamWeakActive;
        }

        public String getTeamWeakActiveDesc() {
            return teamWeakActiveDesc;
        }

        public void setTeamWeakActiveDesc(String teamWeakActiveDesc) {
            this.teamWeakActiveDesc = teamWeakActiveDesc;
        }
    }
}
