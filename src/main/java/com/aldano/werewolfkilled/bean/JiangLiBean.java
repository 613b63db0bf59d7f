package com.aldano.werewolfkilled.bean;

public class JiangLiBean {

    public static class ActiveItem {
    }

    public static class JiangLiData {
    }

    public static class JiangLiItem {
    }
}
