/*
 * Parses an X.509-encoded RSA public key and encrypts UTF-8 text with it, using PKCS#1 v1.5
 * padding. Key parsing is static, while encryption goes through the shared instance.
 */
package com.aldano.werewolfkilled.kernel;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 推送通道加密：服务器认证时下发 RSA 公钥（X.509 编码），客户端用它加密通信密钥后交换
 */
public class EncryptService {

    public static final String KEY_ALGORITHM = "RSA";
    public static final String CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static final EncryptService INSTANCE = new EncryptService();

    public static EncryptService getInstance() {
        return INSTANCE;
    }

    /**
     * 解析服务器下发的公钥
     */
    public static PublicKey getPublicKey(byte[] encodedKey) throws GeneralSecurityException {
        return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(encodedKey));
    }

    /**
     * 用公钥加密文本（UTF-8）
     */
    public byte[] encryptWithPublicKey(PublicKey publicKey, String text) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // With PKCS#1 padding, the UTF-8 bytes must fit in the key size minus 11 bytes; for
            // example, a 2048-bit key allows 245 bytes. Longer text fails here and reaches the
            // caller as an IllegalStateException.
            return cipher.doFinal(text.getBytes(Charset.forName("UTF-8")));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }
}
