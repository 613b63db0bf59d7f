package com.aldano.werewolfkilled.bean;

public class MyFansBean {

    public static class ResultBean {

        public static class FansBean {
        }
    }
}
