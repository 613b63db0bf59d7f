/*
 * A settings dialog shown inside a game room. newInstance keeps the caller's callbacks in static
 * fields and passes the room id and RoomInfo in the arguments. onCreateView chooses one of two
 * layouts. The room owner, while GRLPlayerManager.CURRENTSTATE is 0 or 1, gets the password area
 * and a save button, and the finish button calls jiesanRoom. Everyone else has the finish button
 * call exitListener. Both buttons report changed switches through the static listeners, and the
 * save button also posts the new password through changePassword, which calls savePassListener
 * once the server accepts it.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.common.PreferenceUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CheckImageView;

import org.apache.http.Header;

public class SettingDialogFragment extends DialogFragment {

    /**
     * Log tag passed to AppLog by both request methods.
     */
    public final static String TAG = "WWK SettingDialogFragment";

    /**
     * These callbacks are static, so every instance shares them and the last newInstance call
     * wins, even for a dialog already showing. They are not part of the fragment's arguments, so a
     * fragment the system recreates keeps whatever was stored last. The three switch listeners are
     * called without a null check, so they must be non-null whenever a switch can differ from its
     * stored preference.
     */
    private static CompoundButton.OnCheckedChangeListener onListener;
    private static CompoundButton.OnCheckedChangeListener twoListener;
    private static CompoundButton.OnCheckedChangeListener threeListener;
    private static View.OnClickListener exitListener;
    /**
     * Called with the new password only after the server confirms the change.
     */
    private static IPassListener savePassListener;

    /**
     * The room id is stored under "roomId" and the RoomInfo under "roominfo". onCreateView
     * dereferences the RoomInfo without a check, so roomInfo must be non-null and, because of
     * putSerializable, Serializable.
     */
    public static SettingDialogFragment newInstance(String roomId, RoomInfo roomInfo, CompoundButton.OnCheckedChangeListener listener, CompoundButton.OnCheckedChangeListener twoListener, CompoundButton.OnCheckedChangeListener threeListener, View.OnClickListener exitListener, IPassListener savePassListener) {
        SettingDialogFragment.onListener = listener;
        SettingDialogFragment.twoListener = twoListener;
        SettingDialogFragment.threeListener = threeListener;
        SettingDialogFragment.exitListener = exitListener;
        SettingDialogFragment.savePassListener = savePassListener;
        SettingDialogFragment dialogFragment = new SettingDialogFragment();
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putSerializable("roominfo", roomInfo);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onStart() {
        // Runs after super.onStart has shown the dialog, so setting both sizes to MATCH_PARENT
        // makes the window fill the screen. The filled DisplayMetrics plays no part in the size.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            int dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set. DialogFragment sets the
        // returned view as content only after onCreateView, so this is a valid place for it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // ColorDrawable(0) is fully transparent, so only the layout's own backgrounds are drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(true);
        final RoomInfo roomInfo = (RoomInfo) getArguments().getSerializable("roominfo");
        final View rootView = inflater.inflate(R.layout.game_setting_dialog, null);
        if (!TextUtils.isEmpty(roomInfo.getPassword())) {
            ((TextView) rootView.findViewById(R.id.password_input)).setText(roomInfo.getPassword());
        }

        // A tap anywhere on the root outside the inner panel dismisses the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        View ll_inner_wrap = rootView.findViewById(R.id.inner_wrap);
        // Returning true consumes every touch inside the panel, so those taps never reach the
        // root's click listener and do not dismiss the dialog.
        ll_inner_wrap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rootView.findViewById(R.id.judge_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Using dismissAllowingStateLoss lets the close button work even after the
                // activity has saved its state.
                dismissAllowingStateLoss();
            }
        });
        // Owner mode applies when the logged-in uid equals the room owner and CURRENTSTATE is 0 or
        // 1. The same test runs again on the finish-button click, so the click follows the state
        // at that moment while the layout reflects the state at creation.
        if (TextUtils.equals(roomInfo.getRoomOwner(), WereWolfKilledApplication.getmUserBase().getUid()) && (GRLPlayerManager.CURRENTSTATE == 0 || GRLPlayerManager.CURRENTSTATE == 1)) {
            rootView.findViewById(R.id.all_mode).setVisibility(View.GONE);
            rootView.findViewById(R.id.all_password).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.btn_finish_room)).setText("解散房间");
            rootView.findViewById(R.id.btn_save_data).setVisibility(View.VISIBLE);
        } else {
            // Non-owner layout: the mode, password and save areas are hidden, and the finish
            // button is restyled and relabelled.
            rootView.findViewById(R.id.all_mode).setVisibility(View.GONE);
            rootView.findViewById(R.id.all_password).setVisibility(View.GONE);
            rootView.findViewById(R.id.btn_save_data).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.btn_finish_room)).setBackgroundResource(R.drawable.bg_btn_yellow);
            ((TextView) rootView.findViewById(R.id.btn_finish_room)).setText("保存修改");
        }


        // For any mode other than six, nine or twelve, gamemode stays null and the label is set
        // empty.
        String gamemode = null;
        if (roomInfo.getMode() == RoomMode.RoomMode_Six)
            gamemode = "6人 屠边胜利";
        else if (roomInfo.getMode() == RoomMode.RoomMode_Nine)
            gamemode = "9人 屠边胜利";
        else if (roomInfo.getMode() == RoomMode.RoomMode_Twelve)
            gamemode = "12人 屠边胜利";
        ((TextView) rootView.findViewById(R.id.tv_room_gamemode)).setText(gamemode);
        rootView.findViewById(R.id.gamemode_pulldown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 2 selects the mode branch in showPullDown's item handler. The list comes
                // from the game_mode array.
                showPullDown(((TextView) rootView.findViewById(R.id.tv_room_gamemode)), 2, getResources().getStringArray(R.array.game_mode));
            }
        });
        ((TextView) rootView.findViewById(R.id.password_input)).setText("");
        ((EditText) rootView.findViewById(R.id.password_input)).setText(roomInfo.getPassword());
        if (!TextUtils.isEmpty(roomInfo.getPassword())) {
            ((EditText) rootView.findViewById(R.id.password_input)).setSelection(roomInfo.getPassword().length());
        }
        final CheckImageView oneImage = (CheckImageView) rootView.findViewById(R.id.one_switch_btn);
        // Each switch starts from its stored preference, with true as the default, so a key that
        // was never written shows as on.
        oneImage.setOpen(PreferenceUtils.getInstance().getBoolean("game_caozuoyinxiao", true));

        oneImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        final CheckImageView twoImage = (CheckImageView) rootView.findViewById(R.id.two_switch_btn);
        twoImage.setOpen(PreferenceUtils.getInstance().getBoolean("game_beijingyinyue", true));

        twoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        final CheckImageView threeImage = (CheckImageView) rootView.findViewById(R.id.show_switch_btn);
        threeImage.setOpen(PreferenceUtils.getInstance().getBoolean("game_yincangshenfen", true));
        threeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rootView.findViewById(R.id.btn_finish_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(roomInfo.getRoomOwner(), WereWolfKilledApplication.getmUserBase().getUid()) && (GRLPlayerManager.CURRENTSTATE == 0 || GRLPlayerManager.CURRENTSTATE == 1)) {
                    jiesanRoom(getArguments().getString("roomId"), roomInfo.getRoomSubType(), roomInfo.getMode());
                } else {
                    if (exitListener != null) {
                        exitListener.onClick(null);
                    }
                }
                // A listener is called only when its switch differs from the stored preference,
                // with a null button and the switch state. For example, stored true and switch off
                // gives onCheckedChanged(null, false). Listeners must therefore accept a null
                // CompoundButton.
                if (PreferenceUtils.getInstance().getBoolean("game_caozuoyinxiao", true) != oneImage.isOpen()) {
                    onListener.onCheckedChanged(null, oneImage.isOpen());
                }
                if (PreferenceUtils.getInstance().getBoolean("game_beijingyinyue", true) != twoImage.isOpen()) {
                    twoListener.onCheckedChanged(null, twoImage.isOpen());
                }
                if (PreferenceUtils.getInstance().getBoolean("game_yincangshenfen", true) != threeImage.isOpen()) {
                    threeListener.onCheckedChanged(null, threeImage.isOpen());
                }
                // The dialog is dismissed right away, without waiting for the request. The request
                // callbacks use only the application context, so they do not need this fragment to
                // be attached.
                dismiss();
            }
        });
        rootView.findViewById(R.id.btn_save_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports switch changes in the same way as the finish button before the password
                // request goes out.
                if (PreferenceUtils.getInstance().getBoolean("game_caozuoyinxiao", true) != oneImage.isOpen()) {
                    onListener.onCheckedChanged(null, oneImage.isOpen());
                }
                if (PreferenceUtils.getInstance().getBoolean("game_beijingyinyue", true) != twoImage.isOpen()) {
                    twoListener.onCheckedChanged(null, twoImage.isOpen());
                }
                if (PreferenceUtils.getInstance().getBoolean("game_yincangshenfen", true) != threeImage.isOpen()) {
                    threeListener.onCheckedChanged(null, threeImage.isOpen());
                }
                // The password is trimmed before sending, so "  ab1 " is sent as "ab1". An
                // all-space entry becomes an empty string and is sent as it is.
                changePassword(getArguments().getString("roomId"), roomInfo.getMode(), ((EditText) rootView.findViewById(R.id.password_input)).getText().toString().trim(), roomInfo.getRoomSubType());
                dismiss();
            }
        });

        return rootView;
    }


    /**
     * 修改房间密码
     *
     * @param password
     */
    private void changePassword(String roomId, RoomMode mode, final String password, RoomSubType roomSubType) {
        // Posts client id, login token, room id, password, subType and mode to the change-password
        // endpoint. The result is handled asynchronously by the handler below.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("roomId", roomId);
        params.put("password", password);
        params.put("subType", roomSubType);
        params.put("mode", mode);
        AppLog.i(TAG, "changepassword    -------------  开始   " + WereWolfConstants.WWK_ROOM_CHANGE_PASSWORD);
        client.post(WereWolfConstants.WWK_ROOM_CHANGE_PASSWORD, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "changepassword   " + rawJsonData);

                // Malformed JSON throws JsonSyntaxException, which is caught, and null is
                // returned. A null result sends onSuccess into its last branch and shows the
                // generic server-error toast.
                BaseResultInfo info = null;
                Gson gson = new GsonBuilder().create();
                try {
                    info = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return info;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo result) {
                AppLog.i(TAG, "changepassword   获取数据成功");
                // There are three outcomes. An ok result shows a success toast, sends the refresh
                // broadcast and passes the captured password to savePassListener. A not-ok result
                // shows the server's reason. A null result (unparseable body) shows a generic
                // error.
                if (result != null && result.isOk()) {
                    ToastUtil.showToast(WereWolfKilledApplication.applicationContext, "密码设置成功");
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_refresh_room");
                    if (savePassListener != null) {
                        savePassListener.onPass(password);
                    }
                } else if (result != null && !result.isOk()) {
                    ToastUtil.showToast(WereWolfKilledApplication.applicationContext, result.getReason());
                } else {
                    ToastUtil.showToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "网络错误");
            }

        });
    }

    /**
     * 解散房间 请求
     */
    private void jiesanRoom(String roomId, RoomSubType roomSubType, RoomMode mode) {
        // Sends the same identity, room, subType and mode fields as changePassword, without a
        // password, to the disband endpoint.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("roomId", roomId);
        params.put("subType", roomSubType);
        params.put("mode", mode);
        AppLog.i(TAG, "   jiesanRoom -------------  开始   " + WereWolfConstants.WWK_JIESAN_ROOM);
        client.post(WereWolfConstants.WWK_JIESAN_ROOM, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "jiesanRoom -------------  结束      " + rawJsonData);
                BaseResultInfo info = null;
                Gson gson = new GsonBuilder().create();
                try {
                    info = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return info;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo result) {
                AppLog.i(TAG, "jiesanRoom   解散房间成功");
                // An ok result shows nothing. Only a not-ok or unparseable response produces a
                // toast.
                if (result != null && result.isOk()) {
                } else if (result != null && !result.isOk()) {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, result.getReason());
                } else {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "网络错误");
            }

        });
    }

    /**
     * Shows a dropdown under the given label, as wide as the label, listing textList. A click on
     * an item writes it back to the label according to tag, then closes the popup.
     */
    private void showPullDown(final TextView bolwView, final int tag, final String[] textList) {
        View popView = getActivity().getLayoutInflater().inflate(R.layout.creat_room_pulldown, null);
        ListView listView = (ListView) popView.findViewById(R.id.pulldown_list);
        final PopupWindow popupWindow = new PopupWindow(popView, bolwView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return textList.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Holder caches the item's TextView in the row's tag, so a recycled convertView
                // skips findViewById.
                Holder holder;
                if (convertView == null) {
                    holder = new Holder();
                    convertView = View.inflate(getActivity(), R.layout.creatroom_pulldown_item, null);
                    holder.text = (TextView) convertView.findViewById(R.id.text);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                holder.text.setText(textList[position] + "");
                return convertView;
            }

            class Holder {
                TextView text;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tag == 1) {
                    // With tag 1, the last entry is never applied. For a four-item list, picking
                    // index 3 leaves the label unchanged.
                    if (position != textList.length - 1) {
                        String str = textList[position];
                        bolwView.setText(str);
                    }
                } else if (tag == 2) {
                    // With tag 2, the chosen text always goes to the label. The checks then look
                    // for "12", "9" and "6" in that order, and only the first match runs.
                    String str = textList[position];
                    bolwView.setText(str);
                    if (str.contains("12")) {
                        RoomMode mode = RoomMode.RoomMode_Twelve;
                        Toast.makeText(getActivity(), "12", Toast.LENGTH_SHORT).show();
                    } else if (str.contains("9")) {
                        RoomMode mode = RoomMode.RoomMode_Nine;
                        Toast.makeText(getActivity(), "9", Toast.LENGTH_SHORT).show();
                    } else if (str.contains("6")) {
                        RoomMode mode = RoomMode.RoomMode_Six;
                        Toast.makeText(getActivity(), "6", Toast.LENGTH_SHORT).show();
                    }
                }

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // Focusable plus a background drawable lets taps outside the popup, and the back key,
        // dismiss it. The transparent drawable keeps the item layout's own look.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.showAsDropDown(bolwView);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Receives the trimmed password that the server has accepted.
     */
    public interface IPassListener {
        void onPass(String pass);
    }

}
