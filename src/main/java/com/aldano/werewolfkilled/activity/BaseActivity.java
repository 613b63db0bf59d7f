/*
 * Base activity that sets up the window, wires two broadcast receivers and routes key presses. In
 * onCreate it makes the window fullscreen, hides the title unless showSunSelf is true, and clears
 * translucent status. It then registers an optional subclass-chosen receiver on the shared
 * NSDataBroadcast and an invite receiver, and finally calls the abstract setContentView. onDestroy
 * unregisters both receivers.
 */
package com.aldano.werewolfkilled.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.broadcast.NSDataBroadcast;
import com.aldano.werewolfkilled.database.ChatMessageBean;
import com.aldano.werewolfkilled.dialog.InvitePeopleDialogFragment;
import com.aldano.werewolfkilled.value.WereWolfConstants;

@TargetApi(Build.VERSION_CODES.KITKAT)
public abstract class BaseActivity extends AppCompatActivity implements NSDataBroadcast.DataBroadcasterListener{

    /**
     * Shared by all instances and never decremented: each onCreate uses the current value as the
     * invite priority and then adds one. So the first activity gets 0 and the second gets 1, and
     * the newer one receives the ordered broadcast first.
     */
    public static int enterNums = 0;  //进入activity时，接收器注册优先级
    private BroadcastReceiver receiver;
    private boolean showSunSelf= false;
    private InvitePeopleDialogFragment invitePeopleDialogFragment;
    protected boolean isActivityResumed = false;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (this) {
                if (TextUtils.equals(intent.getAction(), "com.aldano.active_yaoqing")&& isCanShowInvite() && isActivityResumed) {

                    ChatMessageBean bean = (ChatMessageBean) intent.getExtras().getSerializable("invite");

                    // A new dialog is shown unless the current one already holds an invite with
                    // the same uid and room id, so a repeated invite does not stack dialogs.
                    if(invitePeopleDialogFragment==null||invitePeopleDialogFragment.bean==null||!(TextUtils.equals(invitePeopleDialogFragment.bean.getUid(),bean.getUid())&&
                            TextUtils.equals(invitePeopleDialogFragment.bean.getInvitationDesc().getRoomId(),bean.getInvitationDesc().getRoomId()))) {
                        invitePeopleDialogFragment = InvitePeopleDialogFragment.newInstance(bean);
                        invitePeopleDialogFragment.show(getSupportFragmentManager(), "yaoqingdialog");
                    }
                    // Stops the ordered broadcast so lower-priority activities don't also show it.
                    // This runs even when the invite was a repeat, but only while this activity is
                    // resumed and allows invites.
                    abortBroadcast();
                }
            }
        }
    };

    /**
     * 邀请弹窗 本界面是否可显示
     */
    protected boolean isCanShowInvite(){

        return  true;
    }

    /**
     *
     * @param showSunSelf  true  显示标题栏   false  不显示标题栏
     */

    public void setShowSunSelf(boolean  showSunSelf){
        this.showSunSelf=showSunSelf;
    }
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // showSunSelf is read here, so a subclass must call setShowSunSelf(true) before
        // super.onCreate to keep the title bar.
        if(!showSunSelf){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  //设置全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(false);
        }
        AppBroadcastHelper.initialize();
        // The no-arg registerReceiver() is asked again in onDestroy, so an override must return
        // the same value both times.
        if (registerReceiver()) {
            receiver = getDataBroadcase().getReceiver(this);
            IntentFilter filter = new IntentFilter();
            setBroadcastFilter(filter);
            getDataBroadcase().registerReceiver(receiver, filter);
        }

        IntentFilter filter = new IntentFilter("com.aldano.active_yaoqing");
        filter.setPriority(enterNums++);  //加上优先级，防止同时弹出多个弹窗
        // Because a permission is required, only senders holding WWK_BROADCAST_PERMISSION reach
        // this receiver.
        registerReceiver(broadcastReceiver, filter, WereWolfConstants.WWK_BROADCAST_PERMISSION, null);

        // 设置 View
        setContentView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            // Clears only the translucent-status bit and leaves the other window flags unchanged.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private NSDataBroadcast getDataBroadcase() {
        return AppBroadcastHelper.getInstance().getBroadcast();
    }

    @Override
    public void onReceive(String type, int step, Bundle bundle) {

    }

    /**
     * Hook for subclasses to add actions to the filter before the data receiver is registered. It
     * is only called when registerReceiver() returns true.
     */
    public void setBroadcastFilter(IntentFilter filter) {

    }

    /**
     * Defaults to false, so neither the data receiver nor the onReceive callbacks are used unless
     * a subclass overrides this.
     */
    public boolean registerReceiver() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityResumed = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so an invite arriving during pausing is ignored.
        isActivityResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        if (registerReceiver()) {
            getDataBroadcase().unregisterReceiver(receiver);
        }

        System.gc();
    }

    protected String getActStatisticsTag() {
        return "";
    }

    protected abstract void setContentView();

    // 键盘监听
    private IAppKeyBoardListener appKeyBoardListener;
    public void setAppKeyBoardListener(IAppKeyBoardListener iAppKeyBoardListener) {
        this.appKeyBoardListener = iAppKeyBoardListener;
    }
    public IAppKeyBoardListener getAppKeyBoardListener(){return appKeyBoardListener;}

    public interface IAppKeyBoardListener {
        boolean onKeyDown(int keyCode, KeyEvent keyEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // When a listener is set, super.onKeyDown is skipped entirely, so the listener's return
        // value alone decides handling, including for the back key.
        if(getAppKeyBoardListener() != null){
            return getAppKeyBoardListener().onKeyDown(keyCode, keyEvent);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
