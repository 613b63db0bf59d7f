/*
 * Holds integer ids for game sounds, grouped by number range: 1–7 for background tracks, 100–106
 * for spoken announcements and 200–203 for click and action effects. The fields are static but not
 * final, so any code can reassign them at runtime.
 */
package com.aldano.werewolfkilled.value;

public class MusicFileConstans {
	/**
	 * Background ids run consecutively from 1, so the next one would be 8.
	 */
	public static int GAME_BG_MAIN = 1;                                 // 登陆
	public static int GAME_BG_ROOM_NIGHT_ALL = 2;                       // 黑夜——游戏开始/第一夜
	public static int GAME_BG_ROOM_NIGHT_ACTIVE = 3;                    // 黑夜——角色行动
	public static int GAME_BG_ROOM_COUNTDOWN = 4;                       // 倒计时
	public static int GAME_BG_ROOM_PLAYERDEATH = 5;                     // 玩家死亡
	public static int GAME_BG_ROOM_POLICE_RESULT = 6;                   // 警长选举结果报警
	public static int GAME_BG_ROOM_VOTE_RESULT = 7;                     // 投票结果报警

	/**
	 * Announcement ids start at 100, leaving room below for background ids.
	 */
	public static int GAME_SP_ROOM_DAY_BROKE = 100;                   // 天亮了
	public static int GAME_SP_ROOM_LOOK_CARD = 101;                   // 请查看身份牌，查看后电脑关闭视角，并进入黑夜。
	public static int GAME_SP_ROOM_NIGHT_CAME = 102;                  // 天黑请闭眼
	public static int GAME_SP_ROOM_SHERIFF_ELECT_START = 103;         // 警长选举开始
	public static int GAME_SP_ROOM_POLICE_SELECT_SPEAKSTART = 104;   // 警长自选开始发言
	public static int GAME_SP_ROOM_PLAYER_SPEAKSTART = 105;          // X号开始发言
	public static int GAME_SP_ROOM_GAMEOVER = 106;                   // 游戏结束

	/**
	 * Click ids start at 200; keep each group inside its own range so ids from different groups do
	 * not collide.
	 */
	public static int GAME_CLIKE_PLAYER_ICON = 200;                   // 轮到你发言
	public static int GAME_CLIKE_BUTTON = 201;                       // 按钮被点击
	public static int GAME_CLIKE_WITCH_IDENTITY = 202;               // 女巫拿身份
	public static int GAME_CLIKE_WOLF_KILL = 203;                   // 狼刀人
}
