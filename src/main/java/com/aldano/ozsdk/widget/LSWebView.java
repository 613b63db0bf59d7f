/*
 * A WebView with JavaScript turned on that forwards page events to two optional listeners. A
 * WebViewClient reports each link navigation to the open-url listener, and reports page start,
 * finish and load errors as show/hide-loading and error calls. A WebChromeClient reports page
 * titles and icons. Each callback reads the listener field when it fires and skips a null one, so
 * listeners can be set or replaced at any time. With back interception on, the back key first
 * steps back through page history.
 */
package com.aldano.ozsdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 通用 WebView：把标题、图标、加载状态和打开的链接报给监听者
 */
public class LSWebView extends WebView {

    /**
     * Notified of URLs the page navigates to; it cannot stop or redirect the load.
     */
    private OnOpenUrlListener mOnOpenUrlListener;
    private onReceiveInfoListener mOnReceiveInfoListener;
    /**
     * Off by default, so the back key keeps its normal behaviour until setInterceptBack(true) is
     * called.
     */
    private boolean mInterceptBack;

    public LSWebView(Context context) {
        this(context, null);
    }

    public LSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mOnOpenUrlListener != null)
                    mOnOpenUrlListener.onOpenUrl(url);
                // Returning false lets the WebView load the URL itself after the listener has been
                // told.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mOnReceiveInfoListener != null)
                    mOnReceiveInfoListener.showLoadingLayout();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mOnReceiveInfoListener != null)
                    mOnReceiveInfoListener.hideLoadingLayout();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only the fact of an error is passed on; the error code, description and failing
                // URL are dropped.
                if (mOnReceiveInfoListener != null)
                    mOnReceiveInfoListener.onReceivedError();
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mOnReceiveInfoListener != null)
                    mOnReceiveInfoListener.OnReceiveTitle(title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                if (mOnReceiveInfoListener != null)
                    mOnReceiveInfoListener.onReceiveIcon(icon);
            }
        });
    }

    public void openUrl(String url) {
        // Loads the URL with no extra handling; the page events above then report progress to the
        // listeners.
        loadUrl(url);
    }

    /**
     * 返回键先在网页内后退
     */
    public void setInterceptBack(boolean interceptBack) {
        mInterceptBack = interceptBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when interception is on, it is the back key and there is page
        // history. Otherwise, for example on the first page, the default handling runs.
        if (mInterceptBack && keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnOpenUrlListener(OnOpenUrlListener listener) {
        mOnOpenUrlListener = listener;
    }

    public void setOnReceiveInfoListener(onReceiveInfoListener listener) {
        mOnReceiveInfoListener = listener;
    }

    public interface OnOpenUrlListener {
        void onOpenUrl(String url);
    }

    public interface onReceiveInfoListener {
        void OnReceiveTitle(String title);

        void onReceivedError();

        void onReceiveIcon(Bitmap icon);

        void showLoadingLayout();

        void hideLoadingLayout();
    }
}
