/*
 * Same shape as MatchRoomResult but with a CreatRoomInfo result: it extends BaseResultInfo and
 * holds an ErrorResult context alongside the result.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 根据Id获取房间号
 */
public class RoomInfoResult extends BaseResultInfo {
    private ErrorResult context;
    private CreatRoomInfo result;

    public ErrorResult getContext() {
        return context;
    }

    public void setContext(ErrorResult context) {
        this.context = context;
    }

    public CreatRoomInfo getResult() {
        return result;
    }

    public void setResult(CreatRoomInfo result) {
        this.result = result;
    }
}
