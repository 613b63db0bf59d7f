/*
 * Decodes a response packet. decodeJson creates the subclass by reflection and fills the shared
 * Header from the top-level RetCode and ErrMsg. It then hands the whole JSON to the subclass's
 * bodyReadFrom.
 */
package com.fentenix.alpha.interfaces.network.framwork;

import com.fentenix.alpha.util.AlphaLog;

import org.json.JSONObject;

/**
 * 应答包：RetCode、ErrMsg 与 Body
 */
public abstract class Response {
    private Header mHeader = new Header();

    public Header getmHeader() {
        return mHeader;
    }

    public abstract void bodyReadFrom(JSONObject json);

    public static Response decodeJson(Class<? extends Response> cls, JSONObject json) {
        // A null JSON, or a class without an accessible no-argument constructor, yields null
        // instead of a response.
        if (json == null) {
            return null;
        }
        Response response;
        try {
            response = cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            AlphaLog.error("Response", e.toString());
            return null;
        }
        // A missing RetCode leaves -1 and a missing ErrMsg leaves an empty message, matching the
        // Header defaults.
        response.mHeader.RetCode = json.optInt("RetCode", -1);
        response.mHeader.ErrMsg = json.optString("ErrMsg", "");
        response.bodyReadFrom(json);
        return response;
    }

    public static class Header {
        public int RetCode = -1;
        public String ErrMsg = "";
    }
}
