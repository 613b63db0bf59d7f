/*
 * Shows a full-screen, transparent, untitled dialog announcing that a werewolf player has
 * self-exploded, with the player's avatar, seat number and a wolf card. newInstance packs the
 * white-wolf flag, the player and the room subtype into the arguments Bundle. onCreateView reads
 * them back to fill the layout, and onStart stretches the window to cover the screen. show adds
 * the fragment through a transaction that tolerates state loss.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.view.CircularAvatarView;

public class ZibaoDialogFragment extends DialogFragment {
    public static final String TAG="ZibaoDialogFragment";
    /**
     * Arguments go in a Bundle rather than fields so they survive fragment recreation; subtype is
     * later compared against RoomSubType.RoomType_Ladder.name().
     */
    public static ZibaoDialogFragment newInstance(boolean bWhite,User killUser,String  subtype){
        ZibaoDialogFragment dialog=new ZibaoDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putBoolean("whitewolf",bWhite);
        bundle.putParcelable("killUser",killUser);
        bundle.putString("subtype", subtype);
        dialog.setArguments(bundle);
        return dialog;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog=getDialog();
        if(dialog!=null){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Both -1 values equal MATCH_PARENT, so the dialog window covers the whole screen; by
            // onStart the dialog and its window exist.
            dialog.getWindow().setLayout(-1, -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog's content is set, which DialogFragment
        // does only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view=inflater.inflate(R.layout.game_zibao_dialog,null);
        CircularAvatarView circularAvatarView=(CircularAvatarView) view.findViewById(R.id.zibaoIcon);
        TextView locationView=(TextView) view.findViewById(R.id.zibaoLocation);
        TextView desView=(TextView) view.findViewById(R.id.zibao_des);
        User user=getArguments().getParcelable("killUser");
        // With no player in the arguments, the inflated layout is returned with its default
        // contents.
        if(user!=null){
            /** 天梯排位赛 没有头像框 */
            if (TextUtils.equals(getArguments().getString("subtype", ""), RoomSubType.RoomType_Ladder.name())) {
                circularAvatarView.getAvatar().setImageResource(R.drawable.img_tianti_avatar);
            } else {
                WereWolfKilledApplication.displayImage(user.getHeadpicthumb(), circularAvatarView.getAvatar());
                if (TextUtils.isEmpty(user.getHeadbox())) {
                    circularAvatarView.getTouxiangkuang().setImageResource(R.color.transparent);
                } else {
                    WereWolfKilledApplication.displayImage(user.getHeadbox(), circularAvatarView.getTouxiangkuang());
                }
            }
            // Location is zero-based; the int sum is evaluated before the string append, so
            // location 0 shows "1", not "01".
            locationView.setText(user.getLocation() + 1 + "");
            // A missing flag defaults to false, giving the plain werewolf text and card.
            if (getArguments().getBoolean("whitewolf", false)) {
                desView.setText((user.getLocation() + 1) + "号白狼王自爆");
                ((ImageView) view.findViewById(R.id.biaozhi)).setImageResource(R.drawable.game_room_card_langren_white);
            } else{
                desView.setText((user.getLocation() + 1) + "号狼人自爆，直接进入黑夜");
                ((ImageView) view.findViewById(R.id.biaozhi)).setImageResource(R.drawable.game_room_card_langren);
            }
        }
        return view;
    }
    public void show(FragmentManager manager, String tag){
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // commitAllowingStateLoss lets this run after the host has saved its state without
        // throwing, but the dialog is lost if that state is restored.
        fragmentTransaction.add(this,tag);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
