/*
 * Receives the outcome of a login flow: uid and token on success, a message on failure, or a
 * cancel.
 */
package com.aldano.ozsdk.callback;

/**
 * 登录结果回调
 */
public interface LoginCallback {

    void onSuccess(String uid, String token);

    void onFailed(String msg);

    void onCancel();
}
