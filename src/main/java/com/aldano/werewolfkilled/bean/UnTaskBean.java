/*
 * Response whose result holds one boolean, isover, which reads false when unset. The getter is
 * isIsover because the field name already starts with is.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 是否有未完成的任务
 */
public class UnTaskBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private boolean isover;

        public boolean isIsover() {
            return isover;
        }

        public void setIsover(boolean isover) {
            this.isover = isover;
        }
    }
}
