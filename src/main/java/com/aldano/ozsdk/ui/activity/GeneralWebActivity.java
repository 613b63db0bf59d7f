/*
 * Shows a web page whose URL is passed as an intent extra by startGeneralWebActivity. BaseActivity
 * inflates the layout, initView wires up the LSWebView and its listeners, and initData loads the
 * URL from the intent. The web view reports page titles and loading state back through the
 * listener methods here. Back presses walk the page history before the activity closes.
 */
package com.aldano.ozsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldano.ozsdk.utils.ResUtil;
import com.aldano.ozsdk.widget.LSWebView;

/**
 * 基础webview的activity，继承自baseactivity
 */
public class GeneralWebActivity extends BaseActivity implements LSWebView.OnOpenUrlListener, LSWebView.onReceiveInfoListener {


    private ImageButton ib_back;
    private TextView mTitleView;
    private View title_bar, sdk_loading;
    private LSWebView mWebView;
    private String web_url = "";
    /**
     * Intent extra key shared by startGeneralWebActivity and initData.
     */
    private static final String WEB_URL = "web_url";
    private final static String TAG = "GeneralWebView";


    @Override
    protected int getLayoutId() {
        // Layout id is looked up by name, and BaseActivity sets the content view only when this is
        // positive.
        return ResUtil.layout(this, "activity_general_web");
    }

    /**
     * 显示进度条的布局
     */
    @Override
    public void showLoadingLayout() {
        sdk_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingLayout() {
        sdk_loading.setVisibility(View.GONE);
    }

    /**
     * 跳转，传跳转web的url过来
     */
    public static void startGeneralWebActivity(Context mContext, String url) {
        Intent intent = new Intent(mContext, GeneralWebActivity.class);
        intent.putExtra(WEB_URL, url);
        mContext.startActivity(intent);
    }

    @Override
    public void OnReceiveTitle(String title) {
        mTitleView.setText(title);
        // The title bar is made visible only here, once a page title arrives.
        title_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError() {
    }

    @Override
    public void onReceiveIcon(Bitmap icon) {

    }

    @Override
    public void onOpenUrl(String url) {
    }

    @Override
    public void initView() {
        title_bar = findViewById(ResUtil.id(this, "title_bar"));
        mTitleView = (TextView) findViewById(ResUtil.id(this, "title"));
        ib_back = (ImageButton) findViewById(ResUtil.id(this, "ib_back"));
        mWebView = (LSWebView) findViewById(ResUtil.id(this, "webview"));
        sdk_loading = findViewById(ResUtil.id(this, "sdk_loading"));
        // Listeners are attached before initData calls openUrl, so callbacks from the first load
        // reach this activity.
        mWebView.setInterceptBack(true);
        mWebView.setOnReceiveInfoListener(this);
        mWebView.setOnOpenUrlListener(this);
        ib_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        web_url = getIntent().getStringExtra(WEB_URL);
        mWebView.openUrl(web_url);
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before initView has run. Otherwise the web view steps
        // back while it has history, and the activity closes only from its first page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.id(this, "ib_back"))
            onBackPressed();
    }
}
