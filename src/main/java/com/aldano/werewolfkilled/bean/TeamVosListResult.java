package com.aldano.werewolfkilled.bean;

public class TeamVosListResult extends BaseResultInfo {

    public static class TeamVosItem {
    }
}
