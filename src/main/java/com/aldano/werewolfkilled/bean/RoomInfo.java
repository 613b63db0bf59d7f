package com.aldano.werewolfkilled.bean;

public class RoomInfo {

    public static class Extra {
    }
}
