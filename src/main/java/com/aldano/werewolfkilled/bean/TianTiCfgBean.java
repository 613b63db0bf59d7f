/*
 * TianTi configuration response: result holds a list of contests, each an id and a name, and a
 * separate list of Integer grade values. The two lists are independent; nothing pairs a contest
 * with a grade by index.
 */
package com.aldano.werewolfkilled.bean;

import java.util.ArrayList;

/**
 * 天梯配置
 */
public class TianTiCfgBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * The field is declared as ArrayList rather than List, so the setter accepts only that
         * concrete type.
         */
        private ArrayList<ContestListBean> contestList;
        /**
         * Boxed Integer elements can be null, and unboxing a null one into an int throws
         * NullPointerException.
         */
        private ArrayList<Integer> gradeList;

        public ArrayList<ContestListBean> getContestList() {
            return contestList;
        }

        public void setContestList(ArrayList<ContestListBean> contestList) {
            this.contestList = contestList;
        }

        public ArrayList<Integer> getGradeList() {
            return gradeList;
        }

        public void setGradeList(ArrayList<Integer> gradeList) {
            this.gradeList = gradeList;
        }

        public static class ContestListBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
