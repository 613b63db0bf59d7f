/*
 * Shows the signed-in user's own profile page. On view creation it registers for two app
 * broadcasts, binds the row views and their click handlers, and posts a user-center request. The
 * response is merged into the UserInfo held by WereWolfKilledApplication and then drawn by
 * initData, which also reruns from that cached data whenever either broadcast arrives. Row clicks
 * open detail activities or the shop dialog, copy the user ID, or switch MainActivity to another
 * tab. The receiver registered in onCreateView is unregistered in onDestroy.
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
import com.aldano.werewolfkilled.activity.CrownActivity;
import com.aldano.werewolfkilled.activity.FeedBackActivity;
import com.aldano.werewolfkilled.activity.ICharmActivity;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.activity.SettingActivity;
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
 * 我的
 */
public class WodeFragment extends BaseFragment implements View.OnClickListener, NSDataBroadcast.DataBroadcasterListener {
    /**
     * Root inflated in onCreateView; initData looks up the charm text view from it on every call,
     * so it must be set before initData runs.
     */
    private View mRootView;

    /**
     * Header views filled by initData; wode_uid is also clickable, and its displayed text is what
     * the ID copy in onClick reads back.
     */
    private CircularImageView wode_avatar;
    private StrokeTextView wo_namewithgender;
    private TextView wode_level;
    private StrokeTextView wode_uid;
    private RelativeLayout wode_userinfo;

    /**
     * Holds the record text in the form "total/rate%"; only the request callback writes it, so a
     * broadcast-driven initData leaves it unchanged.
     */
    private TextView wode_zhanji_content;
    private RelativeLayout wode_zhanjil;

    /**
     * initData makes this view visible each time it writes the crown level into it.
     */
    private TextView tv_wode_crown_content;
    private RelativeLayout rl_wode_crown;

    private TextView wode_jinzuan_content;
    private RelativeLayout wode_jinzuan;


    private RelativeLayout wode_meili;
    private TextView wode_guanzhu_content;
    private RelativeLayout wode_guanzhu;
    private TextView wode_fansi_content;
    private RelativeLayout wode_bangzhufankui;
    private RelativeLayout wode_shezhi;


    private RelativeLayout wode_yaoqingma;
    /**
     * Overlay shown when the request starts and hidden again in both the success and the failure
     * callback.
     */
    private View loading_layout;
    /**
     * Obtained from the app broadcaster with this fragment as listener, so matching broadcasts
     * reach onReceive; kept so onDestroy can unregister the same instance.
     */
    private BroadcastReceiver receiver;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The helper is initialized before getInstance is used for the receiver, registration and
        // the sends in onClick.
        AppBroadcastHelper.initialize();
        receiver = AppBroadcastHelper.getInstance().getBroadcast().getReceiver(this);
        IntentFilter filter = new IntentFilter();
        // These two actions are the ones onReceive handles; any other action registered here would
        // be ignored there.
        filter.addAction("com.aldano.active_update_ui");
        filter.addAction("com.aldano.active_location_update_money");
        AppBroadcastHelper.getInstance().getBroadcast().registerReceiver(receiver, filter);
        // Inflated without a parent; the fragment attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.fragment_wode, null);

        wode_avatar = (CircularImageView) mRootView.findViewById(R.id.wode_avatar);
        wo_namewithgender = (StrokeTextView) mRootView.findViewById(R.id.wo_namewithgender);
        wode_level = (TextView) mRootView.findViewById(R.id.wode_level);
        wode_uid = (StrokeTextView) mRootView.findViewById(R.id.wode_uid);
        wode_userinfo = (RelativeLayout) mRootView.findViewById(R.id.wode_userinfo);
        wode_zhanji_content = (TextView) mRootView.findViewById(R.id.wode_zhanji_content);
        wode_zhanjil = (RelativeLayout) mRootView.findViewById(R.id.wode_zhanji);
        tv_wode_crown_content = (TextView) mRootView.findViewById(R.id.tv_wode_crown_content);
        rl_wode_crown = (RelativeLayout) mRootView.findViewById(R.id.rl_wode_crown);
        wode_jinzuan_content = (TextView) mRootView.findViewById(R.id.wode_jinzuan_content);
        wode_jinzuan = (RelativeLayout) mRootView.findViewById(R.id.wode_jinzuan);
        wode_guanzhu_content = (TextView) mRootView.findViewById(R.id.wode_guanzhu_content);
        wode_guanzhu = (RelativeLayout) mRootView.findViewById(R.id.wode_guanzhu);
        wode_fansi_content = (TextView) mRootView.findViewById(R.id.wode_fensi_content);
        wode_bangzhufankui = (RelativeLayout) mRootView.findViewById(R.id.wode_bangzhufankui);
        wode_shezhi = (RelativeLayout) mRootView.findViewById(R.id.wode_shezhi);
        wode_meili = (RelativeLayout) mRootView.findViewById(R.id.wode_meili);
        loading_layout = mRootView.findViewById(R.id.loading_layout);

