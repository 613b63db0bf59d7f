package com.aldano.werewolfkilled.bean;

public class MyFollowBean {

    public static class ResultBean {

        public static class FollowsBean {
        }
    }
}
