/*
 * Chooses the RSA public key for encryption. Message encryption prefers a key saved in a private
 * preferences file and falls back to the configured key; password encryption uses the configured
 * key directly.
 */
package com.fentenix.alpha.interfaces.Cryptor;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.alpha.AppContextHolder;
import com.fentenix.alpha.util.Config;

/**
 * RSA 公钥：支付服务下发过新公钥时用保存的，否则用设置中的公钥
 */
public class RSAConfig {
    public static final String PUBLIC_KEY_FILE = "fentenix_rsa";
    public static final String PUBLIC_KEY_abs = "PublicKey";
    public static final String PUBLIC_KEY_NUM = "PublicKeyNum";

    private static RSAConfig instance;

    public static synchronized RSAConfig instance() {
        if (instance == null) {
            instance = new RSAConfig();
        }
        return instance;
    }

    /**
     * 报文加密公钥
     */
    public String getPublicKey_abs() {
        // The key is read on every call, so a newly saved key takes effect at once; a missing or
        // empty entry counts as none.
        String key = AppContextHolder.getInstance().getContext()
                .getSharedPreferences(PUBLIC_KEY_FILE, Context.MODE_PRIVATE)
                .getString(PUBLIC_KEY_abs, null);
        return TextUtils.isEmpty(key) ? Config.getPublicKey() : key;
    }

    /**
     * 密码加密公钥
     */
    public String getPublicKey_pwd() {
        return Config.getPublicKey();
    }
}
