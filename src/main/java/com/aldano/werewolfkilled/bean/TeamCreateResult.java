/*
 * Response to creating a team, in three levels: this class adds result, CreateResult wraps data,
 * and CreateData holds the outcome code, its description text and the new team id. The setters or
 * a parser fill these fields, so result or data can be null. Check both before reading the code or
 * teamId.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 创建战队
 */
public class TeamCreateResult extends BaseResultInfo {

    private CreateResult result;

    public CreateResult getResult() {
        return result;
    }

    public void setResult(CreateResult result) {
        this.result = result;
    }

    public static class CreateResult {

        private CreateData data;

        public CreateData getData() {
            return data;
        }

        public void setData(CreateData data) {
            this.data = data;
        }
    }

    public static class CreateData {

        private int result; // 1:成功
        private String resultDes;
        private long teamId;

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

        public long getTeamId() {
            return teamId;
        }

        public void setTeamId(long teamId) {
            this.teamId = teamId;
        }
    }
}
