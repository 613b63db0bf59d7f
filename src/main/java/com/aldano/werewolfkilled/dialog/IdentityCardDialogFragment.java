/*
 * Reveals the player's role for the round in a full-screen dialog that can't be cancelled.
 * newInstance stores a role code and a RoomInfo as fragment arguments. onCreateView sets up the
 * dialog window, inflates the layout and calls initView, which reads those arguments back, binds
 * the views and fills in the card image and rule texts for the role. onStart runs later: it
 * stretches the window and then flips the card, using the roomInfo and image views that initView
 * set. show adds the fragment with a state-loss-tolerant commit instead of the default one.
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
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.util.common.BitmapUtils;
import com.aldano.werewolfkilled.util.common.FontUtils;
import com.aldano.werewolfkilled.util.common.animation.AnimationUtils;

public class IdentityCardDialogFragment extends DialogFragment {
    public static final String TAG = "IdentityCardDialogFragment";

    private ImageView playerCard;
    private ImageView playerCardDefult;
    private TextView playerIdentity;
    private TextView playerAbility;
    private TextView playerGoal;

    private TextView playerTitle;
    private TextView playerTitleTitle;
    private LinearLayout ability_describe,goal_describe;

    /**
     * Assigned only in initView from the arguments. When it is null, no views are bound and
     * onStart skips the card animation.
     */
    private RoomInfo roomInfo;

    /**
     * Arguments are kept when the system recreates the fragment. The keys "type" and "roominfo"
     * must match the ones initView reads, and RoomInfo goes in through putSerializable.
     */
    public static IdentityCardDialogFragment newInstance(int type,RoomInfo roomInfo){
        IdentityCardDialogFragment dialogFragment=new IdentityCardDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        bundle.putSerializable("roominfo",roomInfo);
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
            // MATCH_PARENT on both axes makes the dialog window fill the screen. This is set in
            // onStart because by then the dialog's window exists and has been laid out once.
            dialog.getWindow().setLayout(width,height);
        }
        // playerCard and playerCardDefult are only assigned when roomInfo is non-null, so this
        // check keeps the flip animation from receiving unbound views.
        if(roomInfo!=null)
        AnimationUtils.getInstance().card3DRotateAnimation(playerCardDefult,playerCard,250,true,400);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, so it happens
        // here before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A ColorDrawable with zero alpha makes the window background fully transparent, so only
        // the inflated layout's own backgrounds show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Back presses and taps outside the dialog won't dismiss it.
        setCancelable(false);
        View dialogView  = inflater.inflate(R.layout.game_identity_card_dialog, null);
        initView(dialogView);
        return dialogView;
    }

    private void initView(View dialogView){
        // Reading roomInfo here, not in onStart, means that onStart's check sees the same value
        // that decided whether the views got bound.
        roomInfo=(RoomInfo)getArguments().getSerializable("roominfo");
        if(roomInfo!=null){

            dialogView.setBackgroundDrawable(BitmapUtils.readDrawable(R.drawable.identity_ditu));
            ((ImageView)dialogView.findViewById(R.id.player_bg)).setImageBitmap(BitmapUtils.readBitMap(R.drawable.identity_shangdi));
            playerCard= (ImageView) dialogView.findViewById(R.id.player_card);
            playerCardDefult= (ImageView) dialogView.findViewById(R.id.player_card_defult);
            ability_describe= (LinearLayout) dialogView.findViewById(R.id.card_ability_describe);
            goal_describe= (LinearLayout) dialogView.findViewById(R.id.card_goal_describe);
            playerIdentity= (TextView) dialogView.findViewById(R.id.player_identity);
            playerAbility= (TextView) dialogView.findViewById(R.id.player_ability);
            playerGoal= (TextView) dialogView.findViewById(R.id.player_goal);
            playerTitleTitle= (TextView) dialogView.findViewById(R.id.player_ability_title);
            playerTitle= (TextView) dialogView.findViewById(R.id.title);

            // Both description sections are forced visible whatever their state in the layout XML.
            ability_describe.setVisibility(View.VISIBLE);
            goal_describe.setVisibility(View.VISIBLE);

            FontUtils.setTextType(getActivity(),playerTitle);
            FontUtils.setTextType(getActivity(),playerIdentity);
            FontUtils.setTextType(getActivity(),playerAbility);
            FontUtils.setTextType(getActivity(),playerGoal);
            FontUtils.setTextType(getActivity(),((TextView)(dialogView.findViewById(R.id.player_ability_title))));
            FontUtils.setTextType(getActivity(),((TextView)(dialogView.findViewById(R.id.player_goal_title))));

            // role code of the player: 1 wolf, 2 witch, 3 villager, 4 guard, 5 hunter, 6 seer, 7 white wolf king
            int type=getArguments().getInt("type");
            // Each role code selects a card image and sets the same four texts. The goal wording
            // depends on the room mode: RoomMode_Six gets the 屠城 wording and every other mode the
            // 屠边 wording. Wolf codes 1 and 7 share the wolf goals; codes 2 to 6 share the villager
            // goals. For example, type 7 in a non-six room shows the white wolf card with the wolf
            // 屠边 goal. A code outside 1 to 7 leaves the card and texts as the layout defines them.
            if(type==4){
                // This branch alone loads a Bitmap with setImageBitmap; the other roles set a
                // Drawable.
                playerCard.setImageBitmap(BitmapUtils.readBitMap(R.drawable.identity_shouwei));
                playerTitle.setText("你本局身份是");
                playerIdentity.setText("守卫");
                playerTitleTitle.setText("守卫规则:");
                playerAbility.setText("每天晚上睁眼并选择守护一位玩家免遭狼人杀害,但不能连续两天守护同一位玩家");
                if(roomInfo.getMode()== RoomMode.RoomMode_Six)
                    playerGoal.setText("除掉所有狼人，且至少有一位村民或神民存活(屠城模式)");
                else
                    playerGoal.setText("除掉所有狼人，且至少有一位村民和神民存活(屠边模式)");
            }else if(type==6){
                playerCard.setImageDrawable(BitmapUtils.readDrawable(R.drawable.identity_yuyanjia));
                playerTitle.setText("你本局身份是");
                playerIdentity.setText("预言家");
                playerTitleTitle.setText("预言家规则:");
                playerAbility.setText("每天晚上睁眼并选择查验一位玩家的身份是狼人与否");
                if(roomInfo.getMode()== RoomMode.RoomMode_Six)
                    playerGoal.setText("除掉所有狼人，且至少有一位村民或神民存活(屠城模式)");
                else
                    playerGoal.setText("除掉所有狼人，且至少有一位村民和神民存活(屠边模式)");
            }else if(type==7){
                playerCard.setImageDrawable(BitmapUtils.readDrawable(R.drawable.identity_langren_white));
                playerTitle.setText("你本局身份是");
                playerIdentity.setText("白狼王");
                playerTitleTitle.setText("白狼王规则:");
                playerAbility.setText("可与其他狼人一同杀人，同时白狼王自爆死亡后，可以选择带走场上一位玩家");
                if(roomInfo.getMode()== RoomMode.RoomMode_Six)
                    playerGoal.setText("击杀除狼人外的所有玩家，且有狼人存活(屠城模式)");
                else
                    playerGoal.setText("击杀所有神民或击杀所有村民，且有狼人存活(屠边模式)");
            }else if(type==1){
                playerCard.setImageDrawable(BitmapUtils.readDrawable(R.drawable.identity_langren));
                playerTitle.setText("你本局身份是");
                playerIdentity.setText("狼人");
                playerTitleTitle.setText("狼人规则:");
                playerAbility.setText("每天晚上睁眼并选择击杀一名玩家");
                if(roomInfo.getMode()== RoomMode.RoomMode_Six)
                    playerGoal.setText("击杀除狼人外的所有玩家，且有狼人存活(屠城模式)");
                else
                    playerGoal.setText("击杀所有神民或击杀所有村民，且有狼人存活(屠边模式)");
            }else if(type==2){
                playerCard.setImageDrawable(BitmapUtils.readDrawable(R.drawable.identity_nvwu));
                playerTitle.setText("你本局身份是");
                playerIdentity.setText("女巫");
                playerTitleTitle.setText("女巫规则:");
                playerAbility.setText("晚上可以选择使用解药救人或毒药杀人,每晚只能使用一瓶药");
                if(roomInfo.getMode()== RoomMode.RoomMode_Six)
                    playerGoal.setText("除掉所有狼人，且至少有一位村民或神民存活(屠城模式)");
                else
                    playerGoal.setText("除掉所有狼人，且至少有一位村民和神民存活(屠边模式)");
            }else if(type==3){
                playerCard.setImageDrawable(BitmapUtils.readDrawable(R.drawable.identity_pingmin));
                playerTitle.setText("你本局身份是");
                playerIdentity.setText("平民");
                // In this branch the ability text is set before the title, unlike the other
                // branches, but the result is the same since they are separate views.
                playerAbility.setText("没有特殊技能");
                playerTitleTitle.setText("平民规则:");
                if(roomInfo.getMode()== RoomMode.RoomMode_Six)
                    playerGoal.setText("除掉所有狼人，且至少有一位村民或神民存活(屠城模式)");
                else
                    playerGoal.setText("除掉所有狼人，且至少有一位村民和神民存活(屠边模式)");
            }else if(type==5){
                playerCard.setImageDrawable(BitmapUtils.readDrawable(R.drawable.identity_lieren));
                playerTitle.setText("你本局身份是");
                playerIdentity.setText("猎人");
                playerTitleTitle.setText("猎人规则:");
                playerAbility.setText("被击杀后，可以选择开枪带走一名玩家(被女巫毒害时无法使用)");
                if(roomInfo.getMode()== RoomMode.RoomMode_Six)
                    playerGoal.setText("除掉所有狼人，且至少有一位村民或神民存活(屠城模式)");
                else
                    playerGoal.setText("除掉所有狼人，且至少有一位村民和神民存活(屠边模式)");
            }
        }

    }

    /**
     * commitAllowingStateLoss lets the dialog be shown even after the host has saved its state,
     * where a plain commit would throw IllegalStateException. The cost is that such a dialog may
     * not be restored when the host is recreated.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
