/*
 * Thin wrapper over one private SharedPreferences file used by the payment code. Each put commits
 * synchronously, so the value is stored when put returns, but the calling thread blocks until
 * then.
 */
package com.fentenix.alpha.interfaces.confighelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 支付SDK的本地配置
 */
public class PreferencesHelper {
    private static final String FILE_NAME = "fentenix_config";
    private final SharedPreferences preferences;

    public PreferencesHelper(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
