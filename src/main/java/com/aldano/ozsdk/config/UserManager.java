/*
 * Keeps the signed-in user's uid, token, account name and phone-binding flag in one private
 * SharedPreferences file, with uid and token also cached in fields of a lazily created singleton.
 * loadUserInfo fills the cache from disk, the save methods write both cache and disk, and isLogin
 * checks only the cache, so after a process start it reports false until loadUserInfo or both
 * saves have run. getUid reads the cache, while the other getters read disk on each call.
 */
package com.aldano.ozsdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 登录用户信息：uid、token、账号、是否绑定手机，保存在 SharedPreferences；密码不保存，再次登录用 token
 */
public class UserManager {

    private static final String PREFS = "aldano_sdk_user";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_BIND_PHONE = "bind_phone";

    /**
     * Volatile so the double-checked lock in ins() never hands out a reference before the
     * constructor has finished.
     */
    private static volatile UserManager instance;

    private String mUid = "";
    private String mToken = "";

    public static UserManager ins() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void loadUserInfo(Context context) {
        mUid = prefs(context).getString(KEY_UID, "");
        mToken = prefs(context).getString(KEY_TOKEN, "");
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(mUid) && !TextUtils.isEmpty(mToken);
    }

    public String getUid() {
        return mUid;
    }

    public void saveUserId(Context context, String uid) {
        mUid = uid;
        prefs(context).edit().putString(KEY_UID, uid).apply();
    }

    /**
     * Reads disk, not mToken, so it still returns a token saved before loadUserInfo ran.
     */
    public String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }

    public void saveToken(Context context, String token) {
        mToken = token;
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public String getAccount(Context context) {
        return prefs(context).getString(KEY_ACCOUNT, "");
    }

    public void saveAccount(Context context, String account) {
        prefs(context).edit().putString(KEY_ACCOUNT, account).apply();
    }

    public String getPassword(Context context) {
        return prefs(context).getString(KEY_PASSWORD, "");
    }

    /**
     * 密码不落盘：只清掉以前存下的明文密码，getPassword 因而为空，GameAPI.login 改用 token 登录
     */
    public void savePassword(Context context, String password) {
        prefs(context).edit().remove(KEY_PASSWORD).apply();
    }

    public boolean isBindPhone(Context context) {
        return prefs(context).getBoolean(KEY_BIND_PHONE, false);
    }

    public void saveIsBindPhone(Context context, boolean isBindPhone) {
        prefs(context).edit().putBoolean(KEY_BIND_PHONE, isBindPhone).apply();
    }

    /**
     * 退出登录：清除 uid、token、密码和绑定状态，保留账号以便再次登录时填入
     */
    public void logout(Context context) {
        // Clearing the cache first makes isLogin false at once, even though apply() writes the
        // removal to disk later.
        mUid = "";
        mToken = "";
        prefs(context).edit().remove(KEY_UID).remove(KEY_TOKEN).remove(KEY_PASSWORD).remove(KEY_BIND_PHONE).apply();
    }
}
