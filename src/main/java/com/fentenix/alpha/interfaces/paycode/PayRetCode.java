/*
 * Integer codes that pay flows use to report outcomes. Negative values signal client-side flow
 * such as fail, cancel, staying on the current screen or a plugin update. The positive values
 * cover bank and card limits, card state, order and password errors. Callers compare results
 * against these fields.
 */
package com.fentenix.alpha.interfaces.paycode;

/**
 * 支付返回码以及错误定义
 */
public class PayRetCode {
	/**
	 * Success is the only zero code; every other code in this class is nonzero.
	 */
	public static final int PAY_SUCCEED = 0;
	/**
	 * The codes from here through PLUGIN_UPDATE are all negative, so they cannot clash with the
	 * positive bank and card codes further down.
	 */
	public static final int PAY_FAIL = -100;
	public static final int PAY_CANCEL = -101;
	/**
	 * 不结束ui
	 */
	public static final int STAY_CURRENT_UI = -102;

	public static final int PAY_CANCEL_QUERY = -1010;
	
	public static final int USER_SHOW_CONFIRMDLG = -103;
	
	public static final int DONT_SUPPORT_PAYTYPE = -104;
	
	/**
	 * STAY_CURRENT_UI1 (-112) is a separate value from STAY_CURRENT_UI (-102), so a check against
	 * one does not match the other.
	 */
	public static final int STAY_CURRENT_UI1 = -112;
	
	public static final int PLUGIN_UPDATE = -105;
	
	/**
	 * From here on several names share one value: 6251, 6252, 6253, 6254 and 6255 each belong to
	 * two constants, and 6999 belongs to three. A comparison against one of these can therefore
	 * match more than one named cause, and a switch may list each value only once.
	 */
	public static final int PAY_OR_CHARGE = 9876;
	/**
	 * 该银行限额
	 */
	public static final int OVERFLOW_LIMIT_OF_BANK_123 = 123;

	/**
	 * 超过本卡当月累计支付限额
	 */
	public static final int OVERFLOW_PAYMENT_LIMIT_OF_THIS_CARD_MONTH_337 = 6253;

	/**
	 * 超过银行该卡限额
	 */
	public static final int OVERFLOW_PAYMENT_LIMIT_OF_THIS_CARD_IN_BANK_338 = 338;

	/**
	 * 绑定银行卡与注册手机号码不一致
	 */
	public static final int PHONENUM_OF_BINDED_CARD_HAS_CHANGED_339 = 339;

	/**
	 * 超过单笔交易支付限额
	 */
	public static final int OVERFLOW_PAYMENT_LIMIT_IN_ONE_PAY_340 = 6251;

	/**
	 * 超过当日累计支付限额
	 */
	public static final int OVERFLOW_PAYMENT_LIMIT_IN_ONE_DAY_342 = 6252;

	/**
	 * 超过当月累计支付限额
	 */
	public static final int OVERFLOW_PAYMENT_LIMIT_IN_ONE_MONTH_344 = 6253;

	/**
	 * 超过当日累计支付笔数上限
	 */
	public static final int OVERFLOW_TIMES_LIMIT_IN_ONE_DAY_341 = 6254;

	/**
	 * 超过单月累计支付笔数上限
	 */
	public static final int OVERFLOW_TIMES_LIMIT_IN_ONE_MONTH_343 = 6255;

	/**
	 * 超过本卡当日累计支付笔数上限
	 */
	public static final int OVERFLOW_TIMES_LIMIT_OF_THIS_CARD_TODAY_334 = 6254;

	/**
	 * 超过本卡当月累计支付笔数上限
	 */
	public static final int OVERFLOW_TIMES_LIMIT_OF_THIS_CARD_MONTH_336 = 6255;

	/**
	 * 超过本卡当日累计支付限额
	 */
	public static final int OVERFLOW_PAYMENT_LIMIT_OF_THIS_CARD_TODAY_335 = 6252;

	/**
	 * 绑定的银行卡已过期
	 */
	public static final int OVERDUE_BINDED_CARD_320 = 6420;

	/**
	 * 卡内扣款失败
	 */
	public static final int CANT_DEDUCT_FROM_CARD_321 = 6421;

	/**
	 * 该订单正在处理中
	 */
	public static final int ORDER_IN_BUSSINESS_322 = 6900;

	/**
	 * 余额不足
	 */
	public static final int UNENOUGH_BALANCE_IN_CARD_317 = 6903;

	/**
	 * 卡过期
	 */
	public static final int OVERDUE_OF_CARD_330 = 6999;

	/**
	 * 卡状态异常
	 */
	public static final int ILLEAL_STATUS_OF_CARD_331 = 6999;

	/**
	 * 目前银行暂不支持银行卡网络支付
	 */
	public static final int UNSPPORT_NETWORK_PAYMENT_332 = 6999;

	/**
	 * 卡数量超过上限
	 */
	public static final int OVERFLOW_BINDING_CARD_LIMIT_333 = 6251;

	/**
	 * 交易失败次数超过上限
	 */
	public static final int OVERFLOW_PAYMENT_AND_AUTH_PWD_350 = 6410;

	/**
	 * 密码错误
	 */
	public static final int PASSWORD_AUTHED_FAILED_351 = 6411;
}
