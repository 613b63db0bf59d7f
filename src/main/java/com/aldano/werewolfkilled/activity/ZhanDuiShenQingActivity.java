/*
 * Shows one team's details to the user and lets them apply to join it, identified by a team id
 * passed in through the launching intent. onCreate binds the views and then fires two independent
 * asynchronous requests: one for team details, one for the member list. Each stores its parsed
 * result in a field and then redraws its part of the screen; either may finish first. Tapping the
 * join button posts an application. If the server reports an immediate join, the user-center data
 * is re-fetched, copied into the application's cached user, announced by broadcast, and the screen
 * closes.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.CenterBase;
import com.aldano.werewolfkilled.bean.CenterBaseResult;
import com.aldano.werewolfkilled.bean.DealTeamApplyResult;
import com.aldano.werewolfkilled.bean.TeamDetailBean;
import com.aldano.werewolfkilled.bean.TeamMemberBean;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularImageView;

import java.util.List;

import org.apache.http.Header;

/**
 * Handles its own clicks. The back and header views are wired in initListener, while the join
 * button is wired only after team details arrive and show the user has not yet applied.
 */
public class ZhanDuiShenQingActivity extends BaseActivity implements View.OnClickListener {
    private TextView txtZhanduimingcheng, txtZhanduiid, txtLevelNow, txtLevelNext, txtLevelMsg, txtZhanduixuanyan, txtZhanduiNums, txtZhanduifuli;
    private TextView btnShengqingjiaru;
    private CircularImageView imgZhanduiavatar, imgnumber1, imgnumber2, imgnumber3, imgnumber4, imgnumber5, imgnumber6;
    /**
     * Null until the team-detail request succeeds, so every reader checks it first.
     */
    private TeamDetailBean.TeamDetailItem teamDetailItem;
    /**
     * Null until the member request succeeds; it holds whatever list the server returned.
     */
    private List<TeamMemberBean.TeamMemberItem> teamMemberItemList;
    /**
     * Overlay shown while the detail or join request is running. The member and user-center
     * requests never toggle it.
     */
    private View loading_layout;
    /**
     * Progress bar whose width is set directly from layout params in initData.
     */
    private View viewJingyantiao;

    /**
     * The extra key "teamid" must match the key the three team requests read back with
     * getStringExtra; otherwise they would send a null teamId.
     */
    public static void startShengQingActivity(Context context, String teamid) {
        Intent intent = new Intent(context, ZhanDuiShenQingActivity.class);
        intent.putExtra("teamid", teamid);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        // This layout must contain every id looked up in initView and initListener.
        setContentView(R.layout.activity_zhan_dui_shen_qing);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the requests start because each response callback writes into
        // these fields.
        initView();
        getDetailMessage();
        getTeamMember();
        initListener();
    }

    private void initView() {
        loading_layout = findViewById(R.id.loading_layout);
        txtZhanduimingcheng = (TextView) findViewById(R.id.txtZhanduimingcheng);
        imgZhanduiavatar = (CircularImageView) findViewById(R.id.imgZhanduiavatar);
        txtZhanduiid = (TextView) findViewById(R.id.txtZhanduiid);
        viewJingyantiao = findViewById(R.id.viewJingyantiao);
        txtLevelNow = (TextView) findViewById(R.id.txtLevelNow);
        txtLevelNext = (TextView) findViewById(R.id.txtLevelNext);
        txtLevelMsg = (TextView) findViewById(R.id.txtLevelMsg);
        txtZhanduixuanyan = (TextView) findViewById(R.id.txtZhanduixuanyan);
        txtZhanduiNums = (TextView) findViewById(R.id.txtZhanduiNums);
        imgnumber1 = (CircularImageView) findViewById(R.id.imgnumber1);
        imgnumber2 = (CircularImageView) findViewById(R.id.imgnumber2);
        imgnumber3 = (CircularImageView) findViewById(R.id.imgnumber3);
        imgnumber4 = (CircularImageView) findViewById(R.id.imgnumber4);
        imgnumber5 = (CircularImageView) findViewById(R.id.imgnumber5);
        imgnumber6 = (CircularImageView) findViewById(R.id.imgnumber6);
        txtZhanduifuli = (TextView) findViewById(R.id.txtZhanduifuli);
        btnShengqingjiaru = (TextView) findViewById(R.id.btnShengqingjiaru);
    }

