/*
 * Decodes a resource entry from JSON: ResrcType as an int, and ResrcInfo as URL-decoded text.
 */
package com.fentenix.alpha.interfaces.network.protocol.schemas;

import android.text.TextUtils;

import com.fentenix.alpha.interfaces.network.framwork.ABSIO;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Resource_Schema extends ABSIO
{
	public int ResrcType;
	public String ResrcInfo;

	@Override
	public void readFrom(JSONObject json) throws JSONException
	{
		if (json != null)
		{
			if (json.has("ResrcType"))
			{
				ResrcType = json.getInt("ResrcType");
			}
			if (json.has("ResrcInfo"))
			{
				String decodeString = json.getString("ResrcInfo");
				// An empty value is skipped, so ResrcInfo stays null rather than becoming an empty
				// string.
				if (!TextUtils.isEmpty(decodeString))
				{
					try
					{
						// URLDecoder turns "+" into a space and "%XX" escapes into UTF-8 bytes;
						// for example "a%20b+c" becomes "a b c".
						ResrcInfo = URLDecoder.decode(decodeString, "UTF-8");
					}
					catch (UnsupportedEncodingException e)
					{
						// Runs only if UTF-8 is reported as unsupported; the one-argument decode
						// uses the platform's default charset.
						ResrcInfo = URLDecoder.decode(decodeString);
					}
				}
			}
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException
	{
		return null;
	}
}
