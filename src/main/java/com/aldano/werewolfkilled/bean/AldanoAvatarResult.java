package com.aldano.werewolfkilled.bean;

public class AldanoAvatarResult extends BaseResultInfo {
}
