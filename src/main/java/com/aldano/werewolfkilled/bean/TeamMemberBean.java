package com.aldano.werewolfkilled.bean;

public class TeamMemberBean {

    public static class TeamMemberItem {
    }
}
