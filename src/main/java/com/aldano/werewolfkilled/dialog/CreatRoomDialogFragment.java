/*
 * Shows a full-screen dialog where the user picks a room mode, previews that mode's role cards
 * and, for gold rooms, picks or types a gold stake, then posts a room-creation request. The caller
 * supplies the room type and a success callback through newInstance before the dialog is shown.
 * onCreateView builds the views and fills the mode and stake lists from the application's room
 * configuration. onResume then resets the stake field and room name each time the dialog comes
 * back. The fields roomSubType and mode are shared by the pull-down handlers and creatGameRoom, so
 * the last choice made in a pull-down is what gets sent. The server reply is turned into a success
 * callback, a toast, or a follow-up dialog.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.fentenix.apppaysystem.Global;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.ErrorResult;
import com.aldano.werewolfkilled.bean.GoldConfigBean;
import com.aldano.werewolfkilled.bean.RoomInfoResult;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.manager.CallBack;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.BitmapUtils;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * One click listener serves every button; onClick chooses what to do from the clicked view's id.
 */
public class CreatRoomDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Pattern for a gold amount: a first digit from 1 to 9 followed by zero to five more digits,
     * so it covers 1 to 999999 with no leading zero; "100000" fits it, while "0123" and "1000000"
     * do not.
     */
    public static String ZHENGZE_MONEY = "[1-9]{1}[0-9]{0,5}";
    public static String TAG = "WWK_Log CreatRoomDialogFragment";
    private ImageView gamemode_pulldown;
    private TextView tv_room_gamemode;
    private TextView tv_quxiao, tv_ok;
    private EditText edit_room_psd;
    private EditText edit_room_name;
    /**
     * Filled from the jinbi_value string array in findViewByGift and shown by showPullDown with
     * tag 1.
     */
    private String[] jinbiTextList;
    private String password;
    private String room_name;
    private TextView tv_jinbi_value;
    private ImageView game_role_01;
    private ImageView game_role_04;
    private ImageView game_role_05;
    private ImageView game_role_08;
    private ImageView game_role_06;
    private ImageView game_role_07;
    private ImageView game_role_03;
    private ImageView game_role_02;
    private TextView creatroom_id;
    private String roomMode; //房间类型
    /**
     * Kept in step with the role preview by every place that assigns it, and its name() is sent as
     * the "mode" request parameter.
     */
    private RoomMode mode; //房间玩法
    private TextView game_role_text_01;
    private TextView game_role_text_02;
    private TextView game_role_text_03;
    private TextView game_role_text_04;
    private TextView game_role_text_05;
    private TextView game_role_text_06;
    private TextView game_role_text_07;
    private RelativeLayout game_role_rel_05;
    private RelativeLayout game_role_rel_06;
    private RelativeLayout game_role_rel_07;
    private EditText tv_room_gamemode_jinbi;
    private RelativeLayout rl_gamemode_jinbi;
    private ImageView gamemode_pulldown_jinbi;
    /**
     * Null whenever no progress dialog is showing; showProgressDialog only builds one when this is
     * null, so at most one is open at a time.
     */
    private Dialog progressDialog;
    /**
     * Holds mode enum names such as "RoomMode_Six", not display text; getRoomModeName turns each
     * one into its label in the mode pull-down.
     */
    private ArrayList<String> gameModeTextList = new ArrayList<>();
    /**
     * Built in the same order as WereWolfKilledApplication.roomVipConfig, so a row index in the
     * stake pull-down is also an index into that config list.
     */
    private ArrayList<String> gameVipTextList = new ArrayList<>();
    private LinearLayout ll_jinbi;
    private RelativeLayout rl_jinbi;
    private ImageView jinbiValue_pulldown;
    /**
     * Starts as the type given to newInstance, but picking a stake in showPullDown2 can switch it
     * between the VIP sub types.
     */
    private RoomSubType roomSubType;
    /**
     * Receives the created room's result after a successful reply. It is not saved with the
     * instance state, so after recreation it stays null unless set again.
     */
    private CallBack creatRoomCallBack;
    private RelativeLayout rl_gamemode;
    /**
     * Used only when the server reports an unfinished game and the user agrees to go to it.
     */
    private ICreateRoomFaildCallback listener;

    /**
     * Must be set before the request finishes for the unfinished-game prompt to have any effect.
     */
    public void setListener(ICreateRoomFaildCallback listener) {
        this.listener = listener;
    }

    /**
     * Left empty because the fragment framework calls this constructor when it recreates the
     * dialog; the setup from newInstance is then restored in onCreate.
     */
    public CreatRoomDialogFragment() {

    }

    /**
     * Stores the room type and callback directly on the instance. Only roomMode and roomSubType
     * survive recreation, through onSaveInstanceState.
     */
    public static CreatRoomDialogFragment newInstance(String roomMode, RoomSubType subType, CallBack creatRoomCallBack) {
        CreatRoomDialogFragment fragment = new CreatRoomDialogFragment();
        fragment.setRoomSubType(roomMode, subType);
        fragment.setCreatRoomCallBack(creatRoomCallBack);
        return fragment;
    }

    public void setCreatRoomCallBack(CallBack creatRoomCallBack) {
        this.creatRoomCallBack = creatRoomCallBack;
    }

    /**
     * Must be called before the view is built, because findViewByGift and onResume both read
     * roomSubType.
     */
    public void setRoomSubType(String roomMode, RoomSubType roomSubType) {
        this.roomMode = roomMode;
        this.roomSubType = roomSubType;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment has lost the fields set by newInstance, so the two saved values are
        // read back here, before onCreateView uses them.
        if (savedInstanceState != null) {
            roomMode = savedInstanceState.getString("roomMode");
            roomSubType = (RoomSubType) savedInstanceState.getSerializable("roomSubType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the type under the same keys onCreate reads. The callbacks are objects that cannot
        // go into the bundle.
        super.onSaveInstanceState(outState);
        outState.putString("roomMode", roomMode);
        outState.putSerializable("roomSubType", roomSubType);
    }

    @Override
    public void onResume() {
        // Runs after onCreateView on every resume, so its stake text replaces the one
        // findViewByGift set from config: Vip_1, Vip_2 and Vip_3 lock the field at 1000, 5000 and
        // 10000, and Custom clears and focuses it with the keyboard open.
        super.onResume();
        // roomSubType must be non-null here, since name() is called on it directly.
        if (TextUtils.equals(roomSubType.name(), RoomSubType.RoomType_Vip_1.name())) { //金币房
            if (tv_room_gamemode_jinbi != null) {
                tv_room_gamemode_jinbi.setEnabled(false);
                tv_room_gamemode_jinbi.setText("1000");
                closeInputMethod();
            }
        } else if (TextUtils.equals(roomSubType.name(), RoomSubType.RoomType_Vip_2.name())) { //金币房
            if (tv_room_gamemode_jinbi != null) {
                tv_room_gamemode_jinbi.setEnabled(false);
                tv_room_gamemode_jinbi.setText("5000");
                closeInputMethod();
            }
        } else if (TextUtils.equals(roomSubType.name(), RoomSubType.RoomType_Vip_3.name())) { //金币房
            if (tv_room_gamemode_jinbi != null) {
                tv_room_gamemode_jinbi.setEnabled(false);
                tv_room_gamemode_jinbi.setText("10000");
                closeInputMethod();
            }
        } else if (TextUtils.equals(roomSubType.name(), RoomSubType.RoomType_Vip_Custom.name())) { //金币房   自定义

            if (tv_room_gamemode_jinbi != null) {
                tv_room_gamemode_jinbi.setEnabled(true);
                tv_room_gamemode_jinbi.setText("");
                tv_room_gamemode_jinbi.setFocusable(true);
                tv_room_gamemode_jinbi.setFocusableInTouchMode(true);
                tv_room_gamemode_jinbi.requestFocus();
                openInputMethod();

            }
        }


        // Clears any typed room name on each resume, so an empty name later falls back to the
        // user's nickname in onClick.
        if (edit_room_name != null) {
            edit_room_name.setText("");
        }


    }

    public RoomSubType getRoomSubType() {
        return roomSubType;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog gets its content, which the
        // DialogFragment sets from the view this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉label
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        // A fully transparent background, so only the inflated layout's own background is seen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomAnimation;
        // Inflated with no parent; the DialogFragment attaches the returned view to the dialog
        // itself.
        View view = inflater.inflate(R.layout.game_creatroom_pop, null);
        findViewByGift(view);
        return view;
    }

    /**
     * Binds every view, wires the click listeners and, based on roomSubType, sets the title,
     * default mode label, mode list and stake field before drawing the role preview.
     */
    private void findViewByGift(View view) {
        // The background bitmap is applied only when it could be read; otherwise the layout keeps
        // its own background.
        Bitmap bitmap_slidebg = BitmapUtils.readBitMap(R.drawable.creat_room_main_bg);
        if (bitmap_slidebg != null) {
            view.findViewById(R.id.ll_content).setBackgroundDrawable(new BitmapDrawable(bitmap_slidebg));
        }
        creatroom_id = (TextView) view.findViewById(R.id.creatroom_id);
        edit_room_psd = (EditText) view.findViewById(R.id.edit_room_psd);
        edit_room_name = (EditText) view.findViewById(R.id.edit_room_name);
        rl_jinbi = (RelativeLayout) view.findViewById(R.id.rl_jinbi);
        rl_gamemode = (RelativeLayout) view.findViewById(R.id.rl_gamemode);
        ll_jinbi = (LinearLayout) view.findViewById(R.id.ll_jinbi);
        tv_jinbi_value = (TextView) view.findViewById(R.id.tv_jinbi_value);
        jinbiValue_pulldown = (ImageView) view.findViewById(R.id.jinbiValue_pulldown);
        tv_room_gamemode = (TextView) view.findViewById(R.id.tv_room_gamemode);
        gamemode_pulldown = (ImageView) view.findViewById(R.id.gamemode_pulldown);
        game_role_01 = (ImageView) view.findViewById(R.id.game_role_01);
        game_role_02 = (ImageView) view.findViewById(R.id.game_role_02);
        game_role_03 = (ImageView) view.findViewById(R.id.game_role_03);
        game_role_04 = (ImageView) view.findViewById(R.id.game_role_04);
        game_role_05 = (ImageView) view.findViewById(R.id.game_role_05);
        game_role_06 = (ImageView) view.findViewById(R.id.game_role_06);
        game_role_07 = (ImageView) view.findViewById(R.id.game_role_07);
        game_role_08 = (ImageView) view.findViewById(R.id.game_role_08);
        game_role_rel_05 = (RelativeLayout) view.findViewById(R.id.game_role_rel_05);
        game_role_rel_06 = (RelativeLayout) view.findViewById(R.id.game_role_rel_06);
        game_role_rel_07 = (RelativeLayout) view.findViewById(R.id.game_role_rel_07);
        game_role_text_01 = (TextView) view.findViewById(R.id.game_role_text_01);
        game_role_text_02 = (TextView) view.findViewById(R.id.game_role_text_02);
        game_role_text_03 = (TextView) view.findViewById(R.id.game_role_text_03);
        game_role_text_04 = (TextView) view.findViewById(R.id.game_role_text_04);
        game_role_text_05 = (TextView) view.findViewById(R.id.game_role_text_05);
        game_role_text_06 = (TextView) view.findViewById(R.id.game_role_text_06);
        game_role_text_07 = (TextView) view.findViewById(R.id.game_role_text_07);
        rl_gamemode_jinbi = (RelativeLayout) view.findViewById(R.id.rl_gamemode_jinbi);
        tv_room_gamemode_jinbi = (EditText) view.findViewById(R.id.tv_room_gamemode_jinbi);
        gamemode_pulldown_jinbi = (ImageView) view.findViewById(R.id.gamemode_pulldown_jinbi);
        tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);

        // The coin-value arrow is bound but not given this listener, so only these five views
        // reach onClick.
        tv_room_gamemode.setOnClickListener(this);
        gamemode_pulldown.setOnClickListener(this);
        gamemode_pulldown_jinbi.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        jinbiTextList = getResources().getStringArray(R.array.jinbi_value);
        // The password box starts empty each time the view is built.
        edit_room_psd.setText("");
        // Each non-gold type hides the stake row, reloads the mode list from roomCfgMap under its
        // own key and picks a default mode; if the map is empty or has no modes for the key, the
        // mode pull-down opens with no rows.
        if (roomSubType == RoomSubType.RoomType_Newbie_New) {  // 6人新手场
            rl_gamemode_jinbi.setVisibility(View.GONE);
            gameModeTextList.clear();
            if (WereWolfKilledApplication.roomCfgMap.size() != 0) {
                if (WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_New.name()) != null
                        && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_New.name()).getModes() != null) {
                    gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_New.name()).getModes());
                }
            }
            creatroom_id.setText("6人新手场");
            tv_room_gamemode.setText("6人屠城模式");
            mode = RoomMode.RoomMode_Six;
        } else if (roomSubType == RoomSubType.RoomType_Newbie_Normal) {  //9人娱乐场
            rl_gamemode_jinbi.setVisibility(View.GONE);
            gameModeTextList.clear();
            if (WereWolfKilledApplication.roomCfgMap.size() != 0) {
                if (WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Normal.name()) != null
                        && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Normal.name()).getModes() != null) {
                    gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Normal.name()).getModes());
                }
            }
            creatroom_id.setText("9人娱乐场");
            tv_room_gamemode.setText("9人屠边模式");
            mode = RoomMode.RoomMode_Nine;

        } else if (roomSubType == RoomSubType.RoomType_Newbie_Advanced) { //12人标准场
            rl_gamemode_jinbi.setVisibility(View.GONE);
            gameModeTextList.clear();
            if (WereWolfKilledApplication.roomCfgMap.size() != 0) {
                if (WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced.name()) != null
                        && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced.name()).getModes() != null) {
                    gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced.name()).getModes());
                }
            }
            creatroom_id.setText("12人标准场");
            tv_room_gamemode.setText("12人屠边模式");
            mode = RoomMode.RoomMode_Twelve;
        } else if (roomSubType == RoomSubType.RoomType_Newbie_Advanced_Wolf) { //12人狼王竞技场
            rl_gamemode_jinbi.setVisibility(View.GONE);
            gameModeTextList.clear();
            if (WereWolfKilledApplication.roomCfgMap.size() != 0) {
                if (WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()) != null
                        && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes() != null) {
                    gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes());
                }
            }
            creatroom_id.setText("12人狼王竞技");
            tv_room_gamemode.setText("12人屠边模式");
            mode = RoomMode.RoomMode_Twelve;
        } else if (roomSubType == RoomSubType.RoomType_Newbie_Advanced_WhiteWolf) { //12人白狼王竞技场
            rl_gamemode_jinbi.setVisibility(View.GONE);
            gameModeTextList.clear();
            if (WereWolfKilledApplication.roomCfgMap.size() != 0) {
                if (WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()) != null
                        && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes() != null) {
                    gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes());
                }
            }
            creatroom_id.setText("12人白狼王竞技");
            tv_room_gamemode.setText("12人屠边模式");
            mode = RoomMode.RoomMode_Twelve;
        } else if (roomSubType == RoomSubType.RoomType_Vip_1 || roomSubType == RoomSubType.RoomType_Vip_2
                || roomSubType == RoomSubType.RoomType_Vip_3 || roomSubType == RoomSubType.RoomType_Vip_Custom) {
            gameModeTextList.clear();
            if (WereWolfKilledApplication.roomCfgMap.size() != 0) {
                if (WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()) != null
                        && WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes() != null) {
                    gameModeTextList.addAll(WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced_Wolf.name()).getModes());
                }
            }
            gameVipTextList.clear();
            // Each config entry adds a row and also rewrites the stake field, so the last entry in
            // roomVipConfig decides the field's final state. For example, with Vip_1, Vip_2 and
            // Custom in that order, the field ends empty, enabled and focused.
            for (int i = 0; i < WereWolfKilledApplication.roomVipConfig.size(); i++) {
                if (TextUtils.equals(RoomSubType.RoomType_Vip_Custom.name(), WereWolfKilledApplication.roomVipConfig.get(i).getRoom_sub_type())) {
                    gameVipTextList.add("自定义");
                    tv_room_gamemode_jinbi.setText("");
                    tv_room_gamemode_jinbi.setEnabled(true);
                    tv_room_gamemode_jinbi.setFocusable(true);
                    tv_room_gamemode_jinbi.setFocusableInTouchMode(true);
                    tv_room_gamemode_jinbi.requestFocus();
                    openInputMethod();
                } else {
                    gameVipTextList.add(WereWolfKilledApplication.roomVipConfig.get(i).getGold_num() + "");
                    tv_room_gamemode_jinbi.setEnabled(false);
                    tv_room_gamemode_jinbi.setText(WereWolfKilledApplication.roomVipConfig.get(i).getGold_num() + "");
                    closeInputMethod();
                }
            }

            rl_gamemode_jinbi.setVisibility(View.VISIBLE);
            creatroom_id.setText("金币房");
            tv_room_gamemode.setText("12人屠边模式");
            mode = RoomMode.RoomMode_Twelve;
        }
        // Uses the default mode chosen above; if roomSubType matched no branch, mode is still null
        // and no branch of changeRoomtypeRole applies.
        changeRoomtypeRole(mode);
    }

    /**
     * Asks the system keyboard to appear for the stake field; SHOW_FORCED keeps it open until it
     * is hidden explicitly.
     */
    private void openInputMethod() {
        InputMethodManager m = (InputMethodManager) Global.getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(tv_room_gamemode_jinbi, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hides the keyboard using the stake field's window token; the flag 0 adds no extra
     * conditions.
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) Global.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_room_gamemode_jinbi.getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        // Drops a click that comes too soon after the previous one, so a quick double tap on
        // confirm cannot send two creation requests.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_room_gamemode:
            case R.id.gamemode_pulldown:
                // Tag 2 makes a chosen row update mode and the role preview, not just the label.
                showPullDown1(tv_room_gamemode, 2, gameModeTextList);
                break;
            case R.id.tv_quxiao:
                // Clears the password before closing so the dialog does not keep it.
                edit_room_psd.setText("");
                dismiss();
                break;
            case R.id.tv_ok:
                // The password is sent as typed, spaces included, while the room name is trimmed
                // so that a name of only spaces counts as empty.
                password = edit_room_psd.getText().toString();
                room_name = edit_room_name.getText().toString().trim();
                if (TextUtils.isEmpty(room_name)) {
                    // An empty name becomes the user's nickname, so the request never carries a
                    // blank room name.
                    room_name = WereWolfKilledApplication.getmUserBase().getNickname();
                }
                AppLog.e("subType", "subType=" + roomSubType.name());
                creatGameRoom(room_name, password, roomSubType.name(), mode);
                break;
            case R.id.gamemode_pulldown_jinbi:
                // Opens the stake list for gold rooms; picking a row there may change roomSubType
                // before confirm is pressed.
                showPullDown2(tv_room_gamemode_jinbi);
                break;
            case R.id.jinbiValue_pulldown:
                showPullDown(tv_jinbi_value, 1, jinbiTextList);
                break;
            default:
                break;
        }
    }


    /**
     * Shows a list of plain strings in a popup below the anchor view. With tag 1 a pick only
     * updates the anchor text; with tag 2 it also changes mode based on the digits in the picked
     * text.
     */
    private void showPullDown(TextView bolwView, int tag, String[] textList) {
        final View dropdownView = getActivity().getLayoutInflater().inflate(R.layout.creat_room_pulldown, null);
        final ListView listView = (ListView) dropdownView.findViewById(R.id.pulldown_list);
        // The popup is as wide as the anchor view and as tall as its rows.
        final PopupWindow popupWindow = new PopupWindow(dropdownView, bolwView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return textList.length;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A recycled row keeps its TextView in the tag, so findViewById runs only when a
                // row is first inflated.
                Holder holder = null;
                if (view == null) {
                    //已创建的view直接复用，避免重复创建
                    holder = new Holder();
                    view = View.inflate(getActivity(), R.layout.creatroom_pulldown_item, null);
                    holder.text = (TextView) view.findViewById(R.id.text);
                    view.setTag(holder);
                } else {
                    holder = (Holder) view.getTag();
                }
                holder.text.setText(textList[i] + "");
                return view;
            }

            class Holder {
                TextView text;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tag == 1) {
                    // Picking the last entry leaves the anchor's text unchanged; any other entry
                    // is copied to it. With four entries, positions 0 to 2 update the text and
                    // position 3 does not.
                    if (position != textList.length - 1) {
                        String text = textList[position];
                        bolwView.setText(text);
                    }
                } else if (tag == 2) {
                    String text = textList[position];
                    bolwView.setText(text);
                    // "12" is tested before "9" and "6", so a label such as "12人屠边模式" maps to the
                    // twelve-player mode; a label with none of these digits changes only the text.
                    if (text.contains("12")) {
                        mode = RoomMode.RoomMode_Twelve;
                        changeRoomtypeRole(RoomMode.RoomMode_Twelve);
                    } else if (text.contains("9")) {
                        mode = RoomMode.RoomMode_Nine;
                        changeRoomtypeRole(RoomMode.RoomMode_Nine);
                    } else if (text.contains("6")) {
                        mode = RoomMode.RoomMode_Six;
                        changeRoomtypeRole(RoomMode.RoomMode_Six);
                    }
                }
                // Closed after every pick, including one that changed nothing.
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
        // Focusable plus a non-null background lets a tap outside or the back key close the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(bolwView);
    }

    /**
     * Same popup as showPullDown, but the rows are mode enum names shown through getRoomModeName,
     * and a tag 2 pick is matched exactly against the three enum names.
     */
    private void showPullDown1(TextView bolwView, int tag, ArrayList<String> textList) {
        final View dropdownView = getActivity().getLayoutInflater().inflate(R.layout.creat_room_pulldown, null);
        final ListView listView = (ListView) dropdownView.findViewById(R.id.pulldown_list);
        final PopupWindow popupWindow = new PopupWindow(dropdownView, bolwView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return textList.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                Holder holder = null;
                if (view == null) {
                    //已创建的view直接复用，避免重复创建
                    holder = new Holder();
                    view = View.inflate(getActivity(), R.layout.creatroom_pulldown_item, null);
                    holder.text = (TextView) view.findViewById(R.id.text);
                    view.setTag(holder);
                } else {
                    holder = (Holder) view.getTag();
                }
                // A name that getRoomModeName does not know shows as an empty row.
                holder.text.setText("" + getRoomModeName(textList.get(i)));
                return view;
            }

            class Holder {
                TextView text;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tag == 1) {
                    if (position != textList.size() - 1) {
                        String text = textList.get(position);
                        bolwView.setText(text);
                    }
                } else if (tag == 2) {
                    String text = textList.get(position);
                    // Matching the stored enum name rather than the label means a row whose name
                    // is not one of these three changes neither the label nor the mode.
                    if (TextUtils.equals("RoomMode_Six", text)) {
                        bolwView.setText(getRoomModeName(text));
                        mode = RoomMode.RoomMode_Six;
                        changeRoomtypeRole(RoomMode.RoomMode_Six);
                    } else if (TextUtils.equals("RoomMode_Nine", text)) {
                        bolwView.setText(getRoomModeName(text));
                        mode = RoomMode.RoomMode_Nine;
                        changeRoomtypeRole(RoomMode.RoomMode_Nine);
                    } else if (TextUtils.equals("RoomMode_Twelve", text)) {
                        bolwView.setText(getRoomModeName(text));
                        mode = RoomMode.RoomMode_Twelve;
                        changeRoomtypeRole(RoomMode.RoomMode_Twelve);
                    }
                }
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(bolwView);
    }

    /**
     * Shows the stake list for gold rooms. A pick sets the stake field and roomSubType from the
     * roomVipConfig entry at the same index, so this list and gameVipTextList must stay in the
     * same order.
     */
    private void showPullDown2(TextView view) {
        final View dropdownView = getActivity().getLayoutInflater().inflate(R.layout.creat_room_pulldown, null);
        final ListView listView = (ListView) dropdownView.findViewById(R.id.pulldown_list);
        final PopupWindow popupWindow = new PopupWindow(dropdownView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return gameVipTextList.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                Holder holder = null;
                if (view == null) {
                    //已创建的view直接复用，避免重复创建
                    holder = new Holder();
                    view = View.inflate(getActivity(), R.layout.creatroom_pulldown_item, null);
                    holder.text = (TextView) view.findViewById(R.id.text);
                    view.setTag(holder);
                } else {
                    holder = (Holder) view.getTag();
                }
                holder.text.setText(gameVipTextList.get(i));
                return view;
            }

            class Holder {
                TextView text;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes roomVipConfig directly; this holds because
                // gameVipTextList was built from that list in the same order.
                String room_sub_type = WereWolfKilledApplication.roomVipConfig.get(position).getRoom_sub_type();
                if (TextUtils.equals(room_sub_type, RoomSubType.RoomType_Vip_Custom.name())) {
                    tv_room_gamemode_jinbi.setEnabled(true);
                    tv_room_gamemode_jinbi.setText("");
                    tv_room_gamemode_jinbi.setFocusable(true);
                    tv_room_gamemode_jinbi.setFocusableInTouchMode(true);
                    tv_room_gamemode_jinbi.requestFocus();
                    openInputMethod();
                    // Switching to the custom type makes creatGameRoom validate the typed amount
                    // against the config bounds.
                    roomSubType = RoomSubType.RoomType_Vip_Custom;
                } else {

                    tv_room_gamemode_jinbi.setEnabled(false);
                    // A fixed stake is copied from config and locked; a sub type that is none of
                    // the three VIP names keeps the previous roomSubType.
                    tv_room_gamemode_jinbi.setText(WereWolfKilledApplication.roomVipConfig.get(position).getGold_num() + "");
                    if (TextUtils.equals(room_sub_type, RoomSubType.RoomType_Vip_1.name())) {
                        roomSubType = RoomSubType.RoomType_Vip_1;
                    } else if (TextUtils.equals(room_sub_type, RoomSubType.RoomType_Vip_2.name())) {
                        roomSubType = RoomSubType.RoomType_Vip_2;
                    } else if (TextUtils.equals(room_sub_type, RoomSubType.RoomType_Vip_3.name())) {
                        roomSubType = RoomSubType.RoomType_Vip_3;
                    }
                    closeInputMethod();
                }
                // Every gold room uses the twelve-player mode, whatever row was picked.
                mode = RoomMode.RoomMode_Twelve;
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(view);
    }


    /**
     * Returns the display label for a mode enum name, or an empty string for any other value, null
     * included.
     */
    private String getRoomModeName(String mode) {
        if (TextUtils.equals("RoomMode_Six", mode)) {
            return "6人屠城模式";
        } else if (TextUtils.equals("RoomMode_Nine", mode)) {
            return "9人屠边模式";
        } else if (TextUtils.equals("RoomMode_Twelve", mode)) {
            return "12人屠边模式";
        }
        return "";
    }

    /**
     * Fills the role preview slots for a mode. The white-wolf sub type is tested first, so in
     * twelve-player mode it gets its own seven-card layout instead of the plain twelve-player one.
     */
    private void changeRoomtypeRole(RoomMode mode) {
        if (roomSubType != null && roomSubType == RoomSubType.RoomType_Newbie_Advanced_WhiteWolf && mode == RoomMode.RoomMode_Twelve) {
            game_role_03.setVisibility(View.VISIBLE);
            game_role_04.setVisibility(View.VISIBLE);
            game_role_05.setVisibility(View.VISIBLE);
            game_role_06.setVisibility(View.VISIBLE);
            game_role_07.setVisibility(View.VISIBLE);
            game_role_rel_06.setVisibility(View.VISIBLE);
            game_role_rel_05.setVisibility(View.VISIBLE);
            game_role_rel_07.setVisibility(View.VISIBLE);
            game_role_01.setImageResource(R.drawable.game_card_whitewolf); //白狼王
            game_role_02.setImageResource(R.drawable.game_card_werewolf); // 狼人X3
            game_role_03.setImageResource(R.drawable.game_card_civilian); // 平民X4
            game_role_04.setImageResource(R.drawable.game_card_prophet); // 预言家X1
            game_role_05.setImageResource(R.drawable.game_card_hunter); // 猎人
            game_role_06.setImageResource(R.drawable.game_card_witch); // 女巫X1
            game_role_07.setImageResource(R.drawable.game_card_guard); // 守卫X1
            // The eighth card slot is hidden in every mode handled here.
            game_role_08.setVisibility(View.INVISIBLE);
            game_role_text_01.setText("白狼王X1");
            game_role_text_02.setText("狼人X3");
            game_role_text_03.setText("平民X4");
            game_role_text_04.setText("预言家X1");
            game_role_text_05.setText("猎人X1");
            game_role_text_06.setText("女巫X1");
            game_role_text_07.setText("守卫X1");
        } else if (mode == RoomMode.RoomMode_Six) {
            game_role_01.setImageResource(R.drawable.game_card_civilian); //平民
            game_role_02.setImageResource(R.drawable.game_card_werewolf);
            game_role_03.setVisibility(View.VISIBLE);
            game_role_04.setVisibility(View.VISIBLE);
            game_role_03.setImageResource(R.drawable.game_card_prophet); // 预言家
            game_role_04.setImageResource(R.drawable.game_card_hunter); // 猎人
            game_role_rel_05.setVisibility(View.INVISIBLE);
            game_role_rel_06.setVisibility(View.INVISIBLE);
            game_role_rel_07.setVisibility(View.INVISIBLE);
            game_role_05.setVisibility(View.INVISIBLE);
            game_role_06.setVisibility(View.INVISIBLE);
            game_role_07.setVisibility(View.INVISIBLE);
            game_role_08.setVisibility(View.INVISIBLE);
            game_role_text_01.setText("平民X2");
            game_role_text_02.setText("狼人X2");
            game_role_text_03.setText("预言家X1");
            game_role_text_04.setText("猎人X1");

        } else if (mode == RoomMode.RoomMode_Nine) {
            game_role_01.setImageResource(R.drawable.game_card_civilian); //平民
            game_role_02.setImageResource(R.drawable.game_card_werewolf);
            game_role_03.setVisibility(View.VISIBLE);
            game_role_04.setVisibility(View.VISIBLE);
            game_role_05.setVisibility(View.VISIBLE);
            game_role_rel_05.setVisibility(View.VISIBLE);
            game_role_03.setImageResource(R.drawable.game_card_prophet); // 预言家
            game_role_04.setImageResource(R.drawable.game_card_hunter); // 猎人
            game_role_05.setImageResource(R.drawable.game_card_witch); // 女巫
            game_role_rel_06.setVisibility(View.INVISIBLE);
            game_role_rel_07.setVisibility(View.INVISIBLE);
            game_role_06.setVisibility(View.INVISIBLE);
            game_role_07.setVisibility(View.INVISIBLE);
            game_role_08.setVisibility(View.INVISIBLE);
            game_role_text_01.setText("平民X3");
            game_role_text_02.setText("狼人X3");
            game_role_text_03.setText("预言家X1");
            game_role_text_04.setText("猎人X1");
            game_role_text_05.setText("女巫X1");
        } else if (mode == RoomMode.RoomMode_Twelve) {
            game_role_01.setImageResource(R.drawable.game_card_civilian); //平民
            game_role_02.setImageResource(R.drawable.game_card_werewolf);
            game_role_03.setVisibility(View.VISIBLE);
            game_role_04.setVisibility(View.VISIBLE);
            game_role_05.setVisibility(View.VISIBLE);
            game_role_06.setVisibility(View.VISIBLE);
            game_role_rel_06.setVisibility(View.VISIBLE);
            game_role_rel_05.setVisibility(View.VISIBLE);
            // GONE also removes the seventh container's space from the layout, unlike INVISIBLE in
            // the other branches.
            game_role_rel_07.setVisibility(View.GONE);
            game_role_03.setImageResource(R.drawable.game_card_prophet); // 预言家
            game_role_04.setImageResource(R.drawable.game_card_hunter); // 猎人
            game_role_05.setImageResource(R.drawable.game_card_witch); // 女巫
            game_role_06.setImageResource(R.drawable.game_card_guard); // 守卫
            game_role_07.setVisibility(View.INVISIBLE);
            game_role_08.setVisibility(View.INVISIBLE);
            game_role_text_01.setText("平民X4");
            game_role_text_02.setText("狼人X4");
            game_role_text_03.setText("预言家X1");
            game_role_text_04.setText("猎人X1");
            game_role_text_05.setText("女巫X1");
            game_role_text_06.setText("守卫X1");
        }
    }

    /**
     * Maps a gold amount string to a sub type. For example "888" gives Vip_2, "500" gives
     * Vip_Custom, and "" or "0" gives RoomType_Unknown; the match is on exact text, so "0888"
     * counts as custom.
     */
    public RoomSubType getJinbiSubType(String jinbi) {
        if (TextUtils.equals(jinbi, "88")) {
            return RoomSubType.RoomType_Vip_1;
        } else if (TextUtils.equals(jinbi, "888")) {
            return RoomSubType.RoomType_Vip_2;
        } else if (TextUtils.equals(jinbi, "8888")) {
            return RoomSubType.RoomType_Vip_3;
        } else if (!TextUtils.isEmpty(jinbi) && !TextUtils.equals(jinbi, "0")) {
            return RoomSubType.RoomType_Vip_Custom;
        } else {
            return RoomSubType.RoomType_Unknown;
        }
    }

    /**
     * Checks the stake for gold rooms and the user's gold, then posts the creation request. Every
     * check that fails returns early with a toast or dialog and sends nothing.
     */
    public void creatGameRoom(String roomName, String roomPassword, String subType, RoomMode mode) {
        if (TextUtils.equals(subType, RoomSubType.RoomType_Vip_Custom.name())) {
            GoldConfigBean bean = null;
            // If several custom entries exist, the last one wins.
            for (GoldConfigBean bean1 : WereWolfKilledApplication.roomVipConfig) {
                if (TextUtils.equals(bean1.getRoom_sub_type(), RoomSubType.RoomType_Vip_Custom.name())) {
                    bean = bean1;
                }
            }
            // An empty amount is rejected before parsing, because Long.valueOf cannot read an
            // empty string.
            if (TextUtils.isEmpty(tv_room_gamemode_jinbi.getText().toString().trim())) {
                Toast.makeText(WereWolfKilledApplication.getApp(), "请输入1万至100万之间的金币数量", Toast.LENGTH_SHORT).show();
                return;
            }
            // The trimmed text must be a decimal number that fits in a long for this parse to
            // succeed.
            long gold_num = Long.valueOf(tv_room_gamemode_jinbi.getText().toString().trim());
            if (bean != null) {
                // Bounds come from the custom config entry when it exists. For example, with
                // limits 10000 and 1000000, an amount of 5000 is rejected and 20000 passes on.
                if (gold_num < bean.getGold_num() || gold_num > bean.getMax_gold_num()) {
                    Toast.makeText(WereWolfKilledApplication.getApp(), "请输入1万至100万之间的金币数量", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // Without a custom config entry, fixed limits of 10000 to 1000000 apply, matching
                // the range in the toast.
                if (gold_num < 10000 || gold_num > 1000000) {
                    Toast.makeText(WereWolfKilledApplication.getApp(), "请输入1万至100万之间的金币数量", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }


        // Every gold room type, fixed or custom, must pass a balance check before the request is
        // sent.
        if (TextUtils.equals(subType, RoomSubType.RoomType_Vip_1.name()) || TextUtils.equals(subType, RoomSubType.RoomType_Vip_2.name())
                || TextUtils.equals(subType, RoomSubType.RoomType_Vip_3.name()) || TextUtils.equals(subType, RoomSubType.RoomType_Vip_Custom.name())) {
            // For fixed VIP types this is the locked value set from config or by onResume, so it
            // reads the same field the user sees.
            long tv_room_gamemode_jinbi1 = Long.valueOf(tv_room_gamemode_jinbi.getText().toString().trim());
            // For example, a user holding 3000 gold creating a room that shows 5000 gets the
            // exchange prompt, and no request is sent.
            if (WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum() < tv_room_gamemode_jinbi1) {
                CommentDialogFragment.newInstance(true, true, "提示", "所持金币不足，是否进行兑换？", new CommentDialogFragment.IDilaogListener() {
                    @Override
                    public void onAction() {
                        // Opens the exchange dialog in this fragment's child manager; each
                        // newInstance call creates a separate instance.
                        if (ConvertDialogFragment.newInstance("2") != null && ConvertDialogFragment.newInstance("2").isVisible()) {

                        } else {
                            ConvertDialogFragment.newInstance("2").show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(getFragmentManager(), "jinbibuzudialog");
                // Stops here so no room is created with too little gold; the user can try again
                // after exchanging.
                return;
            }

        }
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // The user's id and login token identify the caller; the owner fields also carry the
        // nickname and head picture shown for the room.
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("ownerNick", WereWolfKilledApplication.getmUserBase().getNickname());
        params.put("ownerHead", WereWolfKilledApplication.getmUserBase().getHeadpic());
        params.put("roomOwner", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("roomName", roomName);
        params.put("password", roomPassword);
        params.put("subType", subType);
        params.put("mode", mode.name());
        // Only the custom type sends the typed amount; every other type sends 1.
        if (TextUtils.equals(subType, RoomSubType.RoomType_Vip_Custom.name())) {
            params.put("money", Long.valueOf(tv_room_gamemode_jinbi.getText().toString().trim()));
        } else {
            params.put("money", 1);
        }
        AppLog.i(TAG, "creatGameRoom    -------------  开始 = " + WereWolfConstants.WWK_CREAT_GAMEROOM);
        // The response handler below runs its callbacks after the request finishes; every success
        // or failure path closes the progress dialog.
        client.post(WereWolfConstants.WWK_CREAT_GAMEROOM, params, new BaseJsonHttpResponseHandler<RoomInfoResult>() {
            @Override
            public void onStart() {
                // The progress dialog appears when the request starts, before any reply.
                showProgressDialog();
                super.onStart();
            }

            @Override
            protected RoomInfoResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                RoomInfoResult result = null;
                try {
                    result = gson.fromJson(rawJsonData, RoomInfoResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, RoomInfoResult response) {
                AppLog.i(TAG, "creatGameRoom    -------------  获取数据成功  rawJsonResponse = " + rawJsonResponse);
                dismissProgressDialog();
                // Only an ok reply with a result closes this dialog and hands the result to the
                // caller's callback.
                if (response != null && response.isOk()&& response.getResult() != null) {
                    dismiss();
                    if (creatRoomCallBack != null) {
                        creatRoomCallBack.success(response.getResult());
                    }
                }else if (response != null && !response.isOk() && response.getError() == 7777) {
                    MyToastUtils.makeToast(getActivity(),""+response.getReason());
                }else if (response != null && !response.isOk() && response.getError() == 7021) {
                    MyToastUtils.makeToast(getActivity(),""+response.getReason());
                }else if (response != null && !response.isOk() && response.getError() == 7008) { //重连房间
                    // Asks whether to go to the unfinished game; confirming passes the reply's
                    // context to the listener, and nothing happens if no listener is set.
                    CommentDialogFragment.newInstance(true,true,"提示","您有一局尚未结束的游戏，是否前往？",new CommentDialogFragment.IDilaogListener() {

                        @Override
                        public void onAction() {
                            if(listener!=null)listener.onCreateRoomFaild(response.getContext());
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show(getFragmentManager(),"CommentDialogFragment");
                }else if (response != null && !response.isOk() && response.getError() == 7025){
                    CommentDialogFragment.newInstance(true, true, "提示", "所持金币不足，是否进行兑换？", new CommentDialogFragment.IDilaogListener() {
                        @Override
                        public void onAction() {
                            if (ConvertDialogFragment.newInstance("2") != null && ConvertDialogFragment.newInstance("2").isVisible()) {

                            } else {
                                ConvertDialogFragment.newInstance("2").show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                            }

                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show(getFragmentManager(), "jinbibuzudialog");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, RoomInfoResult errorResponse) {
                AppLog.i(TAG, "creatGameRoom    -------------  onFailure   rawJsonResponse = " + rawJsonData);

                dismissProgressDialog();
            }

        });
    }

    /**
     * Builds and shows a non-cancelable progress dialog if none is open and the activity is not
     * finishing.
     */
    public void showProgressDialog() {
        if (progressDialog == null && !getActivity().isFinishing()) {
            progressDialog = CommonUtils.showProgressDialog(getActivity(), "请求正在进行中...", false);
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing once the activity is gone or finishing, so a reply that arrives late does
        // not touch a dead window.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                try {
                    progressDialog.dismiss();
                    // Clearing the field lets the next showProgressDialog call create a new
                    // dialog.
                    progressDialog = null;
                } catch (IllegalArgumentException e) {
                }
            }
        }
    }


    // 创建房间失败回调
    public interface ICreateRoomFaildCallback{
        /**
         * Receives the context from the server's unfinished-game reply after the user confirms the
         * prompt.
         */
        void onCreateRoomFaild(ErrorResult error);
    }
}
