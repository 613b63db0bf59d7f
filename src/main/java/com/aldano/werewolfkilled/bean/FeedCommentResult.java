package com.aldano.werewolfkilled.bean;

public class FeedCommentResult extends BaseResultInfo {

    public static class ReplyItem {
    }
}
