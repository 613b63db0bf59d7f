/*
 * Drives the game room's top bar: it shows the room name, ID and guest count, and sends taps on
 * the settings, back, camera-switch and guest-count controls to their actions. The constructor
 * binds the views at once, so rootView must already hold every ID that initView looks up.
 * setRoomData should run before the settings control is used, because onSettingAction does nothing
 * while roomInfo is null. The settings dialog is built once and then shown or hidden. Its switch
 * listeners write preferences and push the changes into GRLPlayerManager's static flags, the
 * player views and the sound managers.
 */
package com.aldano.werewolfkilled.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.GameRoomActivity;
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.GuestDialogFragment;
import com.aldano.werewolfkilled.dialog.SettingDialogFragment;
import com.aldano.werewolfkilled.fragment.GameRoomFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.manager.video.ZegoVideoManager;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.common.PreferenceUtils;
import com.aldano.werewolfkilled.util.common.animation.AnimationUtils;
import com.aldano.werewolfkilled.value.MusicFileConstans;
import com.aldano.werewolfkilled.view.StrokeTextView;

/**
 * 房間 -- 房間信息
 */
public class GRLTopManager implements View.OnClickListener {
    private GameRoomFragment parentFragment;
    private Context context;
    private View rootView;
    private StrokeTextView tv_roomname;
    private StrokeTextView tv_roomid;
    private RelativeLayout tv_set;
    private ImageView tv_switch;
    private String roomId;
    /**
     * Built on the first showSetPop call and reused afterwards; the back action dismisses it if it
     * exists.
     */
    private PopupWindow setPopWind;
    /**
     * Built on the first settings tap and kept, so later taps show or hide this same instance with
     * the listeners it was given then.
     */
    private SettingDialogFragment settingDialogFragment;
    private GRLPlayerManager grlPlayerManager;
    /**
     * Null until setRoomData runs; the settings action and the guest page-size lookup both check
     * it.
     */
    private RoomInfo roomInfo;
    private TextView guanzhuan_renshu;
    private RelativeLayout ll_room_guest_num;

    /**
     * Stores the collaborators and binds the views straight away; context must be a
     * GameRoomActivity, because the back action casts it to call finish.
     */
    public GRLTopManager(Context context, GameRoomFragment parentFragment, View view, String roomId, GRLPlayerManager grlPlayerManager) {
        this.parentFragment = parentFragment;
        this.context = context;
        this.rootView = view;
        this.roomId = roomId;
        this.grlPlayerManager = grlPlayerManager;
        initView();
    }

