/*
 * Shows a full-screen dialog with a transparent background announcing which player the hunter's
 * shot took out. newInstance packs the player as a Parcelable User along with a sub-type string,
 * and onCreateView reads both back to fill the avatar view and the caption. show is overridden: it
 * adds the fragment through a transaction committed with state loss allowed, and shows nothing
 * while WereWolfKilledApplication.isOpenShop is true.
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

public class HunterToDeathDialogFragment extends DialogFragment {
    public static final String TAG = "HunterToDeathDialogFragment";

    private TextView judgeDes;
    private AvatarKillView killView1;

    /**
     * The "subtype" and "killuser" keys must match the ones read in onCreateView, and the User is
     * stored with putParcelable.
     */
    public static HunterToDeathDialogFragment newInstance(User user, String subType) {
        HunterToDeathDialogFragment f = new HunterToDeathDialogFragment();
        Bundle args = new Bundle();
        args.putString("subtype", subType);
        args.putParcelable("killuser", user);
        f.setArguments(args);
        return f;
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
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before the dialog's content is set, and DialogFragment
        // sets the returned view only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.game_hunter_to_death_dialog, null);
        initView(view);

        // Requires that the fragment was built through newInstance, since a missing user would
        // make the getLocation call below throw.
        User huntUser = getArguments().getParcelable("killuser");
        User killUser = huntUser;
        killView1.setData(killUser, getArguments().getString("subtype", ""));
        // The stored location is zero-based and shown one-based, so location 0 appears as "[1]" in
        // the caption.
        judgeDes.setText("[" + (killUser.getLocation() + 1) + "]号被猎人开枪带走");
        return view;
    }

    private void initView(View v) {
        judgeDes = (TextView) v.findViewById(R.id.judge_des);
        killView1 = (AvatarKillView) v.findViewById(R.id.kill_one);
    }

    /**
     * Nothing is added while isOpenShop is true. commitAllowingStateLoss lets the dialog be added
     * even after the activity has saved its state, but the add can then be lost if that state is
     * restored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (!WereWolfKilledApplication.isOpenShop) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

}
