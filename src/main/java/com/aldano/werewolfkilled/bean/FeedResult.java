package com.aldano.werewolfkilled.bean;

public class FeedResult extends BaseResultInfo {

    public static class Feed {
    }
}
