/*
 * Five room types; ordinal() follows declaration order, so reordering the constants changes their
 * ordinal values.
 */
package com.aldano.werewolfkilled.bean;

public enum  RoomType {
    RoomType_Newbie,
    RoomType_Vip,
    RoomType_LockDown,//全民领主
    RoomType_Pretty,
    RoomType_Ladder,//排位赛
}
