/*
 * Encrypts a password with the RSA public key from RSAConfig's getPublicKey_pwd and returns the
 * ciphertext behind a fixed prefix; any failure is logged and rethrown.
 */
package com.fentenix.alpha.interfaces.Cryptor;

import com.fentenix.alpha.util.AlphaLog;
import com.fentenix.alpha.util.RsaUtils;

public class AesKeyCryptor {
    public static String encodePwd(String pwdByRsaKey) {
        String password = pwdByRsaKey;
        String rsaKey = RSAConfig.instance().getPublicKey_pwd();
        String rsaPwd = password;
        try {
            rsaPwd = RsaUtils.encryptByPublicKey(password, rsaKey);
        } catch (Exception e) {
            e.printStackTrace();
            AlphaLog.log("AesKeyCryptor", e.toString());
            // Rethrowing means the unencrypted fallback held in rsaPwd is never returned.
            throw new IllegalStateException("RSA encryption failed", e);
        }
        return "!!0001" + rsaPwd;
    }
}
