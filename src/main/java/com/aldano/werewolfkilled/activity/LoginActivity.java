/*
 * Drives the third-party sign-in screen: a tap on the WeChat, QQ or Sina button asks UMShareAPI
 * for the platform profile, LoginRequest exchanges that profile for a uid and token, and those are
 * then used to log in to the game server. After that login succeeds, game status, room
 * configuration and coin-room configuration are fetched one after another into static fields of
 * WereWolfKilledApplication, and then MainActivity opens. The official topics are fetched in
 * parallel and do not hold the screen. One progress dialog serves all steps: it is shown on the
 * tap and closed on a failure or when MainActivity starts.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.config.UserManager;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.GameStatus;
import com.aldano.werewolfkilled.bean.GameStatusResultInfo;
import com.aldano.werewolfkilled.bean.GoldConfigResult;
import com.aldano.werewolfkilled.bean.OfficialTopicsResultInfo;
import com.aldano.werewolfkilled.bean.RoomCfgResultInfo;
import com.aldano.werewolfkilled.manager.CallBack;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.ChannelUtils;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.loginUtil.JsonResponseCallback;
import com.aldano.werewolfkilled.util.loginUtil.LoginDialog;
import com.aldano.werewolfkilled.util.loginUtil.LoginRequest;
import com.aldano.werewolfkilled.util.loginUtil.ThirdCallBack;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ThirdCallBack {
    private ImageView iv_thirdlogin_wechat;
    private ImageView iv_thirdlogin_qq;
    private ImageView iv_thirdlogin_sina;
    private TextView tv_go_wwk_login_register;
    /**
     * Created lazily by showProgressDialog and set back to null after a dismiss, so a second tap
     * while a request runs reuses the same dialog instead of stacking another.
     */
    private Dialog progressDialog;// 加载进度条

    /**
     * 第三方账号登录回调
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            AppLog.i("wwk", "UMShareAPI onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
            if (share_media == SHARE_MEDIA.QQ) {
                loginJsonCallback.setSource("qq");
                // QQ needs one more round trip: the access token from the map is exchanged for a
                // union id, and only then does the third-party login run.
                getQQUnionID(data);
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                loginJsonCallback.setSource("weixin");
                LoginRequest.thirdLoginAldaNo(LoginActivity.this, data.get("uid"), data.get("screen_name"), data.get("iconurl"), "3", loginJsonCallback);
            }else if(share_media == SHARE_MEDIA.SINA){
                AppLog.i("WWK", " SHARE_MEDIA.SINA");
                loginJsonCallback.setSource("sina");

                // The login type depends on the app's version code. For example, version 33 sends
                // "3" and version 34 or higher sends "4", with the same uid, name and icon fields.
                if(ChannelUtils.getVersionCode(LoginActivity.this)<34){
                    LoginRequest.thirdLoginAldaNo(LoginActivity.this, data.get("uid"), data.get("screen_name"), data.get("iconurl"), "3", loginJsonCallback);
                }else{
                    LoginRequest.thirdLoginAldaNo(LoginActivity.this, data.get("uid"), data.get("screen_name"), data.get("iconurl"), "4", loginJsonCallback);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            AppLog.i("wwk", "UMShareAPI onError");
            // The progress dialog must be closed here; otherwise it would stay on screen, because
            // showProgressDialog creates it as not cancelable.
            dismissProgressDialog();
            MyToastUtils.makeToast(LoginActivity.this, "网络异常，请求失败，请重试", Toast.LENGTH_LONG);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            AppLog.i("wwk", "UMShareAPI onCancel");
            dismissProgressDialog();
        }
    };
    /**
     * Final stage of the sign-in chain, called by LoginRequest.loginWWK. On success it starts two
     * independent fetches: getGameStatus, which leads on to MainActivity, and getOfficialTopic,
     * which only fills a static field.
     */
    CallBack wwkLoginCallBack = new CallBack() {
        @Override
        public void success(Object obj) {
            getGameStatus();
            getOfficialTopic();
        }

        @Override
        public void neterror(int action, String msg, String code) {
            dismissProgressDialog();
            // For this action the code string picks the dialog. "200" shows the notice with a
            // callback that continues the login once it is dismissed. "202" shows it with no
            // callback, so the login stops there. Any other code shows nothing beyond closing the
            // progress dialog.
            if (action == 9999999) {// 封停的返回action 为9999999
                LoginDialog dialog = new LoginDialog();
                if (TextUtils.equals(code, "200")) {
                    dialog.showShutDownDialog(getSupportFragmentManager(), "" + msg, new LoginDialog.DialogCallBack() {
                        @Override
                        public void callback() {
                            getGameStatus();
                            getOfficialTopic();
                        }
                    });
                } else if (TextUtils.equals(code, "202")) {
                    dialog.showShutDownDialog(getSupportFragmentManager(), "" + msg, null);
                }
            } else {
                // An empty server message falls back to the generic network-error text, so the
                // user never sees a blank toast.
                if (TextUtils.isEmpty(msg)) {
                    MyToastUtils.makeToast(LoginActivity.this, "网络异常，请求失败，请重试", Toast.LENGTH_LONG);
                } else {
                    MyToastUtils.makeToast(LoginActivity.this, msg, Toast.LENGTH_LONG);
                }
            }
        }

        @Override
        public void error(int action) {
            dismissProgressDialog();
            MyToastUtils.makeToast(LoginActivity.this, "网络异常，请求失败，请重试", Toast.LENGTH_LONG);
        }
    };
    /**
     * Handles the reply from thirdLoginAldaNo. The uid and token are saved to UserManager before
     * loginWWK runs. optString yields an empty string, not null, when a key is absent.
     */
    JsonResponseCallback loginJsonCallback = new JsonResponseCallback() {
        @Override
        public void onJsonResponse(JSONObject jsonObject, int code, String msg) {
                if ((code == 200) && jsonObject != null) {
                    String uid = jsonObject.optString("uid");
                    String token = jsonObject.optString("token");
                    UserManager.ins().saveToken(LoginActivity.this, token);
                    UserManager.ins().saveUserId(LoginActivity.this, uid);
                    LoginRequest.loginWWK(LoginActivity.this, uid, token, "", "", source, wwkLoginCallBack);
                } else {
                    // A non-200 reply reuses the game-login error path: the server code becomes
                    // the action, and msg becomes the toast text.
                    wwkLoginCallBack.neterror(code, msg, "");
                }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    /**
     * 广播接收者
     *
     * @param action intent的action
     * @param what   接收的消息类型
     * @param extras 携带的数据
     */
    @Override
    public void onReceive(String action, int what, Bundle extras) {
        super.onReceive(action, what, extras);
        // Another screen can close this one by sending this action once login has finished
        // elsewhere.
        if (action.equals("com.aldano.active_loginFinish")) {
            finish();
        }
    }

    /**
     * 重写此方法，并添加要接收的广播类型
     *
     * @param filter intent的过滤器
     */
    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        filter.addAction("com.aldano.active_loginFinish");
    }


    /***
     * 初始化控件
     */
    private void initView() {
        iv_thirdlogin_wechat = (ImageView) findViewById(R.id.iv_thirdlogin_wechat);
        iv_thirdlogin_qq = (ImageView) findViewById(R.id.iv_thirdlogin_qq);
        iv_thirdlogin_sina = (ImageView) findViewById(R.id.iv_thirdlogin_sina);
        tv_go_wwk_login_register = (TextView) findViewById(R.id.tv_go_wwk_login_register);
        // All four views share this activity as their listener, and onClick tells them apart by
        // view id.
        iv_thirdlogin_sina.setOnClickListener(this);
        tv_go_wwk_login_register.setOnClickListener(this);
        iv_thirdlogin_wechat.setOnClickListener(this);
        iv_thirdlogin_qq.setOnClickListener(this);
    }

    /**
     * 接收到新的intent时替换当前的intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first intent, and
        // enterMainActivity would forward a stale or missing share_bundle.
        setIntent(intent);
    }

    /**
     * 请求码100且成功返回时关闭页面，其余交给友盟处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result is passed to UMShareAPI so that its authorization flow can deliver
        // onComplete, onError or onCancel to umAuthListener.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            finish();
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI resources held for this activity when the screen goes away.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets UMShareAPI keep its pending authorization state if the activity is recreated while
        // the third-party app is in front.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored, which keeps a second authorization request from
        // starting while the first is still opening.
        if (!CommonUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.iv_thirdlogin_wechat:
                    showProgressDialog();
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                    break;
                case R.id.iv_thirdlogin_qq:
                    showProgressDialog();
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
                    break;
                case R.id.iv_thirdlogin_sina:
                    showProgressDialog();
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener);
                    break;
                case R.id.tv_go_wwk_login_register:
                    // The account sign-in path opens its own screen and shows no progress dialog
                    // here.
                    WWKLoginActivity.startActivity(this);
                    break;
            }
        }
    }

    /**
     * Asks the QQ union-id endpoint, using the token from the profile map, with the unionid flag
     * sent as 1. The third-party login then uses the returned union id as the account id, with
     * type "2", instead of the profile uid.
     */
    public void getQQUnionID(Map<String, String> data) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("access_token", data.get("accessToken"));
        params.put("unionid", 1);
        AppLog.i("WWK_Log LoginActivity", "获取QQ的unionID = " + WereWolfConstants.getQQUnionIdUrl());
        client.get(WereWolfConstants.getQQUnionIdUrl(), params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                AppLog.i("WWK_Log LoginActivity", "onSuccess" + rawJsonResponse);
                // The body arrives wrapped as a callback call. For example, "callback(
                // {\"unionid\":\"x\"} );\n" is cut down to {"unionid":"x"} before JSON parsing. If
                // the wrapper spacing differs, the parse fails and the catch shows the error
                // toast.
                String replace = rawJsonResponse.replace("callback( ", "");
                replace = replace.replace(" );\n", "");
                try {
                    JSONObject jsonObject = new JSONObject(replace);
                    // getString throws when the key is missing, so a reply without a union id also
                    // ends in the catch branch.
                    String unionid = jsonObject.getString("unionid");
                    LoginRequest.thirdLoginAldaNo(LoginActivity.this, unionid, data.get("screen_name"), data.get("iconurl"), "2", loginJsonCallback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    MyToastUtils.makeToast(LoginActivity.this, "网络异常，请求失败，请重试", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo response) {
                AppLog.i("WWK_Log LoginActivity", "手机注册请求返回数据解析onFailure  " + rawJsonData);
                throwable.printStackTrace();
                dismissProgressDialog();
                MyToastUtils.makeToast(LoginActivity.this, "网络异常，请求失败，请重试", Toast.LENGTH_LONG);
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // The raw text is parsed by hand in onSuccess, so the typed response passed in
                // there is always null.
                return null;
            }
        });
    }

    /**
     * ThirdCallBack path: the caller supplies the source string directly, and the login uses the
     * same type "2" as the UMShareAPI QQ route.
     */
    @Override
    public void qqCallBack(String openId, String nickname, String iconUrl, String accessToken, String type) {
        AppLog.i("WWK_Log  LoginActivity", "openId = " + openId + "   nickname = " + nickname + "  iconUrl = " + iconUrl + " source = " + type);
        loginJsonCallback.setSource(type);
        LoginRequest.thirdLoginAldaNo(this, openId, nickname, iconUrl, "2", loginJsonCallback);
    }

    @Override
    public void wxLoginCallBack(String openId, String nickname, String iconUrl, String accessToken, String type) {
        AppLog.i("WWK_Log  LoginActivity", "openId = " + openId + "   nickname = " + nickname + "  iconUrl = " + iconUrl + " source = " + type);
        loginJsonCallback.setSource(type);
        // Same flow as qqCallBack, but with login type "3", matching the WeChat branch of
        // umAuthListener.
        LoginRequest.thirdLoginAldaNo(this, openId, nickname, iconUrl, "3", loginJsonCallback);
    }

    @Override
    public void onCancel() {
        dismissProgressDialog();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.new_login_activity);
    }

    public void showProgressDialog() {
        // Skipped when the activity is finishing, because showing a dialog on a finishing window
        // can fail.
        if (progressDialog == null && !isFinishing()) {
            progressDialog = CommonUtils.showProgressDialog(LoginActivity.this, "请求正在进行中...", false);
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            // dismiss can throw IllegalArgumentException when the window is already detached. The
            // exception is swallowed, and in that case the field is not reset.
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (IllegalArgumentException e) {

            }
        }
    }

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

    /**
     * First link of the chain that ends in MainActivity. It needs
     * WereWolfKilledApplication.getmUserBase() to be non-null by the time wwkLoginCallBack.success
     * runs. A failure here stops the chain, closes the dialog and leaves the user on this screen.
     */
    private void getGameStatus() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        AppLog.i("WWK_Log  LoginActivity", "getGameStatus     -------------  开始  " + WereWolfConstants.GET_GAME_STATUS_URL);
        client.get(WereWolfConstants.GET_GAME_STATUS_URL, params, new BaseJsonHttpResponseHandler<GameStatusResultInfo>() {
            @Override
            protected GameStatusResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                GameStatusResultInfo wolfKillRankResultInfo;
                try {
                    // Malformed JSON returns null rather than throwing, so onSuccess falls through
                    // to its error branch.
                    wolfKillRankResultInfo = gson.fromJson(rawJsonData, GameStatusResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    wolfKillRankResultInfo = null;
                }
                return wolfKillRankResultInfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GameStatusResultInfo response) {
                AppLog.i("WWK_Log  LoginActivity", "getGameStatus     -------------  成功  ");
                if (response != null && response.isOk() && response.getReason() != null && response.getReason().getData() != null) {
                    List<GameStatus> gameStatuses = response.getReason().getData();
                    // Each matching state overwrites the timer, so if a state appears twice the
                    // last entry wins. For example, EveningStart at 30 and then at 45 leaves
                    // GameWolfTime at 45.
                    for (GameStatus g : gameStatuses) {
                        if (TextUtils.equals("EveningStart", g.getState())) {
                            WereWolfKilledApplication.GameWolfTime = g.getSeconds();
                        }
                        if (TextUtils.equals("WitchAction", g.getState())) {
                            WereWolfKilledApplication.GameWitchTime = g.getSeconds();
                        }
                    }
                    // The shared list is cleared and refilled in place, not reassigned, so every
                    // holder of the list sees the new entries.
                    WereWolfKilledApplication.gameStatusList.clear();
                    WereWolfKilledApplication.gameStatusList.addAll(gameStatuses);
                    getRoomAuthority();
                } else {
                    dismissProgressDialog();
                    Toast.makeText(LoginActivity.this, "获取游戏机状态 网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GameStatusResultInfo response) {
                dismissProgressDialog();
                Toast.makeText(LoginActivity.this, "获取游戏机状态 网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the room configuration map. Unlike getGameStatus, both a failed request and an
     * unusable reply still continue to getVipRoomAuthority, so the login is never blocked at this
     * step.
     */
    public void getRoomAuthority() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i("WWK_Log  LoginActivity", "getRoomAuthority     -------------  开始  " + WereWolfConstants.GET_GAME_ROOMCFG);
        client.get(WereWolfConstants.GET_GAME_ROOMCFG, params, new BaseJsonHttpResponseHandler<RoomCfgResultInfo>() {
            @Override
            protected RoomCfgResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                RoomCfgResultInfo wolfKillRankResultInfo;
                try {
                    wolfKillRankResultInfo = gson.fromJson(rawJsonData, RoomCfgResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    wolfKillRankResultInfo = null;
                }
                return wolfKillRankResultInfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, RoomCfgResultInfo response) {
                AppLog.i("WWK_Log  LoginActivity", "getRoomAuthority  获取房间配置信息   -------------  成功  ");
                if (response != null && response.isOk()) {
                    if (response.getReason() != null && response.getReason().getData() != null) {
                        // The map is replaced only when data is present; otherwise the previous
                        // value of roomCfgMap stays.
                        WereWolfKilledApplication.roomCfgMap = response.getReason().getData();
                    }
                }
                getVipRoomAuthority();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, RoomCfgResultInfo response) {
                Toast.makeText(LoginActivity.this, "获取房间配置信息 网络异常", Toast.LENGTH_SHORT).show();
                getVipRoomAuthority();
            }
        });
    }

    /**
     * Fetches the coin-room configuration from WWK_JINBI_CONFIG and always finishes by calling
     * enterMainActivity, whether the request succeeds or fails.
     */
    public void getVipRoomAuthority() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i("WWK_Log  LoginActivity", "getRoomAuthority     -------------  开始  " + WereWolfConstants.GET_GAME_ROOMCFG);
        client.get(WereWolfConstants.WWK_JINBI_CONFIG, params, new BaseJsonHttpResponseHandler<GoldConfigResult>() {
            @Override
            protected GoldConfigResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                GoldConfigResult wolfKillRankResultInfo;
                try {
                    wolfKillRankResultInfo = gson.fromJson(rawJsonData, GoldConfigResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    wolfKillRankResultInfo = null;
                }
                return wolfKillRankResultInfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GoldConfigResult response) {
                AppLog.i("WWK_Log  LoginActivity", "getRoomAuthority  获取房间配置信息   -------------  成功  ");
                if (response != null && response.isOk()) {
                    if (response.getResult() != null) {
                        // The old list is cleared only when a new result exists, so a reply
                        // without a result keeps the earlier entries.
                        WereWolfKilledApplication.roomVipConfig.clear();
                        WereWolfKilledApplication.roomVipConfig.addAll(response.getResult());
                    }
                }
                enterMainActivity();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GoldConfigResult response) {
                Toast.makeText(LoginActivity.this, "获取金币房间配置信息 网络异常", Toast.LENGTH_SHORT).show();
                enterMainActivity();
            }
        });
    }
    /**
     * Ends the chain: it closes the progress dialog and starts MainActivity, forwarding
     * share_bundle from the current intent when there is one. It then finishes this screen, so
     * Back does not return to the login page.
     */
    private void enterMainActivity(){
        dismissProgressDialog();
        if (getIntent().getBundleExtra("share_bundle") == null) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("share_bundle", getIntent().getBundleExtra("share_bundle")));
        }
        finish();
    }

    /**
     * Runs in parallel with getGameStatus and has no effect on the progress dialog or navigation.
     * A failure is only logged.
     */
    public void getOfficialTopic() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("app_id", "wopush");
        AppLog.i("WWK_Log  LoginActivity", "getOfficialTopic     -------------  开始  " + WereWolfConstants.URL_OFFICIAL_TOPICS);
        client.get(WereWolfConstants.URL_OFFICIAL_TOPICS, params, new BaseJsonHttpResponseHandler<OfficialTopicsResultInfo>() {
            @Override
            protected OfficialTopicsResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                OfficialTopicsResultInfo wolfKillRankResultInfo;
                try {
                    wolfKillRankResultInfo = gson.fromJson(rawJsonData, OfficialTopicsResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    wolfKillRankResultInfo = null;
                }
                return wolfKillRankResultInfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, OfficialTopicsResultInfo response) {
                AppLog.i("WWK_Log  LoginActivity", "getOfficialTopic  获取官方订阅频道   -------------  成功  ");
                if (response != null && response.isOk()) {
                    if (response.getResult() != null && response.getResult().getTopics() != null) {
                        // The topics are assigned only when both the result and its topic list are
                        // non-null; otherwise officialTopics is left unchanged.
                        WereWolfKilledApplication.officialTopics = response.getResult().getTopics();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, OfficialTopicsResultInfo response) {
                AppLog.i("WWK_Log  LoginActivity", "获取官方订阅频道 网络异常");
            }
        });
    }
}
