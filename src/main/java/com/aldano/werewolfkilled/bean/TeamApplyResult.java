/*
 * Holds the reply to a team application as a three-level tree: TeamApplyResult owns an
 * ApplyResult, which owns an ApplyData carrying a description string and a list of
 * TeamMemberApplyBean entries, and each getter returns null until its setter has run.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

public class TeamApplyResult extends BaseResultInfo{

    private ApplyResult result;



    public ApplyResult getResult() {
        return result;
    }

    public void setResult(ApplyResult result) {
        this.result = result;
    }


    /**
     * ApplyResult and ApplyData are non-static inner classes, so building one in code needs an
     * enclosing instance, as in outer.new ApplyResult().
     */
    public class ApplyResult
    {
        private ApplyData data;

        public ApplyData getData() {
            return data;
        }

        public void setData(ApplyData data) {
            this.data = data;
        }
    }

    public class ApplyData{

        private String resultDes;
        private List<TeamMemberApplyBean> teamMemberApplyList;

        public List<TeamMemberApplyBean> getTeamMemberApplyList() {
            return teamMemberApplyList;
        }

        public void setTeamMemberApplyList(List<TeamMemberApplyBean> teamMemberApplyList) {
            this.teamMemberApplyList = teamMemberApplyList;
        }

        public String getResultDes() {
            return resultDes;
        }

        public void setResultDes(String resultDes) {
            this.resultDes = resultDes;
        }
    }
}
