/*
 * An EditText that, on each text change, rebuilds its image spans from the whole text through
 * EmojiParser, so emoji show as pictures while the characters stay the same.
 */
package com.aldano.werewolfkilled.view.emojiview;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.aldano.werewolfkilled.util.common.EmojiParser;

/**
 * 输入框：输入的表情经 EmojiParser 显示为图片，文字内容不变
 */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Editable editable = getEditableText();
        if (editable == null) {
            return;
        }
        // Every old image span goes first, so spans for deleted or changed emoji do not linger.
        for (ImageSpan old : editable.getSpans(0, editable.length(), ImageSpan.class)) {
            editable.removeSpan(old);
        }
        // The whole text is parsed on every change, not just the changed range.
        SpannableStringBuilder shown = EmojiParser.getInstance().showEmoji(editable.toString(), getContext());
        for (ImageSpan span : shown.getSpans(0, shown.length(), ImageSpan.class)) {
            // Offsets from the parsed copy are applied unchanged, so the copy must hold the same
            // characters as the editable.
            editable.setSpan(span, shown.getSpanStart(span), shown.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
