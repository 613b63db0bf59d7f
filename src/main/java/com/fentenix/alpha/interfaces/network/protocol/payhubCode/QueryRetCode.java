/*
 * Integer result codes for payment protocol, card payment, binding, gateway and payment query
 * outcomes. The negative codes describe network conditions and 0 means the order and payment
 * succeeded. Several names share one value: 1001 for signing, decryption and command errors, 6707
 * for frozen, used and invalid cards, and 6010 for both gateway faults. A received code alone
 * therefore cannot tell those cases apart.
 */
package com.fentenix.alpha.interfaces.network.protocol.payhubCode;

/**
 * Because values repeat, a switch can hold only one of the 1001 names, one of the 6707 names and
 * one of the 6010 names, since duplicate case labels do not compile.
 */
public class QueryRetCode {
	/** 未知错误,联系客服 */
	public final static int DATA_SIGN_ERROR = 1001;
	/** 未知错误,联系客服，解密数据错误是应用实现协议问题 */
	public final static int DATA_DECIPHER_ERROR = 1001;
	/** 操作过于频繁 */
	public final static int OPERATION_FREQUENT = 1010;
	/** 未知错误,联系客服，命令结构错误是应用实现协议问题 */
	public final static int COMMAND_FORMAT_ERROR = 1001;
	/** 未知错误,联系客服，命令结构错误是应用实现协议问题 */
	public final static int COMMAND_ID_DONT_EXIST = 1001;

	/**
	 * CHARGE_PRIVATEKEY has no description; its value 1009 sits among the protocol-level errors.
	 */
	public final static int CHARGE_PRIVATEKEY = 1009;
	/** 卡账户密码不一致 */
	public final static int CARD_DENOMINATION_OR_PASSWD_DIFFER = 6701;
	/** 卡面额不支持 */
	public final static int NONSUPPORT_CARDTYPE_OR_DENOMINATION = 6702;
	/** 卡密已使用过 */
	public final static int CARD_PASSWORD_REUSE_ERROR = 6703;
	/** 提交过于频繁 */
	public final static int CARD_COMMIT_FREQUENTLY = 6705;
	/** 用户当天连续提交错误 */
	public final static int CARD_IN_ONE_DAY_SERIES_COMMIT_ERROR = 6706;
	/** 卡号或密码有误 */
	public final static int PASSWD_OR_CARD_INVALID = 6700;
	/** 异常订单 */
	public final static int CARD_ORDER_REPEAT_ERROR = 305;
	/** 卡已冻结 */
	public final static int CARD_FREEZE = 6707;
	/** 卡类型或面额有误 */
	public final static int CARDTYPE_OR_DENOMINATION = 6708;
	/** 该卡已使用 */
	public final static int CARD_USED = 6707;
	/** 该卡已失效 */
	public final static int CARD_INVALID = 6707;
	/** 已下单未支付 */
	public final static int CARD_USING = 309;
	/** 绑卡支付失效需重新绑卡 */
	public final static int BINDCARD_EXPIRE_REPAY = 6420;

	/** 支付网关异常 */
	public final static int GATEWAY_EXCEPTION = 6010;
	/** 网关错误 */
	public final static int GATEWAY_ERROR = 6010;

	/** 网络异常无响应 */
	public final static int RETCODE_NETWORK_EXCEPTION_NO_RESP = -99;
	/** 网络异常未连接 */
	public final static int RETCODE_UNNCONNECT = -2;
	/** 网络异常 */

	public final static int RETCODE_NETWORK_EXCEPTION = -1;
	/** 下单成功，支付成功 */
	public final static int SUCCESS = 0;

	/** 查询支付结果 支付过程处理中 */
	public final static int PAY_DEALING = 6900;
	/** 查询支付结果支付异常请确认支付能否继续 */
	public final static int PAYEXECEPTION_EXIT_APP = 6901;
	/** 订单不存在 */
	public final static int ORDER_DONT_EXIST = 6902;
	/** 余额不足（查询） */
	public final static int INSUFFICIENT_CARDBALANCE__PREPAID_VIRTUALACCOUNT = 6903;
	/** 查询支付结果 未支付 */
	public final static int Code_NoPay = 6904;

}
