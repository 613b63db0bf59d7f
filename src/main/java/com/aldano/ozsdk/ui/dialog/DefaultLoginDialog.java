/*
 * Non-cancelable dialog that shows the saved account and, one second after it opens, logs in with
 * the account, password and token stored in UserManager. On success the response callback stores
 * the returned uid, token and bind status and reports onSuccess. Code 1008 falls back to a fresh
 * LoginDialog, and any other result reports failure. In every case the dialog then dismisses
 * itself.
 */
package com.aldano.ozsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldano.http.sdk.callback.JsonResponseCallback;
import com.aldano.ozsdk.api.GameAPI;
import com.aldano.ozsdk.callback.LoginCallback;
import com.aldano.ozsdk.config.UserManager;
import com.aldano.ozsdk.utils.PhoneUtil;
import com.aldano.ozsdk.utils.ResUtil;
import com.aldano.ozsdk.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 默认登录
 */
public class DefaultLoginDialog extends Dialog {
    Context mContext;
    LoginCallback loginCallback;
    private TextView tv_sdk_account;

    public DefaultLoginDialog(Context context, LoginCallback loginCallback) {
        super(context, ResUtil.style(context, "SDKDialog"));
        mContext = context;
        this.loginCallback = loginCallback;
        // The back key cannot close this dialog, so it closes only through the login response,
        // which calls dismiss on every path.
        setCancelable(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        setContentView(ResUtil.layout(mContext, "sdk_dialog_default_login"));
        initSize();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.y = 0;//Dialog纵向偏移
        getWindow().setGravity(Gravity.CENTER);
        // Pushes the width from initSize and the y offset back to the window so they take effect.
        getWindow().setAttributes(getWindow().getAttributes());
        initView();
    }


    private void initSize() {
        // Orientation 1 is portrait and 2 is landscape, and width is a share of screen width by
        // integer division. For example, 1080 px gives 1080*58/75 = 835 in portrait or
        // 1080*279/640 = 470 in landscape. Any other value leaves the window size unchanged.
        if (mContext.getResources().getConfiguration().orientation == 1) {
            getWindow().getAttributes().width = ((PhoneUtil.getScreenWidth(mContext) * 58) / 75);
            getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else if (mContext.getResources().getConfiguration().orientation == 2) {
            getWindow().getAttributes().width = (PhoneUtil.getScreenWidth(mContext) * 279) / 640;
            getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    JsonResponseCallback loginJsonCallback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject response, int code, String desc, int what, boolean isCacheResponse) {
            if (code == 200 && response != null) {
                String uid = response.optString("uid");
                String token = response.optString("token");
                boolean isBindPhone = response.optBoolean("bindStatus");
                UserManager.ins().saveUserId(mContext, uid);
                UserManager.ins().saveToken(mContext, token);
                UserManager.ins().saveIsBindPhone(mContext, isBindPhone);
                if (loginCallback != null)
                    loginCallback.onSuccess(uid, token);
            } else if (code == 1008) {
                // On code 1008 the user is logged out and LoginDialog opens with the same
                // loginCallback, so the caller hears the outcome from there rather than from
                // onFailed.
                ToastUtil.showToast(mContext, desc);
                UserManager.ins().logout(mContext);
                new LoginDialog(mContext, loginCallback).show();
            } else {
                if (loginCallback != null)
                    loginCallback.onFailed(desc);
                ToastUtil.showToast(mContext, desc);
            }
            // Runs for every result, including after LoginDialog has been opened for 1008.
            dismiss();
            return false;
        }
    };

    private void initView() {
        tv_sdk_account = (TextView) findViewById(ResUtil.id(mContext, "tv_sdk_account"));
        tv_sdk_account.setText(mContext.getString(ResUtil.string(mContext, "sdk_login_default_account"), UserManager.ins().getAccount(mContext)));
        // The Handler uses the looper of the thread building the dialog, so the login request
        // starts there about 1000 ms after the account line is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GameAPI.ins().login("http", UserManager.ins().getAccount(mContext), UserManager.ins().getPassword(mContext)
                        , UserManager.ins().getToken(mContext), loginJsonCallback);
            }
        }, 1000);

    }

}
