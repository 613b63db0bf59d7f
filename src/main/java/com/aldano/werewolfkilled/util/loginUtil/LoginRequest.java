/*
 * Sends login requests in two stages. Account operations go through GameAPI.ins() and pass the raw
 * response text to a ResponseCallback; loginWWK then posts the account uid and token, with device
 * and channel data, to the game server's login endpoint. The game server's JSON is parsed into
 * LoginResult, and onLoginResult chooses between an error, a blocking notice, storing the user in
 * application state, and success. Notice codes 202 and 200 are checked at different points, so a
 * 202 stops before the user is stored while a 200 is reported only after it is stored.
 */
package com.aldano.werewolfkilled.util.loginUtil;

import android.content.Context;
import android.text.TextUtils;

import com.aldano.ozsdk.api.GameAPI;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserBaseResult;
import com.aldano.werewolfkilled.manager.CallBack;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.ChannelUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 登录请求：账号服务（手机号、第三方、验证码、注册、找回密码）和狼人杀服务器登录
 */
public class LoginRequest {

    private static final String TAG = "WWK_Log LoginRequest";

    /**
     * 公告类型：提示后可继续进入游戏
     */
    public static final String NOTICE_CONTINUE = "200";
    /**
     * 公告类型：封停，不能进入游戏
     */
    public static final String NOTICE_SHUT_DOWN = "202";

    /**
     * 账号服务的原始返回
     */
    public interface ResponseCallback {
        /**
         * Receives the response body exactly as the account service delivered it; any parsing is
         * left to the caller.
         */
        void onResponse(String response);
    }

    /**
     * 手机号密码登录（password 为空时用 token 登录）
     */
    public static void loginAldaNo(Context context, String phone, String password, String token, ResponseCallback callback) {
        // Every account method here hands its callback to wrap, so callers only ever see the raw
        // response string.
        GameAPI.ins().login(context, phone, password, token, wrap(callback));
    }

    /**
     * 第三方登录，type: 2 QQ，3 微信，4 微博
     */
    public static void thirdLoginAldaNo(Context context, String openId, String nickname, String iconUrl, String type, ResponseCallback callback) {
        GameAPI.ins().thirdLogin(context, openId, nickname, iconUrl, type, wrap(callback));
    }

    /**
     * 发送手机验证码，type 为验证码用途：1 登录页和注册，2 找回密码
     */
    public static void sendPhoneCodeAldaNo(String phone, String type, ResponseCallback callback) {
        // Unlike the other account calls, no context is passed here.
        GameAPI.ins().sendPhoneCode(null, phone, type, wrap(callback));
    }

    public static void registerAldaNo(Context context, String phone, String password, ResponseCallback callback) {
        GameAPI.ins().register(context, phone, password, wrap(callback));
    }

    public static void bindPhoneAldaNo(Context context, String uid, String token, String phone, String code, ResponseCallback callback) {
        GameAPI.ins().bindPhone(context, uid, token, phone, code, wrap(callback));
    }

    public static void findPasswordAldaNo(Context context, String phone, String code, String password, ResponseCallback callback) {
        GameAPI.ins().findPassword(context, phone, code, password, wrap(callback));
    }

    /**
     * Adapts ResponseCallback to the SDK's JsonResponseCallback; only onResponse forwards
     * anything, and the request id and cache flag are dropped.
     */
    private static com.aldano.http.sdk.callback.JsonResponseCallback wrap(final ResponseCallback callback) {
        return new com.aldano.http.sdk.callback.JsonResponseCallback() {
            @Override
            public void onResponse(int what, String response, boolean isCacheResponse) {
                callback.onResponse(response);
            }

            @Override
            public boolean onJsonResponse(org.json.JSONObject response, int code, String desc, int what, boolean isCacheResponse) {
                // The parsed JSON, code and description are ignored, so callers get only the text
                // delivered through onResponse.
                return true;
            }
        };
    }

