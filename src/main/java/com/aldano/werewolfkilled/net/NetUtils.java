/*
 * Builds the common fields the app adds to its requests: OS flag 1, device IMEI, request time,
 * version name and code, channel, OS type, the tag "android", and the login token when a user
 * object exists. makePostURL writes these fields as a query string after a URL. makeCommonPrams
 * puts them into a RequestParams instead.
 */
package com.aldano.werewolfkilled.net;

import android.text.TextUtils;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.manager.DeviceInfoHelper;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.security.DeviceIdentityProvider;
import com.aldano.werewolfkilled.util.common.CommonUtils;

public class NetUtils {

	/**
	 * 拼接共用参数
	 *
	 * @return
	 */
	public static String makePostURL(String url) {
		String timeStamp = CommonUtils.getCurrentTime();
		StringBuffer bf = new StringBuffer(url);
		// Unlike makeCommonPrams, this method uses IMEIcode as it is and does not look it up when
		// it is empty.
		bf.append("?" + ApiParams.REQ_OS + "=1&" + ApiParams.REQ_IMEI + "=" + WereWolfKilledApplication.IMEIcode);
		bf.append("&" + ApiParams.REQ_TIME + "=" + timeStamp);
		bf.append("&" + ApiParams.REQ_VERSIONNAME + "=" + DeviceInfoHelper.getInstance().sDeviceInfo.getVersionName());
		bf.append("&" + ApiParams.REQ_VERSIONCODE + "=" + DeviceInfoHelper.getInstance().sDeviceInfo.getVersionCode());
		bf.append("&" + ApiParams.REQ_CHANEL + "=" + DeviceInfoHelper.getInstance().sDeviceInfo.getChanel());
		bf.append("&" + ApiParams.OS_TYPE + "=" + DeviceInfoHelper.getInstance().sDeviceInfo.getVersionName());
		bf.append("&" + ApiParams.VER + "=" + "android");
		// The token pair is added last, and only for a logged-in user object, so logged-out
		// requests carry no login_token.
		if(WereWolfKilledApplication.getmUserBase()!=null){
			bf.append("&" + ApiParams.REQ_TOKEN + "=" + WereWolfKilledApplication.getmUserBase().getToken());
		}
		return bf.toString();
	}

	/**
	 * 拼接共用参数
	 *
	 * @return
	 */
	public static RequestParams makeCommonPrams(RequestParams params) {
		// Callers with no fields of their own can pass null and get a new RequestParams filled
		// with only the common fields.
		if (params == null) {
			params = new RequestParams();
		}
		params.put(ApiParams.REQ_OS, 1);

		// When IMEIcode is empty, this line fills it from DeviceIdentityProvider and stores the
		// result back in the application static, so later calls, including makePostURL, reuse that
		// value. It must run before the put below, which reads the same field.
		if(TextUtils.isEmpty(WereWolfKilledApplication.IMEIcode)) WereWolfKilledApplication.IMEIcode = new DeviceIdentityProvider().getDeviceID(WereWolfKilledApplication.applicationContext);
		if(WereWolfKilledApplication.getmUserBase()!=null){
			params.put(ApiParams.REQ_TOKEN,WereWolfKilledApplication.getmUserBase().getToken());
		}
		params.put(ApiParams.REQ_IMEI, WereWolfKilledApplication.IMEIcode);
		params.put(ApiParams.REQ_TIME, CommonUtils.getCurrentTime());
		params.put(ApiParams.REQ_VERSIONNAME, DeviceInfoHelper.getInstance().sDeviceInfo.getVersionName());
		params.put(ApiParams.REQ_VERSIONCODE, DeviceInfoHelper.getInstance().sDeviceInfo.getVersionCode());
		params.put(ApiParams.REQ_CHANEL, DeviceInfoHelper.getInstance().sDeviceInfo.getChanel());
		params.put(ApiParams.OS_TYPE, DeviceInfoHelper.getInstance().sDeviceInfo.getVersionName());
		params.put(ApiParams.VER, "android");
		return params;
	}


}
