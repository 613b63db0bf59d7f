/*
 * Team member response: result wraps MemberData, which holds the current user's own entry and the
 * full member list, both as TeamMemberItem. Each item carries profile strings, level, integral,
 * role, three activity counters, a status code and a RoomMap. TeamMemberItem implements
 * Serializable, so an item can be placed whole into an Android Bundle or Intent as a Serializable
 * extra.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 战队成员
 */
public class TeamMemberBean extends BaseResultInfo {

    private MemberResult result;

    public MemberResult getResult() {
        return result;
    }

    public void setResult(MemberResult result) {
        this.result = result;
    }

    public static class MemberResult {

        private MemberData data;

        public MemberData getData() {
            return data;
        }

        public void setData(MemberData data) {
            this.data = data;
        }
    }

    public static class MemberData {

        /**
         * userMemberInfo and teamMemberList are set separately. Nothing here links the user's
         * entry to its place in the list.
         */
        private TeamMemberItem userMemberInfo;
        private List<TeamMemberItem> teamMemberList;

        public TeamMemberItem getUserMemberInfo() {
            return userMemberInfo;
        }

        public void setUserMemberInfo(TeamMemberItem userMemberInfo) {
            this.userMemberInfo = userMemberInfo;
        }

        public List<TeamMemberItem> getTeamMemberList() {
            return teamMemberList;
        }

        public void setTeamMemberList(List<TeamMemberItem> teamMemberList) {
            this.teamMemberList = teamMemberList;
        }
    }

    /**
     * Java serialization needs every non-transient field to be serializable. The String and int
     * fields are, but roomMap has type RoomMap, so writing an item succeeds only if RoomMap is
     * serializable too; otherwise NotSerializableException is thrown.
     */
    public static class TeamMemberItem implements Serializable {

        /**
         * userId is held as a String, so a numeric comparison needs parsing first.
         */
        private String userId;
        private String nickName;
        private String headpic;
        private String headbox;
        private int gender;
        private int level;
        private int integral;
        private int role; // 1:成员 2:副队长 3:队长
        /**
         * activeDay, activeWeek and activeTotal are separate counters. Nothing derives one from
         * another or keeps activeDay at or below activeWeek at or below activeTotal.
         */
        private int activeDay;
        private int activeWeek;
        private int activeTotal;
        private int status; // 1:房间中
        /**
         * roomMap is set independently of status. Nothing here ties a non-null roomMap to status
         * 1, so check each on its own.
         */
        private RoomMap roomMap;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getHeadbox() {
            return headbox;
        }

        public void setHeadbox(String headbox) {
            this.headbox = headbox;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getActiveDay() {
            return activeDay;
        }

        public void setActiveDay(int activeDay) {
            this.activeDay = activeDay;
        }

        public int getActiveWeek() {
            return activeWeek;
        }

        public void setActiveWeek(int activeWeek) {
            this.activeWeek = activeWeek;
        }

        public int getActiveTotal() {
            return activeTotal;
        }

        public void setActiveTotal(int activeTotal) {
            this.activeTotal = activeTotal;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public RoomMap getRoomMap() {
            return roomMap;
        }

        public void setRoomMap(RoomMap roomMap) {
            this.roomMap = roomMap;
        }
    }
}
