package com.aldano.werewolfkilled.bean;

public class TeamCreateResult extends BaseResultInfo {
}
