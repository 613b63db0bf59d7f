/*
 * Signs in or registers with account and password on one form. The constructor prefills the
 * account from the stored value. The login and register buttons both call login(boolean), which
 * validates input and builds one callback shared by the register and login requests. On status 200
 * with a body, account, password, uid, token and bind flag are saved, the dialog is dismissed and
 * the caller gets uid and token. close() reports cancel, and the forget-password link passes the
 * same callback to FindPasswordDialog.
 */
package com.aldano.ozsdk.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aldano.http.sdk.callback.JsonResponseCallback;
import com.aldano.ozsdk.api.GameAPI;
import com.aldano.ozsdk.callback.LoginCallback;
import com.aldano.ozsdk.config.UserManager;
import com.aldano.ozsdk.utils.ResUtil;
import com.aldano.ozsdk.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 账号密码登录 / 注册对话框
 */
public class LoginDialog extends BaseLoginDialog {

    public LoginDialog(Context context, LoginCallback loginCallback) {
        super(context, loginCallback, "sdk_dialog_login");
        ((TextView) find("et_sdk_account")).setText(UserManager.ins().getAccount(mContext));
        find("btn_sdk_login").setOnClickListener(this);
        find("btn_sdk_register").setOnClickListener(this);
        find("tv_sdk_forget_pwd").setOnClickListener(this);
    }

    /**
     * 登录或注册，成功后保存账号信息并回调 uid、token
     */
    private void login(boolean register) {
        // Both values are final so the anonymous callback saves exactly the account and password
        // that were sent.
        final String account = text("et_sdk_account");
        final String password = text("et_sdk_password");
        if (account.isEmpty() || password.isEmpty()) {
            ToastUtil.showToast(mContext, string("sdk_login_input_empty"));
            return;
        }
        JsonResponseCallback callback = new JsonResponseCallback() {
            @Override
            public boolean onPreRequest() {
                showLoadingDialog();
                return super.onPreRequest();
            }

            @Override
            public boolean onJsonResponse(JSONObject response, int code, String desc, int what, boolean isCacheResponse) {
                hideLoadingDialog();
                if (code == 200 && response != null) {
                    // optString gives an empty string for a missing key, so a 200 reply without
                    // uid or token still saves and reports empty values; optBoolean gives false
                    // when bindStatus is missing.
                    String uid = response.optString("uid");
                    String token = response.optString("token");
                    UserManager.ins().saveAccount(mContext, account);
                    UserManager.ins().savePassword(mContext, password);
                    UserManager.ins().saveUserId(mContext, uid);
                    UserManager.ins().saveToken(mContext, token);
                    UserManager.ins().saveIsBindPhone(mContext, response.optBoolean("bindStatus"));
                    // The dialog is dismissed before the caller is told, so the callback runs with
                    // the form already gone.
                    dismiss();
                    if (loginCallback != null)
                        loginCallback.onSuccess(uid, token);
                } else {
                    ToastUtil.showToast(mContext, desc);
                }
                return false;
            }
        };
        if (register) {
            GameAPI.ins().register(TAG, account, password, callback);
        } else {
            // Login is called with an empty string as its fourth argument; the register call has
            // no such argument.
            GameAPI.ins().login(TAG, account, password, "", callback);
        }
    }

    @Override
    void close() {
        // Cancel is reported before dismissing, and only when a callback was supplied.
        if (loginCallback != null)
            loginCallback.onCancel();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.id(mContext, "btn_sdk_login")) {
            login(false);
        } else if (v.getId() == ResUtil.id(mContext, "btn_sdk_register")) {
            login(true);
        } else if (v.getId() == ResUtil.id(mContext, "tv_sdk_forget_pwd")) {
            // The next dialog is shown before this one is dismissed, and it receives the same
            // callback, so the caller's onSuccess is still reached once the password reset leads
            // back to login.
            new FindPasswordDialog(mContext, loginCallback).show();
            dismiss();
        } else {
            super.onClick(v);
        }
    }
}
