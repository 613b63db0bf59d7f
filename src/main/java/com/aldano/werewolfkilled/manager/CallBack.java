/*
 * Callback contract for asynchronous work: a success result, network error details, or a bare
 * error code.
 */
package com.aldano.werewolfkilled.manager;

public interface CallBack {
    public final static int ERROR_SHUT_DOWN=9999999;
    void success(Object result);
    void neterror(int code, String msg, String result);
    void error(int code);
}
