/*
 * Models a reply whose result holds a list of FansBean entries. Each entry carries one user's
 * profile strings, a numeric gender, level and crownlv, a status code and an optional RoomMap. No
 * method here filters, sorts or links entries, and the list is kept exactly as set. FansBean has
 * the same field names as MyFollowBean's FollowsBean apart from id, but level is an int here and a
 * String there, so copying between the two needs a conversion.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 我的粉丝
 */
public class MyFansBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Null rather than empty when never set, so iterating getFans() needs a null check first.
         */
        private List<FansBean> fans;

        public List<FansBean> getFans() {
            return fans;
        }

        public void setFans(List<FansBean> fans) {
            this.fans = fans;
        }

        public static class FansBean {

            private String uid;
            private String nickname;
            /**
             * headpic and headpicthumb are independent strings; nothing derives the thumbnail from
             * the full picture.
             */
            private String headpic;
            private String headpicthumb;
            private String headbox;
            private String city;
            private String teamShortName;
            /**
             * Primitive ints default to 0, so an entry without gender, level or crownlv shows 0
             * instead of appearing missing.
             */
            private int gender;
            private int level;
            private int crownlv;
            /**
             * Stays 0 when never set, which differs from the value 1 documented in the trailing
             * comment.
             */
            private int status; // 1:房间中
            /**
             * Holds the roomId, pass, subType and mode fields of RoomMap; it is null unless set,
             * so check it before reading the room.
             */
            private RoomMap roomMap;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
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
