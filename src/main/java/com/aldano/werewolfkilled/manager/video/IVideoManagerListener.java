/*
 * Callback contract for video-room events: room login, publishing and pulling video or audio
 * streams, stopping them, network state, per-user sound level, incoming messages, changes to the
 * current speaker list and free-speech state. Most callbacks report an int status, which the two
 * constants below define as succeeded or failed, together with a stream id.
 */
package com.aldano.werewolfkilled.manager.video;

import java.util.ArrayList;

/**
 * onPullMedias takes a user id rather than a stream id. onNetState, onAudioLevel, onMesagge and
 * onSpeakersChanges carry no status code; the int values they pass are not defined by these
 * constants.
 */
public interface IVideoManagerListener {

	public final static int STATUS_SUCCEED = 1; // 操作成功

	public final static int STATUS_FAILURE = 2; // 操作失败

	/**
	 * 登录房间状态
	 * 
	 */
	public void onLoginRoom(int status);


	/**
	 * 发布视频流状态
	 * 
	 */
	public void onPublishVideo(int status, String liveId);

	/**
	 * 视频流状态
	 * 
	 */
	public void onPullVideo(int status, String liveId);

	/**
	 * 发布音频流状态
	 * 
	 */
	public void onPublishAudio(int status, String liveId);

	/**
	 * 停止发布状态
	 * 
	 */
	public void onUnPublish(int status, String liveId);

	/**
	 * 拉流状态
	 * 
	 */
	public void onPullMedia(int status, String liveId);

	/**
	 * 停止拉流状态
	 * 
	 */
	public void onEndPullMedia(int status, String liveId);

	/**
	 * 拉流状态
	 * 
	 */
	public void onPullMedias(int status, String userId);

	/**
	 * 网络状态
	 * 
	 */
	public void onNetState(int netState);

	/**
	 * 声音
	 */
	public void onAudioLevel(String userId, int soundLevel);

	/**
	 * 接受消息
	 */
	public void onMesagge(String mesagge);

	/**
	 * 当前发言人列表变化
	 */
	public void onSpeakersChanges(ArrayList<String> speakerIds);
	
	/**
	 * 自由发言状态
	 */
	public void onFreedomSpeak(int status);

}
