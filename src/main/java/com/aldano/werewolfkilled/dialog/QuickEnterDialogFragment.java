/*
 * Shows a dialog where the player picks a room tier and a game mode, then asks a listener to start
 * matching with that choice. initView sets the defaults (first tier, six-player mode). It also
 * enables each tier entry only when the tier's entry in WereWolfKilledApplication.roomCfgMap
 * allows entry and the user's level is high enough. Tier and mode choices travel as display text.
 * The tier header's text decides which config fills the mode list, and applyModeName turns a shown
 * mode name back into a RoomMode. The fields mode and subType hold the current choice, and the
 * match button passes them to the listener.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.RoomCfg;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;

/**
 * Handles every click itself through onClick, which switches on the view id; initView registers
 * this instance on each clickable view.
 */
public class QuickEnterDialogFragment extends DialogFragment implements View.OnClickListener {

    private RelativeLayout quick_mode;
    private TextView quick_pipei, quick_count_langren, quick_count_cunmin, quick_type_name, quick_mode_name;

    private RelativeLayout quick_nvwu, quick_shouwei;
    private LinearLayout quick_mode_ll, quick_type_ll;
    private RelativeLayout quick_type;
    private TextView quick_type_1, quick_type_2, quick_type_3;
    private RoomCfg roomCfgNew, roomCfgNormal, roomCfgAdvanced;
    /**
     * Keys into roomCfgMap; index 0, 1 and 2 line up with the entries quick_type_1, quick_type_2
     * and quick_type_3, and also with the labels from getRoomTypeName.
     */
    String[] typeArr ={"RoomType_Newbie_New","RoomType_Newbie_Normal","RoomType_Newbie_Advanced"};
    /**
     * Keys understood by getRoomModeName; index 0 gives the default mode name shown by initView.
     */
    String[] modeArr = {"RoomMode_Six", "RoomMode_Nine", "RoomMode_Twelve"};
    private TextView quick_mode_6, quick_mode_9, quick_mode_12;
    /**
     * Current selection handed to onQuickRoom; initView sets both before any click can happen, and
     * tier or mode clicks update them.
     */
    RoomMode mode;
    RoomSubType subType;


    /**
     * Stays null until setListener is called; while null, tapping the match button does nothing.
     */
    private IQuickListener listener;

    public void setListener(IQuickListener listener) {
        this.listener = listener;
    }

    /**
     * onQuickRoom receives the selected mode and tier when the match button is tapped.
     */
    public interface IQuickListener {
        void onQuick();
        void onQuickRoom(RoomMode mode,RoomSubType subType);
    }

    /**
     * Attaches an empty argument bundle; all state comes from initView and the global room config.
     */
    public static QuickEnterDialogFragment newInstance() {
        QuickEnterDialogFragment fragment = new QuickEnterDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the same broadcast action as the close button, so it also fires when the dialog goes
     * away by back press or outside touch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_show_bottom");
    }