        wode_yaoqingma = (RelativeLayout) mRootView.findViewById(R.id.wode_yaoqingma);


        // Every clickable row routes to onClick, which dispatches on the view id; the fans row has
        // no field and is looked up only to attach the listener.
        wode_userinfo.setOnClickListener(this);
        wode_zhanjil.setOnClickListener(this);
        wode_meili.setOnClickListener(this);
        wode_jinzuan.setOnClickListener(this);
        rl_wode_crown.setOnClickListener(this);
        wode_guanzhu.setOnClickListener(this);
        wode_bangzhufankui.setOnClickListener(this);
        wode_shezhi.setOnClickListener(this);
        wode_uid.setOnClickListener(this);
        mRootView.findViewById(R.id.wode_fensi).setOnClickListener(this);


        wode_yaoqingma.setOnClickListener(this);


        // The request is started only after all views and listeners exist, because its callbacks
        // write to loading_layout and the text views.
        getUserCenter();
        return mRootView;
    }

    /**
     * Renders cached user data into the header and the counter rows; it sets no click state and
     * can run repeatedly from broadcasts.
     */
    private void initData(UserInfo userInfo) {
        WereWolfKilledApplication.displayImage(userInfo.getHeadpic(), wode_avatar);
        wo_namewithgender.setText(userInfo.getNickname());
        // Gender 1 shows the male icon; any other value shows the female icon.
        wo_namewithgender.setCompoundDrawablesWithIntrinsicBounds(0, 0, userInfo.getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv, 0);

        // Maps the level to a badge background in bands of six up to 30, then one band up to 40.
        // For example, level 13 falls through the first two tests and gets shap_rank_3. Levels of
        // 6 or less, including 0, get shap_rank_1; above 40 no branch matches and the previous
        // background stays.
        if (userInfo.getLv() <= 6) {
            wode_level.setBackgroundResource(R.drawable.shap_rank_1);
        } else if (userInfo.getLv() <= 12) {
            wode_level.setBackgroundResource(R.drawable.shap_rank_2);
        } else if (userInfo.getLv() <= 18) {
            wode_level.setBackgroundResource(R.drawable.shap_rank_3);
        } else if (userInfo.getLv() <= 24) {
            wode_level.setBackgroundResource(R.drawable.shap_rank_4);
        } else if (userInfo.getLv() <= 30) {
            wode_level.setBackgroundResource(R.drawable.shap_rank_5);
        } else if (userInfo.getLv() <= 40) {
            wode_level.setBackgroundResource(R.drawable.shap_rank_6);
        }
        wode_level.setText("Lv." + userInfo.getLv());
        // The "ID:" prefix written here is stripped again when the ID is copied in onClick.
        wode_uid.setText("ID:" + userInfo.getUid());

        // Concatenating with "" turns the numeric counts into text, so the numeric setText
        // overload, which would treat the value as a resource id, is not used.
        wode_guanzhu_content.setText("" + userInfo.getFollowsTotal());
        wode_fansi_content.setText("" + userInfo.getFansTotal());

        ((TextView) mRootView.findViewById(R.id.wode_meili_content)).setText("" + userInfo.getCharmNum());
        wode_jinzuan_content.setText("" + userInfo.getDiamond());
        tv_wode_crown_content.setVisibility(View.VISIBLE);
        tv_wode_crown_content.setText("" + userInfo.getCrownlv());
    }

    /**
     * 个人中心数据
     */
    public void getUserCenter() {
        // Without a logged-in user base no request is sent and the loading overlay is never shown.
        if (WereWolfKilledApplication.getmUserBase() == null)
            return;
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        // viewuid is the caller's own uid, so the server returns the user's own center.
        params.put("viewuid",
                WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase()
                .getToken());
        AppLog.i("WodeFragment", "开始获取我的个人中心数据  " + WereWolfConstants.WWK_GET_USERCENTER);
        client.post(WereWolfConstants.WWK_GET_USERCENTER, params,
                new BaseJsonHttpResponseHandler<CenterBaseResult>() {
                    // Runs before the request goes out, so the overlay appears for the whole round
                    // trip.
                    @Override
                    public void onStart() {
                        loading_layout.setVisibility(View.VISIBLE);
                        super.onStart();
                    }

                    @Override
                    protected CenterBaseResult parseResponse(String rawJsonData,
                                                             boolean isFailure) throws Throwable {
                        AppLog.i("WodeFragment", "返回数据解析  " + rawJsonData);
                        Gson gson = new GsonBuilder().create();
                        CenterBaseResult userInfo = null;
                        // Malformed JSON is logged and yields null, which onSuccess treats like a
                        // missing result.
                        try {
                            userInfo = gson.fromJson(rawJsonData,
                                    CenterBaseResult.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return userInfo;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String rawJsonResponse, CenterBaseResult response) {
                        loading_layout.setVisibility(View.GONE);
                        // A null parse result or a null result field shows the server-error toast
                        // instead of updating anything.
                        if (response != null && response.getResult() != null) {
                            CenterBase center = response.getResult();
                            // This is the same UserInfo instance the application holds, so each
                            // setter below updates the shared cached copy directly.
                            UserInfo info = WereWolfKilledApplication
                                    .getmUserBase().getUserinfo();
                            info.setBirthday(center.getCenter().getBirthday());
                            info.setCity(center.getCenter().getCity());
                            info.setHeadpic(center.getCenter().getHeadpic());
                            info.setHeadpicthumb(center.getCenter()
                                    .getHeadpicthumb());
                            info.setExp(center.getCenter().getExp());
                            info.setGender(center.getCenter().getGender());
                            info.setLv(center.getCenter().getLv());
                            info.setMaxexp(center.getCenter().getMaxexp());
                            info.setNickname(center.getCenter().getNickname());
                            info.setSeat(center.getCenter().getSeat());
                            info.setSignature(center.getCenter().getSignature());
                            info.setTitle(center.getCenter().getTitle());
                            info.setUid(center.getCenter().getUid());
                            info.setFansTotal(center.getCenter().getFansTotal());
                            info.setFollowsTotal(center.getCenter()
                                    .getFollowsTotal());
                            info.setAchievementNum(center.getCenter()
                                    .getAchievementNum());
                            info.setCharmNum(center.getCenter().getCharmNum());
                            info.setCharmNumAvailable(center.getCenter()
                                    .getCharmNumAvailable());
                            info.setCrownexp(center.getCenter().getCrownexp());
                            info.setCrownlv(center.getCenter().getCrownlv());
                            UserBase base = WereWolfKilledApplication
                                    .getmUserBase();
                            // Stores the updated info back on the user base, so later readers such
                            // as onReceive and the record click see the fresh values.
                            base.setUserinfo(info);
                            WereWolfKilledApplication.setmUserBase(base);
                            // Redraws from the application copy just written rather than from the
                            // response.
                            initData(WereWolfKilledApplication.getmUserBase().getUserinfo());

                            StringBuilder sb = new StringBuilder();
                            // The two integers are added before the "/" is appended, so 3 wins and
                            // 1 defeat give "4/" and not "31/".
                            sb.append(response.getResult().getRecord().getVictorynum() + response.getResult().getRecord().getDefeatnum() + "/");
                            // With no games played the rate would divide zero by zero, so the text
                            // becomes "0/0%" instead.
                            if (response.getResult().getRecord().getVictorynum() == 0 &&
                                    response.getResult().getRecord().getDefeatnum() == 0) {
                                sb.append("0%");
                            } else {
                                double dVictorynum = Double.valueOf(response.getResult().getRecord().getVictorynum());
                                double num = (response.getResult().getRecord().getVictorynum() + response.getResult().getRecord().getDefeatnum());
                                // Both operands are doubles, so the division keeps its fraction; 3
                                // wins out of 4 games gives 0.75.
                                double dNum = (double) (dVictorynum / num);
                                // Pattern "#.0" always prints one decimal and no forced leading
                                // zero: 0.75 becomes "75.0", and 2 out of 3 gives "66.7".
                                sb.append(new DecimalFormat("#.0").format(dNum * 100) + "%");
                            }
                            wode_zhanji_content.setText(sb.toString().trim());

                        } else {
                            // Reached when the server answered but the body lacked a usable
                            // result.
                            MyToastUtils.makeToast(getActivity(), "服务器异常，获取用户信息失败！");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonData,
                                          CenterBaseResult errorResponse) {
                        // The overlay is hidden before the toast so it does not stay up after a
                        // network error.
                        loading_layout.setVisibility(View.GONE);
                        MyToastUtils.makeToast(getActivity(), "网络异常，获取用户信息失败！");
                    }
                });
    }


    @Override
    public void onClick(View view) {
        // Clicks arriving too soon after the previous one are dropped, so a quick double tap
        // cannot open a screen twice.
        if (CommonUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.wode_userinfo://用户信息
                startActivity(new Intent(getActivity(), UserInfoEditNewActivity.class));
                break;
            case R.id.wode_uid:
                // The clipboard service is obtained through Global rather than from the fragment's
                // activity.
                ClipboardManager cmb = (ClipboardManager) Global.getSystemService(Context.CLIPBOARD_SERVICE);
                // The text from initData is "ID:" plus the uid; trimming and removing the prefix
                // leaves only the uid on the clipboard.
                cmb.setText(wode_uid.getText().toString().trim().replace("ID:", "")); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                Toast.makeText(getActivity(), "ID已复制至粘贴板", 0).show();
                break;
            case R.id.rl_wode_crown: //皇冠
                CrownActivity.startActivity(getActivity(), null);
                break;
            case R.id.wode_zhanji: //战绩
                // Opens the record screen for the user's own uid, name, picture, frame and team
                // name, all read from the cached user base.
                ZhanjiActivity.startZhanjiActivity(getActivity(),
                        WereWolfKilledApplication.getmUserBase().getUid(),
                        WereWolfKilledApplication.getmUserBase().getNickname(),
                        WereWolfKilledApplication.getmUserBase().getHeadpic(),
                        WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox(),
                        WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamShortName());
                break;

            case R.id.wode_meili:/** 魅力*/
                ICharmActivity.startActivity(getActivity(), null);
                break;
            case R.id.wode_jinzuan:/** 钻石*/
                // Shows the shop dialog with argument "3" in the child fragment manager, tagged
                // with ShouyeFragment's TAG; the show is skipped while the instance returned by
                // newInstance is visible.
                if ((ShopAndPayFragment.newInstance("3") == null || !ShopAndPayFragment.newInstance("3").isVisible()))
                    ShopAndPayFragment.newInstance("3").show(getChildFragmentManager(), ShouyeFragment.TAG);
                break;
            // Switches MainActivity to bottom tab 2, then 300 ms later broadcasts the action that
            // selects the follow page.
            case R.id.wode_guanzhu:/** 关注*/
                ((MainActivity) getActivity()).setBottomAction(2);
                // Posting through a view's handler delays the broadcast on the main thread instead
                // of sending it in the same step as the tab switch.
                wode_level.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active.follow.page");
                    }
                }, 300);


                break;

            // Same tab switch and 300 ms delay as the follow row, but the delayed broadcast
            // selects the fans page.
            case R.id.wode_fensi:/** 粉丝*/
                ((MainActivity) getActivity()).setBottomAction(2);
                wode_level.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active.fans.page");
                    }
                }, 300);
                break;
            case R.id.wode_bangzhufankui:/** 帮助反馈*/
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.wode_shezhi:/** 设置*/
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.wode_yaoqingma://邀请码
                startActivity(new Intent(getActivity(), YaoQingMaActivity.class));
                break;
        }
    }


    /**
     * Passes straight through to BaseFragment; the filter actually used is the one built in
     * onCreateView.
     */
    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
    }

    /**
     * Passes straight through to BaseFragment; registration for this page happens in onCreateView
     * through the helper.
     */
    @Override
    public boolean registerReceiver() {
        return super.registerReceiver();
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle bundle) {
        // Both actions trigger the same redraw from the cached user info; neither sends a new
        // request, so values change only if another part of the app has already updated that
        // cache.
        if (TextUtils.equals(action, "com.aldano.active_update_ui")) {
            initData(WereWolfKilledApplication.getmUserBase().getUserinfo());
        } else if (TextUtils.equals(action, "com.aldano.active_location_update_money")) {
            initData(WereWolfKilledApplication.getmUserBase().getUserinfo());
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreateView so the broadcaster no longer calls
        // back into this fragment after it is destroyed.
        super.onDestroy();
        AppBroadcastHelper.getInstance().getBroadcast().unregisterReceiver(receiver);
    }
}
