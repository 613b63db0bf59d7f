/*
 * Hosts the team shop screen by placing a TeamShopFragment into the transfer layout's root
 * container. The static startActivity helper opens it with no extras.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.fragment.TeamShopFragment;

public class TeamShopActivity extends BaseActivity {
    @Override
    protected void setContentView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_transfer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // The fragment is added only when an Intent exists; otherwise the transaction is never
        // committed.
        if (intent != null) {
            trans.replace(R.id.root_content, TeamShopFragment.newInstance());
            // commitAllowingStateLoss lets the commit go through even if the activity state has
            // already been saved, at the cost of the change possibly being lost on restore.
            trans.commitAllowingStateLoss();
        }
    }
    public static void startActivity(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity, TeamShopActivity.class);
        activity.startActivity(intent);
    }
}
