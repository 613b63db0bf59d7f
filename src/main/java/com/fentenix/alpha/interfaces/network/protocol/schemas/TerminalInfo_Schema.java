/*
 * Writes the terminal's description into a JSON object supplied by the caller: terminal ID, MAC or
 * IP, model, OS version and SDK version. It returns that same object.
 */
package com.fentenix.alpha.interfaces.network.protocol.schemas;

import com.fentenix.alpha.AppContextHolder;
import com.fentenix.alpha.util.TerminalInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端信息，随会话请求上送
 */
public class TerminalInfo_Schema {

    public JSONObject writeTo(JSONObject json) throws JSONException {
        AppContextHolder holder = AppContextHolder.getInstance();
        // In org.json, putting a null value removes the key, so any of these values that is null
        // is simply left out.
        json.put("TerminalID", TerminalInfo.getTerminalId());
        json.put("MacOrIP", holder.getMacOrIp());
        json.put("Model", holder.getModel());
        json.put("OsVersion", holder.getOsVersion());
        json.put("SdkVersion", AppContextHolder.getVersion());
        return json;
    }
}
