/*
 * Response listing the teams the user applied to: result wraps a list of TeamVosItem, each with
 * team id, name, icon, level and apply date. Both this class and TeamListRankBean have
 * getTeamVosList, but the item types differ, so the two lists cannot be swapped.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 我申请的战队
 */
public class TeamVosListResult extends BaseResultInfo {

    private TeamVosList result;

    public TeamVosList getResult() {
        return result;
    }

    public void setResult(TeamVosList result) {
        this.result = result;
    }

    public static class TeamVosList {

        private List<TeamVosItem> teamVosList;

        public List<TeamVosItem> getTeamVosList() {
            return teamVosList;
        }

        public void setTeamVosList(List<TeamVosItem> teamVosList) {
            this.teamVosList = teamVosList;
        }
    }

    public static class TeamVosItem {

        private long teamId;
        private String name;
        private String icon;
        private int lv;
        /**
         * applyDate is a long with no unit noted here. HistoryBean marks its ctime as seconds and
         * this field has no such note, so confirm the unit before formatting it as a time.
         */
        private long applyDate;

        public long getTeamId() {
            return teamId;
        }

        public void setTeamId(long teamId) {
            this.teamId = teamId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getLv() {
            return lv;
        }

        public void setLv(int lv) {
            this.lv = lv;
        }

        public long getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(long applyDate) {
            this.applyDate = applyDate;
        }
    }
}
