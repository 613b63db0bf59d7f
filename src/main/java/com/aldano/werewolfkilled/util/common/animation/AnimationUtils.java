/*
 * Provides two view animations through a lazily created singleton: a quick shrink-and-return press
 * effect, and a two-stage card flip around the Y axis. The flip chains its halves through an end
 * listener, so the second view only appears once the first has turned edge-on.
 */
package com.aldano.werewolfkilled.util.common.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 界面动画：按钮点击缩放、身份牌 3D 翻转
 */
public class AnimationUtils {

    /**
     * The class keeps no other state, so every caller shares one object.
     */
    private static AnimationUtils instance;

    /**
     * Synchronized so two threads calling at the same moment still receive the same instance.
     */
    public static synchronized AnimationUtils getInstance() {
        if (instance == null) {
            instance = new AnimationUtils();
        }
        return instance;
    }

    /**
     * 按钮点击：缩小后弹回
     */
    public void appButtonClickAnimation(View view) {
        AnimatorSet set = new AnimatorSet();
        // Both axes run 1 to 0.85 to 1 over 200 ms in total, so the shrink and the return take
        // about 100 ms each.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.85f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.85f, 1f));
        set.setDuration(200);
        set.start();
    }

    /**
     * 3D 翻牌：fromView 绕 Y 轴转到侧面后隐藏，toView 从另一侧转到正面
     *
     * @param duration   每半圈的时长（毫秒）
     * @param clockwise  翻转方向
     * @param startDelay 开始前的等待（毫秒）
     */
    public void card3DRotateAnimation(final View fromView, final View toView, final int duration,
                                      boolean clockwise, int startDelay) {
        final float angle = clockwise ? 90f : -90f;
        // toView is hidden first so it cannot be seen before the first half finishes.
        toView.setVisibility(View.INVISIBLE);
        ObjectAnimator out = ObjectAnimator.ofFloat(fromView, "rotationY", 0f, angle);
        out.setDuration(duration);
        out.setStartDelay(startDelay);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fromView.setVisibility(View.INVISIBLE);
                // Rotation is reset so fromView is upright if it is made visible again later.
                fromView.setRotationY(0f);
                toView.setVisibility(View.VISIBLE);
                // Starting at -angle keeps the turn going the same way: clockwise runs 0 to 90 on
                // fromView, then -90 to 0 on toView. The whole flip lasts startDelay plus twice
                // duration.
                ObjectAnimator in = ObjectAnimator.ofFloat(toView, "rotationY", -angle, 0f);
                in.setDuration(duration);
                in.start();
            }
        });
        out.start();
    }
}
