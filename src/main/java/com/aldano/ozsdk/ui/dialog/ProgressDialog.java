/*
 * Centered dialog in the SDK theme that shows a progress layout and an optional message. It cannot
 * be dismissed by touching outside, and the message line is hidden when no text is given.
 */
package com.aldano.ozsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldano.ozsdk.utils.PhoneUtil;
import com.aldano.ozsdk.utils.ResUtil;

public class ProgressDialog extends Dialog {

    private Context mContext;
    private TextView tv_sdk_content;
    private String content = "";

    public ProgressDialog(Context context, String content) {
        super(context, ResUtil.style(context, "SDKDialog"));
        mContext = context;
        this.content = content;
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        setContentView(ResUtil.layout(mContext, "sdk_dialog_progress"));
        // Same sizing as the other SDK dialogs: width is 58/75 of screen width in portrait and
        // 279/640 in landscape, and height wraps the content.
        initSize();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.y = 0;//Dialog纵向偏移
        getWindow().setGravity(Gravity.CENTER);
        // Applies the width from initSize and the y offset to the window.
        getWindow().setAttributes(getWindow().getAttributes());
        initView();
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
        tv_sdk_content = (TextView) findViewById(ResUtil.id(mContext, "tv_sdk_content"));
        // Null or empty content hides the text view rather than leaving a blank line, so new
        // ProgressDialog(ctx, null) shows only the progress layout.
        if (!TextUtils.isEmpty(content)) {
            tv_sdk_content.setVisibility(View.VISIBLE);
            tv_sdk_content.setText(content);
        } else {
            tv_sdk_content.setVisibility(View.GONE);
        }
    }


}
