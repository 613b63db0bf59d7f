/*
 * Callbacks used by PtrFrameLayout: checkCanDoRefresh is asked before a pull starts, and
 * onRefreshBegin is called after a release past the refresh distance.
 */
package com.aldano.werewolfkilled.view.commonpulltorefresh;

import android.view.View;

/**
 * 下拉刷新的回调：能否开始下拉，以及开始刷新
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
