/*
 * Team ranking response, nested as result, then data, then teamVosList, a list of TeamVosListBean
 * entries that each describe one team. The classes only hold values and check nothing across
 * fields. Any level can be null, so a reader walks result.getData().getTeamVosList() with a null
 * check at each step.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 战队排行
 */
public class TeamListRankBean extends BaseResultInfo {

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

            /**
             * Entries keep the order in which the list was set. Nothing here ranks or sorts them,
             * so the list position is the only order these classes carry.
             */
            private List<TeamVosListBean> teamVosList;

            public List<TeamVosListBean> getTeamVosList() {
                return teamVosList;
            }

            public void setTeamVosList(List<TeamVosListBean> teamVosList) {
                this.teamVosList = teamVosList;
            }

            public static class TeamVosListBean {

                /**
                 * teamId is a long, as in TeamCreateResult and TeamVosListResult, so ids from
                 * those responses can be compared with it directly.
                 */
                private long teamId;
                private String name;
                private String shortName;
                private String icon;
                private String declaration;
                private int teamLv;
                /**
                 * currentCount and maxCount are independent ints. Nothing keeps currentCount at or
                 * below maxCount, so a label such as 12/20 is built by the reader from the two raw
                 * values.
                 */
                private int currentCount;
                private int maxCount;
                /**
                 * approve is a primitive boolean, so it reads false when never set. Its getter
                 * uses the isApprove naming that beans use for booleans.
                 */
                private boolean approve;

                public long getTeamId() {
                    return teamId;
                }

                public void setTeamId(long teamId) {
                    this.teamId = teamId;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getShortName() {
                    return shortName;
                }

                public void setShortName(String shortName) {
                    this.shortName = shortName;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getDeclaration() {
                    return declaration;
                }

                public void setDeclaration(String declaration) {
                    this.declaration = declaration;
                }

                public int getTeamLv() {
                    return teamLv;
                }

                public void setTeamLv(int teamLv) {
                    this.teamLv = teamLv;
                }

                public int getCurrentCount() {
                    return currentCount;
                }

                public void setCurrentCount(int currentCount) {
                    this.currentCount = currentCount;
                }

                public int getMaxCount() {
                    return maxCount;
                }

                public void setMaxCount(int maxCount) {
                    this.maxCount = maxCount;
                }

                public boolean isApprove() {
                    return approve;
                }

                public void setApprove(boolean approve) {
                    this.approve = approve;
                }
            }
        }
    }
}
