/*
 * Template activity whose onCreate runs the subclass hooks in a fixed order: pre-layout setup, the
 * content view from getLayoutId, init with the saved state, then initView and initData from
 * BaseViewInterface. Subclasses override only the steps they need.
 */
package com.aldano.ozsdk.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

/**
 * activity基类定义函数全部调用
 * 初始化设置
 */
public abstract class BaseActivity extends Activity implements BaseViewInterface, View.OnClickListener {
    /**
     * activity布局
     */
    protected int getLayoutId() {
        return 0;
    }
    /**
     * 进入Activity前的设置
     */
    protected void onBeforeSetContentLayout() {
    }
    /**
     * activity预处理
     */
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so work that must come before the content view exists, such
        // as requesting window features, belongs here.
        onBeforeSetContentLayout();
        //设置布局
        if (getLayoutId() > 0)
            setContentView(getLayoutId());
        init(savedInstanceState);
        //初始化控件
        initView();
        //显示数据
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
