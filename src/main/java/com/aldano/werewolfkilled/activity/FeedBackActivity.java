/*
 * Sends user feedback text to the game server. Submit trims the input and refuses empty text with
 * a prompt. sendFeedBack posts uid, login token and content when a user session exists. The
 * loading layout is shown on request start and hidden on success or failure. A successful result
 * finishes the screen, a failed result shows the server's reason, and a network failure shows a
 * fixed retry message. parseResponse logs the raw body and builds a BaseResultInfo only for
 * non-failure responses.
 */
package com.aldano.werewolfkilled.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.GsonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 帮助反馈：把用户填写的意见发到游戏服务器
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "WWK_log FeedBackActivity";

    private EditText mEtContent;
    private View loading_layout;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEtContent = (EditText) findViewById(R.id.et_content);
        loading_layout = findViewById(R.id.loading_layout);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are ignored for every button on this
        // screen.
        if (CommonUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // Trimming makes input of only spaces count as empty, so it triggers the prompt
                // instead of a request.
                String content = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    MyToastUtils.makeToast(this, "请输入反馈内容");
                } else {
                    sendFeedBack(content);
                }
                break;
        }
    }

    private void sendFeedBack(String content) {
        // Without a logged-in user nothing is sent and no message is shown; the loading layout
        // stays hidden.
        if (WereWolfKilledApplication.getmUserBase() == null) return;
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("content", content);
        client.post(WereWolfConstants.WWK_FEEDBACK, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                loading_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                loading_layout.setVisibility(View.GONE);
                // A null result object gives no toast; the loading layout is hidden and the screen
                // stays open.
                if (response != null && response.isOk()) {
                    MyToastUtils.makeToast(FeedBackActivity.this, "反馈成功，感谢您的意见");
                    finish();
                } else if (response != null) {
                    MyToastUtils.makeToast(FeedBackActivity.this, response.getReason());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo response) {
                loading_layout.setVisibility(View.GONE);
                // Covers transport errors and error statuses alike; the response object is null
                // here, so a fixed message is used.
                MyToastUtils.makeToast(FeedBackActivity.this, "网络异常，请稍后重试");
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, rawJsonData);
                // On failure the body is only logged, not parsed, which is why onFailure never has
                // a reason to show.
                return isFailure ? null : GsonUtils.json2Bean(rawJsonData, BaseResultInfo.class);
            }
        });
    }
}
