package com.aldano.werewolfkilled.bean;

public class GongGaoResult extends BaseResultInfo {

    public static class ColorResult {
    }

    public static class NoticeResult {
    }
}
