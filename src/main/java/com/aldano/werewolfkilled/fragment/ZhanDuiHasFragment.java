/*
 * Shows the signed-in user's team screen: the header, up to five member avatars, two rows of
 * weekly reward slots, and five entry rows that open other activities. Every resume posts a
 * team-detail request and a user-center request at the same time. A successful detail response
 * stores teamDetailItem, draws the header, and then starts the member-list and reward requests,
 * whose callbacks fill the remaining fields and views. Every request reads uid, tokens and team id
 * from the shared user base held by WereWolfKilledApplication. A broadcast with new team info
 * replaces the stored info and redraws only the header.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.BillAllBoardActivity;
import com.aldano.werewolfkilled.activity.TeamSettingActivity;
import com.aldano.werewolfkilled.activity.TeamShopActivity;
import com.aldano.werewolfkilled.activity.ZhanDuiChengYuanActivity;
import com.aldano.werewolfkilled.activity.ZhanDuiLiShiActivity;
import com.aldano.werewolfkilled.activity.ZhanDuiShenQingListActivity;
import com.aldano.werewolfkilled.bean.CenterBaseResult;
import com.aldano.werewolfkilled.bean.DealTeamApplyResult;
import com.aldano.werewolfkilled.bean.Good;
import com.aldano.werewolfkilled.bean.JiangLiBean;
import com.aldano.werewolfkilled.bean.TeamDetailBean;
import com.aldano.werewolfkilled.bean.TeamMemberBean;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.GetJoyDialogFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularImageView;
import com.aldano.werewolfkilled.view.ZhanduiJiangliView;

import java.util.List;

import org.apache.http.Header;

/**
 * A single instance is both the fragment and the click listener for every entry row. The cached
 * fields below stay null until their network callbacks first succeed, so any code that reads them
 * has to allow for null.
 */
