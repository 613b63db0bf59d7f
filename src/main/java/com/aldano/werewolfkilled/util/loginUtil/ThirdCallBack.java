/*
 * Delivers the outcome of a QQ or WeChat authorization: identity, display data, access token and
 * source, or a cancellation.
 */
package com.aldano.werewolfkilled.util.loginUtil;

/**
 * 第三方（QQ、微信）授权登录回调
 */
public interface ThirdCallBack {

    void qqCallBack(String openId, String nickname, String iconUrl, String accessToken, String source);

    void wxLoginCallBack(String openId, String nickname, String iconUrl, String accessToken, String source);

    void onCancel();
}
