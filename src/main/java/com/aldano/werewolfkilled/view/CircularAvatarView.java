/*
 * Stacks a circular avatar image under a frame image that fills the whole view. The avatar is
 * inset on every side by one eighth of the smaller measured dimension so it sits inside the
 * frame's inner ring, and callers fill both images through the two getters.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 带头像框的圆形头像：圆形头像在下，头像框（touxiangkuang）盖在上面
 */
public class CircularAvatarView extends FrameLayout {
    private CircularImageView mAvatar;
    private ImageView mTouxiangkuang;

    public CircularAvatarView(Context context) {
        this(context, null);
    }

    public CircularAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAvatar = new CircularImageView(context);
        mTouxiangkuang = new ImageView(context);
        mTouxiangkuang.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mAvatar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second so the frame draws over the avatar.
        addView(mTouxiangkuang, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 头像缩进到头像框的内圈
        int inset = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)) / 8;
        ((LayoutParams) mAvatar.getLayoutParams()).setMargins(inset, inset, inset, inset);
        // Margins are set before super.onMeasure so this same pass measures the avatar with them;
        // a 96 px square view gives a 12 px inset and a 72 px avatar.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public CircularImageView getAvatar() {
        return mAvatar;
    }

    public ImageView getTouxiangkuang() {
        return mTouxiangkuang;
    }
}
