/*
 * Two hooks BaseActivity.onCreate calls in order: views, then data.
 */
package com.aldano.ozsdk.ui.activity;

public interface BaseViewInterface {

    void initView();


    void initData();

}
