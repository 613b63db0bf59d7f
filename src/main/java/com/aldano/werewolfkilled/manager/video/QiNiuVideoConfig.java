/*
 * Mutable holder of QiNiu video settings: a ViewStub for the large full-screen view (null when
 * unused), the app orientation, room info and a room token.
 */
package com.aldano.werewolfkilled.manager.video;

import android.view.ViewStub;

import com.aldano.werewolfkilled.bean.RoomInfo;

public class QiNiuVideoConfig implements IVideoConfig {
    // 大画面的（全屏，用不到就行null
    private ViewStub viewStub;
    // App方向
    private int appOrientation;
    // 房间信息
    private RoomInfo roomInfo;
    // 房间Token
    private String  roomToken;

    /**
     * The constructor does not set the token, so getRoomToken returns null until setRoomToken is
     * called.
     */
    public QiNiuVideoConfig(ViewStub viewStub, int appOrientation, RoomInfo roomInfo) {
        this.viewStub = viewStub;
        this.appOrientation = appOrientation;
        this.roomInfo = roomInfo;
    }

    public String getRoomToken() {
        return roomToken;
    }

    /**
     * These setters return void, unlike ZegoVideoConfig's, so calls cannot be chained.
     */
    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public ViewStub getViewStub() {
        return viewStub;
    }

    public void setViewStub(ViewStub viewStub) {
        this.viewStub = viewStub;
    }

    public int getAppOrientation() {
        return appOrientation;
    }

    public void setAppOrientation(int appOrientation) {
        this.appOrientation = appOrientation;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
