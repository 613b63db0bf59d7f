/*
 * Holds the terms for creating a team: result wraps a ResultBean whose data holds a goldenDiamond
 * amount and a termsForEntry list of Integers. ok, reason and error come from BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 创建战队的条件
 */
public class CreateTeamBean extends BaseResultInfo {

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

            private int goldenDiamond;
            /**
             * The elements are boxed Integers, so unboxing a null element into an int throws
             * NullPointerException.
             */
            private List<Integer> termsForEntry;

            public int getGoldenDiamond() {
                return goldenDiamond;
            }

            public void setGoldenDiamond(int goldenDiamond) {
                this.goldenDiamond = goldenDiamond;
            }

            public List<Integer> getTermsForEntry() {
                return termsForEntry;
            }

            public void setTermsForEntry(List<Integer> termsForEntry) {
                this.termsForEntry = termsForEntry;
            }
        }
    }
}
