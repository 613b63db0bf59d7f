package com.aldano.werewolfkilled.bean;

public class RoomCfgResultInfo {
}
