/*
 * Feeds LoginRequest.onLoginResult a LoginResult parsed by Gson, with a fixed account id, token
 * and login method. Each callback is recorded in mCalls, and the tests check both the calls made
 * and what ends up in the static user base. A plain result saves the user with the account ids. A
 * notice is reported through neterror: notice code 202 refuses the login, while 200 still saves
 * the user. ok false gives neterror -1 with the reason, and a null result gives error with the
 * HTTP status.
 */
package com.aldano.werewolfkilled.util.loginUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.manager.CallBack;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    /**
     * Every callback appends here, so comparing the whole string also catches an extra or wrong
     * call.
     */
    private final StringBuilder mCalls = new StringBuilder();
    private final CallBack mCallBack = new CallBack() {
        @Override
        public void success(Object result) {
            mCalls.append("success ").append(((UserBase) result).getUid());
        }

        @Override
        public void neterror(int code, String msg, String result) {
            mCalls.append("neterror ").append(code).append(' ').append(msg).append(' ').append(result);
        }

        @Override
        public void error(int code) {
            mCalls.append("error ").append(code);
        }
    };

    @Before
    public void setUp() {
        // The user base is cleared first, so the assertNull in the refused login sees only what
        // this test's call saved.
        WereWolfKilledApplication.setmUserBase(null);
    }

    private void answer(String json) {
        LoginRequest.onLoginResult(new Gson().fromJson(json, LoginRequest.LoginResult.class), 200,
                "a1", "t1", "weixin", mCallBack);
    }

    @Test
    public void loginSavesTheUserWithTheAccountIds() {
        answer("{\"ok\":true,\"result\":{\"uid\":\"42\",\"token\":\"g\"}}");

        assertEquals("success 42", mCalls.toString());
        UserBase saved = WereWolfKilledApplication.getmUserBase();
        assertEquals("a1", saved.getAldaNoUid());
        assertEquals("t1", saved.getAldaNoToken());
        assertEquals("weixin", saved.getLoginMethod());
    }

    @Test
    public void shutDownNoticeRefusesTheLogin() {
        answer("{\"ok\":true,\"result\":{\"uid\":\"42\"},\"notice\":{\"code\":\"202\",\"msg\":\"停服维护\"}}");

        assertEquals("neterror 9999999 停服维护 202", mCalls.toString());
        assertNull(WereWolfKilledApplication.getmUserBase());
    }

    @Test
    public void noticeToReadLogsInAndShowsIt() {
        answer("{\"ok\":true,\"result\":{\"uid\":\"42\"},\"notice\":{\"code\":\"200\",\"msg\":\"今晚维护\"}}");

        assertEquals("neterror 9999999 今晚维护 200", mCalls.toString());
        assertEquals("42", WereWolfKilledApplication.getmUserBase().getUid());
    }

    @Test
    public void refusedLoginReportsTheReason() {
        answer("{\"ok\":false,\"reason\":\"token 过期\"}");
        // The trailing space is the separator before an empty result; a null result would have
        // appended "null" instead.
        assertEquals("neterror -1 token 过期 ", mCalls.toString());

        mCalls.setLength(0);
        // A missing parsed result with HTTP 500 goes to error with that status.
        LoginRequest.onLoginResult(null, 500, "a1", "t1", "weixin", mCallBack);
        assertEquals("error 500", mCalls.toString());
    }
}
