/*
 * Sends a paged room-list query, narrowed by sub type and mode, to the game-room-mode endpoint and
 * delivers the parsed GameRoomBean to a RoomModeCallBack. Each call builds a fresh client and
 * parameter set, taking the login token and client id from the application's current user. The
 * handler parses the body through GsonUtils only when the response is not a failure, and the
 * callback fires only for a non-null parsed bean; failures are only logged.
 */
package com.aldano.werewolfkilled.util.gameroom;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.GameRoomBean;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.GsonUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import org.apache.http.Header;

public class GameRoomModeRequest {
	public void getGameRoomModeDetail(int page, RoomSubType subType, RoomMode mode,
			final RoomModeCallBack callBack) {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		RequestParams params = new RequestParams();
		// The current user must already be set, since a null user throws here before any request
		// goes out.
		params.put("login_token", WereWolfKilledApplication.getmUserBase()
				.getMatchToken());

		params.put("clientId", WereWolfKilledApplication.getmUserBase()
				.getClient_id());
		params.put("page", page);
		params.put("subType", subType);
		params.put("mode", mode);
      
		client.post(WereWolfConstants.GET_GAME_ROOM_MODE, params,
				new BaseJsonHttpResponseHandler<GameRoomBean>() {
					@Override
					public void onStart() {
						super.onStart();
						AppLog.i("GameRoomModeRequest", "onStart");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, GameRoomBean response) {
						AppLog.i("GameRoomModeRequest", "onSuccess=" + rawJsonResponse);

						// A body that parses to null is dropped, and the callback is not called.
						if (response != null) {
							callBack.onSuccess(response);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							GameRoomBean errorResponse) {
						AppLog.e("GameRoomModeRequest", "onFailure");
					}

					@Override
					protected GameRoomBean parseResponse(String rawJsonData, boolean isFailure)
							throws Throwable {
						AppLog.e("GameRoomModeRequest", "isFailure=" + isFailure
								+ ",parseResponse=" + rawJsonData);
						// Failure bodies are never parsed, so errorResponse in onFailure is always
						// null.
						return isFailure ? null : GsonUtils.json2Bean(
								rawJsonData, GameRoomBean.class);
					}
				});
	}

	public interface RoomModeCallBack {
		public void onSuccess(GameRoomBean bean);

	}

}
