/*
 * Posts a room search (login token, client id, keyword and sub-type) to the server and passes the
 * parsed room to a callback that the caller supplies. The async handler turns the raw body into a
 * GameRoomBean in parseResponse, and that result feeds onSuccess. Failures are only logged, so the
 * callback hears nothing on an error.
 */
package com.aldano.werewolfkilled.util.gameroom;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.GameRoomBean;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.GsonUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import org.apache.http.Header;
import org.json.JSONObject;

public class GameRoomSearchRequest {
	public void getSearchGameRoomDetail(String keyWord, RoomSubType subType,
			final SearchRoomCallBack callBack) {
		// A new client is built for every search, so separate searches share no client state.
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("login_token", WereWolfKilledApplication.getmUserBase()
				.getToken());

		params.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
		params.put("keyWord", keyWord);
		params.put("subType", subType);

		AppLog.e("GameRoomSearchRequest", "|_" + WereWolfKilledApplication
				.getmUserBase().getClient_id());
		AppLog.e("GameRoomSearchRequest", "|_" + keyWord);
		AppLog.e("GameRoomSearchRequest", "|_" + subType);

		client.post(WereWolfConstants.WWK_SEARCH_ROOM, params,
				new BaseJsonHttpResponseHandler<GameRoomBean>() {
					@Override
					public void onStart() {
						super.onStart();
						AppLog.e("GameRoomSearchRequest", "onStart");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, GameRoomBean response) {
						AppLog.e("GameRoomSearchRequest", "onSuccess=");
						// The response is null when the body carried a "reason" field, so callers
						// must handle a null room.
						callBack.onSuccess(response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							GameRoomBean errorResponse) {
						// The callback is not invoked here, so a caller waiting on it gets no
						// signal that the request failed.
						AppLog.e("GameRoomSearchRequest", statusCode + "_onFailure="
								+ rawJsonData);
					}

					@Override
					protected GameRoomBean parseResponse(String rawJsonData, boolean isFailure)
							throws Throwable {
						AppLog.e("GameRoomSearchRequest", "parseResponse=" + rawJsonData);
						// the result is parsed here for the callback; a "reason" field marks an error reply
						JSONObject json = new JSONObject(rawJsonData);
						// A body containing "reason" yields null even with a success status; a
						// body that is not a JSON object makes the JSONObject constructor throw
						// instead.
						if (!json.has("reason")) {
							return GsonUtils.json2Bean(rawJsonData,
									GameRoomBean.class);
						} else {
							return null;
						}
					}
				});
	}

	/**
	 * There is only a success method, and it may receive null.
	 */
	public interface SearchRoomCallBack {
		public void onSuccess(GameRoomBean roomBean);
	}
}