    /**
     * getDialog() returns null when the fragment is not shown as a dialog, hence the check; the
     * window is sized to wrap the inflated layout.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog's content is set, which is why it
        // happens here rather than after inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A fully transparent window background lets only the inflated layout's own drawing show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Inflated without a parent, so the root's layout params are not applied; the window size
        // is set in onStart instead.
        View view = inflater.inflate(R.layout.dialog_quick_enter_, null);
        initView(view);
        return view;
    }

    /**
     * Binds all views, wires clicks and sets the default selection; it must run before any click
     * handler, which reads these fields.
     */
    private void initView(View view) {
//        查找 绑定
        quick_pipei = (TextView) view.findViewById(R.id.quick_pipei);
        quick_count_langren = (TextView) view.findViewById(R.id.quick_count_langren);
        quick_count_cunmin = (TextView) view.findViewById(R.id.quick_count_cunmin);

        quick_nvwu = (RelativeLayout) view.findViewById(R.id.quick_nvwu);
        quick_shouwei = (RelativeLayout) view.findViewById(R.id.quick_shouwei);
//        关闭
        quick_enter_exit = (ImageView) view.findViewById(R.id.quick_enter_exit);
//选择房间的区间类型
        quick_type = (RelativeLayout) view.findViewById(R.id.quick_type);
        quick_type_ll = (LinearLayout) view.findViewById(R.id.quick_type_ll);
        quick_type_name = (TextView) view.findViewById(R.id.quick_type_name);
        quick_type_1 = (TextView) view.findViewById(R.id.quick_type_1);
        quick_type_2 = (TextView) view.findViewById(R.id.quick_type_2);
        quick_type_3 = (TextView) view.findViewById(R.id.quick_type_3);
//        选择房间的模式
        quick_mode = (RelativeLayout) view.findViewById(R.id.quick_mode);

        quick_mode_ll = (LinearLayout) view.findViewById(R.id.quick_mode_ll);

        quick_mode_name = (TextView) view.findViewById(R.id.quick_mode_name);
        quick_mode_6 = (TextView) view.findViewById(R.id.quick_mode_6);
        quick_mode_9 = (TextView) view.findViewById(R.id.quick_mode_9);
        quick_mode_12 = (TextView) view.findViewById(R.id.quick_mode_12);

        quick_pipei.setOnClickListener(this);
        quick_enter_exit.setOnClickListener(this);
        quick_type.setOnClickListener(this);
        quick_mode.setOnClickListener(this);

        quick_type_1.setOnClickListener(this);
        quick_type_2.setOnClickListener(this);
        quick_type_3.setOnClickListener(this);

        quick_mode_6.setOnClickListener(this);
        quick_mode_9.setOnClickListener(this);
        quick_mode_12.setOnClickListener(this);

        //        初始化TextView
        quick_type_1.setText(getRoomTypeName(typeArr[0]));
        quick_type_2.setText(getRoomTypeName(typeArr[1]));
        quick_type_3.setText(getRoomTypeName(typeArr[2]));
        // The header starts on the first tier label, matching the default subType set a few lines
        // below.
        quick_type_name.setText(getRoomTypeName(typeArr[0]));

        quick_mode_name.setText(getRoomModeName(modeArr[0]));
        // These defaults must agree with the texts just shown: mode name from modeArr[0] pairs
        // with RoomMode_Six, tier label from typeArr[0] pairs with RoomType_Newbie_New.
        mode=RoomMode.RoomMode_Six;
        subType=RoomSubType.RoomType_Newbie_New;
        selecetSix();
        // A tier is tappable only if its config has canenter == 1 and the user's level is at least
        // the config's lv; for example, a level 5 user and a tier needing lv 10 gets red, disabled
        // text. Each key in typeArr needs an entry in roomCfgMap, or get returns null and this
        // line throws.
        if(WereWolfKilledApplication.roomCfgMap.get(typeArr[0]).getCanenter()==1&&WereWolfKilledApplication.getmUserBase().getUserinfo().getLv()>=WereWolfKilledApplication.roomCfgMap.get(typeArr[0]).getLv()){
            quick_type_1.setTextColor(Color.parseColor("#FFFFFF"));
            quick_type_1.setEnabled(true);
        }else{

            quick_type_1.setTextColor(Color.parseColor("#FF5353"));
            quick_type_1.setEnabled(false);

        }
        if(WereWolfKilledApplication.roomCfgMap.get(typeArr[1]).getCanenter()==1&&WereWolfKilledApplication.getmUserBase().getUserinfo().getLv()>=WereWolfKilledApplication.roomCfgMap.get(typeArr[1]).getLv()){
            quick_type_2.setTextColor(Color.parseColor("#FFFFFF"));
            quick_type_2.setEnabled(true);
        }else{
            quick_type_2.setTextColor(Color.parseColor("#FF5353"));
            quick_type_2.setEnabled(false);
        }
        if(WereWolfKilledApplication.roomCfgMap.get(typeArr[2]).getCanenter()==1&&WereWolfKilledApplication.getmUserBase().getUserinfo().getLv()>=WereWolfKilledApplication.roomCfgMap.get(typeArr[2]).getLv()){
            quick_type_3.setTextColor(Color.parseColor("#FFFFFF"));
            quick_type_3.setEnabled(true);
        }else{
            quick_type_3.setTextColor(Color.parseColor("#FF5353"));
            quick_type_3.setEnabled(false);
        }
    }

    /**
     * Sets the counts shown for the six-player layout and hides both extra role rows.
     */
    private void selecetSix() {
        quick_count_langren.setText("2");
        quick_count_cunmin.setText("2");
        quick_nvwu.setVisibility(View.INVISIBLE);
        quick_shouwei.setVisibility(View.INVISIBLE);
    }

    /**
     * Nine-player layout: counts of 3, the quick_nvwu row shown, quick_shouwei still hidden.
     */
    private void selecetNine() {
        quick_count_langren.setText("3");
        quick_count_cunmin.setText("3");
        quick_nvwu.setVisibility(View.VISIBLE);
        quick_shouwei.setVisibility(View.INVISIBLE);
    }

