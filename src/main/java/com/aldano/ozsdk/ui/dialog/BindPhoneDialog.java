/*
 * Shows a phone-binding form on top of the shared login dialog base. The code button asks the base
 * to send a code of type "3" to the entered phone. The bind button validates the phone and sends
 * uid, token, phone and code to the server, with a loading dialog from request start until the
 * reply. On status 200 the bind flag is stored and close() runs, which dismisses this dialog and
 * starts SDK login again with the same callback.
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
 * 绑定手机对话框，完成或关闭后回到登录
 */
public class BindPhoneDialog extends BaseLoginDialog {

    public BindPhoneDialog(Context context, LoginCallback loginCallback) {
        super(context, loginCallback, "sdk_dialog_bind_phone");
        find("btn_sdk_get_code").setOnClickListener(this);
        find("btn_sdk_bind").setOnClickListener(this);
    }

    private void bindPhone() {
        String phone = text("et_sdk_phone");
        // When the base class rejects the phone, no request is sent. The code field is not checked
        // here and goes to the server as typed.
        if (!checkPhone(phone))
            return;
        GameAPI.ins().bindPhone(TAG, UserManager.ins().getUid(), UserManager.ins().getToken(mContext), phone, text("et_sdk_code"), new JsonResponseCallback() {
            @Override
            public boolean onPreRequest() {
                showLoadingDialog();
                return super.onPreRequest();
            }

            @Override
            public boolean onJsonResponse(JSONObject response, int code, String desc, int what, boolean isCacheResponse) {
                hideLoadingDialog();
                // Any other status keeps the dialog open and shows the server's description, so
                // the user can correct the code and retry.
                if (code == 200) {
                    UserManager.ins().saveIsBindPhone(mContext, true);
                    ToastUtil.showToast(mContext, string("sdk_bind_phone_success"));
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
        // mContext must be an Activity here, because this cast throws ClassCastException
        // otherwise.
        AldaNoSDK.ins().login((Activity) mContext, loginCallback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.id(mContext, "btn_sdk_get_code")) {
            sendPhoneCode(text("et_sdk_phone"), "3");
        } else if (v.getId() == ResUtil.id(mContext, "btn_sdk_bind")) {
            bindPhone();
        } else {
            super.onClick(v);
        }
    }
}
