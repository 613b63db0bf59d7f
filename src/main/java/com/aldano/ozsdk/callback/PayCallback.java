/*
 * Receives the outcome of a payment: a result string on success, a message on failure, or a
 * cancel.
 */
package com.aldano.ozsdk.callback;

/**
 * 支付结果回调
 */
public interface PayCallback {

    void onSuccess(String result);

    void onFailed(String msg);

    void onCancel();
}
