/*
 * Maps each payment channel to a package name and the fully qualified class name of its handler,
 * read through getChannelName and getChannelEntry.
 */
package com.fentenix.alpha.interfaces.network.protocol.schemas;

public enum PayChannelSheme {	
	ALIPAY("com.fentenix.alpha.pay.channel.alipay","com.fentenix.alpha.pay.channel.alipay.AliPayHandler"),
	TENPAY("com.fentenix.alpha.pay.channel.tenpay","com.fentenix.alpha.pay.channel.tenpay.TenPayHandler"),
	SMS("com.fentenix.alpha.pay.channel.smspay","com.fentenix.alpha.pay.channel.smspay.SMSPayHandler"),
	/**
	 * SHENZHOUFU and GAMECARD carry identical package and handler strings, so anything keyed by
	 * those strings alone cannot tell the two constants apart.
	 */
	SHENZHOUFU("com.fentenix.alpha.pay.channel.gamepay","com.fentenix.alpha.pay.channel.gamepay.GamePayHandler"),
	GAMECARD("com.fentenix.alpha.pay.channel.gamepay","com.fentenix.alpha.pay.channel.gamepay.GamePayHandler"),
	UPPAY("com.fentenix.alpha.pay.channel.uppay","com.fentenix.alpha.pay.channel.uppay.UpPayHandler"),
	VIRTUALCOIN("com.fentenix.alpha.pay.channel.fentenix","com.fentenix.alpha.pay.channel.fentenix.FenteNixHandler"),
	FASTPAY("com.fentenix.alpha.pay.channel.oneclickpay","com.fentenix.pay.channel.oneclickpay.OnekeyPayHandler"),
	BAIDUPAY("com.fentenix.alpha.pay.channel.baidupay","com.fentenix.alpha.pay.channel.baidupay.BaiduPayHandler"),
	WEIXINPAY("com.fentenix.alpha.pay.channel.weixinpay","com.fentenix.alpha.pay.channel.weixinpay.WeixinPayHandler");
	
	/**
	 * Set once by the constructor and never reassigned inside this enum.
	 */
	private String channelName;
	private String channelEntry;
	
	private PayChannelSheme(String chan,String entry){
		channelName = chan;
		channelEntry = entry;
	}
	
	public String getChannelEntry(){
		return channelEntry;
	}
	
	public String getChannelName(){
		return channelName;
	}
	
}
