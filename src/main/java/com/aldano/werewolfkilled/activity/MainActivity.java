/*
 * Hosts the main screen: five bottom tabs whose fragments are added lazily to R.id.main_content
 * and switched by hiding all and then showing one, a header with three currency counts, and a
 * slide-up panel for sharing a feed image. Of the requests onCreate starts, two drive most of the
 * screen. getUserCenter refreshes the cached user and, only on success, fetches currency, unread
 * messages, shop items (then avatar frames, then the sign-in dialog), gifts and ladder config, and
 * starts a five-minute team-chat poll. getPushServer finds a push server, and mHandler then
 * handles its authentication, topic sync and incoming messages. State is shared through
 * WereWolfKilledApplication statics and the broadcast actions handled in onReceive.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.AllShopListBean;
import com.aldano.werewolfkilled.bean.AvatarAboutResult;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.CenterBase;
import com.aldano.werewolfkilled.bean.CenterBaseResult;
import com.aldano.werewolfkilled.bean.ChatTeamBean;
import com.aldano.werewolfkilled.bean.DaySignBean;
import com.aldano.werewolfkilled.bean.DuanweiBean;
import com.aldano.werewolfkilled.bean.FeedResult;
import com.aldano.werewolfkilled.bean.GiftBean;
import com.aldano.werewolfkilled.bean.MatchRoomResult;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.TianTiCfgBean;
import com.aldano.werewolfkilled.bean.UnReadMsgBean;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserCurrencyResult;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.database.ChatMessageBean;
import com.aldano.werewolfkilled.database.Dao.ConversationDao;
import com.aldano.werewolfkilled.database.Dao.MessageDao;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.DaySignDialogFragment;
import com.aldano.werewolfkilled.dialog.ShopAndPayFragment;
import com.aldano.werewolfkilled.fragment.BillboardFragment;
import com.aldano.werewolfkilled.fragment.FriendsFragment;
import com.aldano.werewolfkilled.fragment.PersonInfoWoFragment;
import com.aldano.werewolfkilled.fragment.ShouyeFragment;
import com.aldano.werewolfkilled.fragment.TianTiFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.EncryptService;
import com.aldano.werewolfkilled.kernel.InputBuilder;
import com.aldano.werewolfkilled.kernel.MPushClientManager;
import com.aldano.werewolfkilled.kernel.MPushKernelBaseHandler;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CheckUpdateUtil;
import com.aldano.werewolfkilled.util.common.FloatViewService;
import com.aldano.werewolfkilled.util.common.GsonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.common.NetUtils;
import com.aldano.werewolfkilled.util.common.PreferenceUtils;
import com.aldano.werewolfkilled.util.common.UmengShareUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.NestRadioGroup;
import com.aldano.werewolfkilled.zego.ZegoApiManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;

/**
 * @description：主页
 */
public class MainActivity extends AbsPicActivity implements android.view.View.OnClickListener {

    private static final String TAG = "WWK_Log MainActivity";

    /**
     * Tab icons drawn beside the radio buttons. click1 to click5 set their backgrounds so that
     * exactly one of the five shows its selected image.
     */
    private ImageView main_image_btn1;
    private ImageView main_image_btn2;
    private ImageView main_image_btn3;
    private ImageView main_image_btn4;

    /**
     * Unread-message dot. It is shown when ConversationDao reports unread conversations, or when a
     * push message arrives from a sender other than push_userid. It is hidden when the stored
     * unread count is zero.
     */
    private ImageView main_red_point;

    /**
     * Bottom tab buttons in the order home, friends, billboard, me. The fifth button, for the
     * ladder tab, is declared further down. setBottomAction checks these buttons explicitly,
     * alongside each icon change.
     */
    private RadioButton main_radio_btn1;
    private RadioButton main_radio_btn2;
    private RadioButton main_radio_btn3;
    private RadioButton main_radio_btn4;

    /**
     * Header counters whose names don't follow their views. current_value is the jinzuan view and
     * shows getDiamond. money_value is the yinzuan view and shows getBinddiamond. jewel_value is
     * the jinbi view and shows getGoldnum. See setData.
     */
    private TextView current_value;
    private TextView money_value;
    private TextView jewel_value;

    private NestRadioGroup mMainRadioGroup;
    /**
     * Support fragment manager used for every tab transaction. It is captured once in onCreate,
     * before the first tab switch needs it.
     */
    private FragmentManager mFragmentManager;
    /**
     * Tab fragments are created on first selection and then kept for the life of the activity.
     * hideFragments hides every non-null one before the chosen fragment is added or shown.
     */
    private ShouyeFragment homeFragment;
    private FriendsFragment subwayLineFragment;
    private BillboardFragment subwayBBSFragment;
    private PersonInfoWoFragment mineFragment;
    /**
     * Set only by mainPushStart, so it stays null until a push server address has been obtained.
     * onReceive and onDestroy check it for null before use.
     */
    private MPushClientManager mPushClientManager;
    private SearchRoomActivity mPopupWindow;
    private RoomSubType roomsubType;
    private View popupView;
    /**
     * The what value of the self-rescheduling team-chat poll message handled by handler.
     */
    private final int GET_TEAM_MSG = 1001;
    /**
     * Poll interval in milliseconds: 300000 ms is 5 minutes between getTeamMsg checks.
     */
    private int team_chat_timer = 300000;