    /**
     * Fills the header, level bar, member count and join button from teamDetailItem; it does
     * nothing if the details or their team info are missing.
     */
    private void initData() {
        if (teamDetailItem != null) {
            TeamDetailBean.TeamInfo teamInfo = teamDetailItem.getTeamInfo();
            if (teamInfo != null) {
                txtZhanduimingcheng.setText(teamInfo.getName());
                WereWolfKilledApplication.displayImage(teamInfo.getIcon(), imgZhanduiavatar);
                txtZhanduiid.setText("战队ID:" + teamInfo.getTeamId());
                txtZhanduixuanyan.setText(teamInfo.getDeclaration());
                // Only an exact level of 10 takes the maxed-out branch. Any other value, including
                // one above 10, falls through to the progress calculation.
                if(teamInfo.getTeamLv()==10){
                    txtLevelNow.setVisibility(View.GONE);
                    txtLevelNext.setVisibility(View.GONE);
                    txtLevelMsg.setText("已达到最高等级");
                    // At the maximum level, the bar is stretched to the full screen width so it
                    // reads as completely filled.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, RelativeLayout.LayoutParams.MATCH_PARENT);
                    viewJingyantiao.setLayoutParams(layoutParams);
                }else {
                    txtLevelNow.setText("Lv." + teamInfo.getTeamLv());
                    txtLevelNext.setText("Lv." + (teamInfo.getTeamLv() + 1));
                    // The remaining amount is nextexp minus total plus currentLvExp. For example,
                    // with a total of 150, a level start of 100 and nextexp of 200, it shows 200 -
                    // 150 + 100 = 150.
                    txtLevelMsg.setText("总活跃:" + teamInfo.getTotalActiveNum() + "，距离升级:" + (teamInfo.getNextexp() - teamInfo.getTotalActiveNum() + teamInfo.getCurrentLvExp()));
                    // experience bar width: progress within the current level, scaled to screen width
                    float percent = (float)(teamInfo.getTotalActiveNum() -teamInfo.getCurrentLvExp()) * 1.0f / teamInfo.getNextexp();
                    // Continuing the example: percent = (150 - 100) / 200 = 0.25, so on a
                    // 1080-pixel-wide screen the bar is 270 pixels wide.
                    int width = (int)(getResources().getDisplayMetrics().widthPixels * percent);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
                    viewJingyantiao.setLayoutParams(layoutParams);
                }

                // Shown as current/max, for example "12/30".
                txtZhanduiNums.setText(teamInfo.getCurrentCount() + "/" + teamInfo.getMaxCount());
                // If the user has already applied, the button gets the gray background and no
                // click listener, so taps on it do nothing.
                if (teamDetailItem.isApply()) {
                    btnShengqingjiaru.setText("已申请");
                    btnShengqingjiaru.setBackgroundResource(R.drawable.bg_btn_gray);
                } else {
                    btnShengqingjiaru.setText("申请加入");
                    // The listener is attached only here, which is why onClick can reach the join
                    // case only after details have loaded.
                    btnShengqingjiaru.setOnClickListener(this);
                    btnShengqingjiaru.setBackgroundResource(R.drawable.bg_btn_yellow);
                }
            }
        }
    }

