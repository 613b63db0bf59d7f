/*
 * Reads the client configuration: the config version string, and the charge list per payment
 * method kept as raw JSON text.
 */
package com.fentenix.alpha.interfaces.network.protocol.schemas;

import com.fentenix.alpha.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端配置
 */
public class ClientCfg_Schema extends ABSIO {
    public String CfgVersion;
    /** 各支付方式的充值面额：{"支付方式":[面额,...]} */
    public String ChargeList;

    @Override
    public void readFrom(JSONObject json) throws JSONException {
        // A null JSON or an absent key leaves the field as it was, which is null on a new
        // instance.
        if (json != null) {
            if (json.has("CfgVersion")) {
                CfgVersion = json.getString("CfgVersion");
            }
            if (json.has("ChargeList")) {
                // getJSONObject throws if ChargeList is not a JSON object, which ends readFrom
                // before anything else is read.
                ChargeList = json.getJSONObject("ChargeList").toString();
            }
        }
    }

    @Override
    public JSONObject writeTo(JSONObject json) throws JSONException {
        return null;
    }
}
