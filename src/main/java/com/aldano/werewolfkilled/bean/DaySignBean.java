/*
 * Holds the daily sign-in state: result wraps a ResultBean whose data holds isSign, a signNum
 * count and a signConfig list. Each SignConfigBean entry pairs a day number with desc and rewards
 * strings. ok, reason and error come from BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 每日签到信息
 */
public class DaySignBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {

            /**
             * A boolean field named isSign gets the accessor pair isIsSign and setIsSign; renaming
             * the field changes those names too.
             */
            private boolean isSign;
            private int signNum;
            /**
             * The entries are reached through getResult().getData().getSignConfig(), and any step
             * can be null.
             */
            private List<SignConfigBean> signConfig;

            public boolean isIsSign() {
                return isSign;
            }

            public void setIsSign(boolean isSign) {
                this.isSign = isSign;
            }

            public int getSignNum() {
                return signNum;
            }

            public void setSignNum(int signNum) {
                this.signNum = signNum;
            }

            public List<SignConfigBean> getSignConfig() {
                return signConfig;
            }

            public void setSignConfig(List<SignConfigBean> signConfig) {
                this.signConfig = signConfig;
            }

            public static class SignConfigBean {

                /**
                 * rewards is a single String, not a list, so anything it packs together has to be
                 * split by the reader.
                 */
                private String rewards;
                private int day;
                private String desc;

                public int getDay() {
                    return day;
                }

                public void setDay(int day) {
                    this.day = day;
                }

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
}