    /**
     * Fetches the team's member list and fills the avatar row. The request is skipped entirely
     * when there is no cached user.
     */
    private void getTeamMember() {
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            // Unlike the detail and join requests, this one sends getToken rather than
            // getMatchToken as login_token.
            params.put("teamId",getIntent().getStringExtra("teamid"));
            // Asks for the first page only, so at most that page's members are ever shown.
            params.put("page","0");
            params.put("sortType",2);
            // Failures are ignored, so the avatar row simply stays in its layout state.
            nsAsyncHttpClient.post(WereWolfConstants.WWK_GET_TEAMMEMBERLIST, params, new BaseJsonHttpResponseHandler<TeamMemberBean>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                protected TeamMemberBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    AppLog.logE("chengyuan",rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    // Returns null when the JSON cannot be parsed, and onSuccess treats a null the
                    // same as a missing list.
                    TeamMemberBean myInfoBeans = null;
                    try {
                        myInfoBeans = gson.fromJson(rawJsonData, TeamMemberBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return myInfoBeans;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, TeamMemberBean response) {
                    if (response != null && response.getResult()!= null &&response.getResult().getData()!= null &&response.getResult().getData().getTeamMemberList()!=null) {
                        teamMemberItemList = response.getResult().getData().getTeamMemberList();
                        initTeamMemberInfo();
                    }
                 }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, TeamMemberBean errorResponse) {

                }
            });
        }
    }
    /**
     * Fills the avatar slots in list order. Index 0 goes to imgnumber1 and so on up to index 5,
     * which goes to imgnumber6; later entries are skipped, and an empty list leaves every slot
     * untouched.
     */
    private void initTeamMemberInfo(){
        if(teamMemberItemList!=null) {
            for (int i = 0; i < teamMemberItemList.size(); i++) {
                if (i == 0) {
                    imgnumber1.setVisibility(View.VISIBLE);
                    // Each slot is made visible before its image is loaded, so only as many slots
                    // appear as there are members, up to six.
                    WereWolfKilledApplication.displayImage(teamMemberItemList.get(i).getHeadpic(), imgnumber1);
                } else if (i == 1) {
                    imgnumber2.setVisibility(View.VISIBLE);
                    WereWolfKilledApplication.displayImage(teamMemberItemList.get(i).getHeadpic(), imgnumber2);
                } else if (i == 2) {
                    imgnumber3.setVisibility(View.VISIBLE);
                    WereWolfKilledApplication.displayImage(teamMemberItemList.get(i).getHeadpic(), imgnumber3);
                } else if (i == 3) {
                    imgnumber4.setVisibility(View.VISIBLE);
                    WereWolfKilledApplication.displayImage(teamMemberItemList.get(i).getHeadpic(), imgnumber4);
                } else if (i == 4) {
                    imgnumber5.setVisibility(View.VISIBLE);
                    WereWolfKilledApplication.displayImage(teamMemberItemList.get(i).getHeadpic(), imgnumber5);
                } else if (i == 5) {
                    imgnumber6.setVisibility(View.VISIBLE);
                    WereWolfKilledApplication.displayImage(teamMemberItemList.get(i).getHeadpic(), imgnumber6);
                }
            }
        }
    }

    /**
     * Only the back button and the header are wired here. The join button waits for the details to
     * load.
     */
    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.llZhanduitouxiang).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btnShengqingjiaru:
                shenqingTeamApi();
                break;
            case R.id.llZhanduitouxiang:
                // Opens the member screen with the team id converted to a String and the team's
                // short name, but only once details have loaded; before that, the tap is ignored.
                if (teamDetailItem != null && teamDetailItem.getTeamInfo() != null) {
                    ZhanDuiChengYuanActivity.startChengYuanActivity(ZhanDuiShenQingActivity.this, String.valueOf(teamDetailItem.getTeamInfo().getTeamId()), teamDetailItem.getTeamInfo().getShortName());
                }
                break;
        }
    }

    /**
     * Fetches the team's details, showing the loading overlay while the request runs, and redraws
     * the screen through initData on success.
     */
    private void getDetailMessage() {
        NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // Reads the cached user without a null check, unlike getTeamMember.
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("teamId", getIntent().getStringExtra("teamid"));
        nsAsyncHttpClient.post(WereWolfConstants.WWK_GET_TEAMDETAIL, params, new BaseJsonHttpResponseHandler<TeamDetailBean>() {
            @Override
            public void onStart() {
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected TeamDetailBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.logE("lishi", rawJsonData);
                Gson gson = new GsonBuilder().create();
                TeamDetailBean myInfoBeans = null;
                try {
                    myInfoBeans = gson.fromJson(rawJsonData, TeamDetailBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return myInfoBeans;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, TeamDetailBean response) {
                // The overlay is hidden on success and failure alike, even if the response turns
                // out to be empty.
                loading_layout.setVisibility(View.GONE);
                // A null response, result or data, including a failed parse, leaves teamDetailItem
                // unchanged and the screen unfilled.
                if (response != null && response.getResult() != null && response.getResult().getData() != null && response.getResult().getData() != null) {
                    teamDetailItem = response.getResult().getData();
                    initData();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, TeamDetailBean errorResponse) {
                loading_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts a join application for the team from the intent, showing the loading overlay while the
     * request runs. The server's result code decides what happens next.
     */
    private void shenqingTeamApi() {
        NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("teamId", getIntent().getStringExtra("teamid"));
        nsAsyncHttpClient.post(WereWolfConstants.WWK_GET_ADDTEAM, params, new BaseJsonHttpResponseHandler<DealTeamApplyResult>() {
            @Override
            public void onStart() {
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected DealTeamApplyResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.logE("lishi", rawJsonData);
                Gson gson = new GsonBuilder().create();
                DealTeamApplyResult myInfoBeans = null;
                try {
                    myInfoBeans = gson.fromJson(rawJsonData, DealTeamApplyResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return myInfoBeans;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DealTeamApplyResult response) {
                // The overlay is hidden before the result code is read, so it is also gone when
                // getUserCenter starts.
                loading_layout.setVisibility(View.GONE);
                if (response != null && response.getResult() != null && response.getResult().getData() != null) {
                    // Result 1 means the application is pending review: a toast is shown and the
                    // button is put into the same gray, inactive state initData uses for an
                    // existing application.
                    if (response.getResult().getData().getResult() == 1) {
                        Toast.makeText(ZhanDuiShenQingActivity.this, "申请成功，请等待管理员审核", Toast.LENGTH_SHORT).show();
                        btnShengqingjiaru.setText("已申请");
                        // Removing the listener stops a second application being posted from this
                        // screen.
                        btnShengqingjiaru.setOnClickListener(null);
                        btnShengqingjiaru.setBackgroundResource(R.drawable.bg_btn_gray);
                    } else if (response.getResult().getData().getResult() == 2) {
                        // joined directly: refresh the cached user info
                        getUserCenter();
                    } else {
                        // Any other code shows the server's own description text as a toast.
                        Toast.makeText(ZhanDuiShenQingActivity.this, response.getResult().getData().getResultDes(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, DealTeamApplyResult errorResponse) {
                // On a network or HTTP failure, only the overlay is hidden; the button stays
                // active so the user can tap it again.
                loading_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Refreshes the cached user after a direct join by loading the user's own center data. It
     * copies every listed field onto the cached UserInfo, then notifies other parts of the app and
     * closes this screen.
     */
    private void getUserCenter() {
        NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        // viewuid is set to the user's own uid, so the response describes the current user,
        // including the new team membership fields.
        params.put("viewuid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i("WodeFragment", "开始获取我的个人中心数据  " + WereWolfConstants.WWK_GET_USERCENTER);
        nsAsyncHttpClient.post(WereWolfConstants.WWK_GET_USERCENTER, params, new BaseJsonHttpResponseHandler<CenterBaseResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected CenterBaseResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i("WodeFragment", "返回数据解析  " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                CenterBaseResult myInfoBeans = null;
                try {
                    myInfoBeans = gson.fromJson(rawJsonData, CenterBaseResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return myInfoBeans;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CenterBaseResult response) {
                // Only the result is null-checked here; each field is then read through
                // getCenter().
                if (response != null && response.getResult() != null) {
                    CenterBase centerInfo = response.getResult();
                    // The cached UserInfo object is updated field by field instead of being
                    // replaced, so any field not copied below keeps its previous value.
                    UserInfo userInfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
                    userInfo.setBirthday(centerInfo.getCenter().getBirthday());
                    userInfo.setCity(centerInfo.getCenter().getCity());
                    userInfo.setHeadpic(centerInfo.getCenter().getHeadpic());
                    userInfo.setHeadpicthumb(centerInfo.getCenter().getHeadpicthumb());
                    userInfo.setExp(centerInfo.getCenter().getExp());
                    userInfo.setGender(centerInfo.getCenter().getGender());
                    userInfo.setLv(centerInfo.getCenter().getLv());
                    userInfo.setMaxexp(centerInfo.getCenter().getMaxexp());
                    userInfo.setNickname(centerInfo.getCenter().getNickname());
                    userInfo.setSeat(centerInfo.getCenter().getSeat());
                    userInfo.setSignature(centerInfo.getCenter().getSignature());
                    userInfo.setTitle(centerInfo.getCenter().getTitle());
                    userInfo.setUid(centerInfo.getCenter().getUid());
                    userInfo.setLuckId(centerInfo.getCenter().getLuckId());
                    userInfo.setFansTotal(centerInfo.getCenter().getFansTotal());
                    userInfo.setFollowsTotal(centerInfo.getCenter().getFollowsTotal());
                    userInfo.setAchievementNum(centerInfo.getCenter().getAchievementNum());
                    userInfo.setCharmNum(centerInfo.getCenter().getCharmNum());
                    userInfo.setCharmNumAvailable(centerInfo.getCenter().getCharmNumAvailable());
                    // hasTeam and teamId are the fields that reflect the join that just happened.
                    userInfo.setHasTeam(centerInfo.getCenter().isHasTeam());
                    userInfo.setTeamId(centerInfo.getCenter().getTeamId());
                    // The cache is written back before the broadcasts are sent, so the update is
                    // in place by the time they go out.
                    UserBase userBase = WereWolfKilledApplication.getmUserBase();
                    userBase.setUserinfo(userInfo);
                    WereWolfKilledApplication.setmUserBase(userBase);
                    // Sends two action strings through AppBroadcastHelper so that other components
                    // registered for them can react to the new membership.
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_zhanduichat");
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.refresh.zhandui");
                    Toast.makeText(ZhanDuiShenQingActivity.this, "加入成功", Toast.LENGTH_SHORT).show();
                    // The activity closes only after a successful refresh.
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CenterBaseResult errorResponse) {

            }
        });
    }


}
