/*
 * Hosts the team-creation fragment in a full-screen activity that keeps the screen on, and lends
 * that fragment the inherited picture-picking flow. The fragment gets a callback that starts the
 * photo picker on this activity's view; when an upload finishes, actionPicAfterUpload broadcasts
 * the local and remote picture paths on the team-icon channel. Local selection results are ignored
 * here.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.fragment.CreatTeamFragment;
import com.aldano.werewolfkilled.value.WereWolfConstants;

public class CreateTeamActivity extends AbsPicActivity {
    @Override
    protected void setContentView() {
        // The same flags serve as value and mask, so both are switched on without clearing other
        // window flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_transfer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (intent != null) {
            CreatTeamFragment creatTeamFragment = CreatTeamFragment.newInstance(new TeamAvaterCallBack() {
                @Override
                public void uploadPic() {
                    addPhotoBtnClick(findViewById(R.id.im), 0);
                }
            });
            fragmentTransaction.replace(R.id.root_content, creatTeamFragment);
            // Allowing state loss avoids an exception if state was already saved, at the cost of
            // possibly dropping this replace.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, CreateTeamActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected void loadLocalPicAfterSelect(String base64Code) {

    }

    @Override
    protected void actionPicAfterUpload(String localPic, String remotePic) {
        Bundle bundle = new Bundle();
        // Receivers must read these exact keys.
        bundle.putString("localpic", localPic);
        bundle.putString("picUrl", remotePic);
        AppBroadcastHelper.getInstance().sendBroadcast(WereWolfConstants.WWK_TEAM_ICON, 1048581, bundle);
    }

    /**
     * Lets the fragment request an avatar upload without depending on this activity class.
     */
    public interface TeamAvaterCallBack {
        void uploadPic();
    }


}
