/*
 * Sends broadcasts limited to this app's package, each carrying an integer step beside any extras,
 * and registers receivers that turn them back into one listener call of action, step and extras.
 * Sending, registering and unregistering all go through the application context, so no activity is
 * held.
 */
package com.aldano.werewolfkilled.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/**
 * 应用内界面之间的数据广播。广播发给本应用（限定包名），
 * 因此用 Context.registerReceiver 注册的接收器同样能收到
 */
public class NSDataBroadcast {

    /**
     * 广播附带的整数（界面约定的步骤/结果码）
     */
    public static final String EXTRA_STEP = "ns_data_step";

    private final Context mContext;

    public NSDataBroadcast(Context context) {
        mContext = context.getApplicationContext();
    }

    public void sendBroadcast(String action, int step, Bundle bundle) {
        Intent intent = new Intent(action);
        intent.setPackage(mContext.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Put after the bundle, so a step key inside the bundle is overwritten by the step
        // argument.
        intent.putExtra(EXTRA_STEP, step);
        mContext.sendBroadcast(intent);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 an export flag must be given; a not-exported receiver still gets
            // these broadcasts because they come from this app.
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        mContext.unregisterReceiver(receiver);
    }

    /**
     * 生成把广播转给 listener.onReceive(action, step, extras) 的接收器
     */
    public BroadcastReceiver getReceiver(final DataBroadcasterListener listener) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the step is read as 0.
                listener.onReceive(intent.getAction(), intent.getIntExtra(EXTRA_STEP, 0), intent.getExtras());
            }
        };
    }

    public interface DataBroadcasterListener {
        void onReceive(String action, int step, Bundle bundle);
    }
}
