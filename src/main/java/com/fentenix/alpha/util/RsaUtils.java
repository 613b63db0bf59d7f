/*
 * Static RSA helpers over the base64 key and data strings that MessageSigner decodes and encodes.
 * They cover public-key encryption with PKCS#1 v1.5 padding, and MD5withRSA signature verification
 * and signing. Public keys are parsed as X.509 SubjectPublicKeyInfo, and the private key comes
 * from Pkcs8KeyWrapper's key spec. Text is taken as UTF-8. Every method passes its exceptions to
 * the caller.
 */
package com.fentenix.alpha.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    public static String encryptByPublicKey(String plainData,
                                            String keyStr) throws Exception {
        byte[] keyBytes = MessageSigner.decode(keyStr);

        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        return MessageSigner.encode(cipher.doFinal(plainData.getBytes("UTF-8")));
    }

    /**
     * 通过公钥验证RSA签名
     *
     * @param plain     明文
     * @param keyStr   base64格式公钥
     * @param signature base64格式签名
     * @return true为验签通过
     * @throws Exception 任何异常跑出
     */
    public static boolean verifyByPublicKey(String plain, String keyStr,
                                            String signature) throws Exception {

        byte[] keyBytes = MessageSigner.decode(keyStr);

        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        // 验签
        Signature signetcheck = Signature.getInstance("MD5withRSA");
        signetcheck.initVerify(publicKey);
        signetcheck.update(plain.getBytes("UTF-8"));

        // A mismatched signature gives false, but a key that fails to parse throws instead.
        return signetcheck.verify(MessageSigner.decode(signature));
    }

    /**
     * 获取私钥签名结果
     *
     * @param plain   明文
     * @param keyStr base64格式私钥
     * @return base64格式签名
     * @throws Exception 任何异常跑出
     */
    public static String signByPrivateKey(String plain, String keyStr)
            throws Exception {

        byte[] keyBytes = MessageSigner.decode(keyStr);

        // 取得私钥
        Pkcs8KeyWrapper keyWrapper = new Pkcs8KeyWrapper(keyBytes);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory
                .generatePrivate(keyWrapper.getKeySpec());

        Signature signetcheck = Signature.getInstance("MD5withRSA");
        signetcheck.initSign(privateKey);
        signetcheck.update(plain.getBytes("UTF-8"));

        // Text signed here with a private key passes verifyByPublicKey with the matching public
        // key.
        return MessageSigner.encode(signetcheck.sign());
    }

}
