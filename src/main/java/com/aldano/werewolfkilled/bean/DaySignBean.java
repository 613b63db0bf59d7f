package com.aldano.werewolfkilled.bean;

public class DaySignBean {

    public static class ResultBean {

        public static class DataBean {
        }
    }
}
