package com.fentenix.alpha.interfaces.bean.cashier;

/**
 * 定义支付SDK中的一些返回码
 */
public class CashierRetCode {
	/**
	 * 重建token
	 */
	public static final int REBUILD_TOKEN = 2020;
}
