/*
 * Shows a dialog saying that the microphone or camera cannot be used, with the message chosen by
 * the "type" argument. Its setting button opens the system details page for this app, and either
 * button dismisses the dialog.
 */
package com.aldano.werewolfkilled.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;

/**
 * 进入房间前的权限提示：type "1" 没有录音权限，"2" 摄像头不可用；可跳转到系统的应用权限设置
 */
public class SettingAudioCameraDialogFragment extends DialogFragment {

    /**
     * Create it through this factory: onCreateView reads "type" from the arguments, and arguments
     * survive the fragment being recreated.
     */
    public static SettingAudioCameraDialogFragment newInstance(String type) {
        SettingAudioCameraDialogFragment fragment = new SettingAudioCameraDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called before the dialog's content is set, which a window feature request requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only type "1" gets the microphone message; any other value, null included, gets the
        // camera one.
        View view = inflater.inflate(R.layout.dialog_setting_audio_camera, null);
        ((TextView) view.findViewById(R.id.message)).setText(TextUtils.equals(getArguments().getString("type"), "1")
                ? "进入房间需要使用麦克风，请在设置中允许狼人杀使用麦克风和摄像头"
                : "摄像头无法使用，请在设置中允许狼人杀使用摄像头，并关闭其他正在使用摄像头的应用");
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the tap close the dialog even after the activity has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system details page of this app's package, where permissions can be
                // granted.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(intent);
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
