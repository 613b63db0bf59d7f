/*
 * Shows one web page in a WebView under a title bar, taking the address and title from the
 * intent's "type" extra. The first seven types use fixed help pages, and the last two use a
 * caller-supplied "url" extra. A spinning image covers the page until loading finishes. The
 * on-screen back control and the hardware back key both go through myFinish.
 */
package com.aldano.werewolfkilled.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.util.common.AppLog;

public class H5Activity extends BaseActivity {
	private WebView mWebView;
	private TextView activityH5_title;
	private RelativeLayout mLoadingView;
	private ImageView loading_img;
	public static final int TYPE1 = 1;// 角色介绍
	public static final int TYPE2 = 2;// 游戏流程
	public static final int TYPE3 = 3;// 胜负判断
	public static final int TYPE4 = 4;// 积分规则
	public static final int TYPE5 = 5;// 常用语
	public static final int TYPE6 = 6;// 游戏公告
	public static final int TYPE7 = 7;// 游戏教程
	public static final int TYPE8 = 8;// 公告
	public static final int TYPE9 = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mWebView = (WebView) findViewById(R.id.webView);
		mWebView.setVisibility(View.VISIBLE);
		activityH5_title = (TextView) findViewById(R.id.activityH5_title);
		mLoadingView = (RelativeLayout) findViewById(R.id.loading_layout);
		loading_img = (ImageView) findViewById(R.id.loading_img);
		// A linear interpolator keeps the spin speed constant; the spinner stays visible until
		// onPageFinished hides the overlay that holds it.
		final Animation operatingAnim = AnimationUtils.loadAnimation(H5Activity.this, R.anim.roate_top_progress);
		operatingAnim.setInterpolator(new LinearInterpolator());
		if (operatingAnim != null) {
			loading_img.startAnimation(operatingAnim);
		}
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSupportZoom(false);

		// Wide viewport plus overview mode zoom the page out to fit its declared width on screen,
		// and with zoom support off the user cannot change that scale.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		mWebView.setInitialScale(100);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.requestFocusFromTouch();
		mWebView.requestFocus(View.FOCUS_DOWN);
		String url = null;
		// A missing "type" extra falls back to TYPE1.
		switch (getIntent().getIntExtra("type", TYPE1)) {
		case TYPE1:
			url = "http://help.lrs.studio.example/wolfman/help/jsjs.html";
			activityH5_title.setText("角色介绍");
			break;
		case TYPE2:
			url = "http://help.lrs.studio.example/wolfman/help/yxlc.html";
			activityH5_title.setText("游戏流程");
			break;
		case TYPE3:
			url = "http://help.lrs.studio.example/wolfman/help/sfpd.html";
			activityH5_title.setText("胜负判断");
			break;
		case TYPE4:
			url = "http://help.lrs.studio.example/wolfman/help/jfgz.html";
			activityH5_title.setText("积分规则");
			break;
		case TYPE5:
			url = "http://help.lrs.studio.example/wolfman/help/cyy.html";
			activityH5_title.setText("常用语");
			break;
		case TYPE6:
			url = "http://help.wolfman.studio.example/wolfman/notice/cyy.html";
			activityH5_title.setText("游戏公告");
			break;
		case TYPE7:
			url = "http://help.wolfman.studio.example/wolfman/help/index.html";
			activityH5_title.setText("游戏教程");
			break;
		// The "name" extra becomes the title only when it is non-empty, so null and "" both give
		// the generic notice title.
		case TYPE8:
			url = getIntent().getStringExtra("url");
			if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
				activityH5_title.setText("公告");
			} else {
				activityH5_title.setText(getIntent().getStringExtra("name"));
			}
			break;
		case TYPE9:
			url = getIntent().getStringExtra("url");
			activityH5_title.setText("");
			break;
		default:
			break;
		}
		mWebView.loadUrl(url);
		//返回
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myFinish();
			}
		});
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_h5);
	}

	protected class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// This runs for every finished page load, including later link loads, where both
			// visibility calls change nothing.
			mWebView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
			mLoadingView.setVisibility(View.GONE);
		}
	}

	protected class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Each call steps back one page in the WebView history; result code 100 and finish happen only
	 * once no history remains.
	 */
	public void myFinish() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			AppLog.i("onBackPressed", "onBackPressed_");
			setResult(100);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the default handling cannot close the activity while
		// page history remains.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is emptied and destroyed before the fields are cleared, so the activity
		// keeps no reference to the destroyed views.
		if (null != mWebView) {
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		mWebView = null;
		activityH5_title = null;
		mLoadingView = null;
		loading_img = null;
	}
}
