/*
 * Finds the centre offset of an animated view by halving its laid-out size; before layout, when
 * that is zero, an ImageView falls back to half its drawable's minimum size.
 */
package com.aldano.werewolfkilled.util.common.animation;

import android.view.View;
import android.widget.ImageView;

/**
 * 玩家动画控件 工具类
 */
public class AnimationDimensUtils {
    /**
     * 获取动画控件 中心点 Y坐标
     */
    public static int getY(View view) {
        int y = view.getHeight() / 2;
        // Integer halving turns a height of 0 or 1 into 0; only an ImageView gets the drawable
        // fallback, and any other view returns 0.
        if (y == 0) {
            if (ImageView.class.isInstance(view)) {
                y = ((ImageView) view).getDrawable().getMinimumHeight() / 2;
            }
        }
        return y;
    }

    /**
     * 获取动画控件 中心点 X坐标
     */
    public static int getX(View view) {
        int x = view.getWidth() / 2;
        if (x == 0) {
            if (ImageView.class.isInstance(view)) {
                x = ((ImageView) view).getDrawable().getMinimumWidth() / 2;
            }
        }
        return x;
    }
}
