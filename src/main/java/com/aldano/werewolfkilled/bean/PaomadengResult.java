package com.aldano.werewolfkilled.bean;

public class PaomadengResult extends BaseResultInfo {

    public static class PmdResult {
    }
}
