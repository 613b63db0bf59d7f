/*
 * Invitation code response: result holds status and rewards, both as Strings. Compare status with
 * equals rather than ==, and guard against null.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 邀请码
 */
public class YaoqingmaBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String status;
        private String rewards;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRewards() {
            return rewards;
        }

        public void setRewards(String rewards) {
            this.rewards = rewards;
        }
    }
}
