/*
 * Decodes a payment order's OrderID, PayParam and PayChannel from JSON, setting each only when its
 * key is present. payChannel is an Integer, so it stays null rather than 0 when "PayChannel" is
 * missing, which keeps "absent" distinct from zero.
 */
package com.fentenix.alpha.interfaces.network.protocol.schemas;

import com.fentenix.alpha.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo_Schema extends ABSIO
{
	public String OrderID, PayParam;
	public Integer payChannel;

	@Override
	public void readFrom(JSONObject json) throws JSONException
	{
		if (json != null)
		{
			if (json.has("OrderID"))
			{
				OrderID = json.getString("OrderID");
			}
			if (json.has("PayParam"))
			{
				PayParam = json.getString("PayParam");
			}
			if (json.has("PayChannel"))
			{
				payChannel = json.getInt("PayChannel");
			}
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException
	{
		return null;
	}
}
