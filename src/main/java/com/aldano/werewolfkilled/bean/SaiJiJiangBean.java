/*
 * Models a reply whose result holds a takeRewardDes string and a list of RewardListBean entries.
 * Each entry pairs an intergalGrade int with a rewards string and a takeState code. Entries are
 * kept in the order set; nothing here sorts them by grade or checks a state.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 赛季奖励
 */
public class SaiJiJiangBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String takeRewardDes;
        private List<RewardListBean> rewardList;

        public String getTakeRewardDes() {
            return takeRewardDes;
        }

        public void setTakeRewardDes(String takeRewardDes) {
            this.takeRewardDes = takeRewardDes;
        }

        public List<RewardListBean> getRewardList() {
            return rewardList;
        }

        public void setRewardList(List<RewardListBean> rewardList) {
            this.rewardList = rewardList;
        }

        public static class RewardListBean {

            /**
             * An int that reads 0 when never set, like takeState below.
             */
            private int intergalGrade;
            private String rewards;
            /**
             * An unset takeState reads 0, the first of the three codes in the trailing comment, so
             * a missing value can't be told apart from that state.
             */
            private int takeState; // 0:未达成 1:已领取 2:可领取

            public int getIntergalGrade() {
                return intergalGrade;
            }

            public void setIntergalGrade(int intergalGrade) {
                this.intergalGrade = intergalGrade;
            }

            public String getRewards() {
                return rewards;
            }

            public void setRewards(String rewards) {
                this.rewards = rewards;
            }

            public int getTakeState() {
                return takeState;
            }

            public void setTakeState(int takeState) {
                this.takeState = takeState;
            }
        }
    }
}
