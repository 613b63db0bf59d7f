/*
 * Parses a plaintext response by dropping everything up to the first '#' and reading the rest as
 * JSON, with no signature check.
 */
package com.fentenix.alpha.interfaces.network;

import android.text.TextUtils;

import com.fentenix.alpha.interfaces.network.framwork.IABSParaser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回值明文解析器
 * 
 */
public class ABSPlaintParaser implements IABSParaser {

	@Override
	public JSONObject paraser(String resp) {
		JSONObject result = null;
		if (!TextUtils.isEmpty(resp)) {
			try {
				// With no '#' the index is -1 and substring(0) keeps the whole string; empty input
				// or invalid JSON yields an empty object, never null.
				int index = resp.indexOf("#");
				String jsonStr = resp.substring(index + 1);
				result = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (result == null) {
			result = new JSONObject();
		}
		return result;
	}

}
