/*
 * Base dialog for the login-related screens: the constructor inflates the named layout, sizes the
 * window from the screen width and orientation, and wires the close button, while each subclass
 * decides what close does. Helpers look up views and strings by resource name through ResUtil,
 * show one reused progress dialog, and send phone verification codes through GameAPI tagged with
 * the dialog's class name. dismiss asks the SDK to cancel requests carrying that tag.
 */
package com.aldano.ozsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldano.http.sdk.callback.JsonResponseCallback;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.ozsdk.api.GameAPI;
import com.aldano.ozsdk.callback.LoginCallback;
import com.aldano.ozsdk.utils.PhoneUtil;
import com.aldano.ozsdk.utils.ResUtil;
import com.aldano.ozsdk.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 登录、绑定手机、找回密码对话框的共同部分：布局、尺寸、关闭按钮、进度框、验证码
 */
abstract class BaseLoginDialog extends Dialog implements View.OnClickListener {
    final Context mContext;
    final LoginCallback loginCallback;
    /**
     * Used as the request sign; being the simple class name, two open dialogs of the same class
     * share one sign.
     */
    final String TAG = getClass().getSimpleName();
    private ProgressDialog progressDialog;

    BaseLoginDialog(Context context, LoginCallback loginCallback, String layout) {
        super(context, ResUtil.style(context, "SDKDialog"));
        mContext = context;
        this.loginCallback = loginCallback;
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        setContentView(ResUtil.layout(mContext, layout));
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE: there the width is 279/640 of the
        // screen, e.g. 1280 px gives 558 px; otherwise it is 58/75, e.g. 720 px gives 556 px after
        // integer division.
        if (mContext.getResources().getConfiguration().orientation == 2) {
            getWindow().getAttributes().width = (PhoneUtil.getScreenWidth(mContext) * 279) / 640;
        } else {
            getWindow().getAttributes().width = ((PhoneUtil.getScreenWidth(mContext) * 58) / 75);
        }
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        // Setting the attributes back is what applies the width, height and gravity changes to the
        // window.
        getWindow().setAttributes(getWindow().getAttributes());
        find("ib_sdk_close").setOnClickListener(this);
    }

    /**
     * 关闭按钮和返回键
     */
    abstract void close();

    final View find(String idName) {
        return findViewById(ResUtil.id(mContext, idName));
    }

    final String text(String idName) {
        return ((TextView) find(idName)).getText().toString().trim();
    }

    final String string(String name) {
        return mContext.getString(ResUtil.string(mContext, name));
    }

    final void showLoadingDialog() {
        // Created once and reused, so repeated calls show the same progress dialog instead of
        // stacking new ones.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(mContext, string("sdk_def_procressing"));
        progressDialog.show();
    }

    final void hideLoadingDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * 手机号为 11 位数字时发送验证码，否则提示
     */
    final boolean checkPhone(String phone) {
        // Only exactly eleven digits pass; e.g. the ten-digit 0123456789 is rejected with a toast
        // and no request is sent.
        if (phone.matches("\\d{11}"))
            return true;
        ToastUtil.showToast(mContext, string("sdk_phone_error"));
        return false;
    }

    final void sendPhoneCode(String phone, String type) {
        if (!checkPhone(phone))
            return;
        GameAPI.ins().sendPhoneCode(TAG, phone, type, new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject response, int code, String desc, int what, boolean isCacheResponse) {
                ToastUtil.showToast(mContext, code == 200 ? string("sdk_phone_code_sent") : desc);
                // Returning false lets JsonResponseCallback also log non-200 results.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.id(mContext, "ib_sdk_close"))
            close();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void dismiss() {
        // Runs on every dismiss, whether from close or elsewhere, so requests tagged with this
        // dialog's class name are cancelled along with it.
        AldaNoSDK.ins().cancelBySign(TAG);
        hideLoadingDialog();
        super.dismiss();
    }
}
