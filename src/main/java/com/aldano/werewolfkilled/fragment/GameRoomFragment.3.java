package com.aldano.werewolfkilled.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import com.aldano.werewolfkilled.util.common.AppLog;
import java.util.LinkedList;

public class GameRoomFragment extends BaseFragment {

    private boolean isStart_BOTTOM, isStart_CENTER, isStart_TOP;
    Handler handler;

    /**
     * 开始动画
     *
     * @param animType   1001->BOTTOM  动画； 1002->CENTER  动画 ; 1003->TOP  动画
     */
    private void runAnimStart(final View mainView, final View countView, final LinkedList linkedList, final int animType) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator mainAlpha = ObjectAnimator.ofFloat(mainView, "alpha", 1f, 1f);// 设置主view透明度属性
        ObjectAnimator countAlpha = ObjectAnimator.ofFloat(countView, "alpha", 1f, 1f);// 设置倒计时透明度属性
        ObjectAnimator mainX = ObjectAnimator.ofFloat(mainView, "X", -(mainView.getX() * 2), mainView.getX());// 设置主view X轴移动
        ObjectAnimator countX = ObjectAnimator.ofFloat(countView, "X", -(mainView.getX()), countView.getX());// 设置倒计时View X轴移动
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(mainX, countX, mainAlpha, countAlpha);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppLog.i("WWK_Log GameRoomFragment", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.i("WWK_Log GameRoomFragment", "onAnimationEnd");
                if (1001 == animType) {
                    isStart_BOTTOM = false;
                } else if (1002 == animType) {
                    isStart_CENTER = false;
                } else if (1003 == animType) {
                    isStart_TOP = false;
                }
                if (linkedList.size() != 0) {
                    linkedList.removeFirst();
                }
                if (linkedList.size() == 0) {
                    runAnimEnd(mainView, countView, linkedList, animType);
                } else {
                    handler.sendEmptyMessage(animType);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                AppLog.i("WWK_Log GameRoomFragment", "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                AppLog.i("WWK_Log GameRoomFragment", "onAnimationRepeat");
            }
        });
    }

    /**
     * 缩放动画
     *
     * @param animType   1001->BOTTOM  动画； 1002->CENTER  动画 ; 1003->TOP  动画
     */
    private void runAnimCenter(final View mainView, final View countView, final LinkedList linkedList, final int animType) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator mainAlpha = ObjectAnimator.ofFloat(mainView, "alpha", 1f, 1f);// 设置主view透明度属性
        ObjectAnimator countAlpha = ObjectAnimator.ofFloat(countView, "alpha", 1f, 1f);// 设置倒计时透明度属性
        ObjectAnimator countScaleX = ObjectAnimator.ofFloat(countView, "scaleX", 1.8f, 1f);// 设置大小缩放X属性
        ObjectAnimator countScaleY = ObjectAnimator.ofFloat(countView, "scaleY", 1.8f, 1f);// 设置大小缩放Y属性
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(countScaleX, countScaleY, mainAlpha, countAlpha);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppLog.i("WWK_Log GameRoomFragment", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.i("WWK_Log GameRoomFragment", "onAnimationEnd");
                if (linkedList.size() != 0) {
                    linkedList.removeFirst();
                }
                if (1001 == animType) {
                    isStart_BOTTOM = true;
                } else if (1002 == animType) {
                    isStart_CENTER = true;
                } else if (1003 == animType) {
                    isStart_TOP = true;
                }
                if (linkedList.size() == 0) {
                    runAnimEnd(mainView, countView, linkedList, animType);
                } else {
                    handler.sendEmptyMessage(animType);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                AppLog.i("WWK_Log GameRoomFragment", "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                AppLog.i("WWK_Log GameRoomFragment", "onAnimationRepeat");
            }
        });
    }

    /**
     * 结束动画
     *
     * @param animType   1001->BOTTOM  动画； 1002->CENTER  动画 ; 1003->TOP  动画
     */
    private void runAnimEnd(final View mainView, final View countView, final LinkedList linkedList, final int animType) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator mainAlpha = ObjectAnimator.ofFloat(mainView, "alpha", 1f, 1f, 0.8f, 0f);// 设置主View透明度属性
        ObjectAnimator countAlpha = ObjectAnimator.ofFloat(countView, "alpha", 1f, 1f, 0.8f, 0f);// 设置倒计时透明度属性
        animatorSet.setDuration(2000);
        animatorSet.playTogether(mainAlpha, countAlpha);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (1001 == animType) {
                    isStart_BOTTOM = false;
                } else if (1002 == animType) {
                    isStart_CENTER = false;
                } else if (1003 == animType) {
                    isStart_TOP = false;
                }
                if (linkedList.size() != 0) {
                    linkedList.removeFirst();
                }
                handler.removeMessages(animType);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }
}
