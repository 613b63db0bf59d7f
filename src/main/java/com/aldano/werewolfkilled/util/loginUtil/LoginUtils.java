/*
 * Validates phone and password input before login or registration, showing a toast with the reason
 * and returning false at the first failing check. checkLoginParameter runs checkPhoneParameter
 * first, so a bad phone shows only the phone message and the password is not examined.
 */
package com.aldano.werewolfkilled.util.loginUtil;

import android.text.TextUtils;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.util.common.MyToastUtils;

/**
 * 登录、注册输入检查，不合格时提示原因
 */
public class LoginUtils {

    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 16;

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean checkPhoneParameter(String phone) {
        if (TextUtils.isEmpty(phone)) {
            MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "请输入手机号");
            return false;
        }
        // matches needs the whole string to fit, so 12345678901 passes while a 10-digit number, a
        // 12-digit number or one with a leading plus sign fails.
        if (!phone.matches("1\\d{10}")) {
            MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 手机号和密码（6-16 位）
     */
    public static boolean checkLoginParameter(String phone, String password) {
        if (!checkPhoneParameter(phone)) {
            return false;
        }
        // An empty or null password is caught here, before length() is called.
        if (TextUtils.isEmpty(password)) {
            MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "请输入密码");
            return false;
        }
        // Length counts UTF-16 chars: 6 and 16 pass, while 5 or 17 fail.
        if (password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH) {
            MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "密码长度为6-16位");
            return false;
        }
        return true;
    }
}
