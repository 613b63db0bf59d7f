/*
 * Creates payment channel handlers. A lazily created singleton compares the channel name and entry
 * with the Alipay and UnionPay schemes, and returns a new handler for the scheme that matches.
 */
package com.fentenix.alpha.sdk.main;

import com.fentenix.alpha.interfaces.PayChannelInterface;
import com.fentenix.alpha.interfaces.network.protocol.schemas.PayChannelSheme;
import com.fentenix.alpha.pay.channel.alipay.AliPayHandler;
import com.fentenix.alpha.pay.channel.uppay.UpPayHandler;

/**
 * 支付渠道工厂：本 SDK 带支付宝与银联两个渠道
 */
public class HubFactory {
    private static HubFactory instance;

    public static synchronized HubFactory getInstance() {
        if (instance == null) {
            instance = new HubFactory();
        }
        return instance;
    }

    /**
     * @return 渠道包名与入口对应的渠道，未带的渠道为 null
     */
    public PayChannelInterface creatPayChannel(String channelName, String channelEntry) {
        // Both the name and the entry must equal the scheme's values. The Alipay scheme is checked
        // first, and every call creates a new handler.
        if (is(PayChannelSheme.ALIPAY, channelName, channelEntry)) {
            return new AliPayHandler();
        }
        if (is(PayChannelSheme.UPPAY, channelName, channelEntry)) {
            return new UpPayHandler();
        }
        return null;
    }

    private static boolean is(PayChannelSheme sheme, String channelName, String channelEntry) {
        return sheme.getChannelName().equals(channelName) && sheme.getChannelEntry().equals(channelEntry);
    }
}
