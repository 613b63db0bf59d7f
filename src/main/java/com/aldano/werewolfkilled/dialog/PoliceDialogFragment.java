/*
 * Shows a full-screen dialog with a transparent window background that announces the result of a
 * sheriff election or a day vote. newInstance packs the outcome type, the players involved and a
 * subtype string into the fragment arguments. onCreateView reads them back and fills the avatar
 * row, title and description, and onStart then stretches the window to fill the screen. show adds
 * the fragment through its own transaction and does nothing while
 * WereWolfKilledApplication.isOpenShop is true.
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
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.view.AvatarTwoView;
import com.aldano.werewolfkilled.view.AvatarWrapView;

import java.util.ArrayList;

public class PoliceDialogFragment extends DialogFragment {
    /**
     * Outcome codes passed as the type argument and switched on in onCreateView; codes 1 to 4 get
     * the appointment title and 5 to 7 the death-information title, and any other value matches no
     * case, leaving the inflated layout without avatars or text.
     */
    public static final int POLICE_SUCCESS = 1;//投票成功
    public static final int POLICE_TWO_DRAW = 2;//警长two draw
    public static final int POLICE_TWO_DRAW_TOO = 3;//警长two draw   然后two draw
    public static final int POLICE_TWO_DRAW_THREE = 4;// 平票无警长
    public static final int VOTE_SUCCESS = 5;//投票成功
    public static final int VOTE_TWO_DRAW = 6;//公投平票，平票玩家轮流发言
    public static final int VOTE_TWO_DRAW_TOO = 7;//投票 two draw   然后two draw
    public static final String TAG="PoliceDialogFragment";
    private AvatarTwoView avatars;
    /**
     * Players read from the arguments; the success cases read only the first entry, while the tie
     * cases show every entry in list order.
     */
    private ArrayList<User> mUsers;
    private TextView policeText;
    private TextView policeTitle;
    /**
     * putParcelableArrayList only compiles because User is Parcelable; a null subType reads back
     * as the empty string because onCreateView reads it with getString's default.
     */
    public static PoliceDialogFragment newInstance(int type,ArrayList<User> users,String subType) {
        PoliceDialogFragment d = new PoliceDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelableArrayList("users",users);
        args.putString("subtype",subType);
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
            // Runs after super.onStart, when the dialog window exists; MATCH_PARENT in both
            // directions replaces the dialog's default wrap-content size so the layout covers the
            // screen.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content view is set, which
        // DialogFragment does after onCreateView returns, so this call cannot move later; the
        // transparent background lets the layout draw its own backdrop.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        if (mUsers!=null)
            mUsers.clear();
        mUsers=getArguments().getParcelableArrayList("users");
        View view = inflater.inflate(R.layout.game_police_dialog, null);
        avatars = (AvatarTwoView) view.findViewById(R.id.police_avatars);
        avatars.removeAllViews();
        policeText = (TextView) view.findViewById(R.id.policeTxt_des);
        policeTitle = (TextView) view.findViewById(R.id.police_title);
        // The dialog only renders the outcome it is handed; the caller decides which code applies,
        // and nothing here counts votes.
        switch (getArguments().getInt("type")){
            case POLICE_SUCCESS:
                avatars.setVisibility(View.VISIBLE);
                policeTitle.setText("委任状");
                AvatarWrapView success=new AvatarWrapView(getActivity());
                // Needs at least one user, since get(0) on an empty list throws; only the first
                // user is shown, and it goes through setVoteData rather than setData.
                success.setVoteData(mUsers.get(0),getArguments().getString("subtype",""));
                avatars.addView(success);
                // Seat numbers are shown one higher than getLocation(): a user with location 4
                // appears as [5].
                policeText.setText("［"+(mUsers.get(0).getLocation()+1)+"］玩家当选警长");
                break;
            case POLICE_TWO_DRAW:
                avatars.setVisibility(View.VISIBLE);
                policeTitle.setText("委任状");
                for (User user : mUsers){
                    AvatarWrapView avatarWrapView=new AvatarWrapView(getActivity());
                    avatarWrapView.setData(user,getArguments().getString("subtype",""));
                    avatars.addView(avatarWrapView);
                }
                StringBuilder police = new StringBuilder();
                // Appends one bracketed seat per tied user with no separator, so users at
                // locations 2 and 6 give [3][7] followed by the tie sentence.
                for (User user : mUsers){
                    police.append("[").append(user.getLocation() + 1).append("]");
                }
                police.append("玩家平票，平票玩家轮流发言");
                policeText.setText(police.toString());
                break;
            // Same avatar row and seat listing as POLICE_TWO_DRAW; only the closing sentence
            // differs.
            case POLICE_TWO_DRAW_TOO:
                avatars.setVisibility(View.VISIBLE);
                policeTitle.setText("委任状");
                for (User user : mUsers){
                    AvatarWrapView avatarWrapView=new AvatarWrapView(getActivity());
                    avatarWrapView.setData(user,getArguments().getString("subtype",""));
                    avatars.addView(avatarWrapView);
                }
                StringBuilder policeDraw = new StringBuilder();
                for (User user : mUsers){
                    policeDraw.append("[").append(user.getLocation() + 1).append("]");
                }
                policeDraw.append("玩家平票，投票玩家轮流发言");
                policeText.setText(policeDraw.toString());
                break;

            case POLICE_TWO_DRAW_THREE:
                avatars.setVisibility(View.VISIBLE);
                policeTitle.setText("委任状");
                for (User user : mUsers){
                    AvatarWrapView avatarWrapView=new AvatarWrapView(getActivity());
                    avatarWrapView.setData(user,getArguments().getString("subtype",""));
                    avatars.addView(avatarWrapView);
                }
                StringBuilder build = new StringBuilder();
                for (User user : mUsers){
                    build.append("[").append(user.getLocation() + 1).append("]");
                }
                build.append("玩家平票，本局没有警长");
                policeText.setText(build.toString());
                break;

            // Mirrors POLICE_SUCCESS under the death-information title: one avatar from the first
            // user, and an empty list fails at get(0).
            case VOTE_SUCCESS:
                avatars.setVisibility(View.VISIBLE);
                policeTitle.setText("死亡信息");
                AvatarWrapView successImage=new AvatarWrapView(getActivity());
                successImage.setVoteData(mUsers.get(0),getArguments().getString("subtype",""));
                avatars.addView(successImage);
                policeText.setText("［"+(mUsers.get(0).getLocation()+1)+"］玩家被公投出局");
                break;

            case VOTE_TWO_DRAW:
                avatars.setVisibility(View.VISIBLE);
                policeTitle.setText("死亡信息");
                for (User user : mUsers){
                    AvatarWrapView avatarWrapView=new AvatarWrapView(getActivity());
                    avatarWrapView.setData(user,getArguments().getString("subtype",""));
                    avatars.addView(avatarWrapView);
                }
                StringBuilder build2 = new StringBuilder();
                for (User user : mUsers){
                    build2.append("[").append(user.getLocation() + 1).append("]");
                }
                build2.append("公投平票，平票玩家轮流发言");
                policeText.setText(build2.toString());
                break;

            case VOTE_TWO_DRAW_TOO:
                avatars.setVisibility(View.VISIBLE);
                policeTitle.setText("死亡信息");
                for (User user : mUsers){
                    AvatarWrapView avatarWrapView=new AvatarWrapView(getActivity());
                    avatarWrapView.setData(user,getArguments().getString("subtype",""));
                    avatars.addView(avatarWrapView);
                }
                StringBuilder build3 = new StringBuilder();
                for (User user : mUsers){
                    build3.append("[").append(user.getLocation() + 1).append("]");
                }
                build3.append("公投平票，没有人死亡");
                policeText.setText(build3.toString());
                break;
        }
        return view;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Replaces DialogFragment.show: when isOpenShop is true nothing is added, so onCreateView
        // never runs. Otherwise commitAllowingStateLoss lets the add go through even after the
        // activity has saved its state, though the dialog may then be absent once the activity is
        // restored.
        if(!WereWolfKilledApplication.isOpenShop){
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this,tag);
            ft.commitAllowingStateLoss();
        }
    }
}
