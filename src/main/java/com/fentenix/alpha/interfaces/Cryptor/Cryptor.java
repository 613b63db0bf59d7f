/*
 * Pairs string decryption with encryption that returns a map of encrypted parts.
 */
package com.fentenix.alpha.interfaces.Cryptor;

import java.util.Map;

public interface Cryptor {
	String decrypt(String data);
	Map encrypt(String data);
}
