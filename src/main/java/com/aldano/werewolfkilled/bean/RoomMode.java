package com.aldano.werewolfkilled.bean;

//房间模式
public enum RoomMode {
    RoomMode_Six,//六人房
    RoomMode_Nine,//九人房
    RoomMode_Twelve,//十二人房
    RoomMode_All//全部
}
