/*
 * Static holder for a context and for the LinearLayout that gift animations appear in; init and
 * addGiftContainer only store the references.
 */
package com.aldano.werewolfkilled.view.gift;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 礼物动画管理：保存房间页的上下文和礼物动画容器
 */
public class LPAnimationManager {

    private static Context mContext;
    private static LinearLayout mGiftContainer;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * 礼物动画显示在这个容器里
     */
    public static void addGiftContainer(LinearLayout giftContainer) {
        mGiftContainer = giftContainer;
    }
}