public class ZhanDuiHasFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    /**
     * Overlay that is visible only while the team-detail request or a reward-claim request is
     * running. Each of those handlers hides it again on both success and failure.
     */
    private View loading_layout;


    private TextView txtZhanduiming, txtZhanduiid, txtZhanduiNums;
    /**
     * There are exactly five member avatar slots, so a team with more members shows only the first
     * five in list order.
     */
    private CircularImageView imgnumber1, imgnumber2, imgnumber3, imgnumber4, imgnumber5, imgZhanduitouxiang;

    private TextView txtZhanduidengji, txtZhanduijingyan, txtZhanduixuanyan;

    private View llShenqing, llPaihang, llShangdian, llLishi, llShezhi;
    private ImageView imgHongdian;

    private TextView txtGerenzhouhuoyue, txtZhanduizhouhuoyue, txtTiaojian;

    /**
     * The first five slots are personal weekly rewards and the second five are team weekly
     * rewards. List entries past index 4 have no slot and are never drawn.
     */
    private ZhanduiJiangliView jiangli_zhou_1, jiangli_zhou_2, jiangli_zhou_3, jiangli_zhou_4, jiangli_zhou_5,
            jiangli_zd_zhou_1, jiangli_zd_zhou_2, jiangli_zd_zhou_3, jiangli_zd_zhou_4, jiangli_zd_zhou_5;

    /**
     * Set by the team-detail callback, and its team info is swapped out by onReceive. onClick
     * needs it for the settings row, and initTeamInfo reads it.
     */
    private TeamDetailBean.TeamDetailItem teamDetailItem;
    private List<TeamMemberBean.TeamMemberItem> teamMemberItemList;
    /**
     * The caller's own member record from the member-list response. Its role decides whether the
     * apply-list row opens anything.
     */
    private TeamMemberBean.TeamMemberItem teamMemberSelf;
    private JiangLiBean.JiangLiData jiangLiData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent is passed, so the inflated root gets no layout params from the container.
        // Views are looked up right away because every later callback writes into them.
        rootView = inflater.inflate(R.layout.fragment_zhanduihas, null);
        initView(rootView);
        return rootView;
    }

    /**
     * Caches every view once per created view. Network callbacks then update these fields instead
     * of searching the tree again.
     */
    private void initView(View parentView) {
        this.loading_layout = parentView.findViewById(R.id.loading_layout);

        this.txtZhanduiming = (TextView) parentView.findViewById(R.id.txtZhanduiming);
        this.txtZhanduiid = (TextView) parentView.findViewById(R.id.txtZhanduiid);
        this.txtZhanduiNums = (TextView) parentView.findViewById(R.id.txtZhanduiNums);
        this.imgnumber1 = (CircularImageView) parentView.findViewById(R.id.imgnumber1);
        this.imgnumber2 = (CircularImageView) parentView.findViewById(R.id.imgnumber2);
        this.imgnumber3 = (CircularImageView) parentView.findViewById(R.id.imgnumber3);
        this.imgnumber4 = (CircularImageView) parentView.findViewById(R.id.imgnumber4);
        this.imgnumber5 = (CircularImageView) parentView.findViewById(R.id.imgnumber5);
        imgZhanduitouxiang = (CircularImageView) parentView.findViewById(R.id.imgZhanduitouxiang);

        this.txtZhanduidengji = (TextView) parentView.findViewById(R.id.txtZhanduidengji);
        this.txtZhanduijingyan = (TextView) parentView.findViewById(R.id.txtZhanduijingyan);
        this.txtZhanduixuanyan = (TextView) parentView.findViewById(R.id.txtZhanduixuanyan);

        llShenqing = parentView.findViewById(R.id.llShenqing);
        llPaihang = parentView.findViewById(R.id.llPaihang);
        llShangdian = parentView.findViewById(R.id.llShangdian);
        llLishi = parentView.findViewById(R.id.llLishi);
        llShezhi = parentView.findViewById(R.id.llShezhi);
        imgHongdian = (ImageView) parentView.findViewById(R.id.imgHongdian);

        this.txtGerenzhouhuoyue = (TextView) parentView.findViewById(R.id.txtGerenzhouhuoyue);
        this.jiangli_zhou_1 = (ZhanduiJiangliView) parentView.findViewById(R.id.jiangli_zhou_1);
        this.jiangli_zhou_2 = (ZhanduiJiangliView) parentView.findViewById(R.id.jiangli_zhou_2);
        this.jiangli_zhou_3 = (ZhanduiJiangliView) parentView.findViewById(R.id.jiangli_zhou_3);
        this.jiangli_zhou_4 = (ZhanduiJiangliView) parentView.findViewById(R.id.jiangli_zhou_4);
        this.jiangli_zhou_5 = (ZhanduiJiangliView) parentView.findViewById(R.id.jiangli_zhou_5);

        this.txtZhanduizhouhuoyue = (TextView) parentView.findViewById(R.id.txtZhanduizhouhuoyue);
        this.jiangli_zd_zhou_1 = (ZhanduiJiangliView) parentView.findViewById(R.id.jiangli_zd_zhou_1);
        this.jiangli_zd_zhou_2 = (ZhanduiJiangliView) parentView.findViewById(R.id.jiangli_zd_zhou_2);
        this.jiangli_zd_zhou_3 = (ZhanduiJiangliView) parentView.findViewById(R.id.jiangli_zd_zhou_3);
        this.jiangli_zd_zhou_4 = (ZhanduiJiangliView) parentView.findViewById(R.id.jiangli_zd_zhou_4);
        this.jiangli_zd_zhou_5 = (ZhanduiJiangliView) parentView.findViewById(R.id.jiangli_zd_zhou_5);
        this.txtTiaojian = (TextView) parentView.findViewById(R.id.txtTiaojian);

        // All clickable rows route to this fragment's onClick, which tells them apart by view id.
        // The avatar strip is looked up inline because no field keeps it.
        llShenqing.setOnClickListener(this);
        llPaihang.setOnClickListener(this);
        llShangdian.setOnClickListener(this);
        llLishi.setOnClickListener(this);
        llShezhi.setOnClickListener(this);
        parentView.findViewById(R.id.llAvatars).setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run again on each resume, so returning from the shop, settings or apply
        // list reloads everything. The two run concurrently, and neither waits for the other.
        getDetailMessage();//战队详情
        getUserInfo();
    }

    /**
     * 获取用户信息，判断战队变更
     */
    private void getUserInfo() {
        // Compares the server's view of the user's team with the cached one. It sends the user's
        // own uid as both uid and viewuid, and signs with getToken, while the detail and claim
        // requests use getMatchToken.
        NSAsyncHttpClient asyncHttpClient = new NSAsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("viewuid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        asyncHttpClient.post(WereWolfConstants.WWK_GET_USERCENTER, params, new BaseJsonHttpResponseHandler<CenterBaseResult>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected CenterBaseResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Every handler in this class parses the same way. Malformed JSON is caught and
                // returns null instead of failing the request, so onSuccess receives null and
                // skips its work. Only JsonSyntaxException is caught here.
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                CenterBaseResult result = null;
                try {
                    result = gson.fromJson(rawJsonData,
                            CenterBaseResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CenterBaseResult response) {

                // Acts only when the server's team id differs from the cached one;
                // TextUtils.equals treats two nulls as equal. For example, cached "12" against
                // server "15" updates the cache and sends the refresh broadcast, while "12"
                // against "12" does nothing. A failure leaves the cache as it is.
                if (response != null && response.getResult() != null && !TextUtils.equals(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId(), response.getResult().getCenter().getTeamId())) {
                    // hasTeam and teamId are written into the shared user info, so later requests
                    // from any screen use the new team id.
                    WereWolfKilledApplication.getmUserBase().getUserinfo().setHasTeam(response.getResult().getCenter().isHasTeam());
                    WereWolfKilledApplication.getmUserBase().getUserinfo().setTeamId(response.getResult().getCenter().getTeamId());
                    // This action differs from the one this fragment registers in
                    // setBroadcastFilter, so this fragment's own onReceive does not handle it.
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.refresh.zhandui");//刷新战队界面
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s, CenterBaseResult centerBaseResult) {

            }
        });
    }

    /**
     * 初始化战队信息
     */
    private void initTeamInfo() {
        // Draws the header from teamDetailItem. It does nothing until the detail response has
        // arrived, and it runs again after each onReceive.
        if (teamDetailItem != null) {
            TeamDetailBean.TeamInfo teamInfo = teamDetailItem.getTeamInfo();
            if (teamInfo != null) {
                if (!TextUtils.isEmpty(teamInfo.getShortName())) {
                    // The short name is split on '#' into a tag and an optional colour. For
                    // "ABC#0xFF0000" the parts are "ABC" and "0xFF0000"; the colour becomes
                    // "#FF0000", and the text reads "[ABC]" followed by the team name.
                    String[] colorstra = teamInfo.getShortName().split("#");
                    SpannableStringBuilder builder = new SpannableStringBuilder("[" + colorstra[0] + "]" + teamInfo.getName());
                    // Used when the short name has no '#'. The bracketed tag is then drawn in
                    // white.
                    String colordes = "#FFFFFF";
                    if (colorstra.length > 1) {
                        colordes = colorstra[1];
                        // "0x" is rewritten to "#", and any other value gets a leading "#". For
                        // example, "ABC#00FF00" gives "#00FF00". Color.parseColor accepts only
                        // forms such as #RRGGBB or #AARRGGBB and throws on other text, so the
                        // colour part must be hex.
                        if (colorstra[1].contains("0x")) {
                            colordes = colorstra[1].replace("0x", "#");
                        } else if (!colorstra[1].contains("#")) {
                            colordes = "#" + colordes;
                        }
                    }
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(colordes));
                    // The builder starts with the bracketed tag, so index is normally 0. The span
                    // covers the tag plus both brackets, which is 5 characters for "[ABC]". Only
                    // the tag is coloured and the team name keeps the default colour.
                    int index = builder.toString().indexOf("[" + teamInfo.getShortName().split("#")[0] + "]");
                    builder.setSpan(foregroundColorSpan, index, index + ("[" + teamInfo.getShortName().split("#")[0] + "]").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtZhanduiming.setText(builder);
                } else {
                    txtZhanduiming.setText(teamInfo.getName());
                }
                // The ID comes from the cached user info, not from teamInfo, so it reflects
                // whatever getUserInfo last stored.
                txtZhanduiid.setText("ID:" + WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId());
                txtZhanduiNums.setText(teamInfo.getCurrentCount() + "/" + teamInfo.getMaxCount());
                if (!TextUtils.isEmpty(teamInfo.getIcon())) {
                    WereWolfKilledApplication.displayImage(teamInfo.getIcon(), imgZhanduitouxiang);
                }
                txtZhanduidengji.setText("Lv." + teamInfo.getTeamLv());
                // Shows progress inside the current level: total active minus the level's starting
                // exp, over nextexp. For example, total 350, currentLvExp 300 and nextexp 200
                // display "50/200".
                txtZhanduijingyan.setText((teamInfo.getTotalActiveNum() - teamInfo.getCurrentLvExp()) + "/" + teamInfo.getNextexp());
                txtZhanduixuanyan.setText(teamInfo.getDeclaration());

                // The red dot appears only when the detail response reports pending applications.
                // It is not refreshed again until the next detail response.
                imgHongdian.setVisibility(teamDetailItem.isHasTeamApply() ? View.VISIBLE : View.GONE);//设置显示小红点表示有申请消息
            }
        }
    }

    /**
     * 初始化战队成员头像
     */
    private void initTeamMemberInfo() {
        // A null list leaves the avatars as they were. An empty list hides all five.
        if (teamMemberItemList != null) {
            // All slots are hidden first, so a team that shrank, say from 4 members to 2, does not
            // keep stale avatars in slots 3 and 4.
            imgnumber1.setVisibility(View.GONE);
            imgnumber2.setVisibility(View.GONE);
            imgnumber3.setVisibility(View.GONE);
            imgnumber4.setVisibility(View.GONE);
            imgnumber5.setVisibility(View.GONE);

            // Each index from 0 to 4 reveals its own slot and loads that member's head picture,
            // and later indexes are skipped. The order is the server's order for sortType 2.
            for (int i = 0; i < teamMemberItemList.size(); i++) {
                if (i == 0) {
                    imgnumber1.setVisibility(View.VISIBLE);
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
                }
            }
        }
    }

    /**
     * 初始化奖励信息
     */
    private void initGoodView() {
        // Redraws the reward rows only when the weekly totals and both reward lists are all
        // present. If any one is missing, nothing on the reward panel changes.
        if (jiangLiData != null) {
            JiangLiBean.ActiveItem weakActive = jiangLiData.getWeakActive();
            List<JiangLiBean.JiangLiItem> memberActive = jiangLiData.getMemberActive();
            List<JiangLiBean.JiangLiItem> teamActive = jiangLiData.getTeamActive();

            if (weakActive != null && memberActive != null && teamActive != null) {
                txtGerenzhouhuoyue.setText("个人周活跃:" + weakActive.getMemberWeakActive());
                txtZhanduizhouhuoyue.setText("战队周活跃:" + weakActive.getTeamWeakActive());
                txtTiaojian.setText(weakActive.getTeamWeakActiveDesc());

                // A personal slot is unlocked when the member's weekly active, converted with
                // Long.valueOf, is at least that item's activeNum. With active 45 and thresholds
                // 30 and 60, slot 1 unlocks and slot 2 stays locked. Slots beyond the list size
                // are not touched and keep their earlier state.
                for (int i = 0; i < memberActive.size(); i++) {//个人奖励显示
                    if (i == 0)
                        jiangli_zhou_1.setData(1, memberActive.get(0), Long.valueOf(weakActive.getMemberWeakActive()) >= memberActive.get(0).getActiveNum(),
                                new ZhanduiJiangliView.IGoodClick() {
                                    @Override
                                    public void onSelect(JiangLiBean.JiangLiItem activeInfo, Good good) {
                                        // Type 1 marks a personal claim. The same value is passed
                                        // to setData for these slots.
                                        getGoodApi(activeInfo, 1, good);//领取奖励
                                    }
                                });
                    else if (i == 1)
                        jiangli_zhou_2.setData(1, memberActive.get(1), Long.valueOf(weakActive.getMemberWeakActive()) >= memberActive.get(1).getActiveNum(),
                                new ZhanduiJiangliView.IGoodClick() {
                                    @Override
                                    public void onSelect(JiangLiBean.JiangLiItem activeInfo, Good good) {
                                        getGoodApi(activeInfo, 1, good);//领取奖励
                                    }
                                });
                    else if (i == 2)
                        jiangli_zhou_3.setData(1, memberActive.get(2), Long.valueOf(weakActive.getMemberWeakActive()) >= memberActive.get(2).getActiveNum(),
                                new ZhanduiJiangliView.IGoodClick() {
                                    @Override
                                    public void onSelect(JiangLiBean.JiangLiItem activeInfo, Good good) {
                                        getGoodApi(activeInfo, 1, good);//领取奖励
                                    }
                                });
                    else if (i == 3)
                        jiangli_zhou_4.setData(1, memberActive.get(3), Long.valueOf(weakActive.getMemberWeakActive()) >= memberActive.get(3).getActiveNum(),
                                new ZhanduiJiangliView.IGoodClick() {
                                    @Override
                                    public void onSelect(JiangLiBean.JiangLiItem activeInfo, Good good) {
                                        getGoodApi(activeInfo, 1, good);//领取奖励
                                    }
                                });
                    else if (i == 4)
                        jiangli_zhou_5.setData(1, memberActive.get(4), Long.valueOf(weakActive.getMemberWeakActive()) >= memberActive.get(4).getActiveNum(),
                                new ZhanduiJiangliView.IGoodClick() {
                                    @Override
                                    public void onSelect(JiangLiBean.JiangLiItem activeInfo, Good good) {
                                        getGoodApi(activeInfo, 1, good);//领取奖励
                                    }
                                });
                }
                // A team slot needs two conditions: the member's own weekly active must be at
                // least 30, and the team's weekly active must reach the item's activeNum. With
                // member 25, team 500 and threshold 100, the slot stays locked because 25 is below
                // 30.
                for (int i = 0; i < teamActive.size(); i++) {//战队奖励显示
                    if (i == 0)
                        jiangli_zd_zhou_1.setData(2, teamActive.get(0), Long.valueOf(weakActive.getMemberWeakActive()) >= 30 && Long.valueOf(weakActive.getTeamWeakActive()) >= teamActive.get(0).getActiveNum(),
                                new ZhanduiJiangliView.IGoodClick() {
                                    @Override
                                    public void onSelect(JiangLiBean.JiangLiItem activeInfo, Good good) {
                                        // Type 2 marks a team claim, which matches the type
                                        // documented on the claim request's parameter.
                                        getGoodApi(activeInfo, 2, good);//领取奖励
                                    }
                                });
                    else if (i == 1)
                        jiangli_zd_zhou_2.setData(2, teamActive.get(1), Long.valueOf(weakActive.getMemberWeakActive()) >= 30 && Long.valueOf(weakActive.getTeamWeakActive()) >= teamActive.get(1).getActiveNum(),
                                new ZhanduiJiangliView.IGoodClick() {
                                    @Override
                                    public void onSelect(JiangLiBean.JiangLiItem activeInfo, Good good) {
                                        getGoodApi(activeInfo, 2, good);//领取奖励
                                    }
                                });
                    else if (i == 2)
                        jiangli_zd_zhou_3.setData(2, teamActive.get(2), Long.valueOf(weakActive.getMemberWeakActive()) >= 30 && Long.valueOf(weakActive.getTeamWeakActive()) >= teamActive.get(2).getActiveNum(),
                                new ZhanduiJiangliView.IGoodClick() {
                                    @Override
                                    public void onSelect(JiangLiBean.JiangLiItem activeInfo, Good good) {
                                        getGoodApi(activeInfo, 2, good);//领取奖励
                                    }
                                });
                    else if (i == 3)
                        jiangli_zd_zhou_4.setData(2, teamActive.get(3), Long.valueOf(weakActive.getMemberWeakActive()) >= 30 && Long.valueOf(weakActive.getTeamWeakActive()) >= teamActive.get(3).getActiveNum(),
                                new ZhanduiJiangliView.IGoodClick() {
                                    @Override
                                    public void onSelect(JiangLiBean.JiangLiItem activeInfo, Good good) {
                                        getGoodApi(activeInfo, 2, good);//领取奖励
                                    }
                                });
                    else if (i == 4)
                        jiangli_zd_zhou_5.setData(2, teamActive.get(4), Long.valueOf(weakActive.getMemberWeakActive()) >= 30 && Long.valueOf(weakActive.getTeamWeakActive()) >= teamActive.get(4).getActiveNum(),
                                new ZhanduiJiangliView.IGoodClick() {
                                    @Override
                                    public void onSelect(JiangLiBean.JiangLiItem activeInfo, Good good) {
                                        getGoodApi(activeInfo, 2, good);//领取奖励
                                    }
                                });
                }
            }
        }
    }

    /**
     * 领取奖励
     */
    private void getGoodApi(final JiangLiBean.JiangLiItem activeInfo, int type, final Good good) {
        // Posts a claim for one reward item with the cached team id and the match token. The
        // reward views are not redrawn here; they reload on the next resume through the detail,
        // then reward, chain.
        NSAsyncHttpClient asyncHttpClient = new NSAsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("teamId", WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId());//战队ID
        params.put("activeId", activeInfo.getId());//条目ID,需要领取的条目的ID
        params.put("type", type);//类别 (1.个人周活跃， 2.战队周活跃)
        asyncHttpClient.post(WereWolfConstants.WWK_GET_GETGOOD, params, new BaseJsonHttpResponseHandler<DealTeamApplyResult>() {

            @Override
            public void onStart() {
                // The loading overlay is shown before the request starts, and both outcomes hide
                // it.
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected DealTeamApplyResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.logE("lishi", rawJsonData);
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                DealTeamApplyResult result = null;
                try {
                    result = gson.fromJson(rawJsonData,
                            DealTeamApplyResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DealTeamApplyResult teamDetailBean) {
                loading_layout.setVisibility(View.GONE);
                if (teamDetailBean != null && teamDetailBean.isOk()) {
                    // The item's rewards string is comma separated. When the first field is the
                    // literal "zdb", the second field is shown in a toast, so "zdb,50" shows 50.
                    // Otherwise the third field is parsed as the count for the dialog, so it must
                    // be an integer.
                    String[] reward_str = activeInfo.getRewards().split(",");
                    if (TextUtils.equals(reward_str[0], "zdb")) {//判断返回类型显示值
                        Toast.makeText(WereWolfKilledApplication.getApp(), "恭喜获得" + reward_str[1] + "战功", Toast.LENGTH_SHORT).show();
                    } else {
                        // isAdded guards getFragmentManager, because the response can arrive after
                        // the fragment has been detached. A null good shows nothing even though
                        // the claim succeeded.
                        if (good != null && isAdded()) {
                           GetJoyDialogFragment.newInstance(good.getName(), new Integer(reward_str[2]), good.getIcon(),null).show(getFragmentManager(),"josy");
                        }
                    }


                } else if (teamDetailBean != null && teamDetailBean.getResult() != null && teamDetailBean.getResult().getData() != null) {

                    // A rejected claim shows the server's result description. A null response, or
                    // one without result data, gives no feedback apart from hiding the overlay.
                    Toast.makeText(WereWolfKilledApplication.getApp(), teamDetailBean.getResult().getData().getResultDes(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s, DealTeamApplyResult teamDetailBean) {
                loading_layout.setVisibility(View.GONE);
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Opening the apply list needs the member record to be loaded. Before the member response
        // arrives, tapping this row does nothing.
        if (v.getId() == R.id.llShenqing) {//点击了战队申请按钮
            if (teamMemberSelf != null) {//获取自身战队信息
                // Only roles 2 and 3 open the list, and every other role gets a toast. The team id
                // passed on is the cached one.
                if (teamMemberSelf.getRole() == 3 || teamMemberSelf.getRole() == 2) {//判断角色等级,只有角色2或3才可以查看战队申请列表

                    ZhanDuiShenQingListActivity.startTeamApplyListActivity(getActivity(), WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId());//战队ID、战队申请列表
                } else {
                    Toast.makeText(WereWolfKilledApplication.getApp(), "权限不足", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (v.getId() == R.id.llPaihang) {//点击了战队排行

            Intent intent = new Intent(getActivity(), BillAllBoardActivity.class);
            // The extra is the string "7", not an int, so the receiving activity must read it as a
            // string.
            intent.putExtra("position", "7");
            startActivity(intent);

        } else if (v.getId() == R.id.llShangdian) {//点击了战队商城

            startActivity(new Intent(getActivity(), TeamShopActivity.class));

        } else if (v.getId() == R.id.llLishi) {//点击了战队历史

            startActivity(new Intent(getActivity(), ZhanDuiLiShiActivity.class));
        } else if (v.getId() == R.id.llShezhi) {//点击了战队设置

            // Settings open only after the detail response, and they get both the team info and
            // the member info from it.
            if (teamDetailItem != null) {
                TeamSettingActivity.startTeamSettingActivity(getActivity(), teamDetailItem.getTeamInfo(), teamDetailItem.getTeamMemberInfo());
            }
        } else if (v.getId() == R.id.llAvatars) {//点击了战队成员头像列表

            // The member screen uses the team id and short name cached in user info, not the
            // values from the detail response.
            ZhanDuiChengYuanActivity.startChengYuanActivity(getActivity(), WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId(),
                    WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamShortName());
        }
    }

    /**
     * 获取战队详细信息
     */
    private void getDetailMessage() {
        // Root of the loading chain. Only a successful detail response triggers the member and
        // reward requests, so a failure here leaves both areas as they were.
        NSAsyncHttpClient asyncHttpClient = new NSAsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("teamId", WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId());
        asyncHttpClient.post(WereWolfConstants.WWK_GET_TEAMDETAIL, params, new BaseJsonHttpResponseHandler<TeamDetailBean>() {

            @Override
            public void onStart() {
                loading_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected TeamDetailBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.logE("lishi", rawJsonData);
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                TeamDetailBean result = null;
                try {
                    result = gson.fromJson(rawJsonData,
                            TeamDetailBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, TeamDetailBean teamMemberBean) {
                loading_layout.setVisibility(View.GONE);
                // The data check is written twice but tests the same thing. Any null along the
                // path means the old teamDetailItem and views stay.
                if (teamMemberBean != null && teamMemberBean.getResult() != null && teamMemberBean.getResult().getData() != null && teamMemberBean.getResult().getData() != null) {
                    teamDetailItem = teamMemberBean.getResult().getData();

                    // The header is drawn before the other two requests go out, and those requests
                    // then complete in any order. Each request writes separate fields and views,
                    // so their order does not matter.
                    initTeamInfo();//展示战队数据
                    getTeamMember();
                    getTeamGood();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s, TeamDetailBean teamMemberBean) {
                loading_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取奖励信息
     */
    private void getTeamGood() {
        // Returns without any request when the app has no user base. Only uid and token are sent,
        // with no team id.
        if (WereWolfKilledApplication.getmUserBase() == null) return;
        NSAsyncHttpClient asyncHttpClient = new NSAsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        asyncHttpClient.post(WereWolfConstants.WWK_GET_TEAMGOOD, params, new BaseJsonHttpResponseHandler<JiangLiBean>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected JiangLiBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.logE("chengyuan", rawJsonData);
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                JiangLiBean result = null;
                try {
                    result = gson.fromJson(rawJsonData,
                            JiangLiBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, JiangLiBean jiangLiBean) {
                // On success the stored reward data is replaced and redrawn. A null result keeps
                // the previous data, and failures are ignored.
                if (jiangLiBean != null && jiangLiBean.getResult() != null && jiangLiBean.getResult().getData() != null && jiangLiBean.getResult().getData() != null) {

                    jiangLiData = jiangLiBean.getResult().getData();
                    initGoodView();//展示奖励信息
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s, JiangLiBean jiangLiBean) {
            }
        });
    }

    /**
     * 获取战队成员信息
     */
    private void getTeamMember() {
        // Same guard as getTeamGood. Only page "0" is requested with sortType 2, and that is
        // enough to fill the five avatar slots.
        if (WereWolfKilledApplication.getmUserBase() == null) return;
        NSAsyncHttpClient asyncHttpClient = new NSAsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("teamId", WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId());
        params.put("page", "0");
        params.put("sortType", 2);
        asyncHttpClient.post(WereWolfConstants.WWK_GET_TEAMMEMBERLIST, params, new BaseJsonHttpResponseHandler<TeamMemberBean>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected TeamMemberBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.logE("chengyuan", rawJsonData);
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                TeamMemberBean result = null;
                try {
                    result = gson.fromJson(rawJsonData,
                            TeamMemberBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, TeamMemberBean teamMemberBean) {
                // Requires a non-null member list. teamMemberSelf is copied from the same response
                // without a null check, so it can still be null, and then the apply-list row stays
                // inert.
                if (teamMemberBean != null && teamMemberBean.getResult() != null && teamMemberBean.getResult().getData() != null && teamMemberBean.getResult().getData().getTeamMemberList() != null) {

                    teamMemberSelf = teamMemberBean.getResult().getData().getUserMemberInfo();
                    teamMemberItemList = teamMemberBean.getResult().getData().getTeamMemberList();
                    initTeamMemberInfo();//展示战队成员数据
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s, TeamMemberBean teamMemberBean) {
            }
        });
    }

    @Override
    public void setBroadcastFilter(IntentFilter broadcastFilter) {
        super.setBroadcastFilter(broadcastFilter);
        // Adds this fragment's action to the filter after the base class has added its own, so
        // onReceive below can match it.
        broadcastFilter.addAction("com.aldano.active_refresh_team_info");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle intent) {
        // The base class handles its own actions first, and then the team-info action is checked.
        super.onReceive(action, resultCode, intent);
        if (TextUtils.equals(action, "com.aldano.active_refresh_team_info")) {
            // Expects a serializable TeamInfo under "teaminfo", and it dereferences teamDetailItem
            // directly. The detail response must have arrived before this broadcast is delivered.
            // Only the header is redrawn; members and rewards are left unchanged.
            teamDetailItem.setTeamInfo((TeamDetailBean.TeamInfo) intent.getSerializable("teaminfo"));
            initTeamInfo();
        }
    }
}
