/*
 * Plain data holder for one saved account, filled from a server user record and stored as JSON by
 * AccountCacheHelper.
 */
package com.fentenix.alpha.interfaces.authentactor;

/**
 * 本机保存的支付账号
 */
public class AccountBean {
    private String loginName;
    private String userID;
    private String loginToken;
    private String voucher;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }
}
