/*
 * Shows a settings screen where five image switches each mirror a boolean preference, and other
 * rows open further screens or log the user out. onCreate looks up the views, paints each switch
 * from PreferenceUtils with true as the default, and routes every click to onClick. onClick flips
 * the tapped preference and repaints its icon from the new value, so the stored flag and the image
 * stay in step. The log-out row first asks for confirmation in a CommentDialogFragment, and only
 * that dialog's onAction callback ends the session and moves to LoginActivity.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.igexin.sdk.PushManager;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.database.Dao.ConversationDao;
import com.aldano.werewolfkilled.database.Dao.MessageDao;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.PreferenceUtils;
import com.aldano.werewolfkilled.view.StrokeTextView;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These view references are filled once in onCreate and used again in onClick to repaint the
     * switches after a toggle.
     */
    private RelativeLayout setBack,setGuanyuwomen,setYaoqingma;
    private StrokeTextView setExit;
    private ImageView setCaozuoyinxiao,setBeijingyinyue,setShexiangtouqiehuan,setShexiangtoukaiguan,setXiaoxitixing;
    @Override
    protected void setContentView() {
        // Only inflates the layout; the view lookups and listeners are set up in onCreate.
        setContentView(R.layout.activity_setting);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before any findViewById, so the lookups below come after the base
        // class setup; each cast must match the element type used in activity_setting.
        super.onCreate(savedInstanceState);
        setBack= (RelativeLayout) findViewById(R.id.set_back);
        setCaozuoyinxiao= (ImageView) findViewById(R.id.set_caozuoyinxiao);
        setBeijingyinyue= (ImageView) findViewById(R.id.set_beijingyinyue);
        setShexiangtoukaiguan= (ImageView) findViewById(R.id.set_shexiangtoukaiguan);
        setShexiangtouqiehuan= (ImageView) findViewById(R.id.set_shexiangtouqiehuan);
        setXiaoxitixing= (ImageView) findViewById(R.id.set_xiaoxitixing);
        setGuanyuwomen= (RelativeLayout) findViewById(R.id.set_guanyuwomen);
        setYaoqingma= (RelativeLayout) findViewById(R.id.set_yaoqingma);
        setExit= (StrokeTextView) findViewById(R.id.set_tuichudenglu);
        // Each switch is painted from its stored flag with default true, so on a fresh install
        // these on/off switches show img_switch_kai.
        setCaozuoyinxiao.setImageResource(PreferenceUtils.getInstance().getBoolean("game_caozuoyinxiao", true)?R.drawable.img_switch_kai:R.drawable.img_switch_guan);
        setBeijingyinyue.setImageResource(PreferenceUtils.getInstance().getBoolean("game_beijingyinyue", true)?R.drawable.img_switch_kai:R.drawable.img_switch_guan);
        setShexiangtoukaiguan.setImageResource(PreferenceUtils.getInstance().getBoolean("game_shexiangtoukaiguan", true)?R.drawable.img_switch_kai:R.drawable.img_switch_guan);
        // This switch uses a different image pair: true shows img_switch_qian and false shows
        // img_switch_hou.
        setShexiangtouqiehuan.setImageResource(PreferenceUtils.getInstance().getBoolean("game_shexiangtouqiehuan", true)?R.drawable.img_switch_qian:R.drawable.img_switch_hou);
        setXiaoxitixing.setImageResource(PreferenceUtils.getInstance().getBoolean("game_xiaoxitixing", true) ? R.drawable.img_switch_kai : R.drawable.img_switch_guan);
        // This activity is the single listener for all nine clickable views, and onClick
        // dispatches on the view id.
        setBack.setOnClickListener(this);
        setCaozuoyinxiao.setOnClickListener(this);
        setBeijingyinyue.setOnClickListener(this);
        setShexiangtouqiehuan.setOnClickListener(this);
        setShexiangtoukaiguan.setOnClickListener(this);
        setXiaoxitixing.setOnClickListener(this);
        setGuanyuwomen.setOnClickListener(this);
        setExit.setOnClickListener(this);
        setYaoqingma.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id not listed here falls through with no action.
        switch (v.getId()) {
            case R.id.set_back:
                finish();
                break;
            case R.id.set_guanyuwomen:
                startActivity(new Intent(this,AboutActivity.class));
                break;
            case R.id.set_yaoqingma:
                startActivity(new Intent(this,YaoQingMaActivity.class));
                break;
            case R.id.set_caozuoyinxiao:
                // Toggle pattern shared by the five switch cases: read with the same default true
                // as onCreate, store the negation, then paint from the negated local rather than
                // reading the preference again. For example, a never-set game_caozuoyinxiao reads
                // true, is stored as false and shows img_switch_guan.
                boolean caozuoyinxiao=PreferenceUtils.getInstance().getBoolean("game_caozuoyinxiao", true);
                PreferenceUtils.getInstance().putBoolean("game_caozuoyinxiao",!caozuoyinxiao);
                setCaozuoyinxiao.setImageResource(!caozuoyinxiao?R.drawable.img_switch_kai:R.drawable.img_switch_guan);
                break;
            case R.id.set_beijingyinyue:
                boolean beijingyinyue=PreferenceUtils.getInstance().getBoolean("game_beijingyinyue", true);
                PreferenceUtils.getInstance().putBoolean("game_beijingyinyue",!beijingyinyue);
                setBeijingyinyue.setImageResource(!beijingyinyue?R.drawable.img_switch_kai:R.drawable.img_switch_guan);
                break;
            case R.id.set_shexiangtouqiehuan:
                boolean shexiangtouqiehuan=PreferenceUtils.getInstance().getBoolean("game_shexiangtouqiehuan", true);
                PreferenceUtils.getInstance().putBoolean("game_shexiangtouqiehuan",!shexiangtouqiehuan);
                // As in onCreate, the new value true maps to img_switch_qian and false maps to
                // img_switch_hou.
                setShexiangtouqiehuan.setImageResource(!shexiangtouqiehuan?R.drawable.img_switch_qian:R.drawable.img_switch_hou);
                break;
            case R.id.set_shexiangtoukaiguan:
                boolean shexiangtoukaiguan=PreferenceUtils.getInstance().getBoolean("game_shexiangtoukaiguan", true);
                PreferenceUtils.getInstance().putBoolean("game_shexiangtoukaiguan",!shexiangtoukaiguan);
                setShexiangtoukaiguan.setImageResource(!shexiangtoukaiguan?R.drawable.img_switch_kai:R.drawable.img_switch_guan);
                break;
            case R.id.set_xiaoxitixing:
                boolean xiaoxitixing=PreferenceUtils.getInstance().getBoolean("game_xiaoxitixing", true);
                PreferenceUtils.getInstance().putBoolean("game_xiaoxitixing", !xiaoxitixing);
                setXiaoxitixing.setImageResource(!xiaoxitixing?R.drawable.img_switch_kai:R.drawable.img_switch_guan);
                break;
            case R.id.set_tuichudenglu:
                // A tap that CommonUtils.isFastDoubleClick reports as too quick leaves before any
                // dialog is built.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                CommentDialogFragment dialog = CommentDialogFragment.newInstance(true, true,
                        this.getResources().getText(R.string.account_logout_title).toString(),
                        this.getResources().getText(R.string.account_logout_content).toString(),
                        new CommentDialogFragment.IDilaogListener() {

                            @Override
                            public void onAction() {
                                // The alias is unbound with the current user's uid, which is read
                                // here before WereWolfKilledApplication.logout() runs further
                                // down; the push service is stopped afterwards.
                                PushManager.getInstance().unBindAlias(SettingActivity.this, WereWolfKilledApplication.getmUserBase().getUid(), false);
                                PushManager.getInstance().stopService(SettingActivity.this);
                                // Sends the com.aldano.active_loginAgain action through
                                // AppBroadcastHelper before the local session state is cleared.
                                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_loginAgain");
                                WereWolfKilledApplication.logout();
                                AldaNoSDK.ins().logout(SettingActivity.this);
                                // The application's database references are dropped and both DAOs'
                                // mUseUid are reset to 0, clearing per-user state before the login
                                // screen opens; the null checks only skip assigning null to null.
                                if (WereWolfKilledApplication.getApp().mDatabase != null) {
                                    WereWolfKilledApplication.getApp().mDatabase = null;
                                }
                                if (WereWolfKilledApplication.getApp().mDatabaseHelper != null) {
                                    WereWolfKilledApplication.getApp().mDatabaseHelper = null;
                                }
                                ConversationDao.mUseUid = 0;
                                MessageDao.mUseUid = 0;
                                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                                startActivity(intent);
                                // RESULT_OK lets a caller that started this screen for a result
                                // see that a logout happened, and then this activity finishes.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                // The dialog is shown only when it is not already visible, tagged with the
                // fragment's simple class name.
                if (dialog != null && !dialog.isVisible()) {
                    dialog.show(getSupportFragmentManager(), CommentDialogFragment.class.getSimpleName());
                }

                break;
        }
    }
}
