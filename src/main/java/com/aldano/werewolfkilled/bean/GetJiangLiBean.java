/*
 * Holds the reply to claiming a season reward: result holds a single takeState int. ok, reason and
 * error come from BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 领取赛季奖励
 */
public class GetJiangLiBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private int takeState; // 1:已领取

        public int getTakeState() {
            return takeState;
        }

        public void setTakeState(int takeState) {
            this.takeState = takeState;
        }
    }
}
