/*
 * Holds one leaderboard response as a tree of plain mutable holders: the outer object carries an
 * ok flag and a ResultBean, which carries a score and rank pair, a DataBean with a list of team
 * entries, and a list of RankListBean player rows. No method computes anything; every getter
 * returns its field as last set and every setter overwrites it, so the tree holds only what
 * outside code puts in through the setters. Until a setter runs, object and list fields stay null
 * and numeric and boolean fields read 0 and false, so a reader cannot tell an absent value from a
 * real zero or false.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the Java runtime derives one from the class shape; adding,
 * removing or retyping a field changes that value, and streams written before the change no longer
 * read back.
 */
public class BillBoardExpBean implements Serializable {

    /**
     * Null until setResult runs, and nothing here builds the nested objects, so a caller walking
     * result, then getData() or getRankList(), must check each level for null.
     */
    private ResultBean result;
    /**
     * Defaults to false, so a new instance reports not ok until setOk(true) is called; it is
     * independent of result, and the two may be set in either order.
     */
    private boolean ok;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Uses the is prefix, the JavaBeans form for a boolean property, so introspection reports a
     * property named ok rather than isOk.
     */
    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    /**
     * Static nested class, so an instance needs no enclosing BillBoardExpBean and can be built or
     * passed on alone; DataBean, TeamVosListBean and RankListBean below are static as well.
     */
    public static class ResultBean {
        private DataBean data;

        /**
         * Reads score, which is declared further down; Java resolves fields regardless of where
         * they are declared in the class body, so reordering declarations changes nothing.
         */
        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        /**
         * This top-level rank sits beside score; nothing in the class relates it to a position in
         * rankList or to DataBean.teamRank, and each is set on its own.
         */
        private int rank;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        private int score;

        /**
         * Holds the very list passed to setRankList, not a copy, so changes the caller makes to
         * that list afterwards are seen here; entries keep the list's own order, and null (never
         * set) is distinct from an empty list.
         */
        private List<RankListBean> rankList;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public List<RankListBean> getRankList() {
            return rankList;
        }

        public void setRankList(List<RankListBean> rankList) {
            this.rankList = rankList;
        }

        /**
         * Groups a team rank, a description string and a list of team entries; none of them is
         * derived from the others or from the enclosing ResultBean.
         */
        public static class DataBean {

            /**
             * Reads 0 until set, and the setter applies no range check, so zero or negative values
             * are stored as given.
             */
            private int teamRank;
            private String resultDes;
            /**
             * Stored by reference like rankList and null until setTeamVosList runs.
             */
            private List<TeamVosListBean> teamVosList;

            public int getTeamRank() {
                return teamRank;
            }

            public void setTeamRank(int teamRank) {
                this.teamRank = teamRank;
            }

            public String getResultDes() {
                return resultDes;
            }

            public void setResultDes(String resultDes) {
                this.resultDes = resultDes;
            }

            public List<TeamVosListBean> getTeamVosList() {
                return teamVosList;
            }

            public void setTeamVosList(List<TeamVosListBean> teamVosList) {
                this.teamVosList = teamVosList;
            }

            /**
             * One team entry made only of fields and accessors; no check ties currentCount to
             * maxCount or currentLvExp to nextexp, so a combination such as currentCount 12 with
             * maxCount 10 is kept exactly as set.
             */
            public static class TeamVosListBean {

                private boolean approve;
                private boolean canModifyName;
                private boolean canModifyShortName;
                /**
                 * The spelling createrId is shared by the field and its accessors, so getCreaterId
                 * and setCreaterId are the only way in and out.
                 */
                private int createrId;
                private int currentCount;
                private int currentLvExp;
                private String declaration;
                private String icon;
                private int integral;
                private int integralForApprove;
                private int maxCount;
                /**
                 * The two name-change fields are long rather than int, so they can hold values
                 * above 2147483647, the int limit of the counters around them; they still default
                 * to 0.
                 */
                private long modifyNameDate;
                private long modifyShortNameDate;
                private String name;
                /**
                 * The lower-case e in nextexp is matched by getNextexp and setNextexp, so the
                 * JavaBeans property name is nextexp.
                 */
                private int nextexp;
                private int ownerId;
                private String shortName;
                private int teamId;
                private int teamLv;
                private int totalActiveNum;
                private int weekOfActiveNum;

                /**
                 * Boolean getters in this class use the is prefix, so introspection yields
                 * properties approve, canModifyName and canModifyShortName.
                 */
                public boolean isApprove() {
                    return approve;
                }

