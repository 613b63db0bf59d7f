/*
 * Symmetric cipher helpers built on javax.crypto.Cipher. The byte-array overloads wrap the raw key
 * in an AES SecretKeySpec, and the two-argument overloads default to "AES/ECB/PKCS5Padding". Each
 * call runs a single doFinal over the whole input. randomKey returns a 16-character alphanumeric
 * string and caches it in a static field, so every later call in the process gets the same value.
 */
package com.fentenix.alpha.util;

import java.security.Key;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密、解密工具类
 */
public class AesUtil {

    /**
     * Shuffles the 62 characters of CHARS with SecureRandom by swapping each position with a
     * randomly chosen one, then keeps the first 16. Because the result comes from a permutation,
     * no character repeats, and 16 ASCII characters give 16 bytes, the size of an AES-128 key.
     */
    public static String randomKey() {
        // Once the first call has set the key, it is reused for the rest of the process.
        if (cachedKey != null) {
            return cachedKey;
        }

        byte[] keybytes = CHARS.getBytes();
        Random rnd = new SecureRandom();

        for (int i = 0; i < keybytes.length; i++) {
            int pos = rnd.nextInt(keybytes.length);
            byte tmp = keybytes[i];
            keybytes[i] = keybytes[pos];
            keybytes[pos] = tmp;
        }

        String key = new String(keybytes, 0, KEY_LENGTH);
        cachedKey = key;
        return key;

    }

    private static Key toSecretKey(byte[] sk) {
        return new SecretKeySpec(sk, "AES");
    }

    /**
     *
     * @param data： 待加密数据
     * @param sk：加密密钥
     * @param transform：
     *            加密算法。参考如下：
     *            "AES/CBC/NoPadding"（128） "AES/CBC/PKCS5Padding"（128）
     *            "AES/ECB/NoPadding"（128） "AES/ECB/PKCS5Padding"（128）
     *            "DES/CBC/NoPadding"（56） "DES/CBC/PKCS5Padding"（56）
     *            "DES/ECB/NoPadding"（56） "DES/ECB/PKCS5Padding"（56）
     *            "DESede/CBC/NoPadding"（168） "DESede/CBC/PKCS5Padding"（168）
     *            "DESede/ECB/NoPadding"（168） "DESede/ECB/PKCS5Padding"（168）
     * @return
     * @throws Exception
     */
    public static byte[] encrypt(byte[] data, Key sk, String transform) throws Exception {
        Cipher cipher = Cipher.getInstance(transform);
        cipher.init(Cipher.ENCRYPT_MODE, sk);
        // With PKCS5Padding the output is rounded up to the next full 16-byte block; for example,
        // 20 input bytes encrypt to 32, and 16 bytes encrypt to 32 because a whole padding block
        // is added.
        return cipher.doFinal(data);
    }

    public static byte[] encrypt(byte[] data, byte[] sk) throws Exception {
        return encrypt(data, sk, "AES/ECB/PKCS5Padding");
    }

    public static byte[] encrypt(byte[] data, byte[] sk, String transform) throws Exception {
        return encrypt(data, toSecretKey(sk), transform);
    }

    /**
     *
     * @param data
     *            ：待解密数据
     * @param sk
     *            ：加密密钥
     * @param transform
     *            ：加密算法
     * @return
     * @throws Exception
     */
    public static byte[] decrypt(byte[] data, Key sk, String transform) throws Exception {
        Cipher cipher = Cipher.getInstance(transform);
        cipher.init(Cipher.DECRYPT_MODE, sk);
        // Throws if data is not valid ciphertext for this key and transformation, for example when
        // its length is not a multiple of the block size or the padding does not check out.
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, byte[] sk) throws Exception {
        return decrypt(data, sk, "AES/ECB/PKCS5Padding");
    }

    public static byte[] decrypt(byte[] data, byte[] sk, String transform) throws Exception {
        return decrypt(data, toSecretKey(sk), transform);
    }

    /**
     * Holds the key from the first randomKey call and is null until then.
     */
    private static String cachedKey = null;

    private static String CHARS = new String(
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
    /**
     * Length in characters, which is also the length in bytes because CHARS is ASCII.
     */
    private static int KEY_LENGTH = 16;
}
