/*
 * Shows a full-screen, non-cancelable password prompt and checks the typed text against an
 * expected password. newInstance stores that password in the arguments and keeps the callback in a
 * field, and onCreateView reads the arguments back and wires the buttons. On a match the trimmed
 * input goes to the callback and the dialog closes. On a mismatch an error label appears, and the
 * next edit hides it again.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;

public class PasswordDialogFragment extends DialogFragment {
    public static final String TAG="WWK_log PasswordDialogFragment";

    private EditText edit_pwd;
    private TextView text_pwd_state;
    private String pwd,rid,type;
    private PwdCallBack callBack;

    /**
     * Held only in this field, not in the arguments bundle, so it must be set on each instance
     * that should report a match.
     */
    public void setCallBack(PwdCallBack callBack) {
        this.callBack = callBack;
    }

    public static PasswordDialogFragment newInstance(String pwd,PwdCallBack callBack){
        PasswordDialogFragment dialogFragment=new PasswordDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putString("pwd",pwd);
        dialogFragment.setArguments(bundle);
        dialogFragment.setCallBack(callBack);
        return dialogFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resizing happens here because the dialog's window is set up by onStart; together with
        // the transparent background the layout fills the whole screen.
        Dialog dialog=getDialog();
        if(dialog!=null){
            int width = LinearLayout.LayoutParams.MATCH_PARENT;
            int height = LinearLayout.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width,height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is attached, which
        // is still the case inside onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Back presses and outside touches no longer close the dialog, so only the cancel, close
        // and confirm buttons end it.
        setCancelable(false);
        pwd=getArguments().getString("pwd");
        rid=getArguments().getString("rid");
        type=getArguments().getString("type");
        View dialogView  = inflater.inflate(R.layout.game_password_dialog, null);
        edit_pwd= (EditText) dialogView.findViewById(R.id.edit_pwd);
        text_pwd_state= (TextView) dialogView.findViewById(R.id.text_pwd_state);
        dialogView.findViewById(R.id.btn_password_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialogView.findViewById(R.id.judge_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike dismiss, this also works after the host has saved its state.
                dismissAllowingStateLoss();
            }
        });
        dialogView.findViewById(R.id.btn_password_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the input is trimmed, so an expected value of "abc" matches a typed " abc
                // ", but an expected value with spaces at either end never matches.
                if(!TextUtils.equals(pwd,edit_pwd.getText().toString().trim()))
                    text_pwd_state.setVisibility(View.VISIBLE);
                else{
                    text_pwd_state.setVisibility(View.INVISIBLE);
                    if(callBack!=null)
                        callBack.getPwd(edit_pwd.getText().toString().trim());
                    dismiss();
                }
            }
        });
        dialogView.findViewById(R.id.judge_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        edit_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears a shown mismatch message, so the error shows only until the user
                // starts correcting.
                text_pwd_state.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return dialogView;
    }

    /**
     * Called once, with the trimmed input, only after it equals the expected password.
     */
    public interface PwdCallBack{
        public void getPwd(String pwd);
    }
}
