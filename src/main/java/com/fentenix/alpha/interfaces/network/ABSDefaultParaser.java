/*
 * Parser that ignores its input and always returns null, leaving the response unparsed.
 */
package com.fentenix.alpha.interfaces.network;

import com.fentenix.alpha.interfaces.network.framwork.IABSParaser;

import org.json.JSONObject;

/**
 * 接口返回值默认解析器，不做解析
 * 
 */
class ABSDefaultParaser implements IABSParaser {

	@Override
	public JSONObject paraser(String target) {
		return null;
	}

}
