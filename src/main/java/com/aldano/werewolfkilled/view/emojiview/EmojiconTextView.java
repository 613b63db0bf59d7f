/*
 * TextView that passes any non-empty text through EmojiParser before display, so emoji codes
 * appear as images.
 */
package com.aldano.werewolfkilled.view.emojiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aldano.werewolfkilled.util.common.EmojiParser;

/**
 * 显示表情的 TextView：设置的文字经 EmojiParser 把表情编码换成图片
 */
public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && text.length() > 0) {
            text = EmojiParser.getInstance().showEmoji(text.toString(), getContext());
        }
        super.setText(text, type);
    }
}
