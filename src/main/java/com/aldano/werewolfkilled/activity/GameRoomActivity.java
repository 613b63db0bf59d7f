/*
 * Hosts a fragment whose class arrives in the FRAGMENTCLASS_TYPE extra. The fragment is created by
 * reflection, gets the "bundle" extra as its arguments, and replaces the content of root_content.
 * The window keeps the screen on. isCanShowInvinte answers the base class's invite check. Key
 * presses reach the fragment first when it is a GameRoomFragment, and normal handling follows.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.fragment.GameRoomFragment;
import com.aldano.werewolfkilled.util.common.AppLog;

/**
 * 游戏房间界面：承载 FRAGMENTCLASS_TYPE 指定的房间 Fragment（GameRoomFragment），"bundle" 为其参数
 */
public class GameRoomActivity extends BaseActivity {

    public static final String TAG = "WWK_log GameRoomActivity";

    /** 游戏进行中不弹出房间邀请，由 GameRoomFragment 按游戏状态设置 */
    public boolean isCanShowInvinte = true;

    private Fragment mFragment;

    @Override
    protected void setContentView() {
        // Set before the layout is applied, so the screen stays on for as long as this room is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_subpage_transfer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        Class<? extends Fragment> fragment = (Class<? extends Fragment>) it.getSerializableExtra("FRAGMENTCLASS_TYPE");
        try {
            // A missing extra gives a null class, and the NullPointerException is caught like any
            // other creation error: it is logged and the activity finishes.
            mFragment = fragment.newInstance();
        } catch (Exception e) {
            AppLog.e(TAG, "onCreate " + e.toString());
            finish();
            return;
        }
        mFragment.setArguments(it.getBundleExtra("bundle"));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.root_content, mFragment);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost that it may not be restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected boolean isCanShowInvite() {
        return isCanShowInvinte;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The fragment's handling does not decide anything here; super.onKeyDown always runs
        // afterwards and supplies the result.
        if (mFragment instanceof GameRoomFragment) {
            ((GameRoomFragment) mFragment).onKeyDown(keyCode);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
