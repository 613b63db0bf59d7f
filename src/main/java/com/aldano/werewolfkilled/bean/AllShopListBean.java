package com.aldano.werewolfkilled.bean;

public class AllShopListBean {

    public static class ResultBean {
    }
}
