/*
 * Decodes a user's login session from JSON: a token with its expiry, the login name, the user ID,
 * and a voucher with its own expiry. Each field is set only when its key is present, so missing
 * strings stay null and missing expiries stay 0. JSON keys are capitalized while fields start in
 * lower case; for example, "TExpire" fills tExpire.
 */
package com.fentenix.alpha.interfaces.network.protocol.schemas;

import com.fentenix.alpha.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class User_Schema extends ABSIO
{
    public String token;
    public long tExpire;
    public String loginName;
    public String userID;
    public String voucher;
    public long voExpire;

    @Override
    public void readFrom(JSONObject json) throws JSONException
    {
        if (json != null)
        {
            if (json.has("Token"))
            {
                token = json.getString("Token");
            }
            if (json.has("TExpire"))
            {
                // getLong throws JSONException when the value cannot be read as a long, and
                // readFrom then exits with the later fields unset.
                tExpire = json.getLong("TExpire");
            }
            if (json.has("LoginName"))
            {
                loginName = json.getString("LoginName");
            }
            if (json.has("UserID"))
            {
                userID = json.getString("UserID");
            }
            if (json.has("Voucher"))
            {
                voucher = json.getString("Voucher");
            }
            if (json.has("VoExpire"))
            {
                voExpire = json.getLong("VoExpire");
            }
        }
    }

    @Override
    public JSONObject writeTo(JSONObject json) throws JSONException
    {
        return null;
    }
}
