/*
 * Response to a team name check, nested as result, then data, then a numeric result code with its
 * description text. Only the value 1 is documented. Nothing here maps other codes; resultDes holds
 * the text that comes with the code.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 战队名称检查
 */
public class TeamNameCheckBean extends BaseResultInfo {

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

            private int result; // 1:可用
            private String resultDes;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public String getResultDes() {
                return resultDes;
            }

            public void setResultDes(String resultDes) {
                this.resultDes = resultDes;
            }
        }
    }
}
