package com.aldano.werewolfkilled.bean;

public class CreateTeamBean {

    public static class ResultBean {

        public static class DataBean {
        }
    }
}