                public void setApprove(boolean approve) {
                    this.approve = approve;
                }

                public boolean isCanModifyName() {
                    return canModifyName;
                }

                public void setCanModifyName(boolean canModifyName) {
                    this.canModifyName = canModifyName;
                }

                public boolean isCanModifyShortName() {
                    return canModifyShortName;
                }

                public void setCanModifyShortName(boolean canModifyShortName) {
                    this.canModifyShortName = canModifyShortName;
                }

                public int getCreaterId() {
                    return createrId;
                }

                public void setCreaterId(int createrId) {
                    this.createrId = createrId;
                }

                public int getCurrentCount() {
                    return currentCount;
                }

                public void setCurrentCount(int currentCount) {
                    this.currentCount = currentCount;
                }

                public int getCurrentLvExp() {
                    return currentLvExp;
                }

                public void setCurrentLvExp(int currentLvExp) {
                    this.currentLvExp = currentLvExp;
                }

                public String getDeclaration() {
                    return declaration;
                }

                public void setDeclaration(String declaration) {
                    this.declaration = declaration;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public int getIntegral() {
                    return integral;
                }

                public void setIntegral(int integral) {
                    this.integral = integral;
                }

                public int getIntegralForApprove() {
                    return integralForApprove;
                }

                public void setIntegralForApprove(int integralForApprove) {
                    this.integralForApprove = integralForApprove;
                }

                public int getMaxCount() {
                    return maxCount;
                }

                public void setMaxCount(int maxCount) {
                    this.maxCount = maxCount;
                }

                public long getModifyNameDate() {
                    return modifyNameDate;
                }

                public void setModifyNameDate(long modifyNameDate) {
                    this.modifyNameDate = modifyNameDate;
                }

                public long getModifyShortNameDate() {
                    return modifyShortNameDate;
                }

                public void setModifyShortNameDate(long modifyShortNameDate) {
                    this.modifyShortNameDate = modifyShortNameDate;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getNextexp() {
                    return nextexp;
                }

                public void setNextexp(int nextexp) {
                    this.nextexp = nextexp;
                }

                public int getOwnerId() {
                    return ownerId;
                }

                public void setOwnerId(int ownerId) {
                    this.ownerId = ownerId;
                }

                public String getShortName() {
                    return shortName;
                }

                public void setShortName(String shortName) {
                    this.shortName = shortName;
                }

                public int getTeamId() {
                    return teamId;
                }

                public void setTeamId(int teamId) {
                    this.teamId = teamId;
                }

                public int getTeamLv() {
                    return teamLv;
                }

                public void setTeamLv(int teamLv) {
                    this.teamLv = teamLv;
                }

                public int getTotalActiveNum() {
                    return totalActiveNum;
                }

                public void setTotalActiveNum(int totalActiveNum) {
                    this.totalActiveNum = totalActiveNum;
                }

                public int getWeekOfActiveNum() {
                    return weekOfActiveNum;
                }

                public void setWeekOfActiveNum(int weekOfActiveNum) {
                    this.weekOfActiveNum = weekOfActiveNum;
                }
            }
        }

        /**
         * One row of rankList: per-role victory and defeat counters, profile strings and progress
         * numbers, each an independent field. Totals such as victorynum and defeatnum are stored
         * as given rather than summed from the role counters, so they can disagree with those
         * counters.
         */
        public static class RankListBean {

            private int charmNum;
            private int charmNumAvailable;
            private String city;
            /**
             * Each role has a pair of victorynum and defeatnum counters; the class never combines
             * them, so a caller computing a rate from a pair must handle both being 0 before
             * dividing, since int division by zero throws ArithmeticException.
             */
            private int civydefeatnum;
            private int civyvictorynum;
            private int contribution;
            private int crownexp;
            private int crownlv;
            private int defeatnum;
            private int exp;
            private int gender;
            private int gooddefeatnum;
            private int goodvictorynum;
            private int guarddefeatnum;
            private int guardvictorynum;
            private String headpic;
            private String headpicthumb;
            private int hunterdefeatnum;
            private int huntervictorynum;
            private int integral;
            /**
             * level and lv are separate int fields with separate accessors; setting one leaves the
             * other unchanged.
             */
            private int level;
            private int lv;
            private int magicdefeatnum;
            private int magicvictorynum;
            /**
             * Kept apart from exp; nothing holds exp at or below maxexp.
             */
            private int maxexp;
            private String nickname;
            /**
             * The noplay_ fields keep their underscores and the spellings noplay_gurad and
             * noplay_magicnoplay_magic in both field and accessor names, so their JavaBeans
             * property names carry those underscores and spellings exactly.
             */
            private int noplay_gurad;
            private int noplay_hunter;
            private int noplay_magicnoplay_magic;
            private int noplay_prophet;
            private int noplay_wolf;
            private int prophetdefeatnum;
            private int prophetvictorynum;
            private String teamShortName;
            /**
             * Kept as a String rather than a number, so leading zeros or non-digit characters
             * survive as set; null until setUid runs.
             */
            private String uid;
            private int victorynum;
            private int wolfdefeatnum;
            private int wolfvictorynum;

