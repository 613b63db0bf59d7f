/*
 * Decodes one payment option from JSON into public fields, setting each only if its key is
 * present. Unset ints stay 0 and PayTypeDesc stays null. fastPayIndex is never read from JSON here
 * and keeps its initial 0 unless other code sets it.
 */
package com.fentenix.alpha.interfaces.network.protocol.schemas;

import com.fentenix.alpha.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Paytype_Schema extends ABSIO
{
    /**
     * Named PayType codes for channels and account payment methods. readFrom does not check
     * PayType against them, so any integer the server sends is kept.
     */
    public static final int PAY_CHANNEL_ALIPAY = 1;
    public static final int PAY_CHANNEL_WEIXIN_WAP = 103;

    public static final int PAY_CHANNEL_UPPAY = 107;
    public static final int PAY_CHANNEL_ECOPAY2 = 110;

    public static final int PAY_ACCOUNT_UPPAY = 4;
    public static final int PAY_ACCOUNT_ALIPAY = 401;
    public static final int PAY_ACCOUNT_WEIXIN_PAY = 403;

    public int PayType;
    public String PayTypeDesc;
    public int RechrRate;
    public int Discount;
    public int MaxPayFee;
    public int Minpayfee;
    public int IfSplit;
    public int fastPayIndex = 0;
    public int reqPayPwd=0;

    @Override
    public void readFrom(JSONObject json) throws JSONException
    {
        if (json != null)
        {
            if (json.has("PayType"))
            {
                PayType = json.getInt("PayType");
            }
            if (json.has("PayTypeDesc"))
            {
                PayTypeDesc = json.getString("PayTypeDesc");
            }
            if (json.has("Discount"))
            {
                Discount = json.getInt("Discount");
            }
            if (json.has("RechrRate"))
            {
                RechrRate = json.getInt("RechrRate");
            }

            if(json.has("IfSplit")){
            	IfSplit = json.getInt("IfSplit");
            }
            // JSON keys do not always match field names: "Minpayfee" fills Minpayfee, "Maxpayfee"
            // fills MaxPayFee, and "IfCheckPwd" fills reqPayPwd.
            if(json.has("Minpayfee")){
            	Minpayfee = json.getInt("Minpayfee");
            }
            
            if(json.has("Maxpayfee")){
            	MaxPayFee = json.getInt("Maxpayfee");
            }
            
            // When "IfCheckPwd" is absent, reqPayPwd keeps its initial 0.
            if(json.has("IfCheckPwd")){
            	reqPayPwd = json.getInt("IfCheckPwd");
            }
        }
    }

    @Override
    public JSONObject writeTo(JSONObject json) throws JSONException
    {
        return null;
    }

}
