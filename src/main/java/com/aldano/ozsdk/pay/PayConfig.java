package com.aldano.ozsdk.pay;

/**
 * AldaNoSDK.init fills payAppId and payPublicKey; PayResultCallback reads payPublicKey.
 */
public class PayConfig {
	public static String payAppId = "";
	
	public static String payPrivateKey = "";
	
	public static String payPublicKey = "";

	
}
