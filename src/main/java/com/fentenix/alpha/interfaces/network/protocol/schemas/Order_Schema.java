/*
 * Decodes an order from JSON. Four string keys are required, while ServiceNo, the fee object and
 * the pay type list are optional. The nested parts are handed to decodeSchema and
 * decodeSchemaArray.
 */
package com.fentenix.alpha.interfaces.network.protocol.schemas;

import com.fentenix.alpha.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Order_Schema extends ABSIO
{
	public String TransID;
	public String CpName;
	public String AppName;
	public String WaresName;
	public String ServiceNo;
	public Feeinfo_Schema Feeinfo;
	public Paytype_Schema[] PaytypeList;

	@Override
	public void readFrom(JSONObject json) throws JSONException
	{
		if (json != null)
		{
			// These four reads have no has check, so a missing key throws JSONException out of
			// readFrom, and any fields read before it stay set.
			TransID = json.getString("TransID");
			CpName = json.getString("CpName");
			AppName = json.getString("AppName");
			WaresName = json.getString("WaresName");
			if(json.has("ServiceNo")){
				ServiceNo = json.getString("ServiceNo");
			}
			// "FeeinfoList" is read as a single object and decoded into one Feeinfo_Schema, not an
			// array.
			if (json.has("FeeinfoList"))
			{
				Feeinfo = (Feeinfo_Schema) decodeSchema(Feeinfo_Schema.class,
						json.getJSONObject("FeeinfoList"));
			}
			if (json.has("PaytypeList"))
			{
				PaytypeList = (Paytype_Schema[]) decodeSchemaArray(
						Paytype_Schema.class, "PaytypeList", json);
			}
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException
	{
		return null;
	}
}
