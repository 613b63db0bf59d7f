/*
 * Extends BaseResultInfo with two independent fields: context, an ErrorResult, and result, a
 * MatchRoomInfo. Either one stays null if it is never set.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 匹配房间
 */
public class MatchRoomResult extends BaseResultInfo {
    private ErrorResult context;
    private MatchRoomInfo result;

    public ErrorResult getContext() {
        return context;
    }

    public void setContext(ErrorResult context) {
        this.context = context;
    }

    public MatchRoomInfo getResult() {
        return result;
    }

    public void setResult(MatchRoomInfo result) {
        this.result = result;
    }
}
