/*
 * Response holding a team's history: result wraps a list of HistoryBean, and each entry has a
 * content text and a creation time. Any level can be null when it was not set.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 战队历史记录
 */
public class TeamHistoryBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Entries keep the order in which the list was set. No sorting is done here.
         */
        private List<HistoryBean> data;

        public List<HistoryBean> getData() {
            return data;
        }

        public void setData(List<HistoryBean> data) {
            this.data = data;
        }
    }

    public static class HistoryBean {

        private String content;
        private long ctime; // 秒

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCtime() {
            return ctime;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }
    }
}
