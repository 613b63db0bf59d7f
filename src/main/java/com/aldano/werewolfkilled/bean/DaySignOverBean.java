/*
 * Holds the result of a sign-in: result wraps a ResultBean whose data holds a signResult int and a
 * signAward with rewards and desc strings. ok, reason and error come from BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 签到结果
 */
public class DaySignOverBean extends BaseResultInfo {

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
             * A plain int; this class gives its values no meaning.
             */
            private int signResult;
            private SignAwardBean signAward;

            public int getSignResult() {
                return signResult;
            }

            public void setSignResult(int signResult) {
                this.signResult = signResult;
            }

            public SignAwardBean getSignAward() {
                return signAward;
            }

            public void setSignAward(SignAwardBean signAward) {
                this.signAward = signAward;
            }

            /**
             * Same rewards and desc pair as DaySignBean's SignConfigBean but without a day, and a
             * separate type, so the two aren't interchangeable.
             */
            public static class SignAwardBean {

                private String rewards;
                private String desc;

                public String getRewards() {
                    return rewards;
                }

                public void setRewards(String rewards) {
                    this.rewards = rewards;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }
            }
        }
    }
}