    /**
     * 若果旁观可以用此接口设置是否显示切换摄像头
     */
    public void setIsWatch() {
        if (GRLPlayerManager.USER_STATE == 0) {
            tv_switch.setVisibility(View.GONE);
        } else {
            tv_switch.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Each ID must exist under rootView; if one is missing, the setOnClickListener call below
        // that uses it throws a NullPointerException.
        guanzhuan_renshu = rootView.findViewById(R.id.guanzhuan_renshu);
        ll_room_guest_num = rootView.findViewById(R.id.ll_room_guest_num);
        tv_roomid = (StrokeTextView) rootView.findViewById(R.id.tv_roomid);
        tv_roomname = (StrokeTextView) rootView.findViewById(R.id.tv_room_name);
        tv_set = (RelativeLayout) rootView.findViewById(R.id.room_set);
        tv_switch = (ImageView) rootView.findViewById(R.id.room_cameraswitch);
        // All four controls share this object's onClick, which dispatches on the view ID.
        tv_set.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        ll_room_guest_num.setOnClickListener(this);
        rootView.findViewById(R.id.game_room_back).setOnClickListener(this);
    }

    /**
     * 设置房间信息
     */
    public void setRoomData(RoomInfo roomData) {
        this.roomInfo = roomData;
        // roomData must not be null; when it has no extra, the count shows "0人" instead of a
        // total, and a total of 12 would show "12人".
        tv_roomname.setText(roomData.getRoomName());
        tv_roomid.setText("房间ID:" + roomData.getRoomId());
        if (roomData.getExtra() != null) {
            guanzhuan_renshu.setText(roomData.getExtra().getTotal() + "人");
        } else {
            guanzhuan_renshu.setText("0" + "人");
        }

    }

    /**
     * Overwrites the count that setRoomData wrote, so 5 shows "5人" no matter what the room data
     * said.
     */
    public void updateGuestNum(int num) {
        if (guanzhuan_renshu != null) {
            guanzhuan_renshu.setText(num + "人");
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated quick taps are dropped before any animation or action, so one burst of taps
        // cannot stack several dialogs.
        if (CommonUtils.isFastDoubleClick()) return;
        AnimationUtils.getInstance().appButtonClickAnimation(v);
        switch (v.getId()) {
            case R.id.room_set: //设置按钮
                onSettingAction();
                break;
            case R.id.game_room_back://返回大厅
                // The exit runs only after confirmation. It tells the server with the user's
                // client id, finishes the activity, and then broadcasts so other screens refresh
                // the room list and user info.
                CommentDialogFragment.newInstance(true, true, "退出房间", "是否要退出当前房间", new CommentDialogFragment.IDilaogListener() {
                    @Override
                    public void onAction() {
                        ClientManager.getInstance().exitGameRoom(roomId, WereWolfKilledApplication.getmUserBase().getClient_id());
                        ((GameRoomActivity) context).finish();
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_refresh_room");
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_user_info");
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(parentFragment.getChildFragmentManager(), "CommentDialogFragment");
                // This runs when the dialog opens, not when exit is confirmed, so the popup never
                // stays over the confirmation dialog.
                if (setPopWind != null) {
                    setPopWind.dismiss();
                }
                break;
            case R.id.room_cameraswitch://切换摄像头方向
                AnimationUtils.getInstance().appButtonClickAnimation(v);
                // Flips the stored flag, which defaults to true, and reads it back. On a fresh
                // install the first tap stores false and calls cameraOrientation(2).
                PreferenceUtils.getInstance().putBoolean("game_shexiangtouqiehuan", !PreferenceUtils.getInstance().getBoolean("game_shexiangtouqiehuan", true));
                if (PreferenceUtils.getInstance().getBoolean("game_shexiangtouqiehuan", true)) { //为true 切到前置摄像头
                    ZegoVideoManager.getInstance().cameraOrientation(1);
                } else {
                    ZegoVideoManager.getInstance().cameraOrientation(2);
                }
                // Reads the flag a third time, so the toast always matches the orientation just
                // chosen.
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, PreferenceUtils.getInstance().getBoolean("game_shexiangtouqiehuan", true) ? "已切换至前置摄像头" : "已切换至后置摄像头");
                break;
            case R.id.ll_room_guest_num:
                // The guest dialog gets page_size only when the room extra exists and its page
                // size is not zero; otherwise the key is left out.
                GuestDialogFragment dialogFragment = new GuestDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("room_id", roomId);
                if (roomInfo != null) {
                    RoomInfo.Extra extra = roomInfo.getExtra();
                    if (extra != null && extra.getPageSize() != 0) {
                        bundle.putInt("page_size", extra.getPageSize());
                    }
                }
                bundle.putString("room_id", roomId);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(parentFragment.getChildFragmentManager(), "wwk_GuestDialogFragment");
                break;
        }
    }

    /**
     * 显示设置PopWinsow
     */
    public void showSetPop() {
        // The popup is created on the first call only; later calls reuse the same window.
        if (setPopWind == null) {
            View popView = LayoutInflater.from(context).inflate(R.layout.set_pop, null);
            // Converts 60 dp to pixels; at density 3.0 the width is 180 px.
            int width = (int) (context.getResources().getDisplayMetrics().density * 60);
            setPopWind = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            setPopWind.setTouchable(true);
            setPopWind.setOutsideTouchable(true);
            setPopWind.setFocusable(true);
            setPopWind.setAnimationStyle(R.style.topAnimation);
            // ColorDrawable(0) is a fully transparent background.
            setPopWind.setBackgroundDrawable(new ColorDrawable(0));
            setPopWind.update();
        }

        // Skips showing when the popup is already up, and anchors it below the poptop view.
        if (!setPopWind.isShowing()) {
            setPopWind.showAsDropDown(rootView.findViewById(R.id.poptop));
        }
    }

    /**
     * Does nothing silently until setRoomData has supplied roomInfo.
     */
    private void onSettingAction() {
        if (roomInfo != null) {
            if (settingDialogFragment == null) {
                // The first switch saves the sound-effect preference that
                // SpeakMusicManager.playSpleakMusic checks, and turning it off also stops any
                // sound that is playing.
                settingDialogFragment = SettingDialogFragment.newInstance(roomId, roomInfo, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        PreferenceUtils.getInstance().putBoolean("game_caozuoyinxiao", isChecked);
                        if (!isChecked) {
                            SpeakMusicManager.getInstance().stopSpeakMusic();
                        }
                    }
                }, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Turning the switch on picks a track from the shared CURRENTSTATE and the
                        // current user. Only states 4, 0 and 1 start music, so in any other state
                        // nothing plays until something else starts it.
                        PreferenceUtils.getInstance().putBoolean("game_beijingyinyue", isChecked);
                        if (isChecked) {
                            if (GRLPlayerManager.CURRENTSTATE == 4) {
                                //处于夜晚状态
                                if (grlPlayerManager.getCurrentUser().getCareer() == 3 || grlPlayerManager.getCurrentUser().getCareer() == 2 || grlPlayerManager.getCurrentUser().getCareer() == 5) {
                                    BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans.GAME_BG_ROOM_NIGHT_ALL, true);
                                } else {
                                    // Careers 2, 3 and 5 were already sent to NIGHT_ALL above.
                                    // Everyone else gets NIGHT_ACTIVE when their life value is not
                                    // 0 and their state is not 2, or when their career is neither
                                    // 6 nor 4. For example, career 6 with life 0 gets NIGHT_ALL,
                                    // while career 1 with life 0 gets NIGHT_ACTIVE.
                                    if ((grlPlayerManager.getCurrentUser().getLifeValue() != 0 && grlPlayerManager.getCurrentUser().getState() != 2) || (grlPlayerManager.getCurrentUser().getCareer() != 6 && grlPlayerManager.getCurrentUser().getCareer() != 4)) {
                                        BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans.GAME_BG_ROOM_NIGHT_ACTIVE, true);
                                    } else {
                                        BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans.GAME_BG_ROOM_NIGHT_ALL, true);
                                    }
                                }
                            } else if (GRLPlayerManager.CURRENTSTATE == 0 || GRLPlayerManager.CURRENTSTATE == 1) {
                                BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans.GAME_BG_MAIN, true);
                            }
                        } else {
                            BackgroundMusicManager.getInstance().stopBackgroundMusic();
                        }
                    }
                }, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Saves the choice, reloads it into the static isIdentifyHide, then
                        // redraws every user so the change shows at once.
                        PreferenceUtils.getInstance().putBoolean("game_yincangshenfen", isChecked);
                        GRLPlayerManager.isIdentifyHide = PreferenceUtils.getInstance().getBoolean("game_yincangshenfen", true);
                        grlPlayerManager.updateAllUsers();
                    }
                }, null, new SettingDialogFragment.IPassListener() {
                    @Override
                    public void onPass(String pass) {
                        if (roomInfo != null) {
                            roomInfo.setPassword(pass);
                        }
                    }
                });
            }
            // A second tap closes the dialog if it is showing; dismissAllowingStateLoss avoids
            // failing after the state has been saved.
            if (settingDialogFragment.isVisible()) {
                settingDialogFragment.dismissAllowingStateLoss();
            } else {
                settingDialogFragment.show(parentFragment.getChildFragmentManager(), "WWK SettingDialogFragment");
            }
        }
    }
}
