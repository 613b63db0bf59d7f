/*
 * Builds the signed form requests for the account service. Each public method puts its own fields
 * into a TreeMap and hands off to request, which adds appId and version, signs the sorted fields
 * with the app key, and queues the call on the SDK's shared RequestQueue under the caller's sign
 * so it can be cancelled later. The what constant passed along tells the callback which call
 * answered.
 */
package com.aldano.ozsdk.api;

import com.aldano.http.sdk.callback.JsonResponseCallback;
import com.aldano.ozsdk.AldaNoSDK;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 账号服务接口：登录、注册、验证码、绑定手机、找回密码、下单和取消订单
 */
public class GameAPI {

    /**
     * Passed as what, so a callback shared between calls can tell which endpoint answered.
     */
    private static final int WHAT_LOGIN = 1;
    private static final int WHAT_REGISTER = 2;
    private static final int WHAT_THIRD_LOGIN = 3;
    private static final int WHAT_PHONE_CODE = 4;
    private static final int WHAT_BIND_PHONE = 5;
    private static final int WHAT_FIND_PASSWORD = 6;
    private static final int WHAT_PAY_INFO = 7;
    private static final int WHAT_CANCEL_PAY = 8;

    /**
     * volatile lets the double-checked locking in ins publish a fully constructed instance to
     * other threads.
     */
    private static volatile GameAPI instance;

    public static GameAPI ins() {
        if (instance == null) {
            synchronized (GameAPI.class) {
                if (instance == null) {
                    instance = new GameAPI();
                }
            }
        }
        return instance;
    }

    /**
     * 账号登录，password 为空时用 token 登录
     */
    public void login(Object sign, String account, String password, String token, JsonResponseCallback callback) {
        // All three fields are always sent; a null password or token goes out, and is signed, as
        // an empty value.
        Map<String, String> params = new TreeMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("token", token);
        request(sign, WHAT_LOGIN, "/user/login", params, callback);
    }

    public void register(Object sign, String account, String password, JsonResponseCallback callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("account", account);
        params.put("password", password);
        request(sign, WHAT_REGISTER, "/user/register", params, callback);
    }

    /**
     * 第三方登录，type: 2 QQ，3 微信，4 微博
     */
    public void thirdLogin(Object sign, String openId, String nickname, String iconUrl, String type, JsonResponseCallback callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("openId", openId);
        params.put("nickname", nickname);
        params.put("iconUrl", iconUrl);
        params.put("type", type);
        request(sign, WHAT_THIRD_LOGIN, "/user/thirdLogin", params, callback);
    }

    /**
     * 发送手机验证码，type 为验证码的用途：1 登录和注册，2 找回密码，3 绑定手机
     */
    public void sendPhoneCode(Object sign, String phone, String type, JsonResponseCallback callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("type", type);
        request(sign, WHAT_PHONE_CODE, "/user/sendCode", params, callback);
    }

    public void bindPhone(Object sign, String uid, String token, String phone, String code, JsonResponseCallback callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("phone", phone);
        params.put("code", code);
        request(sign, WHAT_BIND_PHONE, "/user/bindPhone", params, callback);
    }

    public void findPassword(Object sign, String phone, String code, String password, JsonResponseCallback callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        request(sign, WHAT_FIND_PASSWORD, "/user/findPassword", params, callback);
    }

    /**
     * 创建订单，money 以分为单位；返回 orderId 和支付参数 payUrl
     */
    public void getPayInfo(Object sign, String uid, String money, String goodId, String orderNum, JsonResponseCallback callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("money", money);
        params.put("goodId", goodId);
        params.put("orderNum", orderNum);
        request(sign, WHAT_PAY_INFO, "/order/create", params, callback);
    }

    public void cancelPay(Object sign, String uid, String orderId, JsonResponseCallback callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("orderId", orderId);
        request(sign, WHAT_CANCEL_PAY, "/order/cancel", params, callback);
    }

    /**
     * The signed string is built after appId and version are added and before sign is, and TreeMap
     * iterates keys in ascending order; e.g. {account=a, appId=x, password=p, token=t, version=v}
     * signs "account=a&appId=x&password=p&token=t&version=v&" followed by the app key.
     */
    private void request(Object sign, int what, String path, Map<String, String> params, JsonResponseCallback callback) {
        params.put("appId", AldaNoSDK.APP_ID);
        params.put("version", AldaNoSDK.VERSION_NAME);
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            content.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        // Because the map is sorted and null values become empty both here and in the form body,
        // the signature covers exactly the fields sent except sign itself.
        params.put("sign", md5(content.append(AldaNoSDK.APP_KEY).toString()));
        AldaNoSDK.ins().getRequestQueue().add(sign, what, AldaNoSDK.HOST.getHost() + path, params, callback);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Masking gives each byte's unsigned value 0 to 255, so every byte prints as exactly
            // two lowercase hex digits and the result has 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
