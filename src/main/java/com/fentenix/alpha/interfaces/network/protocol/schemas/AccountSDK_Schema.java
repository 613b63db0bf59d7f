/*
 * Lists account SDK entries, each pairing a package name with the fully qualified name of its
 * entry class; FENTENIX is the only constant.
 */
package com.fentenix.alpha.interfaces.network.protocol.schemas;

public enum AccountSDK_Schema {
	
	FENTENIX("com.fentenix.accountid.channel.ipay",
		"com.fentenix.accountid.channel.ipay.IpayAccountApi");

	private String sdkName;
	private String sdkEntry;

	private AccountSDK_Schema(String sdkName, String sdkEntry) {
		this.sdkName = sdkName;
		this.sdkEntry = sdkEntry;
	}

	public String getidSDKEntry() {
		return sdkEntry;
	}

	public String getidSDKName() {
		return sdkName;
	}
}
