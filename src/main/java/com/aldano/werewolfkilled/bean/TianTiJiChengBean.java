/*
 * TianTi inheritance response: result holds a grade reward and a rank reward as two separate
 * objects, and either may be null. Each keeps its rewards as one plain String that nothing here
 * splits or parses. The rank reward also has a name and an icon string.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 天梯积分继承
 */
public class TianTiJiChengBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private GradeRewardBean gradeReward;
        private RankRewardBean rankReward;

        public GradeRewardBean getGradeReward() {
            return gradeReward;
        }

        public void setGradeReward(GradeRewardBean gradeReward) {
            this.gradeReward = gradeReward;
        }

        public RankRewardBean getRankReward() {
            return rankReward;
        }

        public void setRankReward(RankRewardBean rankReward) {
            this.rankReward = rankReward;
        }

        public static class GradeRewardBean {

            private String rewards;

            public String getRewards() {
                return rewards;
            }

            public void setRewards(String rewards) {
                this.rewards = rewards;
            }
        }

        public static class RankRewardBean {

            /**
             * The accessors are getRName and setRName. JavaBeans introspection keeps the property
             * name RName because its first two letters are uppercase, while the field is rName.
             * Tools that bind by property and tools that bind by field therefore see different
             * keys, so check both before renaming either.
             */
            private String rName;
            private String rIcon;
            private String rewards;

            public String getRName() {
                return rName;
            }

            public void setRName(String rName) {
                this.rName = rName;
            }

            public String getRIcon() {
                return rIcon;
            }

            public void setRIcon(String rIcon) {
                this.rIcon = rIcon;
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
