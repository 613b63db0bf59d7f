package com.aldano.werewolfkilled.bean;

public class TaskDayBean {

    public static class ResultBean {

        public static class TaskBean {
        }
    }
}
