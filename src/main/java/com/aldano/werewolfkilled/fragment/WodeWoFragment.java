/*
 * Shows the signed-in user's own profile tab: it requests profile data from the server, merges it
 * into the user object cached on the application class, and writes the fields into the views.
 * initData only reads that cached user; getUserCenter is the one place here that updates it, and
 * onResume and both broadcast actions re-render from it without a new request. Taps either open
 * other screens, copy the shown ID, or switch the main screen's bottom tab and then broadcast a
 * follow or fans action. The receiver obtained in onCreateView is unregistered in onDestroy.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.fentenix.apppaysystem.Global;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.AvatarAboutActivity;
import com.aldano.werewolfkilled.activity.CrownActivity;
import com.aldano.werewolfkilled.activity.FeedBackActivity;
import com.aldano.werewolfkilled.activity.ICharmActivity;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.activity.RankActivity;
import com.aldano.werewolfkilled.activity.SettingActivity;
import com.aldano.werewolfkilled.activity.SubPageActivity;
import com.aldano.werewolfkilled.activity.UserInfoEditNewActivity;
import com.aldano.werewolfkilled.activity.YaoQingMaActivity;
import com.aldano.werewolfkilled.activity.ZhanjiActivity;
import com.aldano.werewolfkilled.bean.CenterBase;
import com.aldano.werewolfkilled.bean.CenterBaseResult;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.broadcast.NSDataBroadcast;
import com.aldano.werewolfkilled.dialog.ShopAndPayFragment;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularImageView;
import com.aldano.werewolfkilled.view.StrokeTextView;

import java.text.DecimalFormat;

import org.apache.http.Header;

/**
 * Profile fragment that handles its own row clicks and receives app broadcasts through the
 * DataBroadcasterListener callback onReceive.
 */
public class WodeWoFragment extends BaseWoFragment implements View.OnClickListener, NSDataBroadcast.DataBroadcasterListener {
    private View mRootView;
    /**
     * Clickable rows of the profile page; each id is routed in onClick.
     */
    private RelativeLayout wode_yaoqingma, wode_avatar_rect, wode_dengji,wode_userinfo, wode_zhanjil, wode_jinzuan, wode_guanzhu, wode_bangzhufankui,wode_shezhi,wode_meili,rl_wode_crown;
    private CircularImageView wode_avatar;
    /**
     * Value labels filled by initData, except wode_zhanji_content, which only the server response
     * fills.
     */
    private TextView wode_level,wode_jinzuan_content, wode_zhanji_content, wode_guanzhu_content, wode_fansi_content, wode_credit_integral_content,tv_wode_crown_content;
    /**
     * Obtained in onCreateView from the broadcast helper with this fragment as listener, and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;

    /**
     * Shown when the profile request starts and hidden again on both success and failure.
     */
    private View loading_layout;
    /**
     * wode_uid also serves as the source of the text that a tap copies to the clipboard.
     */
    private StrokeTextView wo_namewithgender, wode_uid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppBroadcastHelper.initialize();
        // The receiver hands the two update actions added below to onReceive, which repaints from
        // the cached user.
        receiver = AppBroadcastHelper.getInstance().getBroadcast().getReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aldano.active_update_ui");
        filter.addAction("com.aldano.active_location_update_money");
        AppBroadcastHelper.getInstance().getBroadcast().registerReceiver(receiver, filter);
        AppBroadcastHelper.getInstance().getBroadcast().registerReceiver(receiver, filter);
        // Inflated with no parent, so the layout's root is not attached to the container here; the
        // fragment framework adds the returned view itself.
        mRootView = inflater.inflate(R.layout.fragment_wode_wo, null);

