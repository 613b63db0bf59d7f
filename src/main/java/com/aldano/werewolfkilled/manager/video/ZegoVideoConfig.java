/*
 * Mutable holder of Zego video settings: an optional full-screen ViewStub, the app orientation and
 * the current room id. Each setter returns this, so calls can be chained, e.g. new
 * ZegoVideoConfig(stub).setRoomId(id).
 */
package com.aldano.werewolfkilled.manager.video;

import android.view.ViewStub;

public class ZegoVideoConfig implements IVideoConfig {

	// 大画面的（全屏，用不到就行null
	private ViewStub mViewStub;
	// App方向
	private int mAppOrientation;

	// 当前房间ID
	private String mRoomId;

	/**
	 * Only the ViewStub is set here; mAppOrientation stays 0 and mRoomId stays null until their
	 * setters run.
	 */
	public ZegoVideoConfig(ViewStub viewStub) {
		this.mViewStub = viewStub;
	}

	public ViewStub getViewStub() {
		return mViewStub;
	}

	public ZegoVideoConfig setViewStub(ViewStub mViewStub) {
		this.mViewStub = mViewStub;
		return this;
	}

	public int getAppOrientation() {
		return mAppOrientation;
	}

	public ZegoVideoConfig setAppOrientation(int mAppOrientation) {
		this.mAppOrientation = mAppOrientation;
		return this;
	}

	public String getRoomId() {
		return mRoomId;
	}

	public ZegoVideoConfig setRoomId(String mRoomId) {
		this.mRoomId = mRoomId;
		return this;
	}
}
