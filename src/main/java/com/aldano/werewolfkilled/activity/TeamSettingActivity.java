/*
 * Shows a team's settings screen and lets the current member open editors for them, gated by the
 * member's role. A static starter packs the team info and member into the Intent, onCreate reads
 * them back, binds the views and fills them through initView, and onClick routes each row either
 * to another activity or to a toast. Picking a new avatar goes through the inherited photo flow,
 * which ends in actionPicAfterUpload and then modifyTeam; the avatar is redrawn only after the
 * server accepts it. A refresh broadcast swaps in new team info and reruns initView.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.DealTeamApplyResult;
import com.aldano.werewolfkilled.bean.TeamDetailBean;
import com.aldano.werewolfkilled.bean.TeamMemberBean;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularImageView;

import org.apache.http.Header;

public class TeamSettingActivity extends AbsPicActivity implements View.OnClickListener{

    /**
     * Current team data read by initView, onClick and modifyTeam; onReceive replaces it when a
     * refresh broadcast arrives.
     */
    private TeamDetailBean.TeamInfo teamInfo;
    /**
     * The viewing member, whose getRole() value decides which settings rows open an editor and
     * which only show a toast.
     */
    private TeamMemberBean.TeamMemberItem teamMember;

    private TextView txtTeamId;
    private TextView txtTeamName;
    private TextView txtTeamCheck;
    private TextView txtTeamCheck2;
    private TextView txtTeamDes;
    private TextView txtTeamShort;
    private ImageView imgTeamLevel;
    private CircularImageView imgTeamAvatar;


    /**
     * Both objects travel as serializable extras under "teaminfo" and "teammember", the same keys
     * onCreate reads, so a renamed key on either side leaves the field null.
     */
    public static void startTeamSettingActivity(Context context,TeamDetailBean.TeamInfo teamInfo,TeamMemberBean.TeamMemberItem teamMember){
        Intent mIntent = new Intent(context,TeamSettingActivity.class);
        mIntent.putExtra("teaminfo",teamInfo);
        mIntent.putExtra("teammember",teamMember);
        context.startActivity(mIntent);
    }

    @Override
    protected void setContentView() {
        // Passing the same flags as both value and mask sets fullscreen and keep-screen-on without
        // touching other window flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_teamsetting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        teamInfo = (TeamDetailBean.TeamInfo)getIntent().getSerializableExtra("teaminfo");
        teamMember = (TeamMemberBean.TeamMemberItem)getIntent().getSerializableExtra("teammember");

        txtTeamId = (TextView)findViewById(R.id.txtTeamId);
        txtTeamName = (TextView)findViewById(R.id.txtTeamName);
        txtTeamCheck = (TextView)findViewById(R.id.txtTeamCheck);
        txtTeamCheck2 = (TextView)findViewById(R.id.txtTeamCheck2);
        txtTeamDes = (TextView)findViewById(R.id.txtTeamDes);
        txtTeamShort = (TextView)findViewById(R.id.txtTeamShort);
        imgTeamLevel = (ImageView)findViewById(R.id.imgTeamLevel);
        imgTeamAvatar = (CircularImageView)findViewById(R.id.imgTeamAvatar);

        // Called only after every view field is bound, since initView writes into all of them.
        initView();

        findViewById(R.id.back_rel).setOnClickListener(this);
        findViewById(R.id.llTeamName).setOnClickListener(this);
        findViewById(R.id.llTeamDes).setOnClickListener(this);
        findViewById(R.id.llTeamShort).setOnClickListener(this);
        findViewById(R.id.llTeamCheck).setOnClickListener(this);
        findViewById(R.id.llTeamAbout).setOnClickListener(this);
        findViewById(R.id.llTeamAvatar).setOnClickListener(this);
    }

    /**
     * Fills the views from teamInfo and does nothing while it is null. onReceive calls it again
     * after a refresh, so each branch sets visibility and text both ways rather than relying on
     * the layout defaults.
     */
    private void initView(){
        if(teamInfo != null){
            WereWolfKilledApplication.displayImage(teamInfo.getIcon(), imgTeamAvatar);
            txtTeamId.setText(String.valueOf(teamInfo.getTeamId()));
            txtTeamName.setText(teamInfo.getName());
           // The short name is stored as "tag#color": "ABC#0xFF0000" shows "[ABC]" and the text
           // colour 0xFF0000, while plain "ABC" shows "[ABC]" and keeps the current colour.
           if(!TextUtils.isEmpty(teamInfo.getShortName()))
           {
               txtTeamShort.setText("["+teamInfo.getShortName().split("#")[0]+"]");
            if(teamInfo.getShortName().split("#").length>1)
            {
                String txtSql = teamInfo.getShortName().split("#")[1];
                // Normalises the colour part for Color.parseColor: "0xFF0000" becomes "#FF0000"
                // and "FF0000" gets a "#" prefix. A value that already contains "#" is passed
                // through unchanged.
                if(txtSql.contains("0x"))
                {
                    txtSql = txtSql.replace("0x","#");
                }
                else if(!txtSql.contains("#"))
                    txtSql = "#" + txtSql;
                txtTeamShort.setTextColor(Color.parseColor(txtSql));
            }
           }
            txtTeamDes.setText("");
            // The text depends only on the boolean isApprove(); the score threshold below is shown
            // separately.
            txtTeamCheck.setText(teamInfo.isApprove()?"需要审核":"无需审核");
            // A threshold of 0 hides the number, its label and the rank icon together; any other
            // value shows all three.
            if(teamInfo.getIntegralForApprove() == 0) {
                txtTeamCheck2.setVisibility(View.GONE);
                findViewById(R.id.txtXuyao).setVisibility(View.GONE);
                imgTeamLevel.setVisibility(View.GONE);
            }
            else {
                findViewById(R.id.txtXuyao).setVisibility(View.VISIBLE);
                txtTeamCheck2.setVisibility(View.VISIBLE);
                imgTeamLevel.setVisibility(View.VISIBLE);
                txtTeamCheck2.setText(String.valueOf(teamInfo.getIntegralForApprove()));
                // Only the exact values listed here pick a rank drawable. Any other nonzero
                // threshold, such as 1650, shows the number but leaves the icon's image unchanged.
                if(teamInfo.getIntegralForApprove() == 0){
                    imgTeamLevel.setImageResource(R.drawable.tianti_rank_qingtong);
                }else if(teamInfo.getIntegralForApprove() == 1600){
                    imgTeamLevel.setImageResource(R.drawable.tianti_rank_baiyin);
                }else if(teamInfo.getIntegralForApprove() == 1700){
                    imgTeamLevel.setImageResource(R.drawable.tianti_rank_huangjin);
                }else if(teamInfo.getIntegralForApprove() == 1800){
                    imgTeamLevel.setImageResource(R.drawable.tianti_rank_bojin);
                }else if(teamInfo.getIntegralForApprove() == 2000){
                    imgTeamLevel.setImageResource(R.drawable.tianti_rank_zuanshi);
                }else if(teamInfo.getIntegralForApprove() == 2200){
                    imgTeamLevel.setImageResource(R.drawable.tianti_rank_dashi);
                }else if(teamInfo.getIntegralForApprove() == 2500){
                    imgTeamLevel.setImageResource(R.drawable.tianti_rank_wangzhe);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back_rel){
            finish();
        }else if(v.getId() == R.id.llTeamName){
            // Renaming needs role 3; every other role gets a toast instead.
            if(teamMember.getRole() == 3) {
                ZhanDuiMingChengActivity.startZhanduimingchengActivity(this, teamInfo);
            }else{
                Toast.makeText(this,"权限不足",Toast.LENGTH_SHORT).show();
            }
        }else if(v.getId() == R.id.llTeamDes){
            // The team declaration row opens for role 2 or role 3.
            if(teamMember.getRole() == 2||teamMember.getRole() == 3) {
                //战队宣言
                ZhanDuiXuanYanActivity.statXuanYanActivity(this,teamInfo);
            }else{
                Toast.makeText(this,"权限不足",Toast.LENGTH_SHORT).show();
            }
        }else if(v.getId() == R.id.llTeamShort){
            // The short-name editor, like renaming, is limited to role 3.
            if(teamMember.getRole() == 3) {
                TeamUpdateNameActivity.startActivity(this,teamInfo);
            }else{
                Toast.makeText(this,"权限不足",Toast.LENGTH_SHORT).show();
            }
        }else if(v.getId() == R.id.llTeamCheck){
            // The approval settings row opens for role 2 or role 3.
            if(teamMember.getRole() == 3||teamMember.getRole() == 2) {
                SheZhiActivity.startSheZhiActivity(this,teamInfo);
            }else{
                Toast.makeText(this,"权限不足",Toast.LENGTH_SHORT).show();
            }
        }else if(v.getId() == R.id.llTeamAbout){
            // The about screen opens for every role, with no check.
            startActivity(new Intent(TeamSettingActivity.this,ZhanDuiGuanYuActivity.class));
        }else if(v.getId() == R.id.llTeamAvatar){
            if(teamMember.getRole() == 3||teamMember.getRole() == 2) {
                // Starts the inherited photo picker, anchored to the settings layout. The upload
                // result comes back through actionPicAfterUpload.
                addPhotoBtnClick(findViewById(R.id.shezhilayout), 0);
            }else{
                Toast.makeText(this,"权限不足",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Left empty, so no local preview is shown; the avatar changes only after modifyTeam gets a
     * successful reply.
     */
    @Override
    protected void loadLocalPicAfterSelect(String url) {
    }

    @Override
    protected void actionPicAfterUpload(String filePath, String model) {
        // The uploaded picture's model string is sent as the new team icon.
        modifyTeam(model);
    }

    /**
     * Posts the new icon for this team with the user's uid and match token, using executeType 10.
     * On an accepted reply, the same pic value is loaded into the avatar view.
     */
    private void modifyTeam(final String pic){
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("teamId",teamInfo.getTeamId());
        params.put("executeType",10);
        params.put("teamIcon",pic);
        client.post(WereWolfConstants.WWK_GET_MODIFYTEAM, params, new BaseJsonHttpResponseHandler<DealTeamApplyResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            protected DealTeamApplyResult parseResponse(String s, boolean b) throws Throwable {
                // Logs the raw response body before it is parsed.
                AppLog.logE("lishi", s);
                Gson gson = new GsonBuilder().create();
                DealTeamApplyResult result=null;
                try {
                    // Malformed JSON is caught and yields null, which onSuccess treats as a
                    // rejected change.
                    result = gson.fromJson(s, DealTeamApplyResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }
            @Override
            public void onSuccess(int i, Header[] headers, String s, DealTeamApplyResult result) {
                // The avatar is redrawn only when every nested level is present and the inner
                // result equals 1. Any other reply leaves the old image.
                if (result != null&& result.getResult() != null&& result.getResult().getData() != null&& result.getResult().getData().getResult() == 1) {
                    WereWolfKilledApplication.displayImage(pic, imgTeamAvatar);
                }
            }
            @Override
            public void onFailure( int i, Header[] headers, Throwable throwable, String s, DealTeamApplyResult result) {}
        });
    }

    /**
     * 设置广播过滤
     *
     * @param intentFilter
     */
    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        super.setBroadcastFilter(intentFilter);
        // Must match the action string that onReceive compares against, or refreshes are never
        // handled.
        intentFilter.addAction("com.aldano.active_refresh_team_info");
    }

    /**
     * Activity :是否注册广播
     */
    @Override
    public boolean registerReceiver() {
        // Returning true opts this activity into the base class's broadcast receiving, which is
        // what delivers the refresh action to onReceive.
        return true;
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle bundle) {
        super.onReceive(action, resultCode, bundle);
        if(TextUtils.equals(action,"com.aldano.active_refresh_team_info")){
            // The broadcast bundle must carry the updated team under "teaminfo". If it is missing,
            // teamInfo becomes null and initView then leaves the views as they were.
            teamInfo = (TeamDetailBean.TeamInfo) bundle.getSerializable("teaminfo");
            initView();
        }
    }
}