        wode_yaoqingma = (RelativeLayout) mRootView.findViewById(R.id.wode_yaoqingma);
        wode_avatar_rect = (RelativeLayout) mRootView.findViewById(R.id.wode_avatar_rect);
        wode_dengji = (RelativeLayout) mRootView.findViewById(R.id.wode_dengji);
        wode_avatar = (CircularImageView) mRootView.findViewById(R.id.wode_avatar);
        wo_namewithgender = (StrokeTextView) mRootView.findViewById(R.id.wo_namewithgender);//名字
        wode_credit_integral_content = (TextView) mRootView.findViewById(R.id.wode_credit_integral_content);//信誉积分
        wode_level = (TextView) mRootView.findViewById(R.id.wode_level);//等级
        wode_uid = (StrokeTextView) mRootView.findViewById(R.id.wode_uid);//id
        wode_userinfo = (RelativeLayout) mRootView.findViewById(R.id.wode_userinfo);//详细资料
        wode_zhanji_content = (TextView) mRootView.findViewById(R.id.wode_zhanji_content);// 战绩
        wode_zhanjil = (RelativeLayout) mRootView.findViewById(R.id.wode_zhanji);// 战绩
        tv_wode_crown_content = (TextView) mRootView.findViewById(R.id.tv_wode_crown_content);//王冠等级
        rl_wode_crown = (RelativeLayout) mRootView.findViewById(R.id.rl_wode_crown);//王冠
        wode_jinzuan_content = (TextView) mRootView.findViewById(R.id.wode_jinzuan_content);//金钻
        wode_jinzuan = (RelativeLayout) mRootView.findViewById(R.id.wode_jinzuan);//金钻
        wode_guanzhu_content = (TextView) mRootView.findViewById(R.id.wode_guanzhu_content);//关注
        wode_guanzhu = (RelativeLayout) mRootView.findViewById(R.id.wode_guanzhu);//关注
        wode_fansi_content = (TextView) mRootView.findViewById(R.id.wode_fensi_content);//粉丝
        wode_bangzhufankui = (RelativeLayout) mRootView.findViewById(R.id.wode_bangzhufankui);//帮助反馈
        wode_shezhi = (RelativeLayout) mRootView.findViewById(R.id.wode_shezhi);//设置
        wode_meili = (RelativeLayout) mRootView.findViewById(R.id.wode_meili);//魅力
        loading_layout = mRootView.findViewById(R.id.loading_layout);
        // Arrow for the diamond row; it is made visible only when the pay tab is enabled.
        View img = mRootView.findViewById(R.id.wo_arraw_jinzuan);

        mRootView.findViewById(R.id.rl_wode_invitation_num).setOnClickListener(this);
        mRootView.findViewById(R.id.wode_credit_integral).setOnClickListener(this);
        wode_avatar_rect.setOnClickListener(this);
        wode_dengji.setOnClickListener(this);
        wode_userinfo.setOnClickListener(this);
        wode_zhanjil.setOnClickListener(this);
        wode_meili.setOnClickListener(this);
        // With PAY_TAB off, the diamond row gets no listener, so taps on it do nothing and its
        // arrow keeps the visibility set in the layout.
        if(WereWolfKilledApplication.PAY_TAB) {
            wode_jinzuan.setOnClickListener(this);
            img.setVisibility(View.VISIBLE);
        }
        rl_wode_crown.setOnClickListener(this);
        wode_guanzhu.setOnClickListener(this);
        wode_bangzhufankui.setOnClickListener(this);
        wode_shezhi.setOnClickListener(this);
        wode_uid.setOnClickListener(this);
        wode_yaoqingma.setOnClickListener(this);
        mRootView.findViewById(R.id.wode_fensi).setOnClickListener(this);
        // A fresh server fetch runs every time the view is created; until it answers, the labels
        // only show data if onResume finds a cached user.
        getUserCenter();

