/*
 * Shows a full-screen dialog that reveals whether the player at a given seat is a good person or a
 * werewolf, then closes itself after three seconds. newInstance stores the seat label and the type
 * in the fragment arguments. onCreateView reads them to pick the card image, text and colour, and
 * onStart stretches the window. The custom show overload opens the dialog and schedules its
 * dismissal and a callback.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.util.common.BitmapUtils;

/**
 * 验证身份
 */

public class ProofIdentityDialog extends DialogFragment {
    public static final String TAG="ProofIdentityDialog";

    /**
     * Type 0 selects the good-person card; any other value selects the werewolf card. The location
     * is shown in brackets, so "3" becomes "[3]号身份是".
     */
    public static ProofIdentityDialog newInstance(String location,int type) {
        ProofIdentityDialog d = new ProofIdentityDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("location",location);
        d.setArguments(args);
        return d;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Done in onStart because the dialog window exists by then, so the layout fills the
            // whole screen in both directions.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature is requested before the view is returned, since window features
        // must be set before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A transparent background means only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Back presses and outside taps do not close it, so only the timer ends it.
        setCancelable(false);
        View view = inflater.inflate(R.layout.game_proof_identity_dialog, null);
        ImageView card = (ImageView) view.findViewById(R.id.identity_card);
        TextView txt1 = (TextView) view.findViewById(R.id.identity_txt1);
        TextView txt2 = (TextView) view.findViewById(R.id.identity_txt2);
        if (getArguments().getInt("type") ==0){
            card.setImageBitmap(BitmapUtils.readBitMap(R.drawable.game_card_goodman));
            txt1.setText("["+getArguments().getString("location")+"]号身份是");
            txt2.setText("好人");
            txt2.setTextColor(getResources().getColor(android.R.color.holo_green_light));
        }else {
            card.setImageBitmap(BitmapUtils.readBitMap(R.drawable.game_card_bad));
            txt1.setText("["+getArguments().getString("location")+"]号身份是");
            txt2.setText("狼人");
            txt2.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        }
        return view;
    }

    //实现三秒后消失事件
    public void show(FragmentManager manager, View view, final View.OnClickListener listener, String tag) {
        super.show(manager, tag);
        // time  3s
        final View v=view;
        // The delay runs on the passed view's message queue, and the listener receives that same
        // view.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed only while the fragment is still added. Allowing state
                // loss lets it close even after the activity state was saved. The listener runs in
                // either case.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
                listener.onClick(v);
            }
        },3000);
    }
}
