/*
 * Holds distinct integer codes 1 through 8 for cashier start events and payment outcomes, with no
 * state or methods.
 */
package com.fentenix.alpha.interfaces.bean.cashier;

public class CashierMessage {
    public static final int START_CASHHUB = 1;

    public static final int START_LOGIN = 2;

    public static final int PAY_SUCCESS = 3;

    public static final int PAY_TIMEOUT = 4;

    public static final int PAY_ONEKEY_ERROR = 5;

    public static final int PAY_ERROR = 6;

    public static final int ORDER_DONT_EXIST = 7;

    /**
     * Highest code; a further one needs an unused number to stay distinct.
     */
    public static final int PAY_HAS_PAYED = 8;

}
