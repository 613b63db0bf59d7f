/*
 * Announces the players who died in a full-screen dialog. newInstance stores the dead users and a
 * subtype string as arguments. onCreateView sets up the window, binds the views through initView,
 * then fills one or both AvatarKillView slots according to the list size and writes a description
 * using seat numbers. onStart stretches the window to full screen. show adds the dialog only while
 * WereWolfKilledApplication.isOpenShop is false.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.view.AvatarKillView;
import com.aldano.werewolfkilled.view.CircularImageView;

import java.util.ArrayList;

public class JudgeDialogFragment extends DialogFragment {
    public static final String TAG="JudgeDialogFragment";

    private TextView judgeTitle;
    private TextView judgeDes;

    private CircularImageView singleAvatar;
    private ImageView singleLocation;

    private AvatarKillView killView1;
    private AvatarKillView killView2;

    /**
     * The subtype is passed unchanged to each AvatarKillView. The users travel as a Parcelable
     * list under "killusers".
     */
    public static JudgeDialogFragment newInstance(ArrayList<User>list,String subtype){
        JudgeDialogFragment dialogFragment=new JudgeDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putString("subtype",subtype);
        bundle.putParcelableArrayList("killusers",list);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog=getDialog();
        if(dialog!=null){
            DisplayMetrics dm=new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width =LinearLayout.LayoutParams.MATCH_PARENT;
            int height = LinearLayout.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width,height);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View dialogView  = inflater.inflate(R.layout.game_judge_dialog, null);
        initView(dialogView);
        // Only sizes 1 and 2 are handled; with any other size both kill views and the description
        // keep their state from the layout.
        ArrayList<User>list=getArguments().<User>getParcelableArrayList("killusers");

        if (list.size()==1){
            killView1.setVisibility(View.VISIBLE);
            killView2.setVisibility(View.GONE);
            // If no subtype was stored, the view receives an empty string instead.
            killView1.setData(list.get(0),getArguments().getString("subtype",""));
            // getLocation is zero-based and shown one-based, so location 2 produces "[3]号玩家死亡".
            String describe="["+(list.get(0).getLocation()+1)+"]号玩家死亡";
            judgeDes.setText(describe);
        }else if(list.size()==2){
            killView1.setVisibility(View.VISIBLE);
            killView2.setVisibility(View.VISIBLE);
            killView1.setData(list.get(0),getArguments().getString("subtype",""));
            killView2.setData(list.get(1),getArguments().getString("subtype",""));
            // Both seats are listed in list order, so locations 0 and 4 give "[1]号[5]号玩家死亡".
            String describe="["+(list.get(0).getLocation()+1)+"]号["+(list.get(1).getLocation()+1)+"]号玩家死亡";
            judgeDes.setText(describe);
        }
        return dialogView;
    }

    private void initView(View dialogView){
        judgeTitle= (TextView) dialogView.findViewById(R.id.judge_title);
        judgeDes= (TextView) dialogView.findViewById(R.id.judge_des);

        killView1= (AvatarKillView) dialogView.findViewById(R.id.kill_one);
        killView2= (AvatarKillView) dialogView.findViewById(R.id.kill_two);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // While isOpenShop is true this call does nothing, so no dialog is added. The commit
        // tolerates a host that has already saved its state.
        if(!WereWolfKilledApplication.isOpenShop){
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }

    }

}
