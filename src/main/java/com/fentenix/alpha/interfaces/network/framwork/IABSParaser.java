package com.fentenix.alpha.interfaces.network.framwork;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回值解析器
 * 
 */
public interface IABSParaser {
	/**
	 * 解析返回值
	 * 
	 * @param resp
	 * @throws JSONException 
	 */
	JSONObject paraser(String resp) throws JSONException;
}