            /**
             * The headbox accessors come before the field declaration; as with score above, order
             * inside a class body has no effect.
             */
            public String getHeadbox() {
                return headbox;
            }

            public void setHeadbox(String headbox) {
                this.headbox = headbox;
            }

            private String headbox;

            public int getNoplay_wolf() {
                return noplay_wolf;
            }

            public void setNoplay_wolf(int noplay_wolf) {
                this.noplay_wolf = noplay_wolf;
            }

            public int getNoplay_prophet() {
                return noplay_prophet;
            }

            public void setNoplay_prophet(int noplay_prophet) {
                this.noplay_prophet = noplay_prophet;
            }

            /**
             * The getter and setter for noplay_magicnoplay_magic are separated by other accessors;
             * JavaBeans pairs accessors by name, not by position, so they still form one property.
             */
            public int getNoplay_magicnoplay_magic() {
                return noplay_magicnoplay_magic;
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

            public int getCrownexp() {
                return crownexp;
            }

            public void setCrownexp(int crownexp) {
                this.crownexp = crownexp;
            }

            public int getContribution() {
                return contribution;
            }

            public void setContribution(int contribution) {
                this.contribution = contribution;
            }

            public void setNoplay_magicnoplay_magic(int noplay_magicnoplay_magic) {
                this.noplay_magicnoplay_magic = noplay_magicnoplay_magic;
            }

            public int getNoplay_hunter() {
                return noplay_hunter;
            }

            public void setNoplay_hunter(int noplay_hunter) {
                this.noplay_hunter = noplay_hunter;
            }

            public int getNoplay_gurad() {
                return noplay_gurad;
            }

            public void setNoplay_gurad(int noplay_gurad) {
                this.noplay_gurad = noplay_gurad;
            }

            /**
             * charmNum and charmNumAvailable are stored independently; nothing caps the available
             * count at the total.
             */
            public int getCharmNum() {
                return charmNum;
            }

            public void setCharmNum(int charmNum) {
                this.charmNum = charmNum;
            }

            public int getCharmNumAvailable() {
                return charmNumAvailable;
            }

            public void setCharmNumAvailable(int charmNumAvailable) {
                this.charmNumAvailable = charmNumAvailable;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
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

            public int getDefeatnum() {
                return defeatnum;
            }

            public void setDefeatnum(int defeatnum) {
                this.defeatnum = defeatnum;
            }

            public int getExp() {
                return exp;
            }

            public void setExp(int exp) {
                this.exp = exp;
            }

            /**
             * A plain int with no range check or named constants here, so any value is stored as
             * given.
             */
            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getGooddefeatnum() {
                return gooddefeatnum;
            }

            public void setGooddefeatnum(int gooddefeatnum) {
                this.gooddefeatnum = gooddefeatnum;
            }

            public int getGoodvictorynum() {
                return goodvictorynum;
            }

            public void setGoodvictorynum(int goodvictorynum) {
                this.goodvictorynum = goodvictorynum;
            }

            public int getGuarddefeatnum() {
                return guarddefeatnum;
            }

            public void setGuarddefeatnum(int guarddefeatnum) {
                this.guarddefeatnum = guarddefeatnum;
            }

            public int getGuardvictorynum() {
                return guardvictorynum;
            }

            public void setGuardvictorynum(int guardvictorynum) {
                this.guardvictorynum = guardvictorynum;
            }

            /**
             * headpic and headpicthumb are two separate strings; setting one does not fill in the
             * other.
             */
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

            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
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

            public int getMaxexp() {
                return maxexp;
            }

            public void setMaxexp(int maxexp) {
                this.maxexp = maxexp;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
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

            public String getTeamShortName() {
                return teamShortName;
            }

            public void setTeamShortName(String teamShortName) {
                this.teamShortName = teamShortName;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public int getVictorynum() {
                return victorynum;
            }

            public void setVictorynum(int victorynum) {
                this.victorynum = victorynum;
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
        }
    }
}
