/*
 * Extends EmojiconEditText so that a registered listener hears the back key before the input
 * method handles it.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.aldano.werewolfkilled.view.emojiview.EmojiconEditText;

public class InputEditText extends EmojiconEditText {


    private IImeBackListener listener;

    public void setListener(IImeBackListener listener) {
        this.listener = listener;
    }

    public interface IImeBackListener{
        void onImeBack();
    }


    public InputEditText(Context context) {
        super(context);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // The action isn't checked, so onImeBack fires for both the down and the up event of one
        // back press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && listener != null) {
            listener.onImeBack();
        }
        // Returning the superclass result leaves the event unconsumed.
        return super.dispatchKeyEventPreIme(event);
    }
}
