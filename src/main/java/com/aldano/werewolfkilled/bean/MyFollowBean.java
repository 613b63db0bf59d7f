/*
 * Models a reply whose result holds two lists of the same FollowsBean type, follows and users.
 * Each entry describes one user with profile strings, level, gender, crownlv, a status code and an
 * optional RoomMap. The class only stores what is set: it never merges the lists or removes
 * duplicates between them. Because both lists share an element type, a single adapter can show
 * whichever one is filled.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 我的关注,也是搜索用户的结果
 */
public class MyFollowBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Whichever of follows and users is never set stays null, so callers must check the list
         * they read instead of assuming both exist.
         */
        private List<FollowsBean> follows;
        private List<FollowsBean> users;

        public List<FollowsBean> getFollows() {
            return follows;
        }

        public void setFollows(List<FollowsBean> follows) {
            this.follows = follows;
        }

        public List<FollowsBean> getUsers() {
            return users;
        }

        public void setUsers(List<FollowsBean> users) {
            this.users = users;
        }

        public static class FollowsBean {

            /**
             * uid and id are both strings and are stored separately; no code here keeps them equal
             * or picks one over the other.
             */
            private String uid;
            private String id;
            private String nickname;
            private String headpic;
            private String headpicthumb;
            private String headbox;
            private String city;
            private String teamShortName;
            /**
             * A String here, while MyFansBean's FansBean keeps level as an int, so a numeric
             * comparison needs parsing and a plan for null or non-numeric text.
             */
            private String level;
            /**
             * Unlike level, gender and crownlv are ints and read 0 when never set.
             */
            private int gender;
            private int crownlv;
            /**
             * Reads 0 when never set, which is distinct from the 1 noted beside it.
             */
            private int status; // 1:房间中
            /**
             * Null unless set; an entry can have status 1 with no roomMap, since nothing here ties
             * the two fields together.
             */
            private RoomMap roomMap;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHeadpic() {
                return headpic;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public String getHeadpicthumb() {
                return headpicthumb;
            }

            public void setHeadpicthumb(String headpicthumb) {
                this.headpicthumb = headpicthumb;
            }

            public String getHeadbox() {
                return headbox;
            }

            public void setHeadbox(String headbox) {
                this.headbox = headbox;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getTeamShortName() {
                return teamShortName;
            }

            public void setTeamShortName(String teamShortName) {
                this.teamShortName = teamShortName;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getCrownlv() {
                return crownlv;
            }

            public void setCrownlv(int crownlv) {
                this.crownlv = crownlv;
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
}
