/*
 * Base Android Handler for push data. For messages whose what is PUSH_MSG_CODE it switches on
 * arg1, and on CMD_OFFSITE_LOGIN it sends the offsite-login broadcast action. Subclasses that
 * override handleMessage need to call super for these cases to run.
 */
package com.aldano.werewolfkilled.kernel;

import android.os.Handler;
import android.os.Message;

import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;

/**
 * 推送数据接收类，所有需要接收数据的界面需要都继承于此类
 */
public class MPushKernelBaseHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 收到推送数据
        if (msg.what == MessageDefine.PUSH_MSG_CODE) {
            // Other arg1 values, and messages with any other what, pass through untouched for
            // subclasses to handle.
            switch (msg.arg1) {
                // 普通异常
                case MessageDefine.MSG_ERROR:
                    InputBuilder.MPushErrorCommandClient error = (InputBuilder.MPushErrorCommandClient) msg.obj;
                    error.getCode();
                    error.getMessage();
                    break;
                // 强制踢掉用户
                case MessageDefine.CMD_OFFSITE_LOGIN:
                    // initialize is called before getInstance here, in the same order as in
                    // MPushClientManager's heartbeat task.
                    AppBroadcastHelper.initialize();
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_offsiteLogin");
                    break;
            }
        }
    }


}
