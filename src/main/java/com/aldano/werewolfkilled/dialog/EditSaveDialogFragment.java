/*
 * Shows a borderless, transparent-backed confirmation asking whether to save the edited profile,
 * with its own title, message and button texts set on a two-button layout. Each button first
 * dismisses the dialog and then forwards the click to the matching listener given to newInstance,
 * if one was set.
 */
package com.aldano.werewolfkilled.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;

/**
 * 编辑资料保存提醒Fragment
 */

public class EditSaveDialogFragment extends DialogFragment {

    public static final String TAG = "EditSaveDialogFragment";

    private TextView ok_button;
    private TextView tv_title;
    private TextView tv_content;
    private TextView cancel_button;
    /**
     * Receives the clicked view when the user picks save. It may be null, and then the button only
     * closes the dialog.
     */
    private View.OnClickListener saveListener;

    public void setSaveListener(View.OnClickListener saveListener) {
        this.saveListener = saveListener;
    }
    /**
     * Receives the clicked view when the user picks not to save. A null listener just closes the
     * dialog.
     */
    private View.OnClickListener nosaveListener;
    public void setNosaveListener(View.OnClickListener nosaveListener) {
        this.nosaveListener = nosaveListener;
    }

    /**
     * Both listeners are stored on the instance through setters, not in an arguments Bundle.
     */
    public static EditSaveDialogFragment newInstance(View.OnClickListener saveListener,View.OnClickListener nosaveListener) {
        EditSaveDialogFragment fragment = new EditSaveDialogFragment();
        fragment.setSaveListener(saveListener);
        fragment.setNosaveListener(nosaveListener);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Every text in the inflated layout is set below, and the cancel button is made visible
        // explicitly so both choices are offered.
        View view = inflater.inflate(R.layout.game_netchange_dialog, null);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        ok_button = (TextView) view.findViewById(R.id.ok_button);
        cancel_button = (TextView) view.findViewById(R.id.cancel_button);
        cancel_button.setVisibility(View.VISIBLE);
        tv_title.setText("编辑提醒");
        tv_content.setText("是否保存当前编辑的个人资料");
        cancel_button.setText("不保存");
        ok_button.setText("保存");
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the dialog closes whether or not a listener is set.
                EditSaveDialogFragment.this.dismiss();
                if (saveListener != null) saveListener.onClick(v);
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditSaveDialogFragment.this.dismiss();
                if (nosaveListener != null) nosaveListener.onClick(v);
            }
        });

        return view;
    }
}
