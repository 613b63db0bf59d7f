/*
 * Reacts to messages tagged with the client message code by looking at arg1: 910 sends an
 * offsite-login broadcast, and 1 reads the type, code and text of an error command. Any other what
 * or arg1 value gets only the base Handler behaviour.
 */
package com.aldano.werewolfkilled.kernel;

import android.os.Handler;
import android.os.Message;

import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;

/**
 * 消息处理类。
 */
public class KernelBaseHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MessageDefine.CLIENT_MSG_CODE) {
            switch (msg.arg1) {
                case 910://异地登陆
                    //异地登录广播
                    AppBroadcastHelper.initialize();
                    // initialize() runs before getInstance() each time code 910 arrives.
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_offsiteLogin");
                    break;
                case 1://异常
                    // For arg1 1, obj must be an ErrorCommandClient, or this cast throws
                    // ClassCastException.
                    InputBuilder.ErrorCommandClient cmd = (InputBuilder.ErrorCommandClient) msg.obj;
                    int opreate = cmd.getRequestType();
                    int code = cmd.getCode();
                    String message = cmd.getMessage();
                    break;
            }

        }

    }
}
