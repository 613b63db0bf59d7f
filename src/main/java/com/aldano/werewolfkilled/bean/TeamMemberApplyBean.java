package com.aldano.werewolfkilled.bean;

public class TeamMemberApplyBean {
}