        return mRootView;
    }

    /**
     * Renders a UserInfo into the views. The level badge is picked by bands: 1–6 rank_1, 7–12
     * rank_2, 13–18 rank_3, 19–24 rank_4, 25–30 rank_5, 31–40 rank_6. For example, lv 15 fails the
     * 6 and 12 checks and gets shap_rank_3. Above 40, no background is set, so the badge keeps its
     * previous one.
     */
    private void initData(UserInfo userBase) {
        WereWolfKilledApplication.displayImage(userBase.getHeadpic(), wode_avatar);
        wo_namewithgender.setText(userBase.getNickname());
        // The gender icon is the right-hand compound drawable; gender 1 gets img_nan and any other
        // value gets img_nv.
        wo_namewithgender.setCompoundDrawablesWithIntrinsicBounds(0, 0,userBase.getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv, 0);
        if(userBase.getLv()<=6){
            wode_level.setBackgroundResource(R.drawable.shap_rank_1);
        }else if(userBase.getLv()<=12){
            wode_level.setBackgroundResource(R.drawable.shap_rank_2);
        }else if(userBase.getLv()<=18){
            wode_level.setBackgroundResource(R.drawable.shap_rank_3);
        }else if(userBase.getLv()<=24){
            wode_level.setBackgroundResource(R.drawable.shap_rank_4);
        }else if(userBase.getLv()<=30){
            wode_level.setBackgroundResource(R.drawable.shap_rank_5);
        }else if(userBase.getLv()<=40){
            wode_level.setBackgroundResource(R.drawable.shap_rank_6);
        }

        wode_level.setText("Lv."+userBase.getLv());
        wode_credit_integral_content.setText("" + userBase.getCreditIntegral());
        // The lucky ID takes priority. The plain uid is shown only when the lucky ID is null or
        // empty. Either way it gets the "ID:" prefix that onClick strips before copying.
        if (!TextUtils.isEmpty(userBase.getLuckId())) {
            wode_uid.setText("ID:" + userBase.getLuckId());
        } else {
            wode_uid.setText("ID:" + userBase.getUid());
        }
        wode_guanzhu_content.setText("" + userBase.getFollowsTotal());
        wode_fansi_content.setText("" + userBase.getFansTotal());
        ((TextView) mRootView.findViewById(R.id.wode_meili_content)).setText("" + userBase.getCharmNum());
        wode_jinzuan_content.setText("" + userBase.getDiamond());
        // The crown label is made visible only once data has been rendered.
        tv_wode_crown_content.setVisibility(View.VISIBLE);
        tv_wode_crown_content.setText(""+userBase.getCrownlv());
    }

    /**
     * Fetches the user-center record for the cached user and updates both the cache and the views.
     * If no user is cached, no request is made and nothing changes. The same uid is sent as both
     * uid and viewuid, so the server returns the caller's own profile, authenticated by the login
     * token.
     */
    public void getUserCenter(){
        if(WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("viewuid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            AppLog.i("WodeFragment", "开始获取我的个人中心数据  "+ WereWolfConstants.WWK_GET_USERCENTER);
            client.post(WereWolfConstants.WWK_GET_USERCENTER, params, new BaseJsonHttpResponseHandler<CenterBaseResult>() {
                @Override
                public void onStart() {
                    loading_layout.setVisibility(View.VISIBLE);
                    super.onStart();
                }

                @Override
                protected CenterBaseResult parseResponse(String responseString, boolean isFailure) throws Throwable {
                    AppLog.i("WodeFragment", "返回数据解析  "+ responseString);
                    CenterBaseResult centerBaseResult = null;
                    Gson gson = new GsonBuilder().create();
                    try {
                        centerBaseResult = gson.fromJson(responseString, CenterBaseResult.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        centerBaseResult = null;
                    }
                    return centerBaseResult;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CenterBaseResult response) {
                    loading_layout.setVisibility(View.GONE);
                    // A null body or missing result shows a server-error toast and returns before
                    // the cache, labels or record stats are touched.
                    if (response == null || response.getResult() == null) {
                        MyToastUtils.makeToast(getActivity(), "服务器异常，获取用户信息失败！");
                        return;
                    }
                    CenterBase result = response.getResult();
                    // Copies server fields into the existing cached UserInfo object. Fields not
                    // set here, such as diamonds, credit integral, head box and team short name,
                    // keep their previous cached values, and initData displays those old values.
                    UserInfo userInfoTemp = WereWolfKilledApplication.getmUserBase().getUserinfo();
                    userInfoTemp.setBirthday(result.getCenter().getBirthday());
                    userInfoTemp.setCity(result.getCenter().getCity());
                    userInfoTemp.setHeadpic(result.getCenter().getHeadpic());
                    userInfoTemp.setHeadpicthumb(result.getCenter().getHeadpicthumb());
                    userInfoTemp.setExp(result.getCenter().getExp());
                    userInfoTemp.setGender(result.getCenter().getGender());
                    userInfoTemp.setLv(result.getCenter().getLv());
                    userInfoTemp.setMaxexp(result.getCenter().getMaxexp());
                    userInfoTemp.setNickname(result.getCenter().getNickname());
                    userInfoTemp.setSeat(result.getCenter().getSeat());
                    userInfoTemp.setSignature(result.getCenter().getSignature());
                    userInfoTemp.setTitle(result.getCenter().getTitle());
                    userInfoTemp.setUid(result.getCenter().getUid());
                    userInfoTemp.setLuckId(result.getCenter().getLuckId());
                    userInfoTemp.setFansTotal(result.getCenter().getFansTotal());
                    userInfoTemp.setFollowsTotal(result.getCenter().getFollowsTotal());
                    userInfoTemp.setAchievementNum(result.getCenter().getAchievementNum());
                    userInfoTemp.setCharmNum(result.getCenter().getCharmNum());
                    userInfoTemp.setCharmNumAvailable(result.getCenter().getCharmNumAvailable());
                    userInfoTemp.setCrownexp(result.getCenter().getCrownexp());
                    userInfoTemp.setCrownlv(result.getCenter().getCrownlv());
                    UserBase userBase = WereWolfKilledApplication.getmUserBase();
                    userBase.setUserinfo(userInfoTemp);
                    // Writes the updated user back through the application setter before
                    // rendering, so other screens reading the cache see the merged values.
                    WereWolfKilledApplication.setmUserBase(userBase);
                    initData(WereWolfKilledApplication.getmUserBase().getUserinfo());
                    // 总场数/胜率
                    StringBuilder sb = new StringBuilder();
                    // Wins and losses are added as numbers before "/" is appended, because the
                    // concatenation is evaluated left to right. For example, 7 wins and 3 losses
                    // give "10/".
                    sb.append(response.getResult().getRecord().getVictorynum()+response.getResult().getRecord().getDefeatnum()+"/");
                    // With no games played, "0%" is written directly, which avoids dividing 0 by
                    // 0.
                    if(response.getResult().getRecord().getVictorynum() == 0 && response.getResult().getRecord().getDefeatnum() == 0)
                        sb.append("0%");
                    else {
                        // Double.valueOf makes this a floating-point division, so 7 wins out of 10
                        // games give 0.7 instead of integer 0.
                        double data = Double.valueOf(response.getResult().getRecord().getVictorynum()) / (response.getResult().getRecord().getVictorynum() + response.getResult().getRecord().getDefeatnum());
                        // "#.0" always keeps one decimal and drops a leading zero: 0.7 becomes
                        // "70.0", giving "10/70.0%", while 1 win in 200 games gives ".5%".
                        DecimalFormat myformat=new DecimalFormat("#.0");
                        sb.append(myformat.format(data*100)+"%");
                    }
                    wode_zhanji_content.setText(sb.toString().trim());
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, String s, CenterBaseResult base) {
                    // On a network failure, the loading view is hidden and a toast is shown;
                    // cached data and labels stay as they were.
                    loading_layout.setVisibility(View.GONE);
                    MyToastUtils.makeToast(getActivity(), "网络异常，获取用户信息失败！");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtils judges as a fast repeat are ignored entirely, so a double tap
        // cannot open a screen twice.
        if(!CommonUtils.isFastDoubleClick()){
            switch (v.getId()){
                case R.id.wode_userinfo:
                    startActivity(new Intent(getActivity(), UserInfoEditNewActivity.class));
                    break;
                case R.id.wode_uid://复制id
                    ClipboardManager cm = (ClipboardManager) Global.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Removes the "ID:" prefix, so the clipboard gets the lucky ID or uid exactly
                    // as displayed.
                    cm.setText(wode_uid.getText().toString().trim().replace("ID:", ""));
                    Toast.makeText(getActivity(), "ID已复制至粘贴板", Toast.LENGTH_SHORT ).show();
                    break;
                case R.id.wode_dengji:
                    RankActivity.startRankActivity(getActivity() , WereWolfKilledApplication.getmUserBase().getUid());
                    break;
                case R.id.rl_wode_crown:
                    CrownActivity.startActivity(getActivity(),null);
                    break;
                case R.id.wode_zhanji:
                    ZhanjiActivity.startZhanjiActivity(getActivity(),WereWolfKilledApplication.getmUserBase().getUid(), WereWolfKilledApplication.getmUserBase().getNickname(), WereWolfKilledApplication.getmUserBase().getHeadpic(), WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox(), WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamShortName());
                    break;
                case R.id.wode_meili:
                    ICharmActivity.startActivity(getActivity(),null);
                    break;
                case R.id.wode_jinzuan:
                    // This case is reachable only when PAY_TAB attached the listener. It shows the
                    // shop dialog with argument "3" in the child fragment manager, under
                    // ShouyeFragment's tag, unless it is already visible.
                    if(ShopAndPayFragment.newInstance("3") == null || !ShopAndPayFragment.newInstance("3").isVisible())
                        ShopAndPayFragment.newInstance("3").show(getChildFragmentManager(), ShouyeFragment.TAG);
                    break;
                case R.id.wode_yaoqingma:
                    startActivity(new Intent(getActivity(), YaoQingMaActivity.class));
                    break;
                case R.id.wode_guanzhu:
                    ((MainActivity)getActivity()).setBottomAction(2);
                    wode_level.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active.follow.page");
                        }
                    } , 300L);
                    break;
                case R.id.wode_fensi:
                    ((MainActivity)getActivity()).setBottomAction(2);
                    // Same sequence as the follow row: tab 2 first, then after 300 ms the
                    // fans-page action is broadcast instead.
                    wode_level.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active.fans.page");
                        }
                    } , 300L);
                    break;
                case R.id.wode_bangzhufankui:
                    startActivity(new Intent(getActivity(), FeedBackActivity.class));
                    break;
                case R.id.wode_shezhi:
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                case R.id.wode_avatar_rect:
                    startActivity(new Intent(getActivity(),AvatarAboutActivity.class));
                    break;
                // Opens the credit-integral page inside SubPageActivity with the current uid under
                // "params_uid"; if no user is cached, the tap does nothing.
                case R.id.wode_credit_integral:
                    Bundle bundle = new Bundle();
                    if (WereWolfKilledApplication.getmUserBase() != null) {
                        bundle.putString("params_uid", WereWolfKilledApplication.getmUserBase().getUid());
                        SubPageActivity.startActivity(getActivity(), CreditIntegralFragment.class, bundle);
                    }
                    break;
                // Same pattern as the credit row, but hosts the invitation fragment.
                case R.id.rl_wode_invitation_num:
                    Bundle bundle2 = new Bundle();
                    if (WereWolfKilledApplication.getmUserBase() != null) {
                        bundle2.putString("params_uid", WereWolfKilledApplication.getmUserBase().getUid());
                        SubPageActivity.startActivity(getActivity(), WolfInvitationFragment.class, bundle2);
                    }
                    break;
            }
        }
    }
    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // Only delegates to the base fragment; no extra filter actions are added here.
        super.setBroadcastFilter(filter);
    }

    @Override
    public boolean registerReceiver() {
        // Only delegates to the base fragment; registration for this page's actions is done in
        // onCreateView.
        return super.registerReceiver();
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle resultData) {
        // Both actions repaint from the cached user without a network request, so they show only
        // what another part of the app already wrote into the cache.
        if (TextUtils.equals(action, "com.aldano.active_update_ui")) {
            initData(WereWolfKilledApplication.getmUserBase().getUserinfo());
        }else  if (TextUtils.equals(action, "com.aldano.active_location_update_money")) {
            initData(WereWolfKilledApplication.getmUserBase().getUserinfo());
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreateView registered; without this, the helper would
        // keep calling onReceive after the fragment is destroyed.
        AppBroadcastHelper.getInstance().getBroadcast().unregisterReceiver(receiver);
    }

    @Override
    public View getScrollableView() {
        // Gives the base fragment the whole root view as the scrollable view.
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the cached user is rendered again if it exists, so
        // changes made on screens opened from here show up without a new request.
        if(WereWolfKilledApplication.getmUserBase()!=null&&WereWolfKilledApplication.getmUserBase().getUserinfo()!=null){
            initData(WereWolfKilledApplication.getmUserBase().getUserinfo());
        }
    }
}
