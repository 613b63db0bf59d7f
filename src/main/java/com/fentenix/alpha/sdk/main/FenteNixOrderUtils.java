/*
 * Verifies a signed payment result. It first checks the RSA signature over transdata against the
 * service's public key, then reads the Result field inside transdata.
 */
package com.fentenix.alpha.sdk.main;

import android.text.TextUtils;

import com.fentenix.alpha.util.AlphaLog;
import com.fentenix.alpha.util.RsaUtils;

import org.json.JSONObject;

/**
 * 支付结果验签
 */
public class FenteNixOrderUtils {
    private static final String TAG = FenteNixOrderUtils.class.getSimpleName();

    /**
     * @param sign      支付服务返回的 {"transdata":交易数据,"sign":交易数据的签名}
     * @param publicKey 支付服务的验签公钥（base64）
     * @return 签名正确且交易数据的 Result 为 0（支付成功）
     */
    public static boolean checkPayResult(String sign, String publicKey) {
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(publicKey)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(sign);
            String transdata = json.getString("transdata");
            // The signature is checked over the transdata string exactly as received, before that
            // string is parsed.
            if (!RsaUtils.verifyByPublicKey(transdata, publicKey, json.getString("sign"))) {
                AlphaLog.info(TAG, "支付结果验签失败");
                return false;
            }
            // A missing Result counts as -1, so only an explicit 0 passes.
            return new JSONObject(transdata).optInt("Result", -1) == 0;
        } catch (Exception e) {
            AlphaLog.error(TAG, "支付结果验签异常 " + e);
            return false;
        }
    }
}
