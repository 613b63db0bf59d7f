/*
 * Adds a settable callback to an EditText that runs before the input method sees each key event,
 * without consuming the event.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that notifies a listener of every key event before the IME handles it.
 */
public class ImeEditText extends EditText {

    private ImeEditBackListener listener;


    public void setListener(ImeEditBackListener listener) {
        this.listener = listener;
    }

    public interface ImeEditBackListener{
        void onBack();
    }

    public ImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeEditText(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // There is no key-code or action check, so a single press of any key calls onBack twice,
        // once for down and once for up.
        if (listener!=null){
            listener.onBack();
        }
        return super.dispatchKeyEventPreIme(event);
    }

}
