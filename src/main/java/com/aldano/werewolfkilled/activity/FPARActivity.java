/*
 * One screen for two flows, chosen by the is_find extra: password reset or phone registration. The
 * code button sends a request typed "2" for reset or "1" for registration. On success the button
 * is disabled and a countdown runs, and mIsTiming blocks repeat requests until onFinish re-enables
 * the button. Submit checks phone, password and a non-empty code, then resets the password, or
 * registers and binds the phone with the new uid and token, ending in done(). The timer is created
 * in onCreate and cancelled in onDestroy.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.loginUtil.JsonResponseCallback;
import com.aldano.werewolfkilled.util.loginUtil.LoginRequest;
import com.aldano.werewolfkilled.util.loginUtil.LoginUtils;

import org.json.JSONObject;

/**
 * 找回密码（is_find 为 true）/ 手机号注册：手机号、验证码、密码
 */
public class FPARActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Boolean extra key; when it is absent the screen runs the registration flow.
     */
    public static final String IS_FIND = "is_find";
    /**
     * 验证码用途：1 注册，2 找回密码
     */
    private static final String CODE_TYPE_REGISTER = "1";
    private static final String CODE_TYPE_FIND = "2";
    /**
     * 注册时账号已存在
     */
    private static final int ACCOUNT_EXISTS = 1003;

    /**
     * Read once in onCreate; it picks the title, the code type sent and which branch submit()
     * takes.
     */
    private boolean mIsFind;
    /**
     * Set only after the server accepts a code request and cleared in the timer's onFinish;
     * sendCode ignores taps while it is true.
     */
    private boolean mIsTiming;
    private EditText et_fpar_phone;
    private EditText et_fpar_code;
    private EditText et_fpar_password;
    private TextView tv_fpar_getcode;
    private CountDownTimer mTimer;

    public static void startActivity(Activity activity, Bundle bundle) {
        activity.startActivity(new Intent(activity, FPARActivity.class).putExtras(bundle));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_fpar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFind = getIntent().getBooleanExtra(IS_FIND, false);
        ((TextView) findViewById(R.id.tv_fpar_title)).setText(mIsFind ? "找回密码" : "手机注册");
        et_fpar_phone = (EditText) findViewById(R.id.et_fpar_phone);
        et_fpar_code = (EditText) findViewById(R.id.et_fpar_code);
        et_fpar_password = (EditText) findViewById(R.id.et_fpar_password);
        tv_fpar_getcode = (TextView) findViewById(R.id.tv_fpar_getcode);
        tv_fpar_getcode.setOnClickListener(this);
        findViewById(R.id.iv_fpar_back).setOnClickListener(this);
        findViewById(R.id.tv_fpar_submit).setOnClickListener(this);
        // Runs for VERTIFY_SECONDS seconds with a tick every second; the countdown shows on the
        // same view the user taps for a new code.
        mTimer = new CountDownTimer(WWKLoginActivity.VERTIFY_SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59 400 ms left shows as "59S".
                tv_fpar_getcode.setText((millisUntilFinished / 1000) + "S");
            }

            @Override
            public void onFinish() {
                mIsTiming = false;
                tv_fpar_getcode.setText("获取安全码");
                tv_fpar_getcode.setEnabled(true);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, which would otherwise keep writing to the view after the
        // activity is destroyed.
        mTimer.cancel();
    }

    @Override
    public void onClick(View view) {
        // Quick repeated taps are dropped before any button is handled, which also guards against
        // double submits.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_fpar_back:
                onBackPressed();
                break;
            case R.id.tv_fpar_getcode:
                sendCode();
                break;
            case R.id.tv_fpar_submit:
                submit();
                break;
        }
    }

    private void sendCode() {
        String phone = et_fpar_phone.getText().toString();
        // A running countdown or a phone that fails LoginUtils' check ends the method without a
        // request.
        if (mIsTiming || !LoginUtils.checkPhoneParameter(phone)) {
            return;
        }
        LoginRequest.sendPhoneCodeAldaNo(phone, mIsFind ? CODE_TYPE_FIND : CODE_TYPE_REGISTER, new JsonResponseCallback() {
            @Override
            public void onJsonResponse(JSONObject data, int status, String msg) {
                if (status == 200) {
                    // The countdown starts only after a 200 reply, so a failed request leaves the
                    // button usable right away.
                    mIsTiming = true;
                    tv_fpar_getcode.setEnabled(false);
                    mTimer.start();
                } else {
                    MyToastUtils.makeToast(FPARActivity.this, msg);
                }
            }
        });
    }

    private void submit() {
        final String phone = et_fpar_phone.getText().toString();
        final String code = et_fpar_code.getText().toString();
        final String password = et_fpar_password.getText().toString();
        // Phone and password go through the shared login check first, so a missing code is only
        // reported once both pass.
        if (!LoginUtils.checkLoginParameter(phone, password)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            MyToastUtils.makeToast(this, "请输入安全码");
            return;
        }
        if (mIsFind) {
            LoginRequest.findPasswordAldaNo(this, phone, code, password, new JsonResponseCallback() {
                @Override
                public void onJsonResponse(JSONObject data, int status, String msg) {
                    done(status, msg, "密码已重置，请登录");
                }
            });
        } else {
            // 注册账号后用验证码绑定手机号
            LoginRequest.registerAldaNo(this, phone, password, new JsonResponseCallback() {
                @Override
                public void onJsonResponse(JSONObject data, int status, String msg) {
                    // On 1003 the same callback object is reused for a login with the same phone
                    // and password. A successful login reply then runs the bind step below exactly
                    // as a fresh registration would, and a failed one reaches the error toast.
                    if (status == ACCOUNT_EXISTS) {
                        // 上次注册后验证码有误、手机未绑定：用同一手机号和密码登录后再校验验证码绑定
                        LoginRequest.loginAldaNo(FPARActivity.this, phone, password, "", this);
                        return;
                    }
                    if (status != 200 || data == null) {
                        MyToastUtils.makeToast(FPARActivity.this, msg);
                        return;
                    }
                    // uid and token come from the register or login reply; optString gives empty
                    // strings if either is missing.
                    LoginRequest.bindPhoneAldaNo(FPARActivity.this, data.optString("uid"), data.optString("token"), phone, code,
                            new JsonResponseCallback() {
                                @Override
                                public void onJsonResponse(JSONObject data, int status, String msg) {
                                    done(status, msg, "注册成功，请登录");
                                }
                            });
                }
            });
        }
    }

    /**
     * Shared end of both flows: only status 200 finishes the screen. Anything else shows the
     * server message and keeps the input for another try.
     */
    private void done(int status, String msg, String successMsg) {
        if (status == 200) {
            MyToastUtils.makeToast(this, successMsg);
            finish();
        } else {
            MyToastUtils.makeToast(this, msg);
        }
    }
}
