/*
 * PtrHandler base that allows a pull only when the content is at its top; subclasses still supply
 * onRefreshBegin.
 */
package com.aldano.werewolfkilled.view.commonpulltorefresh;

import android.view.View;

/**
 * 内容已滚到顶部时才允许下拉刷新
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // canScrollVertically(-1) is false when there is nothing more above. With no content view,
        // the pull is refused.
        return content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
