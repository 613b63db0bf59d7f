/*
 * Stores the client configuration from the payment server in shared preferences: a version string
 * and a charge list held as a JSON object. getChargeList parses that JSON on each call and returns
 * the integers in the array keyed by the pay type number. It returns null when nothing is stored,
 * when the type has no entry, or when the JSON cannot be parsed.
 */
package com.fentenix.alpha.interfaces.bean;

import android.text.TextUtils;

import com.fentenix.alpha.AppContextHolder;
import com.fentenix.alpha.interfaces.confighelper.PreferencesHelper;
import com.fentenix.alpha.interfaces.network.protocol.schemas.ClientCfg_Schema;
import com.fentenix.alpha.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.alpha.util.AlphaLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付服务下发的客户端配置，保存在本机
 */
public class PayConfigHelper {
    private static final String TAG = PayConfigHelper.class.getSimpleName();
    private static final String KEY_CFG_VERSION = "cfg_version";
    private static final String KEY_CHARGE_LIST = "charge_list";
    private static PayConfigHelper instance;

    public static synchronized PayConfigHelper getInstance() {
        if (instance == null) {
            instance = new PayConfigHelper();
        }
        return instance;
    }

    /**
     * A new helper is built on each call, so values come from preferences every time and are not
     * cached here.
     */
    private PreferencesHelper preferences() {
        return new PreferencesHelper(AppContextHolder.getInstance().getContext());
    }

    /**
     * Empty string until a config has been saved.
     */
    public String getCfgVersion() {
        return preferences().getString(KEY_CFG_VERSION, "");
    }

    public void updateClientCfg(ClientCfg_Schema cfg) {
        put(KEY_CFG_VERSION, cfg.CfgVersion);
        // A config without a charge list keeps the previously saved list.
        if (cfg.ChargeList != null) {
            put(KEY_CHARGE_LIST, cfg.ChargeList);
        }
    }

    /**
     * 该支付方式可选的充值面额，未配置时为 null
     */
    public List getChargeList(Paytype_Schema schema) {
        String chargeList = preferences().getString(KEY_CHARGE_LIST, null);
        if (TextUtils.isEmpty(chargeList)) {
            return null;
        }
        try {
            // Keys are pay types written as strings: for PayType 401, a stored {"401":[10,50]}
            // gives [10, 50].
            JSONArray values = new JSONObject(chargeList).optJSONArray("" + schema.PayType);
            if (values == null) {
                return null;
            }
            List<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < values.length(); i++) {
                // An element that cannot be read as an int throws, and the result is null, not a
                // partial list.
                list.add(values.getInt(i));
            }
            return list;
        } catch (JSONException e) {
            AlphaLog.error(TAG, "charge list: " + e.getMessage());
            return null;
        }
    }

    public void put(String key, String value) {
        preferences().put(key, value);
    }
}
