package com.aldano.werewolfkilled.bean;

public class AvatarAboutResult extends BaseResultInfo {

    public static class Item {
    }
}
