/*
 * Request parameter key names used by the network layer. NetUtils attaches most top-level keys to
 * every request made through NSAsyncHttpClient's three-argument get and post. The nested
 * interfaces group keys by feature: sign-in, login, register and live-room gifts. The strings are
 * the names the server receives, so renaming a constant changes nothing on the wire, but editing
 * its value does.
 */
package com.aldano.werewolfkilled.net;

public interface ApiParams {


	public static final String REQ_UID = "uid";// uid [string]

	public static final String REQ_CHANEL = "channel";

	/**
	 * NetUtils always sends this key with the fixed value "android", not a number.
	 */
	public static final String VER = "ver";


	public static final String REQ_IMEI = "imei";// 设备唯一标识

	public static final String REQ_CID = "cid";// 云推送标识
	/**
	 * NetUtils fills this key with the app's version name, the same value it sends under
	 * REQ_VERSIONNAME.
	 */
	public static final String OS_TYPE = "osType";// 系统版本

	public static final String REQ_TIME = "reqtime";// 请求时间

	public static final String REQ_OS = "os";// 系统

	/**
	 * NetUtils adds this key only when WereWolfKilledApplication holds a user object.
	 */
	public static final String REQ_TOKEN = "login_token";// token[string]
	public static final String REQ_VERSIONNAME = "versionName";

	public static final String REQ_VERSIONCODE = "versionCode";

	public static final String REQ_NCODE = "ncode";


	public interface Sign{

		public static final String REQ_SIGN_DAY = "day";
		/**
		 * Shares the wire name "rid" with LiveRoom.REQ_LIVEROOM_RID.
		 */
		public static final String REQ_SIGN_RID = "rid";
		public static final String REQ_SIGN_TIME = "time";
	}

	public interface Login {
		public static final String REQ_LOGIN_ACCOUNTNAME = "accountname";
		public static final String REQ_LOGIN_PASSWORD = "password";
	}

	public interface Register {
		public static final String REQ_REGISTER_PHONENUM = "mobile";
		public static final String REQ_REGISTER_ICODE = "icode";
		public static final String REQ_REGISTER_CODE = "code";
		public static final String REQ_REGISTER_NICKNAME = "nickname";
		public static final String REQ_REGISTER_OPEN_ID = "openid";
		public static final String REQ_REGISTER_SIGN = "sign";

		public static final String REQ_REGISTER_MDK = "mdk";
		public static final String REQ_REGISTER_SOURCE = "source";
		public static final String REQ_REGISTER_ACCESSTOKEN = "accesstoken";
		public static final String REQ_REGISTER_HEADIMAGE = "headimage";
	}




	public interface LiveRoom {

		public static final String REQ_LIVEROOM_RID = "rid";             // 房间id

		public static final String REQ_LIVEGIFT_DSTUID = "dstuid";       // 接受礼物用户ID
		public static final String REQ_LIVEGIFT_GID = "gid";             // 礼物id
		public static final String REQ_LIVEGIFT_COUNT = "count";         // 礼物个数
		public static final String REQ_LIVEGIFT_ISSTOCK= "isstock";     // 是否是库存购买


	}
}