    /**
     * Twelve-player layout: counts of 4 and both role rows shown.
     */
    private void selecetTw() {
        quick_count_langren.setText("4");
        quick_count_cunmin.setText("4");
        quick_nvwu.setVisibility(View.VISIBLE);
        quick_shouwei.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a shown mode name back to a RoomMode by comparing it with getRoomModeName of each key.
     * A name that matches none of them, such as an empty slot's text, leaves mode and the counts
     * unchanged.
     */
    private void applyModeName(String name) {
        if (TextUtils.equals(getRoomModeName(modeArr[0]), name)) {
            mode = RoomMode.RoomMode_Six;
            selecetSix();
        } else if (TextUtils.equals(getRoomModeName(modeArr[1]), name)) {
            mode = RoomMode.RoomMode_Nine;
            selecetNine();
        } else if (TextUtils.equals(getRoomModeName(modeArr[2]), name)) {
            mode = RoomMode.RoomMode_Twelve;
            selecetTw();
        }
    }

    private ImageView quick_enter_exit;


    /**
     * Turns a config mode key into its display label; any other key gives an empty name.
     * applyModeName relies on these exact labels, so both must change together.
     */
    private String getRoomModeName(String mode) {
        String modename = "";
        if (TextUtils.equals("RoomMode_Six", mode)) {
            modename = "6人屠城模式";
        } else if (TextUtils.equals("RoomMode_Nine", mode)) {
            modename = "9人屠边模式";
        } else if (TextUtils.equals("RoomMode_Twelve", mode)) {
            modename = "12人屠边模式";
        }
        return modename;
    }

    /**
     * Tier key to label; the tier click handlers set the same literal labels, and the quick_mode
     * branch compares the header against these results, so all three places must stay in step.
     */
    private String getRoomTypeName(String mode) {
        String modename = "";
        if (TextUtils.equals("RoomType_Newbie_New", mode)) {
            modename = "新手区";
        } else if (TextUtils.equals("RoomType_Newbie_Normal", mode)) {
            modename = "进阶区";
        } else if (TextUtils.equals("RoomType_Newbie_Advanced", mode)) {
            modename = "高手区";
        }
        return modename;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits allowing state loss so showing after the host saved its state does not throw
        // IllegalStateException; the dialog may then not be restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quick_enter_exit:
                // Dismisses without throwing if state was already saved, then broadcasts the same
                // action that onDestroyView sends.
                dismissAllowingStateLoss();
                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_show_bottom");
                break;
            case R.id.quick_type:
                // Closes the mode list first so at most one dropdown is open at a time; a second
                // tap on the tier header closes its own list.
                quick_mode_ll.setVisibility(View.INVISIBLE);
                if (quick_type_ll.getVisibility() != View.VISIBLE) {
                    quick_type_ll.setVisibility(View.VISIBLE);
                } else {
                    quick_type_ll.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.quick_mode:
                quick_type_ll.setVisibility(View.INVISIBLE);
                if (quick_mode_ll.getVisibility() != View.VISIBLE) {
                    quick_mode_ll.setVisibility(View.VISIBLE);
                    // Clears all three slots so a tier with fewer modes leaves the later slots
                    // empty; with a two-entry modes list, quick_mode_12 stays empty.
                    quick_mode_6.setText("");
                    quick_mode_9.setText("");
                    quick_mode_12.setText("");
                    // Picks the config by comparing the header text with each tier label. Slot i
                    // then shows the name of modes[i], so the slots are positional: quick_mode_6
                    // may show the nine-player name if that is first in the list. Entries after
                    // the third are ignored.
                    if(quick_type_name.getText().toString().trim().equals((getRoomTypeName(typeArr[0])))){

                        for (int i=0;i<WereWolfKilledApplication.roomCfgMap.get(typeArr[0]).getModes().size();i++){
                            if(i==0){
                                quick_mode_6.setText(getRoomModeName((String) WereWolfKilledApplication.roomCfgMap.get(typeArr[0]).getModes().get(0)));
                            }else if(i==1){
                                quick_mode_9.setText(getRoomModeName((String) WereWolfKilledApplication.roomCfgMap.get(typeArr[0]).getModes().get(1)));
                            }else if(i==2){
                                quick_mode_12.setText(getRoomModeName((String) WereWolfKilledApplication.roomCfgMap.get(typeArr[0]).getModes().get(2)));

                            }
                        }
                    }else if(quick_type_name.getText().toString().trim().equals((getRoomTypeName(typeArr[1])))){
                        for (int i=0;i<WereWolfKilledApplication.roomCfgMap.get(typeArr[1]).getModes().size();i++){
                            if(i==0){
                                quick_mode_6.setText(getRoomModeName((String) WereWolfKilledApplication.roomCfgMap.get(typeArr[1]).getModes().get(0)));
                            }else if(i==1){
                                quick_mode_9.setText(getRoomModeName((String) WereWolfKilledApplication.roomCfgMap.get(typeArr[1]).getModes().get(1)));
                            }else if(i==2){
                                quick_mode_12.setText(getRoomModeName((String) WereWolfKilledApplication.roomCfgMap.get(typeArr[1]).getModes().get(2)));

                            }
                        }
                    }else if(quick_type_name.getText().toString().trim().equals((getRoomTypeName(typeArr[2])))){
                        for (int i=0;i<WereWolfKilledApplication.roomCfgMap.get(typeArr[2]).getModes().size();i++){
                            if(i==0){
                                quick_mode_6.setText(getRoomModeName((String) WereWolfKilledApplication.roomCfgMap.get(typeArr[2]).getModes().get(0)));
                            }else if(i==1){
                                quick_mode_9.setText(getRoomModeName((String) WereWolfKilledApplication.roomCfgMap.get(typeArr[2]).getModes().get(1)));
                            }else if(i==2){
                                quick_mode_12.setText(getRoomModeName((String) WereWolfKilledApplication.roomCfgMap.get(typeArr[2]).getModes().get(2)));

                            }
                        }
                    }
                } else {
                    quick_mode_ll.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.quick_pipei:{
                if(listener!=null){
                    // Sends the selection as it stands now; the listener decides what matching
                    // does, and the dialog stays open here.
                    listener.onQuickRoom(mode,subType);
                }

            }

                break;
            case R.id.quick_type_1:
                // Choosing a tier resets the mode to the first entry of that tier's modes list and
                // applies it. For example, a list starting with RoomMode_Nine makes the header
                // show the nine-player name and sets counts to 3. The list must not be empty, or
                // get(0) throws.
                quick_type_name.setText("新手区");
                quick_type_ll.setVisibility(View.INVISIBLE);
                quick_mode_name.setText(getRoomModeName((String) WereWolfKilledApplication.roomCfgMap.get(typeArr[0]).getModes().get(0)));
                applyModeName(quick_mode_name.getText().toString().trim());
                // The tier is recorded after the mode is applied; applyModeName does not read
                // subType, so the order is harmless.
                subType=RoomSubType.RoomType_Newbie_New;
                break;
            case R.id.quick_type_2:
                quick_type_name.setText("进阶区");
                quick_type_ll.setVisibility(View.INVISIBLE);
                // Same reset as the first tier, but reading typeArr[1]'s config.
                quick_mode_name.setText(getRoomModeName((String) WereWolfKilledApplication.roomCfgMap.get(typeArr[1]).getModes().get(0)));
                applyModeName(quick_mode_name.getText().toString().trim());
                subType=RoomSubType.RoomType_Newbie_Normal;
                break;
            case R.id.quick_type_3:
                quick_type_name.setText("高手区");
                quick_type_ll.setVisibility(View.INVISIBLE);
                // Same reset, reading typeArr[2]'s config.
                quick_mode_name.setText(getRoomModeName((String) WereWolfKilledApplication.roomCfgMap.get(typeArr[2]).getModes().get(0)));
                applyModeName(quick_mode_name.getText().toString().trim());
                subType=RoomSubType.RoomType_Newbie_Advanced;
                break;
            case R.id.quick_mode_6:
                // An empty slot is ignored: the list stays open and the header keeps its current
                // mode name.
                if(!TextUtils.equals("",quick_mode_6.getText().toString().trim())){
                    quick_mode_ll.setVisibility(View.INVISIBLE);
                    quick_mode_name.setText(quick_mode_6.getText().toString().trim());

                }
                // Runs even for an empty slot; an empty name matches no mode, so nothing changes.
                // For a filled slot, mode follows the shown name, not the slot's position.
                applyModeName(quick_mode_6.getText().toString().trim());
                break;
            case R.id.quick_mode_9:
                if(!TextUtils.equals("",quick_mode_9.getText().toString().trim())){
                    quick_mode_ll.setVisibility(View.INVISIBLE);
                    quick_mode_name.setText(quick_mode_9.getText().toString().trim());

                }
                // Like the first slot: mode follows the name shown, which may not be the
                // nine-player mode.
                applyModeName(quick_mode_9.getText().toString().trim());
                break;
            case R.id.quick_mode_12:
                if(!TextUtils.equals("",quick_mode_12.getText().toString().trim())){
                    quick_mode_ll.setVisibility(View.INVISIBLE);
                    quick_mode_name.setText(quick_mode_12.getText().toString().trim());

                }
                // Like the other slots; empty text leaves mode untouched.
                applyModeName(quick_mode_12.getText().toString().trim());
                break;
        }
    }
}
