/*
 * Wraps a single jump_url string in a result object, alongside whatever BaseResultInfo
 * contributes; callers read it through getResult().getJump_url() after checking result for null.
 */
package com.aldano.werewolfkilled.bean;

public class JumpUrlBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String jump_url;

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }
    }
}
