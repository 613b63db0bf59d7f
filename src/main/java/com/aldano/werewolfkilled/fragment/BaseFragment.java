/*
 * Base fragment offering two opt-in hooks for subclasses. Overriding registerReceiver to return
 * true and setBroadcastFilter to add actions makes onCreate register a receiver with the app-wide
 * NSDataBroadcast that delivers to onReceive, and makes onDestroy unregister it. Overriding
 * registerKeyEvent to return true makes onAttach set this fragment as a BaseActivity's key
 * listener, so that onKeyDown can be overridden.
 */
package com.aldano.werewolfkilled.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.aldano.werewolfkilled.activity.BaseActivity;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.broadcast.NSDataBroadcast;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class BaseFragment extends Fragment implements BaseActivity.IAppKeyBoardListener, NSDataBroadcast.DataBroadcasterListener {
    /**
     * Set only when registerReceiver returns true in onCreate; registerReceiver should return a
     * constant so that the registration in onCreate and the removal in onDestroy match.
     */
    private BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before getDataBroadcase, which reads its instance from
        // AppBroadcastHelper.getInstance().
        AppBroadcastHelper.initialize();
        if (registerReceiver()) {
            receiver = getDataBroadcase().getReceiver(this);
            IntentFilter intentfilter = new IntentFilter();
            // The filter starts empty, so it matches only the actions a subclass adds here.
            setBroadcastFilter(intentfilter);
            getDataBroadcase().registerReceiver(receiver, intentfilter);
        }
    }

    private NSDataBroadcast getDataBroadcase() {
        return AppBroadcastHelper.getInstance().getBroadcast();
    }

    public void setBroadcastFilter(IntentFilter filter) {

    }

    /**
     * 设置广播注册
     */
    public boolean registerReceiver() {
        return false;
    }

    @Override
    public void onReceive(String action, int data, Bundle bundle) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (registerReceiver()) {
            getDataBroadcase().unregisterReceiver(receiver);
        }
        System.gc();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is set only when the host is a BaseActivity; any other host never forwards
        // keys to this fragment.
        if (registerKeyEvent() && activity != null && activity instanceof BaseActivity) {
            BaseActivity base = (BaseActivity) activity;
            base.setAppKeyBoardListener(this);
        }
    }

    protected boolean registerKeyEvent() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
