/*
 * Shows an input dialog without a title. When the send button is pressed with non-blank text, it
 * hands the trimmed text to AppBroadcastHelper as a broadcast, stores the text under "content" in
 * the bundle, and closes itself.
 */
package com.aldano.werewolfkilled.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;

/**
 * 动态评论输入框：发送的内容以广播 com.aldano.active.send.feed.comment 交给 DongTaiDetailActivity
 */
public class InputDialogFragment extends DialogFragment {

    public static InputDialogFragment crateNewInstance() {
        return new InputDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar has to be removed before the dialog window receives its content view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.view_input_send, null);
        final EditText input_edit = (EditText) view.findViewById(R.id.input_edit);
        view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input_edit.getText().toString().trim();
                // Blank or whitespace-only input does nothing and leaves the dialog open.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active.send.feed.comment", 0, bundle);
                // This closes the dialog even after the host has saved its state, where a plain
                // dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
