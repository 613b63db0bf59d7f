package com.aldano.werewolfkilled.bean;

public class PayBean {

    public static class ResultBean {
    }
}
