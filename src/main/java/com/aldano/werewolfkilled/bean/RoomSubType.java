package com.aldano.werewolfkilled.bean;

import java.io.Serializable;

/**
 * 房间子类型级别枚举
 */

public enum RoomSubType implements Serializable{
    RoomType_Newbie_New,//新手初级
    RoomType_Newbie_Normal,//新手中级
    RoomType_Newbie_Advanced,//新手高级
    RoomType_Vip_1,//贵宾厅1
    RoomType_Vip_2,//贵宾厅2
    RoomType_Vip_3,//贵宾厅3
    RoomType_Vip_Custom,//自定义贵宾厅
    RoomType_LockDown,//全民领主
    RoomType_Ladder,//排位赛
    RoomType_Unknown,//未知,接收到的值有误
    RoomType_Newbie_Advanced_WhiteWolf, // 高级狼人房
    RoomType_Root,                      // 总队房间
    RoomType_QuickIn,// 快速匹配房间
    RoomType_Newbie_Advanced_Wolf,
}
