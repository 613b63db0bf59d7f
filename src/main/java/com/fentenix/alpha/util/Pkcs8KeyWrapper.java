/*
 * Holds raw PKCS#8 private key bytes and wraps them in a key spec.
 */
package com.fentenix.alpha.util;

import java.security.spec.PKCS8EncodedKeySpec;

/**
 * PKCS#8 私钥
 */
public class Pkcs8KeyWrapper {
    private final byte[] keyBytes;

    public Pkcs8KeyWrapper(byte[] keyBytes) {
        // The caller's array is stored without copying.
        this.keyBytes = keyBytes;
    }

    public PKCS8EncodedKeySpec getKeySpec() {
        return new PKCS8EncodedKeySpec(keyBytes);
    }
}
