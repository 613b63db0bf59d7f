package com.aldano.werewolfkilled.bean;

public class BagResult extends BaseResultInfo {

    public static class BagItem {
    }
}
