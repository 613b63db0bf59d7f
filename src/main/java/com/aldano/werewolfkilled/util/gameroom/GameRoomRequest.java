/*
 * Posts a paged room-list query for one sub type, given as a plain string, to the game-room
 * endpoint and passes the parsed GameRoomBean to a RoomCallBack. The login token and client id are
 * read from the application's current user on every call, and each call uses a new client. Only
 * non-failure bodies are parsed with GsonUtils, and only a non-null result reaches the callback; a
 * failed request is only logged, so the caller gets no signal.
 */
package com.aldano.werewolfkilled.util.gameroom;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.GameRoomBean;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.GsonUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import org.apache.http.Header;

public class GameRoomRequest {

	public void getGameRoomDetail(int page, String subType,
			final RoomCallBack callBack) {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		RequestParams params = new RequestParams();
		// Requires a current user, since a null one throws before the request is sent.
		params.put("login_token", WereWolfKilledApplication.getmUserBase()
				.getMatchToken());

		params.put("clientId", WereWolfKilledApplication.getmUserBase()
				.getClient_id());
		params.put("page", page);
		params.put("subType", subType);

		client.post(WereWolfConstants.GET_GAME_ROOM_URL, params,
				new BaseJsonHttpResponseHandler<GameRoomBean>() {
					@Override
					public void onStart() {
						super.onStart();
						AppLog.e("GameRoomRequest", "onStart");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, GameRoomBean response) {
						AppLog.e("GameRoomRequest", "onSuccess=" + rawJsonResponse);

						if (response != null) {
							callBack.onSuccess(response);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							GameRoomBean errorResponse) {
						AppLog.e("GameRoomRequest", "onFailure");
					}

					@Override
					protected GameRoomBean parseResponse(String rawJsonData, boolean isFailure)
							throws Throwable {
						AppLog.logE("GameRoomRequest", "parseResponse=" + rawJsonData);
						// Returning null for failure bodies leaves errorResponse null in
						// onFailure.
						return isFailure ? null : GsonUtils.json2Bean(
								rawJsonData, GameRoomBean.class);
					}
				});
	}

	public interface RoomCallBack {
		public void onSuccess(GameRoomBean roomBean);

	}

}
