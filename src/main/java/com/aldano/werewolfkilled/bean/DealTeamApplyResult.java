/*
 * Holds the reply to a team application. The outer result is a Data wrapper whose data field holds
 * a DealTeamApplyData with an int result and a resultDes text, so the name result refers to two
 * different things.
 */
package com.aldano.werewolfkilled.bean;

public class DealTeamApplyResult extends BaseResultInfo {


    private Data result;

    public Data getResult() {
        return result;
    }

    public void setResult(Data result) {
        this.result = result;
    }

    public static class Data {


        private DealTeamApplyData data;

        public DealTeamApplyData getData() {
            return data;
        }

        public void setData(DealTeamApplyData data) {
            this.data = data;
        }


    }

    /**
     * Declared beside Data rather than inside it, so it is named
     * DealTeamApplyResult.DealTeamApplyData.
     */
    public static class DealTeamApplyData {

        private int result;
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