    /**
     * 用账号服务的 uid 和 token 登录狼人杀服务器，成功后保存用户。
     * 服务器带公告时：202 封停，回调 neterror(ERROR_SHUT_DOWN, 公告, "202")；
     * 200 登录成功但先提示公告，回调 neterror(ERROR_SHUT_DOWN, 公告, "200")。
     */
    public static void loginWWK(Context context, final String uid, final String token, String nickname, String headpic,
                                final String source, final CallBack callBack) {
        // A new client is created for each login request.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("aldano_uid", uid);
        params.put("aldano_token", token);
        // Nickname and head picture are sent only when non-empty, so the server receives no such
        // key rather than a blank value.
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }
        if (!TextUtils.isEmpty(headpic)) {
            params.put("headpic", headpic);
        }
        // The same source value is later stored on the user as its login method.
        params.put("login_method", source);
        params.put("imei", WereWolfKilledApplication.IMEIcode);
        params.put("channel", ChannelUtils.getChannelName(context));
        AppLog.i(TAG, "loginWWK  开始  " + WereWolfConstants.WWK_LOGIN + "  uid = " + uid + "  source = " + source);
        // BaseJsonHttpResponseHandler runs parseResponse on the body before calling onSuccess or
        // onFailure, so the response seen in onSuccess is whatever parseResponse returned.
        client.post(WereWolfConstants.WWK_LOGIN, params, new BaseJsonHttpResponseHandler<LoginResult>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, LoginResult response) {
                AppLog.i(TAG, "loginWWK  返回  " + statusCode);
                // A successful reply whose body could not be parsed still arrives here with a null
                // response, which onLoginResult turns into callBack.error with this status code.
                onLoginResult(response, statusCode, uid, token, source, callBack);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, LoginResult errorResponse) {
                AppLog.i(TAG, "loginWWK  失败  " + statusCode + "  " + rawJsonData);
                // Failures reach the caller as a status code only; the raw body is only logged.
                callBack.error(statusCode);
            }

            @Override
            protected LoginResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Failure bodies are not parsed, so errorResponse in onFailure is null.
                if (isFailure) {
                    return null;
                }
                Gson gson = new GsonBuilder().create();
                // A JsonSyntaxException yields null instead of propagating, which onLoginResult
                // reports through callBack.error.
                try {
                    return gson.fromJson(rawJsonData, LoginResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    /**
     * 处理狼人杀服务器登录的返回
     */
    static void onLoginResult(LoginResult response, int statusCode, String uid, String token, String source, CallBack callBack) {
        // Null means the body was not parsed into a result.
        if (response == null) {
            callBack.error(statusCode);
            return;
        }
        LoginResult.Notice notice = response.getNotice();
        // A 202 notice is checked before the result status, so it is reported even when the
        // response is otherwise ok, and no user is stored.
        if (notice != null && TextUtils.equals(notice.getCode(), NOTICE_SHUT_DOWN)) {
            callBack.neterror(CallBack.ERROR_SHUT_DOWN, notice.getMsg(), NOTICE_SHUT_DOWN);
            return;
        }
        if (!response.isOk() || response.getResult() == null) {
            // The server's reason text becomes the message, with -1 as the code and an empty
            // notice code.
            callBack.neterror(-1, response.getReason(), "");
            return;
        }
        // The account uid and token are stored on the returned user beside the game data, and
        // source is recorded as its login method.
        UserBase user = response.getResult();
        user.setAldaNoUid(uid);
        user.setAldaNoToken(token);
        user.setLoginMethod(source);
        WereWolfKilledApplication.setmUserBase(user);
        // The game uid arrives as a string; Long.parseLong throws NumberFormatException for null
        // or non-numeric text, and the user has already been stored by then.
        WereWolfKilledApplication.getUserProfile().setUserID(Long.parseLong(user.getUid()));
        // A 200 notice reuses ERROR_SHUT_DOWN as the code, so callers tell it apart from a ban
        // only by the third argument, "200" versus "202"; any other notice code, or none, ends in
        // success.
        if (notice != null && TextUtils.equals(notice.getCode(), NOTICE_CONTINUE)) {
            callBack.neterror(CallBack.ERROR_SHUT_DOWN, notice.getMsg(), NOTICE_CONTINUE);
        } else {
            callBack.success(user);
        }
    }

    /**
     * 狼人杀服务器登录的返回：用户，以及可能带的公告
     */
    public static class LoginResult extends UserBaseResult {

        /**
         * Null when the server sends no notice object.
         */
        private Notice notice;

        public Notice getNotice() {
            return notice;
        }

        public void setNotice(Notice notice) {
            this.notice = notice;
        }

        public static class Notice {
            /**
             * Compared against NOTICE_SHUT_DOWN and NOTICE_CONTINUE in onLoginResult; other values
             * lead to normal success handling.
             */
            private String code;
            /**
             * Passed to the callback as the message for both notice cases.
             */
            private String msg;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }
}
