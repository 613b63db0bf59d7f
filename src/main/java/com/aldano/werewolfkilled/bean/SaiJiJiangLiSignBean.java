/*
 * Models a reply whose result carries the user's ranking and integral ints, a rewardDes string and
 * two lists. The RankRewardListBean entries each hold one icon string, and the GradeRewardListBean
 * entries each hold a desc and a rewards string. The two lists are independent; nothing here
 * matches a rank entry to a grade entry or to the ranking value.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 赛季奖励
 */
public class SaiJiJiangLiSignBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Only -1 is given a meaning in the trailing comment, but an unset ranking reads 0, not
         * -1, so a reply without this field does not read as unranked.
         */
        private int ranking; // -1:未上榜
        private int integral;
        private String rewardDes;
        private List<RankRewardListBean> rankRewardList;
        /**
         * Both lists stay null until set, and their sizes need not match.
         */
        private List<GradeRewardListBean> gradeRewardList;

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public String getRewardDes() {
            return rewardDes;
        }

        public void setRewardDes(String rewardDes) {
            this.rewardDes = rewardDes;
        }

        public List<RankRewardListBean> getRankRewardList() {
            return rankRewardList;
        }

        public void setRankRewardList(List<RankRewardListBean> rankRewardList) {
            this.rankRewardList = rankRewardList;
        }

        public List<GradeRewardListBean> getGradeRewardList() {
            return gradeRewardList;
        }

        public void setGradeRewardList(List<GradeRewardListBean> gradeRewardList) {
            this.gradeRewardList = gradeRewardList;
        }

        public static class RankRewardListBean {

            private String rIconBig;

            public String getrIconBig() {
                return rIconBig;
            }

            public void setRIconBig(String rIconBig) {
                this.rIconBig = rIconBig;
            }
        }

        public static class GradeRewardListBean {

            private String desc;
            /**
             * rewards is a raw string here, as in the other reward beans; no parsing happens in
             * this class.
             */
            private String rewards;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getRewards() {
                return rewards;
            }

            public void setRewards(String rewards) {
                this.rewards = rewards;
            }
        }
    }
}
