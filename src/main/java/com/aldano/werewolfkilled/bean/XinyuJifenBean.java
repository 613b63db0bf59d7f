package com.aldano.werewolfkilled.bean;

public class XinyuJifenBean {

    public static class ResultBean {

        public static class DataBean {
        }
    }
}
