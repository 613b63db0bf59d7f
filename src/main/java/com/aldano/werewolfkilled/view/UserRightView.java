/*
 * A UserLeftView under another name; the one-argument constructor passes null attributes on.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 房间右侧座位（7-12号），与左侧座位显示相同
 */
public class UserRightView extends UserLeftView {

    public UserRightView(Context context) {
        this(context, null);
    }

    public UserRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
