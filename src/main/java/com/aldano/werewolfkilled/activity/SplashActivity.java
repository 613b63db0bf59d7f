/*
 * Launch screen that may show a server-supplied ad with a five-second skip countdown. It then
 * either logs a stored user back in and loads game configuration, or routes to the guide or login
 * screen. onCreate sets the pay-tab flag by channel, initialises the SDK and calls checkAd; from
 * there the ad result, a failed image load, the skip button, the countdown reaching zero or a
 * return from the ad link all lead to loginMain. After a successful login, getGameStatus,
 * getOfficialTopic, getRoomAuthority and getVipRoomAuthority run in turn, each storing its result
 * in static fields of WereWolfKilledApplication before starting the next request. The last step
 * opens MainActivity, while most failures fall back to enterLogin; a share_bundle extra from the
 * launching intent is forwarded to the next screen, except to GuideActivity.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.ozsdk.config.UserManager;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.CheckAdBean;
import com.aldano.werewolfkilled.bean.GameStatus;
import com.aldano.werewolfkilled.bean.GameStatusResultInfo;
import com.aldano.werewolfkilled.bean.GoldConfigResult;
import com.aldano.werewolfkilled.bean.OfficialTopicsResultInfo;
import com.aldano.werewolfkilled.bean.RoomCfgResultInfo;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.manager.CallBack;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.ChannelUtils;
import com.aldano.werewolfkilled.util.common.GlideUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.common.PreferenceUtils;
import com.aldano.werewolfkilled.util.loginUtil.LoginDialog;
import com.aldano.werewolfkilled.util.loginUtil.LoginRequest;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.util.List;

import org.apache.http.Header;

/**
 * 欢迎页/广告页
 */
public class SplashActivity extends BaseActivity {
    private static final String TAG="WWK_Log SplashActivity";
    /**
     * Stored login of the previous session, read from the application in onCreate and cleared
     * there when the SDK has no login, so loginMain takes the auto-login path only when both
     * agree.
     */
    private UserBase mUserBase;
    private ImageView ad_image;////广告
    private LinearLayout ad_jump_ll;///跳过广告
    private TextView ad_jump_timer;///跳过广告计时