    @Override
    protected void setContentView() {
        setContentView(R.layout.main_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();
        current_value = (TextView) findViewById(R.id.jinzuan_value);
        money_value = (TextView) findViewById(R.id.yinzuan_value);
        jewel_value = (TextView) findViewById(R.id.jinbi_value);
        main_red_point = (ImageView) findViewById(R.id.main_red_point);
        mMainRadioGroup = (NestRadioGroup) findViewById(R.id.main_group);
        main_radio_btn1 = (RadioButton) findViewById(R.id.main_radio_btn1);
        main_radio_btn2 = (RadioButton) findViewById(R.id.main_radio_btn2);
        main_radio_btn3 = (RadioButton) findViewById(R.id.main_radio_btn3);
        main_radio_btn4 = (RadioButton) findViewById(R.id.main_radio_btn4);
        main_radio_btn5 = (RadioButton) findViewById(R.id.main_radio_btn5);
        main_image_btn1 = (ImageView) findViewById(R.id.main_image_btn1);
        main_image_btn2 = (ImageView) findViewById(R.id.main_image_btn2);
        main_image_btn3 = (ImageView) findViewById(R.id.main_image_btn3);
        main_image_btn4 = (ImageView) findViewById(R.id.main_image_btn4);
        main_image_btn5 = (ImageView) findViewById(R.id.main_image_btn5);
        // Paints the home icon as selected before any listener is attached or the first tab switch
        // below runs.
        click1();


        // The tabs and the three currency views all route through onClick. Only jinzuan, yinzuan
        // and jinbi are handled there directly; every other view goes to setBottomAction(View).
        main_radio_btn1.setOnClickListener(this);
        main_radio_btn2.setOnClickListener(this);
        main_radio_btn3.setOnClickListener(this);
        main_radio_btn4.setOnClickListener(this);
        main_radio_btn5.setOnClickListener(this);
        findViewById(R.id.jinzuan).setOnClickListener(this);
        findViewById(R.id.yinzuan).setOnClickListener(this);
        findViewById(R.id.jinbi).setOnClickListener(this);

        /** 默认选中首页*/
        main_radio_btn1.setChecked(true);
        // Selecting billboard and then home makes both fragments exist at startup. The billboard
        // fragment is added and then hidden by the second switch, which leaves home visible and
        // current at 1.
        onClick(main_radio_btn3);
        onClick(main_radio_btn1);


        CheckUpdateUtil.getInstance().startCheck(MainActivity.this, false, null);

        // Resolves the push server and connects. This runs independently of the getUserCenter
        // chain, so push callbacks can arrive before the user data refresh finishes.
        getPushServer();

        // Loads the rank-score map into application state. The request is skipped when no user is
        // cached.
        getDuanwei();
        // 开启zego线程
        new Thread() {
            @Override
            public void run() {
                super.run();
                // 初始化
                ZegoApiManager.getInstance().initSDK();
                WereWolfKilledApplication.setZeGOUserInfo();
            }
        }.start();

        // Starts the main data chain. Everything that needs fresh user info is fired from its
        // success callback: currency, unread messages, shop, gifts, ladder config and the team
        // poll.
        getUserCenter();


        // Share panel views. Each one, including the backdrop share_view_all and the inner box
        // share_view_rel, gets shareClickListener below.
        share_view_all = (RelativeLayout) findViewById(R.id.share_view_all);
        share_view_rel = (RelativeLayout) findViewById(R.id.share_view_rel);
        share_view_weixin = (RelativeLayout) findViewById(R.id.share_view_weixin);
        share_view_qq = (RelativeLayout) findViewById(R.id.share_view_qq);
        share_view_wx_circle = (RelativeLayout) findViewById(R.id.share_view_wxcircle);
        share_view_qq_circle = (RelativeLayout) findViewById(R.id.share_view_qqcircle);
        share_view_sina = (RelativeLayout) findViewById(R.id.share_view_sina);
        share_view_cancel = (TextView) findViewById(R.id.share_view_cancel);


        share_view_all.setOnClickListener(shareClickListener);
        share_view_rel.setOnClickListener(shareClickListener);
        share_view_weixin.setOnClickListener(shareClickListener);
        share_view_qq.setOnClickListener(shareClickListener);
        share_view_cancel.setOnClickListener(shareClickListener);
        share_view_qq_circle.setOnClickListener(shareClickListener);
        share_view_wx_circle.setOnClickListener(shareClickListener);
        share_view_sina.setOnClickListener(shareClickListener);

    }

    /**
     * Fetches the rank-score configuration. It stores the grade map and its keys, in numeric
     * order, on WereWolfKilledApplication. onFailure is empty and onSuccess needs a non-null grade
     * map, so a failed or unparseable reply leaves the earlier values in place.
     */
    private void getDuanwei() {
        if (WereWolfKilledApplication.getmUserBase() != null) {
            // 请求接口
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            client.get(WereWolfConstants.WWK_GET_DUANWEIPEIZHI, params,
                    new BaseJsonHttpResponseHandler<DuanweiBean>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        protected DuanweiBean parseResponse(String rawJsonData, boolean isFailure)
                                throws Throwable {
                            AppLog.i("WWK_Log zhanjiRequest", "获取战绩数据  结束  ");
                            AppLog.i("zhanjiRequest", "返回数据解析  " + rawJsonData);
                            // A body that is not valid JSON for DuanweiBean is logged and turned
                            // into null. onSuccess treats null as no data. Every parseResponse in
                            // this class follows this pattern.
                            Gson gson = new GsonBuilder().create();
                            try {
                                return gson.fromJson(rawJsonData, DuanweiBean.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                              DuanweiBean response) {
                            if (response != null && response.getResult() != null
                                    && response.getResult().getGradeMap() != null) {
                                WereWolfKilledApplication
                                        .setmDuanweiJifenMap(response.getResult().getGradeMap());
                                // The keys are copied into a list so they can be sorted; the
                                // stored map is left as it is.
                                List<String> tempList = new ArrayList<String>();
                                for (String key : response.getResult().getGradeMap().keySet()) {
                                    tempList.add(key);
                                }
                                // Orders keys by numeric value: "10", "2", "5" become "2", "5",
                                // "10", where a plain string sort would put "10" first. Every key
                                // must be a decimal integer, because Integer.valueOf throws on
                                // anything else.
                                Collections.sort(tempList, new Comparator<String>() {
                                    @Override
                                    public int compare(String lhs, String rhs) {
                                        return Integer.valueOf(lhs) > Integer.valueOf(rhs) ? 1 : (lhs == rhs ? 0 : -1);
                                    }
                                });
                                WereWolfKilledApplication.setmDuanweiJifenList(tempList);
                                WereWolfKilledApplication.getmDuanweiJifenList();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                              String rawJsonData, DuanweiBean errorResponse) {
                        }
                    });
        }
    }

    /**
     * Fetches today's sign-in state and opens DaySignDialogFragment only when the server says the
     * user has not signed in yet. Its only caller is getFeedList's success path, so the dialog
     * appears only after the shop list and the avatar list have both loaded.
     */
    private void getQianDao() {
        if (WereWolfKilledApplication.getmUserBase() != null) {
            // 请求接口获取签到数据
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            client.get(WereWolfConstants.WWK_GET_SIGN_DETAIL, params, new BaseJsonHttpResponseHandler<DaySignBean>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                protected DaySignBean parseResponse(String rawJsonData, boolean isFailure)
                        throws Throwable {
                    AppLog.i(TAG, "获取签到数据  结束  ");
                    AppLog.i(TAG, "返回签到数据解析  " + rawJsonData);
                    Gson gson = new GsonBuilder().create();
                    try {
                        return gson.fromJson(rawJsonData, DaySignBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DaySignBean response) {
                    if (response != null && response.getResult() != null && response.getResult().getData() != null) {
                        // 调用签到布局
                        if (!response.getResult().getData().isIsSign()) {
                            DaySignDialogFragment.newInstance(response.getResult().getData())
                                    .show(getSupportFragmentManager(), DaySignDialogFragment.TAG);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
                                      DaySignBean errorResponse) {
                }
            });
        }
    }

    /**
     * 设置金钻、银钻、金币数量
     *
     * @param userInfo
     */
    public void setData(UserInfo userInfo) {
        // Each count is turned into text with + "", so a zero count shows "0". userInfo must be
        // non-null, because all three getters are called on it.
        jewel_value.setText(userInfo.getGoldnum() + "");
        money_value.setText(userInfo.getBinddiamond() + "");
        current_value.setText(userInfo.getDiamond() + "");
    }

    /**
     * Refreshes the three currencies and the team coin from the server into the cached UserInfo,
     * stores the UserBase back, and redraws the header. It runs after getUserCenter succeeds, and
     * again on the active_update_money broadcast while the activity is visible.
     */
    private void getNewMoney() {
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            Log.i(TAG, WereWolfConstants.WWK_USER_CURRENCY + "params = " + params.toString());
            client.get(WereWolfConstants.WWK_USER_CURRENCY, params,
                    new BaseJsonHttpResponseHandler<UserCurrencyResult>() {

                        @Override
                        protected UserCurrencyResult parseResponse(String rawJsonData, boolean isFailure)
                                throws Throwable {
                            AppLog.w(TAG, rawJsonData);
                            Gson gson = new GsonBuilder().create();
                            UserCurrencyResult userResult = null;
                            try {
                                userResult = gson.fromJson(rawJsonData, UserCurrencyResult.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            return userResult;
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                              UserCurrencyResult response) {
                            // Only the four currency fields change here. Every other UserInfo
                            // field keeps the value getUserCenter last copied in.
                            if (response != null && response.getResult() != null) {
                                // The cached UserInfo is changed in place, and the UserBase it
                                // came from is then stored back through setmUserBase.
                                UserInfo userinfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
                                userinfo.setDiamond(response.getResult().getDiamondnum());
                                userinfo.setBinddiamond(response.getResult().getBinddiamondnum());
                                userinfo.setGoldnum(response.getResult().getGoldnum());
                                AppLog.logE("jinbi", "main:" + response.getResult().getGoldnum());
                                userinfo.setTeamCoin(response.getResult().getTeamCoin());
                                UserBase userbase = WereWolfKilledApplication.getmUserBase();
                                userbase.setUserinfo(userinfo);
                                WereWolfKilledApplication.setmUserBase(userbase);
                                setData(WereWolfKilledApplication.getmUserBase().getUserinfo());
                                AppLog.i(TAG, "金钻 = " + userinfo.getDiamond() + "；绑钻 = " + userinfo.getBinddiamond() + "；金币 = " + userinfo.getGoldnum());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
                                              UserCurrencyResult errorResponse) {

                        }
                    });
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 with RESULT_OK closes this activity. Every other result is left to the
        // base class.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // The currency views open the shop dialog: jinzuan with argument "3", jinbi with "1". The
        // show call is skipped when the fragment newInstance returns is already visible.
        if (v.getId() == R.id.jinzuan) {
            if (ShopAndPayFragment.newInstance("3") == null || !ShopAndPayFragment.newInstance("3").isVisible()) {
                ShopAndPayFragment.newInstance("3").show(getSupportFragmentManager(), ShouyeFragment.TAG);
            }

        } else if (v.getId() == R.id.yinzuan) {
        } else if (v.getId() == R.id.jinbi) {
            if (ShopAndPayFragment.newInstance("1") == null || !(ShopAndPayFragment.newInstance("1")).isVisible()) {
                ShopAndPayFragment.newInstance("1").show(getSupportFragmentManager(), ShouyeFragment.TAG);
            }

        } else {
            setBottomAction(v);
        }
    }

    /**
     * 设置底部菜单切换
     *
     * @param id 底部菜单序号
     */
    public void setBottomAction(int id) {
        // Numbers 1 to 5 set current, check the matching button and repaint the icons. Any other
        // number leaves all of them alone.
        if (id == 1) {//首页
            // Only a switch to home sends active_xinshoufang. The View variant below does the
            // same.
            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_xinshoufang");
            current = 1;
            main_radio_btn1.setChecked(true);
            click1();
        } else if (id == 2) {//好友
            current = 2;
            main_radio_btn2.setChecked(true);
            click2();
        } else if (id == 3) {//排行榜
            current = 3;
            main_radio_btn3.setChecked(true);
            click3();
        } else if (id == 4) {//我
            current = 4;
            main_radio_btn4.setChecked(true);
            click4();
        } else if (id == 5) {//天梯
            current = 5;
            main_radio_btn5.setChecked(true);
            click5();
        }

        // Every existing fragment is hidden first, then exactly one is added or shown. For an id
        // outside 1 to 5 the switch falls to default without a commit, so the queued hides are
        // dropped and the screen stays as it was.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (id) {
            case 1://首页
                if (homeFragment == null) {
                    // The share_bundle extra from the launching intent reaches the home fragment
                    // only when that fragment is first created. Later switches reuse the existing
                    // fragment and ignore the extra.
                    if (getIntent().getBundleExtra("share_bundle") != null) {
                        homeFragment = new ShouyeFragment(getIntent().getBundleExtra("share_bundle"));
                    } else {
                        homeFragment = new ShouyeFragment();
                    }
                    transaction.add(R.id.main_content, homeFragment);
                } else {
                    // Returning to an existing home fragment refreshes its unopened boxes. The
                    // first creation does not make this call.
                    homeFragment.getUnOpenBox();
                    transaction.show(homeFragment);
                }
                transaction.commit();
                break;
            case 2://好友
                if (subwayLineFragment == null) {
                    subwayLineFragment = new FriendsFragment();
                    transaction.add(R.id.main_content, subwayLineFragment);
                } else {
                    transaction.show(subwayLineFragment);
                }
                transaction.commit();
                // refreshTeam runs on every switch to friends, right after commit has queued the
                // transaction.
                subwayLineFragment.refreshTeam();
                break;
            case 3://排行榜
                if (subwayBBSFragment == null) {
                    subwayBBSFragment = new BillboardFragment();
                    transaction.add(R.id.main_content, subwayBBSFragment);
                } else {
                    transaction.show(subwayBBSFragment);
                }
                transaction.commit();
                break;
            case 4://我的
                if (mineFragment == null) {
                    mineFragment = new PersonInfoWoFragment();
                    transaction.add(R.id.main_content, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                transaction.commit();
                break;
            case 5://天梯
                if (tianTiFragment == null) {
                    tianTiFragment = new TianTiFragment();
                    transaction.add(R.id.main_content, tianTiFragment);
                } else {
                    transaction.show(tianTiFragment);
                }
                transaction.commit();
                break;

            default:
                break;
        }
    }

    /**
     * Does the same switching as setBottomAction(int), keyed by the clicked button's id. onClick
     * reaches it for any view other than the three currency views. Unlike the int variant, picking
     * the ladder tab here also sends active_tianti_refresh and active_tianti_right_view after the
     * commit.
     */
    public void setBottomAction(View v) {

        if (v.getId() == R.id.main_radio_btn1) {
            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_xinshoufang");
            current = 1;
            main_radio_btn1.setChecked(true);
            click1();
        } else if (v.getId() == R.id.main_radio_btn2) {

            current = 2;
            main_radio_btn2.setChecked(true);
            click2();
        } else if (v.getId() == R.id.main_radio_btn5) {
            current = 5;
            main_radio_btn5.setChecked(true);
            click5();
        } else if (v.getId() == R.id.main_radio_btn3) {
            current = 3;
            main_radio_btn3.setChecked(true);
            click3();
        } else if (v.getId() == R.id.main_radio_btn4) {
            current = 4;
            main_radio_btn4.setChecked(true);
            click4();
        }

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        // A view id that matches no case never commits the transaction, so no fragment changes.
        switch (v.getId()) {
            case R.id.main_radio_btn1:
                if (homeFragment == null) {
                    if (getIntent().getBundleExtra("share_bundle") != null) {
                        homeFragment = new ShouyeFragment(getIntent().getBundleExtra("share_bundle"));
                    } else {
                        homeFragment = new ShouyeFragment();
                    }
                    transaction.add(R.id.main_content, homeFragment);
                } else {
                    homeFragment.getUnOpenBox();
                    transaction.show(homeFragment);
                }
                transaction.commit();
                break;

            case R.id.main_radio_btn2:
                if (subwayLineFragment == null) {
                    subwayLineFragment = new FriendsFragment();
                    transaction.add(R.id.main_content, subwayLineFragment);
                } else {
                    transaction.show(subwayLineFragment);
                }
                transaction.commit();
                subwayLineFragment.refreshTeam();
                break;
            case R.id.main_radio_btn5:
                if (tianTiFragment == null) {
                    tianTiFragment = new TianTiFragment();
                    transaction.add(R.id.main_content, tianTiFragment);
                } else {
                    transaction.show(tianTiFragment);
                }
                transaction.commit();
                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_tianti_refresh");
                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_tianti_right_view");
                break;

            case R.id.main_radio_btn3:
                if (subwayBBSFragment == null) {
                    subwayBBSFragment = new BillboardFragment();
                    transaction.add(R.id.main_content, subwayBBSFragment);
                } else {
                    transaction.show(subwayBBSFragment);
                }
                transaction.commit();
                break;

            case R.id.main_radio_btn4:
                if (mineFragment == null) {
                    mineFragment = new PersonInfoWoFragment();
                    transaction.add(R.id.main_content, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                transaction.commit();
                break;

        }
    }

    /**
     * Hides whichever tab fragments exist; those never selected are still null and are skipped.
     * The caller must add or show one fragment in the same transaction, or nothing would be left
     * visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (subwayLineFragment != null) {
            transaction.hide(subwayLineFragment);
        }
        if (subwayBBSFragment != null) {
            transaction.hide(subwayBBSFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (tianTiFragment != null) {
            transaction.hide(tianTiFragment);
        }
    }

    /**
     * Time of the last back press that armed the exit. It is 0 until the first such press.
     */
    private long exitTimeMillis = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open room list on the home or ladder tab, clears that tab's flag
        // and consumes the event. Only when neither list is open does the press count toward
        // exiting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (WereWolfKilledApplication.roomListIsOpen) {
                WereWolfKilledApplication.roomListIsOpen = false;
                // The flag is cleared before goneRoomList, so the next back press moves on to the
                // next check.
                homeFragment.goneRoomList();
                return true;
            } else if (WereWolfKilledApplication.roomTiantiListIsOpen) {
                WereWolfKilledApplication.roomTiantiListIsOpen = false;
                tianTiFragment.goneRoomList();
                return true;
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                // Two presses within 2000 ms exit. With exitTimeMillis at 0, a press at t=10000
                // gives a difference of 10000, arms the timer and shows the toast. A press at
                // 11500 then gives 1500 and falls through to exit. A press at 13000 instead would
                // give 3000 and re-arm. A difference of exactly 0 also re-arms.
                if (currentTimeMillis - exitTimeMillis == 0 || currentTimeMillis - exitTimeMillis > 2000) {
                    exitTimeMillis = System.currentTimeMillis();
                    Toast.makeText(MainActivity.this, "再次点击退出", Toast.LENGTH_SHORT).show();
                    // Returns false without calling super, so the first press is not passed on to
                    // the base key handling.
                    return false;
                }
                // Exit stops FloatViewService and finishes this activity before the process is
                // terminated.
                stopService(new Intent(MainActivity.this, FloatViewService.class));
                finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Works together with setBroadcastFilter and onReceive: the actions added to the filter below
     * are the ones onReceive branches on.
     */
    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        super.setBroadcastFilter(intentFilter);
        // Each action added here has a branch in onReceive; an action without a branch there would
        // simply be ignored. Most branches run only while the activity is visible.
        intentFilter.addAction("com.aldano.active_netChange");
        intentFilter.addAction("com.aldano.active_loginAgain");
        intentFilter.addAction("com.aldano.active_offsiteLogin");
        intentFilter.addAction("com.aldano.active_update_user");
        intentFilter.addAction("com.aldano.active_update_money");
        intentFilter.addAction("com.aldano.active_location_update_money");
        intentFilter.addAction("com.aldano.active_close_red_point");
        intentFilter.addAction("com.aldano.active_hide_bottom");
        intentFilter.addAction("com.aldano.active_show_bottom");
        intentFilter.addAction("com.aldano.active_bottom_enable");
        intentFilter.addAction("com.aldano.refresh.zhandui2");
        intentFilter.addAction("com.aldano.active_zhanduichat");
    }


    @Override
    protected void onStart() {
        super.onStart();
        // isVisible is true from onStart to onStop. onReceive uses it to ignore most broadcasts
        // while the activity is in the background.
        isVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }


    /**
     * Starts as true, so broadcasts that arrive before the first onStart are still handled.
     */
    private boolean isVisible = true;

    /**
     * Number of team-message requests made by the poll. It is used only in the poll's log line.
     */
    int size = 0;
    /**
     * handler 控制 定时器 聊天
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_TEAM_MSG:
                    AppLog.e("chatTeam", "接受发送战队消息的handler=" + size);
                    if (WereWolfKilledApplication.getmUserBase().getUserinfo().isHasTeam() && !TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId())) {
                        AppLog.e("chatTeam", "请求战队消息接口");
                        getTeamMsg();
                        size++;
                    }
                    // The next run is scheduled even when the user has no team, so a team joined
                    // later is picked up on a following run. Callers remove pending messages
                    // before sending a new one, so that only one chain exists at a time.
                    handler.sendEmptyMessageDelayed(GET_TEAM_MSG, team_chat_timer);
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.a(this);
    }

    @Override
    public void onReceive(String action, int event, Bundle data) {
        // A reconnect happens only when the network is up, the push client exists and it reports
        // that it is not connected. It repeats mainPushStart's order of exit, init, connect on the
        // existing instance.
        if (action.equals("com.aldano.active_netChange")) {//网络状态变化
            if (NetUtils.getNetWorkState() != 0) {
                if (mPushClientManager != null && !mPushClientManager.getConnectStatus()) {
                    mPushClientManager.exit();
                    mPushClientManager.init(mHandler);
                    mPushClientManager.connectToChatServer();
                }
            }
        } else if (action.equals("com.aldano.active_zhanduichat")) {
            subwayLineFragment.initZDChat();
            handler.removeMessages(GET_TEAM_MSG);
            handler.sendEmptyMessage(GET_TEAM_MSG);
        } else if (action.equals("com.aldano.active_loginAgain")) {//重新登录
            ClientManager.getInstance().exit();
            finish();
        }
        // The remaining actions are handled only between onStart and onStop. Broadcasts received
        // in the background are dropped, not queued.
        if (isVisible && !action.equals("com.aldano.active_loginAgain")) {
            if (action.equals("com.aldano.active_offsiteLogin")) {//别的设备登陆
                // Another device logged in. The client is dropped at once and a dialog is shown.
                // Confirming broadcasts loginAgain, logs out locally and in the SDK, and opens
                // LoginActivity. Cancelling does nothing further.
                ClientManager.getInstance().exit();
                CommentDialogFragment nCommentDialogFragment = CommentDialogFragment.newInstance(true, false, getResources()
                                .getText(R.string.offsite_login_title).toString(),
                        getResources().getText(R.string.offsite_login_content).toString(), new CommentDialogFragment.IDilaogListener() {

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onAction() {
                                // This activity also receives loginAgain, which runs
                                // ClientManager.exit and finish regardless of visibility.
                                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_loginAgain");
                                WereWolfKilledApplication.logout();
                                AldaNoSDK.ins().logout(MainActivity.this);
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                // The dialog is shown under the tag CommentDialogFragment only when the new
                // instance is not already visible.
                if (nCommentDialogFragment != null && !nCommentDialogFragment.isVisible()) {
                    nCommentDialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                }
            } else if (action.equals("com.aldano.active_update_user")) {//刷新用户数据
                setData(WereWolfKilledApplication.getmUserBase().getUserinfo());
            } else if (action.equals("com.aldano.active_update_money")) {//刷新钱
                getNewMoney();
            } else if (action.equals("com.aldano.active_location_update_money")) {//刷新
                setData(WereWolfKilledApplication.getmUserBase().getUserinfo());
            } else if (action.equals("com.aldano.active_close_red_point")) {
                try {
                    if (ConversationDao.queryForUnreadMsgCount() == 0) {
                        main_red_point.setVisibility(View.GONE);
                    } else {
                        main_red_point.setVisibility(View.VISIBLE);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(action, "com.aldano.active_show_bottom")) {
                findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                main_radio_btn1.setEnabled(true);
                main_radio_btn2.setEnabled(true);
                main_radio_btn3.setEnabled(true);
                main_radio_btn4.setEnabled(true);
                main_radio_btn5.setEnabled(true);
            } else if (TextUtils.equals(action, "com.aldano.active_hide_bottom")) {
                findViewById(R.id.bottom).setVisibility(View.GONE);
            } else if (TextUtils.equals(action, "com.aldano.active_bottom_enable")) {
                main_radio_btn1.setEnabled(false);
                main_radio_btn2.setEnabled(false);
                main_radio_btn3.setEnabled(false);
                main_radio_btn4.setEnabled(false);
                main_radio_btn5.setEnabled(false);
            } else if (TextUtils.equals(action, "com.aldano.refresh.zhandui2")) {
                Toast.makeText(this, "跳转 ", Toast.LENGTH_SHORT).show();
                main_radio_btn1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setBottomAction(1);
                    }
                }, 500);
            }
        }
    }

    @Override
    protected void loadLocalPicAfterSelect(String path) {
        if (current == 4) {
            Bundle bundle = new Bundle();
            bundle.putString("localpic", path);
            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_publish_image", 1048581, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("picurl", path);
            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_first_ui_1", 1048581, bundle);
        }
    }

    @Override
    protected void actionPicAfterUpload(String path, String picUrl) {
        if (current == 4) {
            Bundle bundle = new Bundle();
            bundle.putString("pic", picUrl);
            bundle.putString("localpic", path);
            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_publish_image", 1048581, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("picurl", picUrl);
            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_first_ui_2", 1048581, bundle);
        }
    }

    /**
     * Asks the primary push service for an address for this user id. A good reply with ip and port
     * stores them in PUSH_IP and PUSH_PORT and connects. A good reply missing either falls back to
     * getPushServerRandom. A non-ok reply or a network failure is only logged, with no fallback
     * and no retry.
     */
    public void getPushServer() {
        if (WereWolfKilledApplication.getmUserBase() == null) {
            return;
        }

        NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("client_id", WereWolfKilledApplication.getmUserBase().getUid());
        AppLog.i("WWK_Log  MainActivity", "getPushServer     -------------" + "  开始  " + WereWolfConstants.URL_PUSH_SERVER);
        httpClient.get(WereWolfConstants.URL_PUSH_SERVER, params,
                new BaseJsonHttpResponseHandler<MatchRoomResult>() {

                    @Override
                    protected MatchRoomResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        AppLog.i("WWK_Log  MainActivity", "getPushServer ==========" + rawJsonData);
                        Gson gson = new GsonBuilder().create();
                        try {
                            return gson.fromJson(rawJsonData, MatchRoomResult.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          MatchRoomResult response) {
                        AppLog.i("WWK_Log  MainActivity", "getPushServer     -------------" + "  成功  rawJsonResponse = " + rawJsonResponse.toString());
                        if (response != null && response.isOk() && response.getResult() != null) {
                            // TextUtils.isEmpty treats null and "" alike, so either a missing or a
                            // blank ip or port triggers the fallback.
                            if (TextUtils.isEmpty(response.getResult().getIp()) || TextUtils.isEmpty(response.getResult().getPort())) {
                                getPushServerRandom();
                            } else {
                                // 主服务器
                                WereWolfKilledApplication.PUSH_IP = response.getResult().getIp();
                                WereWolfKilledApplication.PUSH_PORT = response.getResult().getPort();
                                mainPushStart();
                            }
                        } else {
                            AppLog.i("WWK_Log  MainActivity", "getPushServer     -------------" + "服务器异常");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String rawJsonData, MatchRoomResult errorResponse) {
                        AppLog.i("WWK_Log  MainActivity", "getPushServer     -------------" + "网络异常" + rawJsonData);
                    }
                });
    }

    /**
     * 连接随机推送服务器，货动态分配推送服务器
     */
    public void getPushServerRandom() {
        if (WereWolfKilledApplication.getmUserBase() == null) {
            return;
        }

        NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        AppLog.i("WWK_Log  MainActivity", "getPushServerRandom     -------------" + "  开始  " + WereWolfConstants.URL_PUSH_SERVER_RANDOM);
        // Sends no parameters. The ip and port from an ok reply are used as they come, without the
        // emptiness check the primary request applies, and then mainPushStart connects.
        httpClient.get(WereWolfConstants.URL_PUSH_SERVER_RANDOM, params,
                new BaseJsonHttpResponseHandler<MatchRoomResult>() {

                    @Override
                    protected MatchRoomResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        AppLog.e("WWK_Log", rawJsonData);
                        Gson gson = new GsonBuilder().create();
                        try {
                            return gson.fromJson(rawJsonData, MatchRoomResult.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          MatchRoomResult response) {
                        AppLog.i("WWK_Log  MainActivity", "getPushServerRandom     -------------" + "  成功 --- " + rawJsonResponse.toString());
                        if (response != null && response.isOk() && response.getResult() != null) {
                            WereWolfKilledApplication.PUSH_IP = response.getResult().getIp();
                            WereWolfKilledApplication.PUSH_PORT = response.getResult().getPort();
                            mainPushStart();
                        } else {
                            AppLog.i("WWK_Log  MainActivity", "getPushServerRandom     -------------" + "服务器异常");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String rawJsonData, MatchRoomResult errorResponse) {
                        AppLog.i("WWK_Log  MainActivity", "getPushServerRandom     -------------" + "网络异常");
                    }
                });
    }

    /**
     * Gets the shared client, exits any earlier connection and binds mHandler before connecting.
     * Calling connectToChatServer before init would connect without this activity's handler bound.
     */
    private void mainPushStart() {
        mPushClientManager = MPushClientManager.getInstance();
        mPushClientManager.exit();
        mPushClientManager.init(mHandler);
        mPushClientManager.connectToChatServer();
    }

    /**
     * Receives push client events as what 3000, with the event kind in arg1 and the decoded
     * command in obj. Authentication leads to a topic-list request, and the topic-list reply leads
     * to subscription changes. Message events store and broadcast chat data.
     */
    private Handler mHandler = new MPushKernelBaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 3000:
                    byte[] pkey = null;
                    switch (msg.arg1) {
                        case 1:// 在线推送服务异常
                            AppLog.i(TAG, "在线推送服务异常");
                            break;
                        case 2:// 获取认证结果
                            // Authentication is handled only when a user is cached and
                            // isAuthInroom is false. Keep-alive then starts, the server's key goes
                            // to EncryptService with errors only logged, and the topic list is
                            // requested; it comes back as case 3.
                            if (WereWolfKilledApplication.getmUserBase() != null && !WereWolfKilledApplication.isAuthInroom) {
                                pkey = ((InputBuilder.MPushAuthCommandClient) msg.obj).getEncryptKey();
                                // 开启保活消息
                                MPushClientManager.getInstance().startkeepAlive();
                                try {
                                    EncryptService.getPublicKey(pkey);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mPushClientManager.getTopicList();
                            }
                            break;
                        case 3:// 订阅列表
                            List<String> topiList = ((InputBuilder.MPushTopicListCommandClient) msg.obj)
                                    .getTopics();
                            // Reconciles subscriptions with officialTopics. With no official
                            // topics, every server topic is subscribed. Otherwise, official topics
                            // absent from the server list are subscribed and server topics that
                            // aren't official are unsubscribed: official {a, b} with server {b, c}
                            // gives subscribe [a] and unsubscribe [c]. Empty difference lists send
                            // nothing.
                            if (WereWolfKilledApplication.officialTopics.size() == 0) {
                                if (topiList != null && topiList.size() > 0)
                                    mPushClientManager.subcribeTopic(topiList);
                            } else {
                                List<String> topitemp = new ArrayList<String>();
                                List<String> topitemp2 = new ArrayList<String>();
                                for (String topi : WereWolfKilledApplication.officialTopics) {
                                    if (!topiList.contains(topi))
                                        topitemp.add(topi);

                                }

                                for (String topi : topiList) {
                                    if (!WereWolfKilledApplication.officialTopics.contains(topi))
                                        topitemp2.add(topi);

                                }

                                if (topitemp.size() > 0)
                                    mPushClientManager.subcribeTopic(topitemp);
                                if (topitemp2.size() > 0)
                                    mPushClientManager.unSubcribeTopic(topitemp2);

                            }

                            AppLog.i(TAG, "获取订阅");

                            break;
                        case 4:// 未读消息列表
                            // The unread list is only logged here. getUnReadMessage fetches unread
                            // messages over HTTP instead.
                            InputBuilder.MPushMsgListCommandClient MPushMsgList = ((InputBuilder.MPushMsgListCommandClient) msg.obj);
                            AppLog.e(TAG, "获取到服务器所有未读消息列表=" + MPushMsgList.toString());
                            break;
                        case 5:// 收到推送消息
                            InputBuilder.MPushMsgCommandClient MPushMsg = (InputBuilder.MPushMsgCommandClient) msg.obj;
                            AppLog.e(TAG, "收到服务器推送的消息");
                            // Only msg_id pushes are handled. A message id already in MessageDao
                            // skips storage, acknowledgement and broadcasts, so a repeated push is
                            // stored only once.
                            if (MPushMsg.getMsgType().equals("msg_id")) {
                                try {
                                    ChatMessageBean bean = MessageDao.getMessageForMsgID(MPushMsg
                                            .getMessages().getMsgId());
                                    if (bean == null) {
                                        AppLog.i(TAG, "__打印了几次__");
                                        // On first arrival the message is stored, its conversation
                                        // is updated and the server is told it is read, all before
                                        // any broadcast goes out.
                                        MessageDao.insertOrUpdate(MPushMsg.getMessages());
                                        ConversationDao.updateMsg(MPushMsg.getMessages());
                                        setReadMessage(MPushMsg.getMessages().getMsgId());
                                        Intent intent = new Intent();
                                        intent.setAction("com.aldano.active_update_msg");
                                        // When push_userid is non-empty and equals the sender uid,
                                        // the message is attached to the intent and every message
                                        // from that sender is marked read, with an extra plain
                                        // active_update_msg broadcast. For any other sender, or an
                                        // empty push_userid, the red dot shows and
                                        // active_close_red_point_to_room is sent.
                                        if (!TextUtils.equals("", WereWolfKilledApplication.push_userid)) {
                                            if (TextUtils.equals(MPushMsg.getMessages().getUid()
                                                    , WereWolfKilledApplication.push_userid)) {
                                                intent.putExtra("chatbean", MPushMsg.getMessages());
                                                AppLog.i(TAG, "____" + MPushMsg.getMessages().getMsgId());
                                                try {
                                                    MessageDao.updateMsgToRead(Long.parseLong(MPushMsg
                                                            .getMessages().getUid()));
                                                    MainActivity.this.sendBroadcast(new Intent("com.aldano.active_update_msg"));
                                                } catch (SQLException e1) {
                                                    e1.printStackTrace();
                                                }
                                            } else {
                                                MainActivity.this.main_red_point.setVisibility(View.VISIBLE);
                                                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_close_red_point_to_room");
                                            }
                                        } else {
                                            MainActivity.this.main_red_point.setVisibility(View.VISIBLE);
                                            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_close_red_point_to_room");
                                        }
                                        // This intent carries chatbean only in the matching-sender
                                        // branch above.
                                        MainActivity.this.sendBroadcast(intent);
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                // Invitation and refusal handling sits outside the duplicate
                                // check, so it runs on every msg_id push, repeats included. Type 5
                                // with an invitation description shows a toast and sends
                                // active_yaoqing with the message under invite.
                                if (MPushMsg.getMessages().getMsgType() == 5 && MPushMsg.getMessages().getInvitationDesc() != null) {
                                    MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), MPushMsg.getMessages().getMsg());
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("invite", MPushMsg.getMessages());
                                    Intent intent = new Intent("com.aldano.active_yaoqing");
                                    intent.putExtras(bundle);
                                    // Sent as an ordered broadcast, so receivers run one at a time
                                    // by priority and any of them can abort it.
                                    sendOrderedBroadcast(intent, null);
                                } else if (MPushMsg.getMessages().getMsgType() == 6) {
                                    String nn = MPushMsg.getMessages().getNickName();
                                    String name = nn;
                                    // A nickname that contains & shows its second &-separated
                                    // part, so "a&b&c" gives "b". A nickname without & is used
                                    // whole.
                                    if (nn.contains("&")) {
                                        name = nn.split("&")[1];
                                    }
                                    MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), name + "拒绝了您的邀请");
                                    // The refusal is recorded in GRLPlayerManager.refusedList,
                                    // keyed by sender uid, and refreshinvite then tells listeners
                                    // to redraw.
                                    GRLPlayerManager.refusedList.put(MPushMsg.getMessages().getUid(),
                                            MPushMsg.getMessages().getMsg());
                                    AppBroadcastHelper.getInstance().sendBroadcast("refreshinvite");
                                }
                            }
                            break;
                    }
                    break;

                default:
                    break;

            }

        }
    };

    /**
     * Pulls unread messages and stamps each with the current uid as userID, then stores it and
     * updates its conversation. It then acknowledges every id in one setReadMessage call and
     * redraws the red dot. A store failure for one message is logged, the loop goes on, and that
     * id is still acknowledged.
     */
    private void getUnReadMessage() {
        NSAsyncHttpClient httpclient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i("WWK_Log  MainActivity", "getUnReadMessage     -------------" + "  开始  " + WereWolfConstants.WWK_GET_UNREAD_MSGLIST);
        httpclient.get(WereWolfConstants.WWK_GET_UNREAD_MSGLIST, params,
                new BaseJsonHttpResponseHandler<UnReadMsgBean>() {

                    @Override
                    protected UnReadMsgBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        AppLog.i("WWK_Log  MainActivity", "getUnReadMessage" + rawJsonData);
                        Gson gson = new GsonBuilder().create();
                        try {
                            return gson.fromJson(rawJsonData, UnReadMsgBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          UnReadMsgBean response) {
                        AppLog.logE("WWK_Log  MainActivity", "getUnReadMessage     -------------" + "  成功  " + rawJsonResponse.toString());
                        List<String> Msgids = new ArrayList<String>();
                        // Everything below needs an ok reply with a non-null list. Otherwise only
                        // a log line is written and the red dot is left as it was.
                        if (response != null && response.isOk() && response.getResult() != null && response.getResult().getList() != null) {
                        /*将数据写入数据库*/
                            AppLog.e("wwk", "__________");
                            StringBuilder stringBuilder = new StringBuilder();

                            // 先将所有列表存入数据库
                            List<ChatMessageBean> listdata = response.getResult().getList();
                            for (ChatMessageBean bean : listdata) {
                                AppLog.e("wwk", "__" + bean.getMsgId());
                                try {
                                    AppLog.i("daodao", "执行  设置未读++++++++++++++++");
                                    // Long.valueOf throws on a non-numeric uid. The catch around
                                    // it logs the error and the loop moves on to the next message.
                                    bean.setUserID(Long.valueOf(WereWolfKilledApplication.getmUserBase().getUid()));
                                    MessageDao.insertOrUpdate(bean);
                                    ConversationDao.updateMsg(bean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppLog.e("wwk", "____" + e.getMessage());
                                }
                                Msgids.add(bean.getMsgId());
                                stringBuilder.append(bean.getMsgId() + ",");
                            }
                            // Ids are joined with a trailing comma, which is cut off before
                            // sending: "m1" and "m2" build "m1,m2," and send "m1,m2". An empty
                            // list has no comma, so no acknowledgement is sent.
                            if (stringBuilder.toString().trim().contains(",")) {
                                setReadMessage(stringBuilder.toString()
                                        .substring(0, stringBuilder.toString().length() - 1));
                            }
                            try {
                                if (ConversationDao.queryForUnreadMsgCount() == 0) {
                                    main_red_point.setVisibility(View.GONE);
                                } else {
                                    main_red_point.setVisibility(View.VISIBLE);
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppLog.i("WWK_Log  MainActivity", "getUnReadMessage     -------------" + "服务器异常");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String rawJsonData, UnReadMsgBean errorResponse) {
                        AppLog.i("WWK_Log  MainActivity", "getUnReadMessage     -------------" + "网络异常");
                    }
                });
    }

    /**
     * Tells the server which message ids, comma-separated, have been read. The result is only
     * logged; a failure is not retried and local state is not touched.
     */
    private void setReadMessage(String msgids) {
        NSAsyncHttpClient httpclient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("msgIds", msgids);
        AppLog.i("WWK_Log  MainActivity", "setReadMessage     -------------" + "  开始  " + WereWolfConstants.WWK_SET_READ_MSGLIST);
        httpclient.get(WereWolfConstants.WWK_SET_READ_MSGLIST, params,
                new BaseJsonHttpResponseHandler<BaseResultInfo>() {

                    @Override
                    protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Gson gson = new GsonBuilder().create();
                        try {
                            return gson.fromJson(rawJsonData, BaseResultInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          BaseResultInfo response) {
                        AppLog.i("WWK_Log  MainActivity", "setReadMessage     -------------" + "  成功  " + rawJsonResponse.toString());
                        if (response != null && response.isOk()) {
                            AppLog.i("WWK_Log  MainActivity", "设置服务器未读消息成功  ");
                        } else {
                            AppLog.i("WWK_Log  MainActivity", "setReadMessage     -------------" + "服务器异常");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String rawJsonData, BaseResultInfo errorResponse) {
                        AppLog.i("WWK_Log  MainActivity", "setReadMessage     -------------" + "网络异常");
                    }
                });
    }

    /**
     * Loads every shop item into shopMap keyed by id, where a repeated id keeps the last item, and
     * then chains getFeedList. If this request fails, the avatar list and the sign-in check never
     * run.
     */
    private void getAllShopList() {
        NSAsyncHttpClient httpclient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i("WWK_Log  MainActivity", "getAllShopList     -------------" + "  开始  " + WereWolfConstants.WWK_GET_UNREAD_MSGLIST);
        httpclient.get(WereWolfConstants.WWK_ALL_SHOP_LIST, params,
                new BaseJsonHttpResponseHandler<AllShopListBean>() {

                    @Override
                    protected AllShopListBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        AppLog.logE("WWK_Log  AllShopListBean", rawJsonData + "");
                        Gson gson = new GsonBuilder().create();
                        try {
                            return gson.fromJson(rawJsonData, AllShopListBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          AllShopListBean response) {
                        AppLog.logE(TAG, "getAllShopList     -----获取商品列表--------" + "  成功  ");
                        // shopMap is only added to here, never cleared, so items from an earlier
                        // load stay even when a later reply omits them.
                        if (response != null && response.isOk() && response.getResult() != null) {
                            for (AllShopListBean.ResultBean bean : response.getResult()) {
                                WereWolfKilledApplication.shopMap.put(bean.getId(), bean);
                            }
                            getFeedList();
                        } else {
                            AppLog.i("WWK_Log  MainActivity", "getUnReadMessage     -------------" + "服务器异常");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String rawJsonData, AllShopListBean errorResponse) {
                        AppLog.i("WWK_Log  MainActivity", "getUnReadMessage     -------------" + "网络异常");
                    }
                });
    }


    /**
     * Fetches the user's own center data, with uid and viewuid both set to the user, and copies
     * its fields into the cached UserInfo. Only a non-null result triggers the follow-up requests
     * and restarts the team poll. A failure or empty body leaves all of them unsent until this
     * method is called again.
     */
    public void getUserCenter() {
        // 请求接口
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("viewuid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i("WodeFragment", "开始获取我的个人中心数据  " + WereWolfConstants.WWK_GET_USERCENTER);
        client.post(WereWolfConstants.WWK_GET_USERCENTER, params,
                new BaseJsonHttpResponseHandler<CenterBaseResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected CenterBaseResult parseResponse(String rawJsonData, boolean isFailure)
                            throws Throwable {
                        AppLog.i("WodeFragment", "返回数据解析  " + rawJsonData);
                        Gson gson = new GsonBuilder().create();
                        try {
                            return gson.fromJson(rawJsonData, CenterBaseResult.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          CenterBaseResult response) {
                        // Every field copied below comes from result.getCenter(). The copy
                        // replaces profile, social counts and team fields but not the currencies,
                        // which getNewMoney refreshes next.
                        if (response != null && response.getResult() != null) {
                            CenterBase result = response.getResult();
                            UserInfo userinfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
                            userinfo.setBirthday(result.getCenter().getBirthday());
                            userinfo.setCity(result.getCenter().getCity());
                            userinfo.setHeadpic(result.getCenter().getHeadpic());
                            userinfo.setHeadpicthumb(result.getCenter().getHeadpicthumb());
                            userinfo.setExp(result.getCenter().getExp());
                            userinfo.setGender(result.getCenter().getGender());
                            userinfo.setLv(result.getCenter().getLv());
                            userinfo.setMaxexp(result.getCenter().getMaxexp());
                            userinfo.setNickname(result.getCenter().getNickname());
                            userinfo.setSeat(result.getCenter().getSeat());
                            userinfo.setSignature(result.getCenter().getSignature());
                            userinfo.setTitle(result.getCenter().getTitle());
                            userinfo.setUid(result.getCenter().getUid());
                            userinfo.setLuckId(result.getCenter().getLuckId());
                            userinfo.setFansTotal(result.getCenter().getFansTotal());
                            userinfo.setFollowsTotal(result.getCenter().getFollowsTotal());
                            userinfo.setAchievementNum(result.getCenter().getAchievementNum());
                            userinfo.setCharmNum(result.getCenter().getCharmNum());
                            userinfo.setCharmNumAvailable(result.getCenter().getCharmNumAvailable());
                            // The hasTeam and teamId values set here are what the team poll checks
                            // before each request.
                            userinfo.setHasTeam(result.getCenter().isHasTeam());
                            userinfo.setTeamId(result.getCenter().getTeamId());
                            userinfo.setTeamShortName(result.getCenter().getTeamShortName());
                            UserBase userbase = WereWolfKilledApplication.getmUserBase();
                            userbase.setUserinfo(userinfo);
                            WereWolfKilledApplication.setmUserBase(userbase);
                            // These requests are fired together and can finish in any order. The
                            // only sequenced chain is shop list, then avatar frames, then the
                            // sign-in check.
                            getNewMoney();
                            getUnReadMessage();
                            getAllShopList();
                            getAllGiftList();
                            initTianTiList();
                            // removeMessages runs first so that a repeated success does not start
                            // a second poll chain.
                            handler.removeMessages(GET_TEAM_MSG);
                            handler.sendEmptyMessage(GET_TEAM_MSG);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String rawJsonData, CenterBaseResult errorResponse) {

                    }
                });
    }

    /**
     * 点击首页时 图片资源
     */
    private void click1() {
        // Exactly one icon gets its selected drawable and the rest get their idle ones. Tab 2 uses
        // _normal and _down for idle and selected, while the others use _press and _pressed.
        // click2 to click5 follow the same pattern and must keep these pairings.
        main_image_btn1.setBackgroundResource(R.drawable.img_shouye_pressed);
        main_image_btn2.setBackgroundResource(R.drawable.img_shejiao_normal);
        main_image_btn3.setBackgroundResource(R.drawable.img_paihang_press);
        main_image_btn4.setBackgroundResource(R.drawable.img_wode_press);
        main_image_btn5.setBackgroundResource(R.drawable.img_tianti_press);
    }

    /**
     * 点击社交时 图片资源
     */
    private void click2() {
        main_image_btn1.setBackgroundResource(R.drawable.img_shouye_press);
        main_image_btn2.setBackgroundResource(R.drawable.img_shejiao_down);
        main_image_btn3.setBackgroundResource(R.drawable.img_paihang_press);
        main_image_btn4.setBackgroundResource(R.drawable.img_wode_press);
        main_image_btn5.setBackgroundResource(R.drawable.img_tianti_press);
    }

    /**
     * 点击排行榜时 图片资源
     */
    private void click3() {
        main_image_btn1.setBackgroundResource(R.drawable.img_shouye_press);
        main_image_btn2.setBackgroundResource(R.drawable.img_shejiao_normal);
        main_image_btn3.setBackgroundResource(R.drawable.img_paihang_pressed);
        main_image_btn4.setBackgroundResource(R.drawable.img_wode_press);
        main_image_btn5.setBackgroundResource(R.drawable.img_tianti_press);
    }

    /**
     * 点击我时 图片资源
     */
    private void click4() {
        main_image_btn1.setBackgroundResource(R.drawable.img_shouye_press);
        main_image_btn2.setBackgroundResource(R.drawable.img_shejiao_normal);
        main_image_btn3.setBackgroundResource(R.drawable.img_paihang_press);
        main_image_btn4.setBackgroundResource(R.drawable.img_wode_pressed);
        main_image_btn5.setBackgroundResource(R.drawable.img_tianti_press);
    }

    /**
     * 点击天梯时 图片资源
     */
    private void click5() {
        main_image_btn1.setBackgroundResource(R.drawable.img_shouye_press);
        main_image_btn2.setBackgroundResource(R.drawable.img_shejiao_normal);
        main_image_btn3.setBackgroundResource(R.drawable.img_paihang_press);
        main_image_btn4.setBackgroundResource(R.drawable.img_wode_press);
        main_image_btn5.setBackgroundResource(R.drawable.img_tianti_pressed);
    }

    /**
     * Selected tab number, 1 to 5, set by setBottomAction. The picture callbacks read it to tell
     * the me tab (4) apart from the others.
     */
    private int current = 1;

    private RelativeLayout share_view_all;
    private RelativeLayout share_view_rel, share_view_weixin, share_view_qq, share_view_wx_circle, share_view_qq_circle, share_view_sina;
    private TextView share_view_cancel;


    /**
     * Feed to share, set by openShare. The share buttons read its first image URL when they are
     * clicked.
     */
    private FeedResult.Feed feed;
    /**
     * The backdrop and cancel close the panel at once. Each share target downloads the feed's
     * first image off the main thread, then posts back through share_view_all to share and close
     * the panel. If the download yields null, nothing is shared and the panel stays open.
     * share_view_rel has no case, so a tap inside the panel box is absorbed without closing it.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.share_view_all:
                    share_view_all.setVisibility(View.GONE);
                    share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_out));
                    break;
                case R.id.share_view_weixin:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // getImgs holds comma-separated URLs and only the first is shared, so
                            // "u1,u2" shares u1. The download has to stay on this worker thread,
                            // because Android does not allow network reads on the main thread.
                            final Bitmap bitmap = getbitmap(feed.getImgs().split(",")[0]);
                            if (bitmap != null) {
                                share_view_all.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The share buttons differ only in the SHARE_MEDIA target
                                        // passed here. The same bitmap is passed as both the image
                                        // and its thumbnail.
                                        UmengShareUtils.shareLocalBitmap(MainActivity.this, SHARE_MEDIA.WEIXIN, bitmap, bitmap);
                                        share_view_all.setVisibility(View.GONE);
                                        share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_out));
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
                case R.id.share_view_wxcircle:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = getbitmap(feed.getImgs().split(",")[0]);
                            if (bitmap != null) {
                                share_view_all.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        UmengShareUtils.shareLocalBitmap(MainActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap, bitmap);
                                        share_view_all.setVisibility(View.GONE);
                                        share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_out));
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
                case R.id.share_view_qq:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = getbitmap(feed.getImgs().split(",")[0]);
                            if (bitmap != null) {
                                share_view_all.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        UmengShareUtils.shareLocalBitmap(MainActivity.this, SHARE_MEDIA.QQ, bitmap, bitmap);
                                        share_view_all.setVisibility(View.GONE);
                                        share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_out));
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
                case R.id.share_view_qqcircle:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = getbitmap(feed.getImgs().split(",")[0]);
                            if (bitmap != null) {
                                share_view_all.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        UmengShareUtils.shareLocalBitmap(MainActivity.this, SHARE_MEDIA.QZONE, bitmap, bitmap);
                                        share_view_all.setVisibility(View.GONE);
                                        share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_out));
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
                case R.id.share_view_sina:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = getbitmap(feed.getImgs().split(",")[0]);
                            if (bitmap != null) {
                                share_view_all.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        UmengShareUtils.shareLocalBitmap(MainActivity.this, SHARE_MEDIA.SINA, bitmap, bitmap);
                                        share_view_all.setVisibility(View.GONE);
                                        share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_out));
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
                case R.id.share_view_cancel:
                    share_view_all.setVisibility(View.GONE);
                    share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_out));
                    break;
            }
        }
    };


    /****
     * 将网络图片下载并转换为bitmap
     *
     * @param url
     * @return
     */
    private Bitmap getbitmap(String url) {
        // Returns null when the URL is malformed, the connection or read fails, or decoding runs
        // out of memory. BitmapFactory also returns null for data it can't decode. The call blocks
        // on the network, so callers run it on a worker thread.
        Bitmap imgBitmap = null;
        try {
            URL imgUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imgUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            imgBitmap = BitmapFactory.decodeStream(is);
            is.close();

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgBitmap;
    }

    /**
     * 发布动态 增加分享
     *
     * @param feed
     */
    public void openShare(FeedResult.Feed feed) {
        // The feed is stored before the toggle, so the next share click uses it. The panel
        // toggles: when visible it slides out and hides; when hidden it slides in and shows.
        this.feed = feed;
        if (share_view_all.getVisibility() == View.VISIBLE) {
            share_view_all.setVisibility(View.GONE);
            share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_out));
        } else {
            share_view_all.setVisibility(View.VISIBLE);
            share_view_all.setAnimation(AnimationUtils.loadAnimation(AldaNoSDK.mContext, R.anim.push_bottom_in));
        }
    }

    private ImageView main_image_btn5;
    private RadioButton main_radio_btn5;
    private TianTiFragment tianTiFragment;


    /**
     * Loads the ladder rank configuration. The whole response is kept in
     * WereWolfKilledApplication.cfgBean only when it is ok and has a result; a failure leaves the
     * earlier value in place.
     */
    private void initTianTiList() {

        if (WereWolfKilledApplication.getmUserBase() != null) {
            // 请求接口
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            AppLog.i(TAG, "获取实力经验榜数据  开始  " + WereWolfConstants.WWK_GET_EXPRANK);
            client.post(WereWolfConstants.WWK_GET_TIANTI_RANK_CFG, params,
                    new BaseJsonHttpResponseHandler<TianTiCfgBean>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        protected TianTiCfgBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                            AppLog.i(TAG, "返回天梯配置  " + rawJsonData);
                            Gson gson = new GsonBuilder().create();
                            try {
                                return gson.fromJson(rawJsonData, TianTiCfgBean.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                              TianTiCfgBean response) {
                            if (response != null && response.getResult() != null && response.isOk()) {
                                WereWolfKilledApplication.cfgBean = response;
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                              String rawJsonData, TianTiCfgBean errorResponse) {

                        }
                    });
        }

    }


    /**
     * Loads avatar frame items with subtype 0 into avatarMap, keyed by id, authenticating with
     * getMatchToken rather than getToken. On success it starts the daily sign-in check, except for
     * a user whose isfirstlogin is 1.
     */
    private void getFeedList() {
        NSAsyncHttpClient httpclient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("subtype", 0 + "");
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        AppLog.i(TAG, WereWolfConstants.WWK_GET_TOUXIANGKUANG);

        httpclient.get(WereWolfConstants.WWK_GET_TOUXIANGKUANG, params,
                new BaseJsonHttpResponseHandler<AvatarAboutResult>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected AvatarAboutResult parseResponse(String rawJsonData, boolean isFailure)
                            throws Throwable {
                        AppLog.i(TAG, rawJsonData);
                        Gson gson = new GsonBuilder().create();
                        try {
                            return gson.fromJson(rawJsonData, AvatarAboutResult.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          AvatarAboutResult response) {
                        if (response != null && response.isOk()) {
                            // 实体转换
                            List<AvatarAboutResult.Item> totalDatas = response.getResult()
                                    .getData();
                            // A repeated id overwrites the earlier entry in avatarMap.
                            for (AvatarAboutResult.Item bean : totalDatas) {

                                WereWolfKilledApplication.avatarMap.put(bean.getId(), bean);
                            }

                            // getQianDao itself returns at once when no user is cached, so the
                            // check runs only for a cached user who is not on their first login.
                            if (WereWolfKilledApplication.getmUserBase() == null || WereWolfKilledApplication.getmUserBase().getIsfirstlogin() != 1)
                                getQianDao();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String rawJsonData, AvatarAboutResult errorResponse) {
                    }
                });
    }

    /**
     * Fetches page 0 of the team chat and broadcasts its last entry once for each new id. Nothing
     * happens while WereWolfConstants.isOpenTeamChat is true or while the list is empty.
     */
    private void getTeamMsg() {
        NSAsyncHttpClient httpclient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        // teamId + "" would send the text "null" for a null id; the poll calls this method only
        // when the id is non-empty.
        params.put("teamId", WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId() + "");
        params.put("page", 0 + "");
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        AppLog.i(TAG, WereWolfConstants.WWK_GET_SENDMSG_TEAM);

        httpclient.get(WereWolfConstants.WWK_GET_SENDMSG_TEAM, params,
                new BaseJsonHttpResponseHandler<ChatTeamBean>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected ChatTeamBean parseResponse(String rawJsonData, boolean isFailure)
                            throws Throwable {
                        AppLog.i(TAG, rawJsonData);
                        Gson gson = new GsonBuilder().create();
                        try {
                            return gson.fromJson(rawJsonData, ChatTeamBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          ChatTeamBean response) {
                        if (response != null && response.isOk() && response.getResult() != null) {
                            if (response.getResult().getTeamChatList() != null && !WereWolfConstants.isOpenTeamChat) {
                                if (response.getResult().getTeamChatList().size() != 0) {
                                    AppLog.e("chatTeam", "战队消息 获取成功");
                                    // The last entry's id is compared with the one saved under
                                    // com.aldano.active_view_team_last_chat. With "41" saved and
                                    // "42" returned, 42 is saved and that entry is broadcast as a
                                    // Serializable extra under chatTeamBean. The next poll that
                                    // still ends at "42" does nothing.
                                    if (!TextUtils.equals(response.getResult().getTeamChatList().get(response.getResult().getTeamChatList().size() - 1).getId(), PreferenceUtils.getInstance().getString("com.aldano.active_view_team_last_chat"))) {
                                        AppLog.e("chatTeam", "保存最后一条战队消息");
                                        PreferenceUtils.getInstance().putString("com.aldano.active_view_team_last_chat", response.getResult().getTeamChatList().get(response.getResult().getTeamChatList().size() - 1).getId());
                                        Intent intent = new Intent("com.aldano.active_view_team_last_chat");
                                        intent.putExtra("chatTeamBean", (Serializable) response.getResult().getTeamChatList().get(response.getResult().getTeamChatList().size() - 1));
                                        AppLog.e("chatTeam", "发送战队消息广告");
                                        sendBroadcast(intent);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String rawJsonData, ChatTeamBean errorResponse) {

                    }
                });
    }


    /**
     * Loads gifts into giftList and into giftMap keyed by gid. Each success appends the whole list
     * to giftList again, while giftMap keeps one entry per gid. Parsing goes through GsonUtils and
     * catches any Exception, not only JSON syntax errors.
     */
    private void getAllGiftList() {
        NSAsyncHttpClient httpclient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        httpclient.get(WereWolfConstants.WWK_ALL_GIFT_LIST, params,
                new BaseJsonHttpResponseHandler<GiftBean>() {

                    @Override
                    protected GiftBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        AppLog.logE(TAG, rawJsonData);

                        try {
                            return GsonUtils.json2Bean(rawJsonData, GiftBean.class);
                        } catch (Exception e) {
                            AppLog.i(TAG, "getMessage=" + e.getMessage());
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          GiftBean response) {
                        AppLog.i(TAG, "getAllGiftList     -----获取列表--------" + "  成功  " + rawJsonResponse);
                        if (response != null && response.isOk() && response.getResult() != null) {
                            WereWolfKilledApplication.giftList.addAll(response.getResult().getGiftList());
                            for (GiftBean.ResultBean.GiftListBean bean : response.getResult().getGiftList()) {
                                WereWolfKilledApplication.giftMap.put(bean.getGid(), bean);
                            }
                        } else {
                            AppLog.i(TAG, "getAllGiftList     -------------" + "服务器异常");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String rawJsonData, GiftBean errorResponse) {
                        AppLog.i(TAG, "getUnReadMessage     -------------" + "网络异常");
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the team poll so no delayed message fires after the activity is gone, then closes
        // the push connection if one was started.
        handler.removeMessages(GET_TEAM_MSG);
        if (mPushClientManager != null) {
            mPushClientManager.exit();
        }
    }
}
