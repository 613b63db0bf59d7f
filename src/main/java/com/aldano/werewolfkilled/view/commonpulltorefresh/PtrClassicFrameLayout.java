/*
 * Pull-to-refresh container whose header is a centred TextView; its text is switched by the status
 * callbacks from PtrFrameLayout.
 */
package com.aldano.werewolfkilled.view.commonpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 带文字头部的下拉刷新容器
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private TextView mHeaderText;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        setHeaderView(mHeaderText);
        // Sets the initial text. The base constructor has already returned, so mHeaderText exists
        // when this runs.
        onPtrStatus(STATUS_INIT);
    }

    @Override
    protected void onPtrStatus(int status) {
        switch (status) {
            case STATUS_RELEASE_TO_REFRESH:
                mHeaderText.setText("松开刷新");
                break;
            case STATUS_REFRESHING:
                mHeaderText.setText("正在刷新...");
                break;
            // STATUS_INIT and STATUS_PULL both land here and show the pull prompt.
            default:
                mHeaderText.setText("下拉刷新");
                break;
        }
    }
}
