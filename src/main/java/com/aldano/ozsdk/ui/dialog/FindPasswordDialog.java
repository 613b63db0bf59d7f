/*
 * Resets an account's password through its bound phone. The code button requests a code of type
 * "2". Submit checks the phone and a non-empty new password, then sends phone, code and new
 * password. On status 200 with a body, the local session is logged out, the account name returned
 * by the server is stored, and close() dismisses and starts SDK login again with the same
 * callback, so the user signs in with the new password. Any other reply only shows the server's
 * message.
 */
package com.aldano.ozsdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.aldano.http.sdk.callback.JsonResponseCallback;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.ozsdk.api.GameAPI;
import com.aldano.ozsdk.callback.LoginCallback;
import com.aldano.ozsdk.config.UserManager;
import com.aldano.ozsdk.utils.ResUtil;
import com.aldano.ozsdk.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 用绑定的手机找回（重设）密码，成功后用新密码重新登录
 */
public class FindPasswordDialog extends BaseLoginDialog {

    public FindPasswordDialog(Context context, LoginCallback loginCallback) {
        super(context, loginCallback, "sdk_dialog_find_password");
        find("btn_sdk_get_code").setOnClickListener(this);
        find("btn_sdk_submit").setOnClickListener(this);
    }

    private void findPassword() {
        String phone = text("et_sdk_phone");
        String password = text("et_sdk_password");
        if (!checkPhone(phone))
            return;
        // For the password only emptiness is checked, and the code field is passed on unchecked.
        if (password.isEmpty()) {
            ToastUtil.showToast(mContext, string("sdk_login_input_empty"));
            return;
        }
        GameAPI.ins().findPassword(TAG, phone, text("et_sdk_code"), password, new JsonResponseCallback() {
            @Override
            public boolean onPreRequest() {
                showLoadingDialog();
                return super.onPreRequest();
            }

            @Override
            public boolean onJsonResponse(JSONObject response, int code, String desc, int what, boolean isCacheResponse) {
                hideLoadingDialog();
                if (code == 200 && response != null) {
                    ToastUtil.showToast(mContext, string("sdk_find_pwd_success"));
                    // The session is cleared before the returned account is saved, so the account
                    // name stored afterwards is the one from this reply.
                    UserManager.ins().logout(mContext);
                    // optString yields an empty string when the reply has no "account" key, and
                    // that empty value is what gets saved.
                    UserManager.ins().saveAccount(mContext, response.optString("account"));
                    close();
                } else {
                    ToastUtil.showToast(mContext, desc);
                }
                return false;
            }
        });
    }

    @Override
    void close() {
        dismiss();
        // Like BindPhoneDialog, this assumes mContext is an Activity; any other context makes the
        // cast throw.
        AldaNoSDK.ins().login((Activity) mContext, loginCallback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.id(mContext, "btn_sdk_get_code")) {
            sendPhoneCode(text("et_sdk_phone"), "2");
        } else if (v.getId() == ResUtil.id(mContext, "btn_sdk_submit")) {
            findPassword();
        } else {
            super.onClick(v);
        }
    }
}
