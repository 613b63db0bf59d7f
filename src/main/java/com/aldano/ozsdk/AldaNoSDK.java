/*
 * Process-wide entry point for the SDK: one lazily created instance owns a request queue, while
 * static fields hold the app credentials, debug flag and the Context used for resource lookups.
 * The host calls init with an Activity before login, pay or getString, because init stores that
 * Context, sets up networking and payment, and loads the saved user. login and pay check
 * UserManager's login state to decide which dialog to open.
 */
package com.aldano.ozsdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.aldano.http.NoHttp;
import com.aldano.http.NoHttp.Config;
import com.aldano.http.URLConnectionNetworkExecutor;
import com.aldano.http.cache.DBCacheStore;
import com.aldano.http.cookie.DBCookieStore;
import com.aldano.http.rest.RequestQueue;
import com.aldano.http.sdk.NetworkHost;
import com.aldano.log.Logger;
import com.aldano.ozsdk.pay.PayConfig;
import com.aldano.ozsdk.pay.PayHandler;
import com.aldano.ozsdk.callback.LoginCallback;
import com.aldano.ozsdk.callback.PayCallback;
import com.aldano.ozsdk.config.UserManager;
import com.aldano.ozsdk.ui.dialog.LoginDialog;
import com.aldano.ozsdk.ui.dialog.RechargeDialog;
import com.aldano.ozsdk.ui.dialog.SecondLoginDialog;
import com.aldano.ozsdk.utils.ResUtil;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.ozsdk.walle.Key1Util;

public class AldaNoSDK {

    public static String APP_ID = "";
    public static String APP_KEY = "";

    public static final String VERSION_NAME = "2.0";
    public static final int VERSION_CODE = 3;

    public static final NetworkHost HOST = NetworkHost.PUBLISH;

    public static final String HTTP_TAG = "http";

    /**
     * Set by init to the Activity passed in; getString and the user load read it, so they fail
     * with a null Context before init.
     */
    public static Context mContext;

    public static boolean DEBUG = false;

    /**
     * volatile lets the double-checked locking in ins publish a fully constructed instance to
     * other threads.
     */
    private static volatile AldaNoSDK instance = null;

    private RequestQueue requestQueue;

    private AldaNoSDK() {
        requestQueue = NoHttp.newRequestQueue();
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * The unsynchronized first check avoids locking once created; the second check inside the lock
     * stops two racing threads from each building an instance.
     */
    public static AldaNoSDK ins() {
        if (instance == null) {
            synchronized (AldaNoSDK.class) {
                if (instance == null) {
                    instance = new AldaNoSDK();
                }
            }
        }
        return instance;
    }

    /**
     * resId is a resource name that ResUtil.string turns into an int id, which the private
     * overload then resolves through mContext.
     */
    public String getString(String resId) {
        return getString(ResUtil.string(mContext, resId));
    }

    private String getString(int res) {
        return mContext.getResources().getString(res);
    }

    public void setDebug(boolean debug) {
        DEBUG = debug;
        Logger.setDebug(DEBUG);
    }

    /**
     * Credentials and the Context are stored before any setup step so that the HTTP, payment and
     * user-loading calls can read them.
     */
    public void init(Activity context, String appId, String appKey, String payAppId, String payPublicKey, int env) {
        mContext = context;
        APP_ID = appId;
        APP_KEY = appKey;
        PayConfig.payAppId = payAppId;
        PayConfig.payPublicKey = payPublicKey;
        Key1Util.clearCache(mContext);
        initHttp(mContext);
        initPay(mContext, env);
        UserManager.ins().loadUserInfo(mContext);
    }

    private void initHttp(Context context) {
        Config config = new Config();
        // Both timeouts are in milliseconds: 1000 * 30 is 30 seconds.
        config.setConnectTimeout(1000 * 30);
        config.setReadTimeout(1000 * 30);
        // Response caching and cookie storage are created but switched off.
        config.setCacheStore(new DBCacheStore(context).setEnable(false));
        config.setCookieStore(new DBCookieStore(context).setEnable(false));
        config.setNetworkExecutor(new URLConnectionNetworkExecutor());

        NoHttp.initialize(context, config);
    }

    /**
     * The Context is cast to Activity, so a non-Activity Context throws ClassCastException.
     */
    public AldaNoSDK initPay(final Context context, int env) {
        PayHandler.getInstance().init((Activity) context, env);
        return this;
    }

    /**
     * An existing login opens SecondLoginDialog; otherwise the full LoginDialog is shown.
     */
    public void login(final Activity context, final LoginCallback callback) {
        if (UserManager.ins().isLogin()) {
            new SecondLoginDialog(context, callback).show();
        } else {
            new LoginDialog(context, callback).show();
        }
    }

    public void logout(final Context context) {
        UserManager.ins().logout(context);
    }

    /**
     * When no user is logged in, only a toast is shown and listener is never called.
     */
    public void pay(final Context context, long rid, String cpData, double value, String userData, final PayCallback listener) {
        if (!UserManager.ins().isLogin()) {
            ToastUtil.showToast(context, context.getResources().getString(ResUtil.string(context, "sdk_login_not")));
        } else {
            new RechargeDialog(context, rid, cpData, value, userData, listener).show();
        }
    }

    public void onPause() {

    }
    public void onResume() {

    }
    public void onStop() {

    }
    public void onDestroy() {

    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Guards against a null queue; each method forwards to the queue created in the constructor.
     */
    public void cancelBySign(Object sign) {
        if (requestQueue != null) {
            requestQueue.cancelBySign(sign);
        }
    }
    public void cancelAll() {
        if (requestQueue != null) {
            requestQueue.cancelAll();
        }
    }
    public void stopAll() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
