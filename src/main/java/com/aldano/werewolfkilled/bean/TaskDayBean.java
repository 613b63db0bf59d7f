/*
 * Models a reply whose result holds the user's activity total, a list of task entries and a list
 * of ActiveListBean reward levels. Each task carries its id, text fields, a state string, a
 * rewards string and finishTimes alongside targetCount. Each reward level pairs an activeNum with
 * rewards and state strings. Nothing here computes progress, compares userActiveNum with activeNum
 * or changes a state, so all of that is left to callers.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 每日任务
 */
public class TaskDayBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private int userActiveNum;
        /**
         * Inside this class, TaskBean resolves to the nested TaskDayBean.ResultBean.TaskBean
         * declared below, not to the top-level class of the same name in this package, because a
         * member type shadows the package-level one.
         */
        private List<TaskBean> task;
        private List<ActiveListBean> activeList;

        public int getUserActiveNum() {
            return userActiveNum;
        }

        public void setUserActiveNum(int userActiveNum) {
            this.userActiveNum = userActiveNum;
        }

        public List<TaskBean> getTask() {
            return task;
        }

        public void setTask(List<TaskBean> task) {
            this.task = task;
        }

        public List<ActiveListBean> getActiveList() {
            return activeList;
        }

        public void setActiveList(List<ActiveListBean> activeList) {
            this.activeList = activeList;
        }

        public static class TaskBean {

            private int id;
            private String name;
            private String desc;
            private String what;
            /**
             * The state is a plain String compared as text, so a value outside the three listed in
             * the trailing comment is stored without complaint.
             */
            private String state; // Undone, Finished, Commited
            private String rewards;
            /**
             * Both counts are ints and read 0 when never set, so a caller dividing finishTimes by
             * targetCount must guard the zero case; with ints, 2 / 0 throws ArithmeticException.
             */
            private int finishTimes;
            private int targetCount;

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

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getWhat() {
                return what;
            }

            public void setWhat(String what) {
                this.what = what;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getRewards() {
                return rewards;
            }

            public void setRewards(String rewards) {
                this.rewards = rewards;
            }

            public int getFinishTimes() {
                return finishTimes;
            }

            public void setFinishTimes(int finishTimes) {
                this.finishTimes = finishTimes;
            }

            public int getTargetCount() {
                return targetCount;
            }

            public void setTargetCount(int targetCount) {
                this.targetCount = targetCount;
            }
        }

        public static class ActiveListBean {

            /**
             * Has the same three fields as JiangLiBean's JiangLiItem minus its id, but it is a
             * separate class, so one can't be passed where the other is expected.
             */
            private int activeNum;
            private String rewards;
            private String state;

            public int getActiveNum() {
                return activeNum;
            }

            public void setActiveNum(int activeNum) {
                this.activeNum = activeNum;
            }

            public String getRewards() {
                return rewards;
            }

            public void setRewards(String rewards) {
                this.rewards = rewards;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }
}
