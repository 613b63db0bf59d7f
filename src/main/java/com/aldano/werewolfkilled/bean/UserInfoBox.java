/*
 * Models the profile-card response: the shared BaseResultInfo fields plus result, a UserBoxResult
 * that pairs a UserBox profile with a RecordUserInfo. UserBox is a plain holder of profile text,
 * follower counts, level, rank, win and loss numbers and a team short name, each with a getter and
 * setter and no logic. Nothing is checked or derived here, so unset numbers read as 0 and unset
 * strings as null.
 */
package com.aldano.werewolfkilled.bean;

public class UserInfoBox extends BaseResultInfo {
    private UserBoxResult result;//返回结果.

    public UserBoxResult getResult() {
        return result;
    }

    public void setResult(UserBoxResult result) {
        this.result = result;
    }

    /**
     * Counts and levels are int, while exp, maxexp and charm are long so they can pass
     * Integer.MAX_VALUE (2147483647) without overflow.
     */
    public static class UserBox {
        /**
         * fansnum and fansTotal are separate fields with separate setters; nothing here keeps them
         * in step.
         */
        private int fansnum;//粉丝人数
        private int fansTotal; //自己被关注的人数
        private int followsTotal;//自己关注的人数
        private String city;    //城市.
        private String nickname;//昵称.
        private String luckId;//lucId
        private String headpic;//头像
        /**
         * headpic and headpicthumb are independent strings; setting one does not update the other.
         */
        private String headpicthumb;//头像缩略
        private String signature;//签名
        private long exp; //  累加到lv级的心血值
        private long maxexp;// 到下一级的el值
        private int lv; // 等级
        private int crownlv; //爵位
        /**
         * defeatnum and victorynum are stored apart; any win rate must be computed by the caller,
         * for example 30 wins out of 30 + 10 games gives 75%, with a guard for zero games.
         */
        private int defeatnum; // 战败
        private int victorynum;// 胜利
        private long charm;//魅力值
        private String title;//称号
        /**
         * seat is a String, not a number, so it must be parsed before any numeric use.
         */
        private String seat;
        private int integral;
        /**
         * relation is a raw int with no constants defined in this class.
         */
        private int relation;
        private String teamShortName;

        public String getTeamShortName() {
            return teamShortName;
        }

        public void setTeamShortName(String teamShortName) {
            this.teamShortName = teamShortName;
        }

        public String getSeat() {
            return seat;
        }

        public void setSeat(String seat) {
            this.seat = seat;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public String getLuckId() {
            return luckId;
        }

        public void setLuckId(String luckId) {
            this.luckId = luckId;
        }

        public int getCrownlv() {
            return crownlv;
        }

        public void setCrownlv(int crownlv) {
            this.crownlv = crownlv;
        }

        public int getRelation() {
            return relation;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        public long getExp() {
            return exp;
        }

        public void setExp(long exp) {
            this.exp = exp;
        }

        public long getCharm() {
            return charm;
        }

        public void setCharm(long charm) {
            this.charm = charm;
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

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getLv() {
            return lv;
        }

        public void setLv(int lv) {
            this.lv = lv;
        }

        public long getMaxexp() {
            return maxexp;
        }

        public void setMaxexp(long maxexp) {
            this.maxexp = maxexp;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getDefeatnum() {
            return defeatnum;
        }

        public void setDefeatnum(int defeatnum) {
            this.defeatnum = defeatnum;
        }

        public int getFansnum() {
            return fansnum;
        }

        public void setFansnum(int fansnum) {
            this.fansnum = fansnum;
        }

        public int getFansTotal() {
            return fansTotal;
        }

        public void setFansTotal(int fansTotal) {
            this.fansTotal = fansTotal;
        }

        public int getFollowsTotal() {
            return followsTotal;
        }

        public void setfFollowsTotal(int followsTotal) {
            this.followsTotal = followsTotal;
        }

        public int getVictorynum() {
            return victorynum;
        }

        public void setVictorynum(int victorynum) {
            this.victorynum = victorynum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }

    /**
     * Holds the two halves of the result; both stay null until set, so readers of getUser or
     * getRecord must handle null.
     */
    public static class UserBoxResult {

        private UserBox user;

        public UserBox getUser() {
            return user;
        }

        public void setUser(UserBox user) {
            this.user = user;
        }

        public RecordUserInfo getRecord() {
            return record;
        }

        public void setRecord(RecordUserInfo record) {
            this.record = record;
        }

        private RecordUserInfo record;
    }
}
