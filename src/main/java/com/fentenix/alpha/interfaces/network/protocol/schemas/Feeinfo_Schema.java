/*
 * Decodes one fee entry from JSON, setting FeeID, FeeType, Price and FeeTip only for keys that are
 * present. Missing int keys leave 0 and missing strings leave null. writeTo returns null.
 */
package com.fentenix.alpha.interfaces.network.protocol.schemas;

import com.fentenix.alpha.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Feeinfo_Schema extends ABSIO {
    public int Price;
    public String FeeID;
    public int FeeType;
    public String FeeTip;


    @Override
    public void readFrom(JSONObject json) throws JSONException {
        if (json != null) {
            if (json.has("FeeID")) {
                FeeID = json.getString("FeeID");
            }
            if (json.has("FeeType")) {
                FeeType = json.getInt("FeeType");
            }
            // getInt throws JSONException when the value cannot be read as an int, and that
            // exception propagates because readFrom does not catch it.
            if (json.has("Price")) {
                Price = json.getInt("Price");
            }
	        if(json.has("FeeTip")){
		        FeeTip = json.getString("FeeTip");
	        }
        }
    }

    @Override
    public JSONObject writeTo(JSONObject json) throws JSONException {
        return null;
    }

}
