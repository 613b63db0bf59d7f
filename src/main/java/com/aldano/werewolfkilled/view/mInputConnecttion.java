package com.aldano.werewolfkilled.view;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.util.common.MyToastUtils;

class mInputConnecttion extends InputConnectionWrapper implements
        InputConnection {
    public mInputConnecttion(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {

        // The "+" quantifier means empty text and any mixed string, such as a letter next to a CJK
        // character, fail the match and are refused.
        if (!text.toString().matches("[\u4e00-\u9fa5]+")) {
            MyToastUtils.makeToast(WereWolfKilledApplication.getApp(),
                    "只能输入汉字");
            return false;
        }
        return super.commitText(text, newCursorPosition);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {

        return super.sendKeyEvent(event);
    }

    @Override
    public boolean setSelection(int start, int end) {

        return super.setSelection(start, end);
    }
}
