/*
 * Returning-user dialog that shows the saved account and lets the user continue with it, switch
 * account, recover the password or log out. Each action opens the next dialog (DefaultLoginDialog,
 * LoginDialog, FindPasswordDialog or BindPhoneDialog), passes on the same loginCallback and
 * dismisses this one, so the caller's callback follows the user through the flow. The close button
 * and the back key report onCancel. When UserManager has no bound phone, a warning appears whose
 * last four characters link to phone binding.
 */
package com.aldano.ozsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.ozsdk.callback.LoginCallback;
import com.aldano.ozsdk.config.UserManager;
import com.aldano.ozsdk.utils.PhoneUtil;
import com.aldano.ozsdk.utils.ResUtil;

/**
 * 二次登录对话框
 */
public class SecondLoginDialog extends Dialog implements View.OnClickListener {
    Context mContext;
    LoginCallback loginCallback;

    private TextView tv_sdk_account, tv_sdk_bind_phone_warn, tv_sdk_forget_pwd, tv_sdk_logout;
    private ImageButton ib_sdk_close;
    private Button btn_sdk_switch_account, btn_sdk_login;
    private ProgressDialog progressDialog;
    /**
     * Sign handed to cancelBySign in dismiss.
     */
    private static final String TAG = "LoginDialog";

    public SecondLoginDialog(Context context, LoginCallback loginCallback) {
        super(context, ResUtil.style(context, "SDKDialog"));
        mContext = context;
        this.loginCallback = loginCallback;
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        setContentView(ResUtil.layout(mContext, "sdk_dialog_login_second"));
        initSize();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.y = 0;//Dialog纵向偏移
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        initView();
    }

    /**
     * 使用已保存的账号再次登录
     */
    private void LoginAgain() {
        // DefaultLoginDialog does the actual login with the stored credentials after its delay;
        // this dialog only hands over loginCallback and closes.
        new DefaultLoginDialog(mContext, loginCallback).show();
        dismiss();
    }


    private void initSize() {
        if (mContext.getResources().getConfiguration().orientation == 1) {
            getWindow().getAttributes().width = ((PhoneUtil.getScreenWidth(mContext) * 58) / 75);
            getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else if (mContext.getResources().getConfiguration().orientation == 2) {
            getWindow().getAttributes().width = (PhoneUtil.getScreenWidth(mContext) * 279) / 640;
            getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    private void initView() {
        ib_sdk_close = (ImageButton) findViewById(ResUtil.id(mContext, "ib_sdk_close"));
        tv_sdk_account = (TextView) findViewById(ResUtil.id(mContext, "tv_sdk_account"));
        tv_sdk_bind_phone_warn = (TextView) findViewById(ResUtil.id(mContext, "tv_sdk_bind_phone_warn"));
        btn_sdk_switch_account = (Button) findViewById(ResUtil.id(mContext, "btn_sdk_switch_account"));
        btn_sdk_login = (Button) findViewById(ResUtil.id(mContext, "btn_sdk_login"));
        tv_sdk_forget_pwd = (TextView) findViewById(ResUtil.id(mContext, "tv_sdk_forget_pwd"));
        tv_sdk_logout = (TextView) findViewById(ResUtil.id(mContext, "tv_sdk_logout"));
        ib_sdk_close.setOnClickListener(this);
        btn_sdk_switch_account.setOnClickListener(this);
        btn_sdk_login.setOnClickListener(this);
        tv_sdk_forget_pwd.setOnClickListener(this);
        tv_sdk_logout.setOnClickListener(this);
        tv_sdk_account.setText(UserManager.ins().getAccount(mContext));
        // The warning shows only when the saved bind status, such as the one DefaultLoginDialog
        // stores on login, is false.
        if (UserManager.ins().isBindPhone(mContext)) {
            tv_sdk_bind_phone_warn.setVisibility(View.GONE);
        } else
            tv_sdk_bind_phone_warn.setVisibility(View.VISIBLE);
        String text = mContext.getString(ResUtil.string(mContext, "sdk_login_no_bind_phone"));
        // The link span starts at length minus 4, so the resource text needs at least four
        // characters and must end with the link words. For example, a 20-character text links
        // indexes 16 to 20.
        SpannableString spannable = new SpannableString(text);
        // 末尾4个字符作为绑定手机的链接
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new BindPhoneDialog(mContext, loginCallback).show();
                dismiss();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Colors and underlines only the span, leaving the rest of the warning in the
                // TextView's own style.
                ds.setColor(mContext.getResources().getColor(ResUtil.color(mContext, "sdk_link_color")));
                ds.setUnderlineText(true);
            }
        }, text.length() - 4, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_sdk_bind_phone_warn.setText(spannable);
        // Without LinkMovementMethod, the ClickableSpan would receive no taps.
        tv_sdk_bind_phone_warn.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Reached from each button, the link and the back key through dismiss or cancel, so TAG
        // goes to cancelBySign on each of those exits.
        AldaNoSDK.ins().cancelBySign(TAG);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.id(mContext, "ib_sdk_close")) {
            if (loginCallback != null)
                loginCallback.onCancel();
            dismiss();
        } else if (v.getId() == ResUtil.id(mContext, "btn_sdk_switch_account")) {
            // This button and tv_sdk_logout both call AldaNoSDK.logout and then open LoginDialog
            // with the same callback.
            AldaNoSDK.ins().logout(mContext);
            new LoginDialog(mContext, loginCallback).show();
            dismiss();
        } else if (v.getId() == ResUtil.id(mContext, "btn_sdk_login")) {
            LoginAgain();
        } else if (v.getId() == ResUtil.id(mContext, "tv_sdk_forget_pwd")) {
            new FindPasswordDialog(mContext, loginCallback).show();
            dismiss();
        } else if (v.getId() == ResUtil.id(mContext, "tv_sdk_logout")) {
            AldaNoSDK.ins().logout(mContext);
            new LoginDialog(mContext, loginCallback).show();
            dismiss();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 reports onCancel once per back press even when the key
        // is held. Super then applies the normal back handling, which closes the dialog because it
        // stays cancelable.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (loginCallback != null)
                loginCallback.onCancel();
        }
        return super.onKeyDown(keyCode, event);
    }
}
