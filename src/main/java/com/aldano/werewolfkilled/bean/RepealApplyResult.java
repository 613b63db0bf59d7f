package com.aldano.werewolfkilled.bean;

public class RepealApplyResult extends BaseResultInfo {
}
