/*
 * Decodes an account record from JSON, copying each known key into its public field only when the
 * key is present. Absent keys leave the defaults: zero for the ints, null for most strings, and ""
 * for AccountType and tips. The two lists are decoded by decodeSchemaArray into Resource_Schema
 * and Paytype_Schema arrays. writeTo returns null.
 */
package com.fentenix.alpha.interfaces.network.protocol.schemas;

import com.fentenix.alpha.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Account_Schema extends ABSIO
{
	public final static String ACCOUNT_TYPE_ACTIVITED = "A";
	public final static String ACCOUNT_TYPE_WAIT = "W";
	public final static String ACCOUNT_TYPE_SECURE = "S";

	public int AStatus;
	public String LoginName;
	public String AccountID;
	public String AccountType = "";
	public Resource_Schema[] ResrcList;
	public Paytype_Schema[] RechrTypeList;
	public int NoPwdLimit;
	public String tips = "";

	@Override
	public void readFrom(JSONObject json) throws JSONException
	{
		if (json != null)
		{
			if (json.has("LoginName"))
			{
				LoginName = json.getString("LoginName");
			}
			if (json.has("AccountID"))
			{
				AccountID = json.getString("AccountID");
			}
			if (json.has("ResrcList"))
			{
				ResrcList = (Resource_Schema[]) decodeSchemaArray(
						Resource_Schema.class, "ResrcList", json);
			}
			if (json.has("RechrTypeList"))
			{
				RechrTypeList = (Paytype_Schema[]) decodeSchemaArray(
						Paytype_Schema.class, "RechrTypeList", json);
			}
			if (json.has("NoPwdLimit"))
			{
				NoPwdLimit = json.getInt("NoPwdLimit");
			}
			if (json.has("AStatus"))
			{
				AStatus = json.getInt("AStatus");
			}
			// The JSON key "Tips" fills the lowercase field tips.
			if (json.has("Tips"))
			{
				tips = json.getString("Tips");
			}
			// AccountType is filled from the JSON key "Status", not from a key named AccountType,
			// and it can then be matched against the ACCOUNT_TYPE_ constants.
			if(json.has("Status")){
				AccountType = json.getString("Status");
			}
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException
	{
		return null;
	}
}
