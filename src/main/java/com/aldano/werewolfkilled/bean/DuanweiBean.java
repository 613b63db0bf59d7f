/*
 * Holds the rank-score settings: result wraps a ResultBean with a gradeMap from String keys to
 * String values. ok, reason and error come from BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

import java.util.Map;

/**
 * 段位积分配置
 */
public class DuanweiBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Keys and values are both Strings, so numeric use needs parsing.
         */
        private Map<String, String> gradeMap;

        public Map<String, String> getGradeMap() {
            return gradeMap;
        }

        public void setGradeMap(Map<String, String> gradeMap) {
            this.gradeMap = gradeMap;
        }
    }
}
