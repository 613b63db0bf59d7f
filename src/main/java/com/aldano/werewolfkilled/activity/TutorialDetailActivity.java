/*
 * Opens a tutorial detail screen that reads an int "type" from its intent and reports resume and
 * pause to MobclickAgent.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aldano.werewolfkilled.R;
import com.umeng.analytics.MobclickAgent;

public class TutorialDetailActivity extends BaseActivity{

    /**
     * These constants run from 0 to 4, and ROLE equals the default that onCreate uses when no type
     * is passed.
     */
    public static final int ROLE = 0;
    public static final int TECHNOLOGICAL = 1;
    public static final int OUTCOME = 2;
    public static final int INTEGRAL = 3;
    public static final int LANGUAGE = 4;

    private int mType = 0;

    /**
     * Puts the type under the key "type", which onCreate reads into mType.
     */
    public static void startTutorialDetailActivity(Context mContext, int type){
        Intent intent = new Intent(mContext, TutorialDetailActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra leaves mType at 0.
        mType = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void setContentView(){
        setContentView(R.layout.activity_tutorial_detail);
    }

    /** 友盟统计 */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after the base class has handled it.
        MobclickAgent.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, after the base class has handled it.
        MobclickAgent.a(this);
    }
}
