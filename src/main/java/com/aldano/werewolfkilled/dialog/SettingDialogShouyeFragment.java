/*
 * A home-screen settings dialog that fills the screen with a transparent window and holds two
 * switches bound straight to preferences. Each switch click flips its stored boolean and then
 * reads it back into the switch, so the preference always decides what the switch shows. Both the
 * close button and the finish button dismiss with state loss allowed. The show override adds the
 * fragment through a state-loss-tolerant commit.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.util.common.PreferenceUtils;
import com.aldano.werewolfkilled.view.CheckImageView;

public class SettingDialogShouyeFragment extends DialogFragment {

    /**
     * Same tag string as SettingDialogFragment.TAG.
     */
    public final static String TAG = "WWK SettingDialogFragment";


    public static SettingDialogShouyeFragment newInstance() {
        SettingDialogShouyeFragment dialogFragment = new SettingDialogShouyeFragment();

        return dialogFragment;
    }

    @Override
    public void onStart() {
        // Runs after the dialog is shown, so both MATCH_PARENT sizes apply to the visible window.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            int dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The feature request comes before DialogFragment sets this view as content, as window
        // features require.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(true);
        View rootView = inflater.inflate(R.layout.shouye_setting_dialog, null);
        rootView.findViewById(R.id.judge_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        rootView.findViewById(R.id.btn_finish_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        final CheckImageView oneImage = (CheckImageView) rootView.findViewById(R.id.one_switch_btn);
        oneImage.setOpen(PreferenceUtils.getInstance().getBoolean("game_caozuoyinxiao", true));

        oneImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads with a default of true and stores the opposite. A key never written reads
                // true, so the first click stores false.
                PreferenceUtils.getInstance().putBoolean("game_caozuoyinxiao", !PreferenceUtils.getInstance().getBoolean("game_caozuoyinxiao", true));
                // Reads the stored value back, so the switch shows exactly what was persisted.
                oneImage.setOpen(PreferenceUtils.getInstance().getBoolean("game_caozuoyinxiao", true));
            }
        });
        final CheckImageView twoImage = (CheckImageView) rootView.findViewById(R.id.two_switch_btn);
        twoImage.setOpen(PreferenceUtils.getInstance().getBoolean("game_beijingyinyue", true));

        twoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the first switch, applied to the second key.
                PreferenceUtils.getInstance().putBoolean("game_beijingyinyue", !PreferenceUtils.getInstance().getBoolean("game_beijingyinyue", true));
                twoImage.setOpen(PreferenceUtils.getInstance().getBoolean("game_beijingyinyue", true));
            }
        });


        return rootView;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }


}
