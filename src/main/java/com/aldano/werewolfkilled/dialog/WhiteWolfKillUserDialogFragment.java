/*
 * Full-screen dialog that shows one player being removed, with the title fixed to the white wolf
 * king taking someone and a judge message below the avatar. newInstance packs the player, a
 * subtype string and an optional message into the arguments. onCreateView reads them back to fill
 * the avatar view and the text, and onStart stretches the window over the whole screen. The custom
 * show adds the fragment only while the application's isOpenShop flag is false.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.view.AvatarKillView;

public class WhiteWolfKillUserDialogFragment extends DialogFragment {
    public static final String TAG="HunterToDeathDialogFragment";
    private AvatarKillView killView1;
    private TextView judgeDes;

    /**
     * killuser must be a Parcelable User; when judgeDes is empty, the default message is built
     * from this player's location, so the player is needed in that case.
     */
    public static WhiteWolfKillUserDialogFragment newInstance(User killuser, String subtype, String judgeDes) {
        WhiteWolfKillUserDialogFragment dialog = new WhiteWolfKillUserDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subtype", subtype);
        bundle.putParcelable("killuser", killuser);
        bundle.putString("msg", judgeDes);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // -1 is MATCH_PARENT, so the window fills the screen's width and height; this is done
            // in onStart, where the dialog's window already exists.
            dialog.getWindow().setLayout(-1, -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removing the title has to be requested before the dialog's content is set, which is why
        // it happens here before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.game_hunter_to_death_dialog, null);
        initView(view);
        User killUser = getArguments().getParcelable("killuser");
        killView1.setData(killUser, getArguments().getString("subtype", ""));
        // Locations are zero-based while the default text numbers players from one, so location 4
        // shows as [5], followed by text saying the hunter shot that player.
        judgeDes.setText(TextUtils.isEmpty(getArguments().getString("msg")) ? "[" + (killUser.getLocation() + 1) + "]号被猎人开枪带走" : getArguments().getString("msg"));
        return view;
    }

    private void initView(View view) {
        judgeDes = (TextView) view.findViewById(R.id.judge_des);
        killView1 = (AvatarKillView) view.findViewById(R.id.kill_one);
        TextView title = (TextView) view.findViewById(R.id.judge_title);
        title.setText("白狼王带人");
    }

    public void show(FragmentManager manager, String tag) {
        // While isOpenShop is true the dialog is never added. commitAllowingStateLoss lets the
        // transaction go through after the host's state has been saved, where a plain commit would
        // throw.
        if (!WereWolfKilledApplication.isOpenShop) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }
}
