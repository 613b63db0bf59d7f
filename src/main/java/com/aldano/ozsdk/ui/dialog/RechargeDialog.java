/*
 * Payment dialog showing a product name and price, with one button for each of three payment
 * methods. Tapping a method asks GameAPI for pay info while a ProgressDialog is shown. On success
 * the returned orderId and payUrl go to PayHandler.startPay with that method's type code and the
 * caller's PayCallback; otherwise the error text is shown as a toast. Closing the dialog passes
 * TAG, the same sign given to getPayInfo, to cancelBySign.
 */
package com.aldano.ozsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.http.sdk.callback.JsonResponseCallback;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.ozsdk.api.GameAPI;
import com.aldano.ozsdk.callback.PayCallback;
import com.aldano.ozsdk.config.UserManager;
import com.aldano.ozsdk.pay.PayHandler;
import com.aldano.ozsdk.utils.PhoneUtil;
import com.aldano.ozsdk.utils.ResUtil;
import com.aldano.ozsdk.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 充值对话框
 */
public class RechargeDialog extends Dialog implements View.OnClickListener {
    Context mContext;
    private final static String TAG = "RechargeDialog";
    /**
     * Product id, sent as a string with the pay request; it stays -1 until the constructor sets
     * it.
     */
    private long good_id = -1;
    /**
     * Price in display units; pay sends it as a whole number scaled by 100.
     */
    private double money = 0;
    private String good_name, orderNum;
    String orderId, payUrl;
    PayCallback payCallback;
    private TextView tv_sdk_name, tv_sdk_money;
    private LinearLayout ll_alipay, ll_wechat, ll_union;
    private ImageButton ib_sdk_close;
    private ProgressDialog progressDialog;

    public RechargeDialog(Context context, long good_id, String good_name, double money, String orderNum, final PayCallback payCallback) {
        super(context, ResUtil.style(context, "SDKDialog"));
        mContext = context;
        this.good_id = good_id;
        this.good_name = good_name;
        this.money = money;
        this.orderNum = orderNum;
        this.payCallback = payCallback;
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        setContentView(ResUtil.layout(mContext, "sdk_dialog_recharge"));
        initSize();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.y = 0;//Dialog纵向偏移
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        initView();
    }

    /**
     * Does nothing if no pay request has created the progress dialog yet.
     */
    final void hideLoadingDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private void initSize() {
        if (mContext.getResources().getConfiguration().orientation == 1) {
            getWindow().getAttributes().width = ((PhoneUtil.getScreenWidth(mContext) * 58) / 75);
            getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else if (mContext.getResources().getConfiguration().orientation == 2) {
            getWindow().getAttributes().width = (PhoneUtil.getScreenWidth(mContext) * 279) / 640;
            // In landscape this dialog also fixes height to three quarters of screen height, so
            // 720 px gives 540. Portrait wraps the content.
            getWindow().getAttributes().height = (PhoneUtil.getScreenHeight(mContext) * 3) / 4;
        }
    }

    private void initView() {
        ib_sdk_close = (ImageButton) findViewById(ResUtil.id(mContext, "ib_sdk_close"));
        tv_sdk_money = (TextView) findViewById(ResUtil.id(mContext, "tv_sdk_money"));
        tv_sdk_name = (TextView) findViewById(ResUtil.id(mContext, "tv_sdk_name"));
        ll_alipay = (LinearLayout) findViewById(ResUtil.id(mContext, "ll_alipay"));
        ll_wechat = (LinearLayout) findViewById(ResUtil.id(mContext, "ll_wechat"));
        ll_union = (LinearLayout) findViewById(ResUtil.id(mContext, "ll_union"));
        ib_sdk_close.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        ll_union.setOnClickListener(this);
        // The price is printed with Java's double formatting followed by the unit string, so 6.0
        // shows as "6.0" plus the unit.
        tv_sdk_money.setText(money + mContext.getString(ResUtil.string(mContext, "sdk_recharge_unit")));
        tv_sdk_name.setText(TextUtils.isEmpty(good_name) ? "" : good_name);
    }

    /**
     * 支付
     *
     * @param type 支付方式
     */
    private void pay(final int type) {
        // The amount is rounded before the int cast so floating error cannot lose a cent. For
        // example, 0.29*100 is 28.999999999999996, which Math.round turns into 29, while a bare
        // cast would give 28.
        GameAPI.ins().getPayInfo(TAG, UserManager.ins()
                .getUid(), String.valueOf((int) Math.round(money * 100)), String.valueOf(good_id), orderNum, new JsonResponseCallback() {
            @Override
            public boolean onPreRequest() {
                showLoadingDialog();
                return super.onPreRequest();
            }

            @Override
            public boolean onJsonResponse(JSONObject response, int code, String desc, int what, boolean isCacheResponse) {
                hideLoadingDialog();
                if (code == 200 && null != response) {
                    orderId = response.optString("orderId");
                    payUrl = response.optString("payUrl");
                    if (payCallback != null) {
                        // mContext is cast to Activity, so the dialog must be built from an
                        // Activity for payment to start. With no PayCallback, the pay info is
                        // fetched but no payment starts.
                        PayHandler.getInstance().startPay((Activity) mContext, orderId, payUrl, type, payCallback);
                    }
                } else {
                    ToastUtil.showToast(mContext, desc);
                }
                return false;
            }
        });

    }

    /**
     * The progress dialog is created once and reused for later pay taps.
     */
    final void showLoadingDialog() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(mContext, mContext.getResources().getString(ResUtil.string(mContext, "sdk_def_procressing")));
        progressDialog.show();
    }

    @Override
    public void dismiss() {
        // Hands TAG, the sign used for getPayInfo, to cancelBySign before the window closes.
        AldaNoSDK.ins().cancelBySign(TAG);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.id(mContext, "ib_sdk_close")) {
            this.dismiss();
        } else if (v.getId() == ResUtil.id(mContext, "ll_alipay")) {
            // Each payment row maps to a fixed type code that pay passes on to
            // PayHandler.startPay.
            pay(401);
        } else if (v.getId() == ResUtil.id(mContext, "ll_wechat")) {
            pay(403);
        } else if (v.getId() == ResUtil.id(mContext, "ll_union")) {
            pay(4);
        }
    }

}
