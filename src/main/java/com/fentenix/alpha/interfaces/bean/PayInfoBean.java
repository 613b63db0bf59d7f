/*
 * Serializable record of one payment: order id, pay parameters, fee id and the chosen channel. Its
 * helpers map the channel number to a PayChannelSheme value to supply the channel's name and
 * entry.
 */
package com.fentenix.alpha.interfaces.bean;

import android.text.TextUtils;

import com.fentenix.alpha.interfaces.network.protocol.schemas.PayChannelSheme;
import com.fentenix.alpha.interfaces.network.protocol.schemas.Paytype_Schema;

import java.io.Serializable;

/**
 * 一次支付的订单与渠道信息
 */
public class PayInfoBean implements Serializable {
    private String orderID;
    private String payParam;
    private String feeID;
    /** 支付方式：4 银联，401 支付宝，403 微信 */
    private int payChannel;
    /** 支付服务选的渠道 */
    private Integer payChannel_child;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPayParam() {
        return payParam;
    }

    public void setPayParam(String payParam) {
        this.payParam = payParam;
    }

    public String getFeeID() {
        return feeID;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public Integer getPayChannel_child() {
        return payChannel_child;
    }

    public void setPayChannel_child(Integer payChannel_child) {
        this.payChannel_child = payChannel_child;
    }

    /**
     * 没有计费点即充值
     */
    public boolean isCharge() {
        // TextUtils.isEmpty treats both null and "" as empty, so a fee id that was never set
        // counts as a charge.
        return TextUtils.isEmpty(feeID);
    }

    public String getPayChannelName() {
        PayChannelSheme sheme = getPayChannelSheme();
        // null when payChannel matches none of the mapped constants.
        return sheme == null ? null : sheme.getChannelName();
    }

    public String getPayChannelEntry() {
        PayChannelSheme sheme = getPayChannelSheme();
        return sheme == null ? null : sheme.getChannelEntry();
    }

    /**
     * Maps payChannel to one of three PayChannelSheme values by the Paytype_Schema constants; any
     * other value gives null.
     */
    private PayChannelSheme getPayChannelSheme() {
        switch (payChannel) {
            case Paytype_Schema.PAY_ACCOUNT_ALIPAY:
                return PayChannelSheme.ALIPAY;
            case Paytype_Schema.PAY_ACCOUNT_UPPAY:
                return PayChannelSheme.UPPAY;
            case Paytype_Schema.PAY_ACCOUNT_WEIXIN_PAY:
                return PayChannelSheme.WEIXINPAY;
            default:
                return null;
        }
    }
}
