/*
 * Decrypts a response with ABSCryptor, splits it at the first '#' into a signature and a JSON
 * body, and accepts the body only if SignUtil.sign of the body matches the signature, ignoring
 * case. When the body's Body object carries a public key, that key and its number are saved to a
 * private SharedPreferences file and the method returns null instead of the parsed JSON. On a
 * signature mismatch it returns a new object with RetCode 1002 and an error message.
 */
package com.fentenix.alpha.interfaces.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.alpha.AppContextHolder;
import com.fentenix.alpha.utils.SignUtil;
import com.fentenix.alpha.util.LogUtil;
import com.fentenix.alpha.interfaces.Cryptor.ABSCryptor;
import com.fentenix.alpha.interfaces.Cryptor.RSAConfig;
import com.fentenix.alpha.interfaces.network.framwork.IABSParaser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回值解析器 aes对称加密方案
 * 
 */
class ABSAesParaser implements IABSParaser {
	private final String tag = ABSAesParaser.class.getSimpleName();

	@SuppressLint("NewApi")
	@Override
	public JSONObject paraser(String target) throws JSONException {
		JSONObject jsonResp = null;
		String errStr = "消息签名验证错误";

		// 解密返回值，签名与正文以#号分割
		ABSCryptor cryptor = new ABSCryptor();
		target = cryptor.decrypt(target);
		LogUtil.debug(tag, "解密后的返回值：" + target.toString());

		// With no '#' the index is -1, so original becomes the whole text and substring(0, -1)
		// throws StringIndexOutOfBoundsException.
		int index = target.indexOf('#', 0);
		String original = target.substring(index + 1);
		String s_sign = target.substring(0, index);
		String d_sign = SignUtil.sign(original);// 签名校验

		if (s_sign.equalsIgnoreCase(d_sign)) {
			JSONObject result = new JSONObject(original);

			// 检测到新公钥就保存下来
			JSONObject keyobj = null;
			if (result.has("Body"))
				keyobj = result.getJSONObject("Body");

			if (keyobj != null && keyobj.has(RSAConfig.PUBLIC_KEY_abs)) {
				String new_key = (String) keyobj
						.get(RSAConfig.PUBLIC_KEY_abs);
				// get throws JSONException if the key number is absent, and the cast fails if
				// either value is not a String.
				String keynum = (String) keyobj.get(RSAConfig.PUBLIC_KEY_NUM);
				SharedPreferences.Editor editor = AppContextHolder.getInstance().getContext().
								getSharedPreferences(RSAConfig.PUBLIC_KEY_FILE, Context.MODE_PRIVATE).edit();
				editor.putString(RSAConfig.PUBLIC_KEY_abs, new_key);
				editor.putString(RSAConfig.PUBLIC_KEY_NUM, keynum);
				// commit writes synchronously, so the key is stored before this method returns.
				editor.commit();

				result = null;
			}
			jsonResp = result;
		} else {
			jsonResp = new JSONObject();
			jsonResp.put("RetCode", 1002);
			jsonResp.put("ErrMsg", errStr);
		}

		return jsonResp;
	}

}