    public SplashActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mUserBase has no initializer, so on a new instance it is null and this early return can
        // only apply if onCreate runs again on the same object.
        if (mUserBase != null) return;
        super.onCreate(savedInstanceState);
        AppLog.i(TAG,"狼人杀  应用启动    *********************");
        mUserBase = WereWolfKilledApplication.getLoginUserInfo();
        ////部分渠道隐藏支付入口
        String vivo= ChannelUtils.getChannelName(this);
        // Only these two channel names turn the payment entry off; any other channel, including a
        // null name (TextUtils.equals then returns false), turns it on.
        if (TextUtils.equals(vivo,"wwk_sc_tengxun") ||TextUtils.equals(vivo,"wwk_sc_vivo") ){
            WereWolfKilledApplication.PAY_TAB=false;
        }else {
            WereWolfKilledApplication.PAY_TAB=true;
        }
        //初始化相关配置设置
        AldaNoSDK.ins().init(this, "YOUR_APP_ID", "YOUR_APP_SECRET",
                "YOUR_PARTNER_ID", "YOUR_RSA_PUBLIC_KEY", 1);
        AldaNoSDK.ins().setDebug(false);
        // Without an SDK login the stored user is dropped, so loginMain goes to the guide or login
        // screen instead of logging in again.
        if(!UserManager.ins().isLogin()){
            mUserBase = null;
        }
        ad_image= (ImageView) findViewById(R.id.ad_image);
        ad_jump_ll= (LinearLayout) findViewById(R.id.ad_jump_ll);
        ad_jump_timer= (TextView) findViewById(R.id.ad_jump_timer);
        // The ad request runs asynchronously; its callbacks decide whether the countdown starts or
        // loginMain runs straight away.
        checkAd();
        ad_jump_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping cancels the countdown, disables the button so further taps do nothing,
                // and replaces any pending LOGIN_MAIN so that loginMain runs once about 10 ms
                // later.
                handler.removeMessages(AD_TIMER);
                ad_jump_ll.setEnabled(false);
                handler.removeMessages(LOGIN_MAIN);
                handler.sendEmptyMessageDelayed(LOGIN_MAIN,10);
            }
        });
    }





    /**
     * Message codes for the handler below: AD_TIMER is one countdown tick, LOGIN_MAIN starts the
     * login path.
     */
    final int AD_TIMER =1001;
    final int LOGIN_MAIN =1002;
    /**
     * Seconds left on the countdown; each tick decrements before displaying, so the ticks show 4,
     * 3, 2, 1 and then 0, which ends the ad about five seconds after the image loaded.
     */
    int timer=5;
    /**
     * The handler is created on the thread that builds the activity, so ticks and text updates run
     * on the UI thread.
     */
    Handler handler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AD_TIMER:
                    timer--;
                    ad_jump_timer.setText(timer+"");
                    if(timer==0){
                        ad_jump_ll.setVisibility(View.GONE);
                        ad_image.setVisibility(View.GONE);
                        // Clears any tick still queued so the count cannot run on below zero.
                        handler.removeMessages(AD_TIMER);
                        loginMain();
                    }else {
                        // Each tick posts the next one, one second apart, until the count reaches
                        // zero.
                        handler.sendEmptyMessageDelayed(AD_TIMER,1000);
                    }

                    break;
                case LOGIN_MAIN:
                    loginMain();
                    break;
            }
        }
    };

    /**
     * With a stored user, logs in again with its saved SDK uid, token and login method and leaves
     * the rest to wwkLoginCallBack; without one, waits 1.5 s before enterLogin.
     */
    private void loginMain() {
        if (mUserBase != null) {
            LoginRequest.loginWWK(this, mUserBase.getAldaNoUid(), mUserBase.getAldaNoToken(), "", ""
                    , mUserBase.getLoginMethod(), wwkLoginCallBack);
        } else {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    enterLogin();
                }
            },1500);

        }

    }
    /**
     * Login result: success starts the configuration chain with getGameStatus, error goes to
     * enterLogin, and neterror either shows a dialog or toasts and opens LoginActivity.
     */
    CallBack wwkLoginCallBack =new CallBack() {
        @Override
        public void success(Object o) {
            getGameStatus();
        }

        @Override
        public void neterror(int error, String errorInfo, String errorCode) {
            // For error 9999999 the errorCode string decides: "200" shows a dialog whose callback
            // continues with getGameStatus, "202" shows one with no callback, and any other code
            // does nothing, so the splash stays open.
            if (error==9999999){
                final  LoginDialog loginDialog =new LoginDialog();
                if(TextUtils.equals(errorCode,"200")){
                    loginDialog.showShutDownDialog(getSupportFragmentManager(),""
                            +errorInfo, new LoginDialog.DialogCallBack() {
                        @Override
                        public void callback() {
                            getGameStatus();
                        }
                    });
                }else if(TextUtils.equals(errorCode,"202")){
                    loginDialog.showShutDownDialog(getSupportFragmentManager(),""
                            +errorInfo, null);
                }
            }else{
                // A null or empty errorInfo falls back to a generic network message.
                if(TextUtils.isEmpty(errorInfo)){
                    MyToastUtils.makeToast(getApplicationContext(),"网络异常，请求失败，请重试",1);
                }else {
                    MyToastUtils.makeToast(getApplicationContext(),errorInfo,1);

                }
                // This route opens LoginActivity without forwarding share_bundle.
                startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                finish();
            }

        }

        @Override
        public void error(int error) {

            enterLogin();
        }
    };
    /**
     * Opens GuideActivity while the first-entry flag reads false, otherwise LoginActivity, adding
     * share_bundle only when the launching intent has one; the splash finishes in every case.
     */
    private void enterLogin() {
        if (!PreferenceUtils.getInstance().getBoolean("com.aldano.wwk_no_first_enter")) {
            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
        } else if(getIntent().getBundleExtra("share_bundle")==null){
            startActivity(new Intent(SplashActivity.this,LoginActivity.class));
        }else {
            startActivity(new Intent(SplashActivity.this,LoginActivity.class).putExtra("share_bundle",getIntent().getBundleExtra("share_bundle")));
        }
        finish();

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_splash);
    }

    /**
     * 获取游戏机结构
     */
    private void getGameStatus() {
        // The uid is read from the application's current user when the request is built, after the
        // login step has run.
        NSAsyncHttpClient mNSAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        AppLog.i(TAG, "getGameStatus    getGameStatus -------------  开始  " + WereWolfConstants.GET_GAME_STATUS_URL + "?" + params.toString());
        mNSAsyncHttpClient.get(WereWolfConstants.GET_GAME_STATUS_URL, params, new BaseJsonHttpResponseHandler<GameStatusResultInfo>() {
            @Override
            protected GameStatusResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Malformed JSON is caught and turned into null, which onSuccess handles the same
                // way as a failed response.
                Gson gson = new GsonBuilder().create();
                GameStatusResultInfo userinfo = null;

                try {
                    userinfo = gson.fromJson(rawJsonData, GameStatusResultInfo.class);
                } catch (com.google.gson.JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return userinfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GameStatusResultInfo res) {
                AppLog.i(TAG, "getGameStatus     -------------  成功  " + rawJsonResponse);
                // Only a non-null ok response with a reason and a data list counts as success;
                // anything else toasts and goes to enterLogin.
                if (res != null && res.isOk() && res.getReason() != null && res.getReason().getData() != null) {
                    List<GameStatus> gamestatus = res.getReason().getData();
                    // Picks durations by state name: EveningStart sets the wolf time and
                    // WitchAction the witch time, and states missing from the list leave the
                    // earlier values in place.
                    for (GameStatus bean : gamestatus) {
                        if (TextUtils.equals("EveningStart", bean.getState())) {
                            WereWolfKilledApplication.GameWolfTime = bean.getSeconds();
                        }
                        if (TextUtils.equals("WitchAction", bean.getState())) {
                            WereWolfKilledApplication.GameWitchTime = bean.getSeconds();
                        }
                        // The prophet time comes from the reason, not from the entry, so each pass
                        // assigns the same value, and an empty list leaves it unchanged.
                        WereWolfKilledApplication.GameProTime = res.getReason().getProphetTime();
                    }
                    // The static list is refilled in place rather than replaced, so code holding
                    // that list sees the new entries.
                    WereWolfKilledApplication.gameStatusList.clear();
                    WereWolfKilledApplication.gameStatusList.addAll(gamestatus);
                    getOfficialTopic();

                } else {
                    Toast.makeText(SplashActivity .this, "获取游戏机状态 网络异常", Toast.LENGTH_SHORT).show();
                    enterLogin();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GameStatusResultInfo res) {
                Toast.makeText(SplashActivity.this, "获取游戏机状态 网络异常", Toast.LENGTH_SHORT).show();
                enterLogin();
            }
        });

    }

    /**
     * 获取官方订阅频道
     */
    public void getOfficialTopic() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // The app_id is a fixed value; no user data goes with this request.
        params.put("app_id", "wopush");
        AppLog.i(TAG, "getOfficialTopic     -------------  开始  " + WereWolfConstants.URL_OFFICIAL_TOPICS + "?" + params.toString());
        client.get(WereWolfConstants.URL_OFFICIAL_TOPICS, params, new BaseJsonHttpResponseHandler<OfficialTopicsResultInfo>() {

            @Override
            protected OfficialTopicsResultInfo parseResponse(String rawJsonData,
                                                             boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                OfficialTopicsResultInfo userinfo = null;
                try {
                    userinfo = gson.fromJson(rawJsonData, OfficialTopicsResultInfo.class);
                } catch (com.google.gson.JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return userinfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, OfficialTopicsResultInfo res) {
                AppLog.i(TAG, "getOfficialTopic " + " 获取官方订阅频道   -------------  成功  ");
                if (res != null) {
                    // Topics are stored only on an ok result that carries them, and only then does
                    // the chain go on to getRoomAuthority.
                    if (res.isOk() && res.getResult() != null && res.getResult().getTopics() != null) {
                        WereWolfKilledApplication.officialTopics = res.getResult().getTopics();
                        getRoomAuthority();
                        // Returning here keeps the enterLogin below from running as well.
                        return;
                    }
                }
                // Null parsing, a non-ok result or missing topics all go to enterLogin without a
                // toast.
                enterLogin();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, OfficialTopicsResultInfo errorResponse) {
                AppLog.i(TAG, "获取官方订阅频道 网络异常" + rawJsonData);
                enterLogin();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the views lets a late checkAd success see ad_image == null and return before
        // touching the UI.
        ad_image=null;
        ad_jump_ll=null;
        ad_jump_timer=null;
        handler.removeMessages(AD_TIMER);
    }

    /**
     * 获取房间详细配置
     */
    public void getRoomAuthority() {
        // Both outcomes continue to getVipRoomAuthority, so a failure here only leaves the
        // previous room map in place.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // This endpoint takes the user id as clientId, together with the login token.
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i(TAG, "getRoomAuthority     -------------  开始  " + WereWolfConstants.GET_GAME_ROOMCFG);
        client.get(WereWolfConstants.GET_GAME_ROOMCFG, params, new BaseJsonHttpResponseHandler<RoomCfgResultInfo>() {

            @Override
            protected RoomCfgResultInfo parseResponse(String rawJsonData,
                                                      boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                RoomCfgResultInfo userinfo = null;
                try {
                    userinfo = gson.fromJson(rawJsonData, RoomCfgResultInfo.class);
                } catch (com.google.gson.JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return userinfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, RoomCfgResultInfo res) {
                AppLog.i(TAG, "getRoomAuthority " + " 获取房间配置信息   -------------  成功  " + rawJsonResponse);
                if (res != null) {
                    if (res.isOk() && res.getReason() != null && res.getReason().getData() != null) {
                        WereWolfKilledApplication.roomCfgMap = res.getReason().getData();
                    }
                }
                getVipRoomAuthority();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, RoomCfgResultInfo errorResponse) {
                Toast.makeText(SplashActivity.this, "获取房间配置信息 网络异常", Toast.LENGTH_SHORT).show();
                getVipRoomAuthority();
            }
        });
    }
    /**
     * 获取房间金币配置
     */
    public void getVipRoomAuthority() {
        // Final step: any success callback opens MainActivity even if the gold config was not
        // updated; only onFailure goes to enterLogin.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i(TAG, "getRoomAuthority     -------------  开始  " + WereWolfConstants.GET_GAME_ROOMCFG);
        client.get(WereWolfConstants.WWK_JINBI_CONFIG, params, new BaseJsonHttpResponseHandler<GoldConfigResult>() {

            @Override
            protected GoldConfigResult parseResponse(String rawJsonData,
                                                      boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                GoldConfigResult userinfo = null;
                try {
                    userinfo = gson.fromJson(rawJsonData, GoldConfigResult.class);
                } catch (com.google.gson.JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return userinfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GoldConfigResult res) {
                AppLog.i(TAG, "getRoomAuthority " + " 获取房间配置信息   -------------  成功  " + rawJsonResponse);
                // The gold room list is refilled only on an ok result with content; otherwise the
                // earlier contents stay.
                if (res != null && res.isOk() && res.getResult()!=null) {
                    WereWolfKilledApplication.roomVipConfig.clear();
                    WereWolfKilledApplication.roomVipConfig.addAll(res.getResult());
                }
                if(getIntent().getBundleExtra("share_bundle")==null){
                    startActivity(new Intent(SplashActivity.this.getApplicationContext(), MainActivity.class));
                }else {
                    startActivity(new Intent(SplashActivity.this.getApplicationContext(), MainActivity.class).putExtra("share_bundle",getIntent().getBundleExtra("share_bundle")) );
                }
                // Finishing removes the splash, so back from MainActivity does not return here.
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GoldConfigResult errorResponse) {
                Toast.makeText(SplashActivity.this, "获取金币房间配置信息 网络异常", Toast.LENGTH_SHORT).show();
                enterLogin();
            }
        });
    }


    /**
     * Requests the ad with no parameters; a missing image URL, a failed image load or a failed
     * request go straight to loginMain, and only a loaded image starts the countdown.
     */
    public void checkAd() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        AppLog.i(TAG, "获取广告     -------------  开始  " + WereWolfConstants.GET_GAME_ROOMCFG);
        client.get(WereWolfConstants.WWK_GET_CHEAK_AD, params, new BaseJsonHttpResponseHandler<CheckAdBean>() {

            @Override
            protected CheckAdBean parseResponse(String rawJsonData,
                                                      boolean isFailure) throws Throwable {
                AppLog.i(TAG, "checkAd " + " 获取广告   -------------  成功  " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                CheckAdBean userinfo = null;
                try {
                    userinfo = gson.fromJson(rawJsonData, CheckAdBean.class);
                } catch (com.google.gson.JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return userinfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final CheckAdBean response) {
                AppLog.i(TAG, "checkAd " + " 获取广告   -------------  成功  " + rawJsonResponse);
                // The activity may already be destroyed; onDestroy nulls ad_image, and returning
                // here stops the whole chain.
                if (ad_image == null) {
                    return;
                }
                if (response != null && response.getResult() != null&&response.isOk()&&!TextUtils.isEmpty(response.getResult().getImg_url())) {
                    GlideUtils.loadBmpLinster(SplashActivity.this,response.getResult().getImg_url(),ad_image,new GlideUtils.LoadImageCallBack() {
                        @Override
                        public void loadSuccess() {
                            // The skip control appears once the image is shown; clearing queued
                            // ticks first means a repeated load callback cannot start a second
                            // ticker.
                            ad_jump_ll.setVisibility(View.VISIBLE);
                            handler.removeMessages(AD_TIMER);
                            handler.sendEmptyMessageDelayed(AD_TIMER,1000);
                        }

                        @Override
                        public void loadFaild() {
                            loginMain();
                        }
                    });
                }else {
                    loginMain();
                }
                // The listener is set on every success but acts only when the result has a
                // non-empty link; it stops the countdown and opens the link with ACTION_VIEW under
                // request code 100.
                ad_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(response != null && response.getResult() != null && !TextUtils.isEmpty(response.getResult().getLinks())){
                            handler.removeMessages(AD_TIMER);
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(response.getResult().getLinks());
                            intent.setData(content_url);
                            startActivityForResult(intent,100);
                        }
                    }
                });

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CheckAdBean errorResponse) {
                // A failed ad request still continues with login, just without an ad.
                Toast.makeText(SplashActivity.this, "获取房间配置信息 网络异常", Toast.LENGTH_SHORT).show();
                loginMain();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.i("onBackPressed","requestCode="+requestCode+", resultCode="+resultCode);
        // Code 100 is the ad link opened from the image; the countdown was cancelled then, so
        // returning hides the ad and goes on with loginMain.
        if(requestCode==100){
            ad_jump_ll.setVisibility(View.GONE);
            ad_image.setVisibility(View.GONE);
            loginMain();
        }
    }
}
