/*
 * Acts as a pass-through screen for links that open the app: it logs every query parameter of the
 * incoming URI, then starts SplashActivity and finishes itself. The parameters r, pw, rt and u go
 * into a Bundle under the extra share_bundle only when all four pass Uri.getBooleanQueryParameter;
 * otherwise SplashActivity starts with no extras.
 */
package com.aldano.werewolfkilled.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.aldano.werewolfkilled.util.common.AppLog;

import java.util.Set;

/**
 * 处理通过分享链接打开应用的请求，
 * 把链接中的参数 r、pw、rt、u 转交给 SplashActivity
 */

public class ShareEnterAppActivity extends BaseActivity {


    private Context mContext;

    @Override
    protected void setContentView() {
        // mContext is set before dealWithIntent because the Intents built there use it; no layout
        // is inflated.
        mContext = this;
        dealWithIntent();
    }


    /**
     * 处理意图
     */
    private void dealWithIntent() {
        Intent intent = getIntent();
        // Without an intent or a data URI, the method returns before starting SplashActivity or
        // calling finish.
        if (intent == null || intent.getData() == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }


        Set<String> queryparameterNames = uri.getQueryParameterNames();
        for (String param : queryparameterNames) {
            AppLog.i("wwk","通过分享uri获取的参数  "+param+"="+uri.getQueryParameter(param));
        }

        // getBooleanQueryParameter gives false for a missing parameter or for a value of "false"
        // or "0" in any case, so r=0, or a link without u, takes the else branch.
        if ( uri.getBooleanQueryParameter("r", false) &&
                uri.getBooleanQueryParameter("pw", false) &&
                uri.getBooleanQueryParameter("rt", false) &&
                uri.getBooleanQueryParameter("u", false) ) {
            Bundle bundle = new Bundle();
            // The raw string values, not the boolean checks, are what reach SplashActivity.
            bundle.putString("r",uri.getQueryParameter("r"));
            bundle.putString("pw",uri.getQueryParameter("pw"));
            bundle.putString("rt",uri.getQueryParameter("rt"));
            bundle.putString("u",uri.getQueryParameter("u"));
            Intent i = new Intent(mContext , SplashActivity.class);
            i.putExtra("share_bundle",bundle);
            startActivity(i);
        }else{
            startActivity(new Intent(mContext, SplashActivity.class));
        }
        finish();
    }

}
