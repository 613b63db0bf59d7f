/*
 * Posts network replies to a Looper thread and reacts only to client message codes, switching on
 * the command type carried in arg1. Type 910 sends an app-wide offsite-login broadcast.
 */
package com.aldano.werewolfkilled.kernel;

import android.os.Handler;
import android.os.Message;

import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;

public class TianTiKernelBaseHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Object message = msg.obj;
		if (msg.what == MessageDefine.CLIENT_MSG_CODE){
			switch(msg.arg1){
				case 1:
					InputBuilder.ErrorCommandClient errorMessage = (InputBuilder.ErrorCommandClient)message;
					int requestId = errorMessage.getRequestType();
					int errorCode = errorMessage.getCode();
					String errorMsg = errorMessage.getMessage();
					break;
				case 910://重复登录
					// The helper is initialized on each call before its instance sends the
					// broadcast.
					AppBroadcastHelper.initialize();
					AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_offsiteLogin");
					break;
			}
		}
	}
	
}
