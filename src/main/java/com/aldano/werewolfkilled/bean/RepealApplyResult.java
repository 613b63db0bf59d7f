/*
 * Nests one int resultCode inside a RepealResult result. An unset code reads 0, and result itself
 * is null until set, so getResult().getResultCode() needs a null check.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 撤销战队申请
 */
public class RepealApplyResult extends BaseResultInfo {

    private RepealResult result;

    public RepealResult getResult() {
        return result;
    }

    public void setResult(RepealResult result) {
        this.result = result;
    }

    public static class RepealResult {

        private int resultCode;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }
    }
}
