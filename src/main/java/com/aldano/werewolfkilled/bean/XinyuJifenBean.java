/*
 * Response with a list of DataBean records, each holding an integral value, its type name and a
 * time. The list keeps the order in which it was received, and nothing here totals the values.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 信誉积分记录
 */
public class XinyuJifenBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private int integral;
            private String typename;
            /**
             * ctime has no unit noted here, unlike HistoryBean.ctime, which is in seconds. A
             * seconds value must be multiplied by 1000 for Java millisecond APIs, for example 60
             * becomes 60000.
             */
            private long ctime;

            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }

            public String getTypename() {
                return typename;
            }

            public void setTypename(String typename) {
                this.typename = typename;
            }

            public long getCtime() {
                return ctime;
            }

            public void setCtime(long ctime) {
                this.ctime = ctime;
            }
        }
    }
}
