/*
 * Implements Cryptor for the normal payment flow. encrypt signs the data, joins the signature and
 * the data with '#', and AES-encrypts that text under a fresh random key. It then RSA-encrypts the
 * key with the public key from RSAConfig and returns both parts under AES_DATA and RSA_DATA.
 * decrypt decodes its input through MessageSigner and AES-decrypts it.
 */
package com.fentenix.alpha.interfaces.Cryptor;

import com.fentenix.alpha.util.AesUtil;
import com.fentenix.alpha.util.Config;
import com.fentenix.alpha.util.MessageSigner;
import com.fentenix.alpha.util.RsaUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 普通支付加解密器
 */
public class ABSCryptor implements Cryptor {
    public static final char SPLIT = '#';
    public static final String AES_DATA = "AES_DATA";
    public static final String RSA_DATA = "RSA_DATA";
    public static final String DEFAULT_CHAR_SET = "UTF-8";

    @Override
    public String decrypt(String source) {
        byte[] keys = AesUtil.randomKey().getBytes();
        String decdata = null;
        byte[] source_bytes = MessageSigner.decode(source);
        try {
            // Any failure is printed and leaves decdata null, so callers get null rather than an
            // exception.
            decdata = new String(AesUtil.decrypt(source_bytes, keys));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decdata;
    }

    /**
     * RSA加密aeskey
     * 加密顺序
     * 1 aes 随机生成一个key
     * 2 rsa 加密 1 产生的随机key 得到 enkeys
     * 3 aes 加密 data 使用1产生的随机key 得到 aesenc_data
     *
     * @param data 待加密数据
     */
    public Map encrypt(String data) {
        HashMap<String, String> datamap = null;
        try {
            String text = MessageSigner.sign(data) + SPLIT + data;

            // 生成随机key
            String keys = AesUtil.randomKey();
            // The AES key bytes come from the random key string in the platform default charset,
            // while RsaUtils encodes the same string as UTF-8 before RSA encryption.
            String aesenc_data = MessageSigner.encode(AesUtil.encrypt(text.getBytes(), keys.getBytes()));

            // RSA公钥加密key
            String enkeys = RsaUtils.encryptByPublicKey(keys, RSAConfig
                    .instance().getPublicKey_abs());
            datamap = new HashMap<String, String>();
            // In debug mode AES_DATA carries the plain signed text, while RSA_DATA still holds the
            // encrypted key.
            if (Config.debugMode) {
                //debug 模式 AES_DATA 使用明文
                datamap.put(AES_DATA, text);
            } else {
                datamap.put(AES_DATA, aesenc_data);
            }
            datamap.put(RSA_DATA, enkeys);
            return datamap;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so the caller gets null instead of a map.
        return null;
    }
}
