package com.aldano.werewolfkilled.fragment;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.LoginActivity;
import com.aldano.werewolfkilled.bean.EnterRoomExtra;
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.database.Dao.ConversationDao;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.GameOverDialogFragment2;
import com.aldano.werewolfkilled.dialog.HunterToDeathDialogFragment;
import com.aldano.werewolfkilled.dialog.JudgeDialogFragment;
import com.aldano.werewolfkilled.dialog.PoliceDialogFragment;
import com.aldano.werewolfkilled.dialog.TextOnlyDialogFragment;
import com.aldano.werewolfkilled.dialog.VoteResultDialogFragment;
import com.aldano.werewolfkilled.dialog.WhiteWolfKillUserDialogFragment;
import com.aldano.werewolfkilled.dialog.ZibaoDialogFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.InputBuilder;
import com.aldano.werewolfkilled.manager.GRLChatManager;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.MyToastUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameRoomFragment extends BaseFragment{
    private View rootView;
    public RoomInfo roomInfo;
    private GRLChatManager grlChatManager;
    public GRLPlayerManager grlPlayerManager;
    private CommentDialogFragment exitDialog;
    private TextOnlyDialogFragment noPoliceDialog;
    private PoliceDialogFragment policeDialogFragment;
    private TextOnlyDialogFragment noPeopleDead;
    private JudgeDialogFragment peopleDead;
    private HunterToDeathDialogFragment hunterToDeathDialogFragment;
    private ZibaoDialogFragment zibaoDialogFragment;
    private WhiteWolfKillUserDialogFragment whiteDialogFragment;
    private VoteResultDialogFragment voteResultDialog;
    private GameOverDialogFragment2 gameOverDialogFragment;
    private List<User> gameMemberList = new ArrayList<>();
    private int drawPoliceNum = 0;//警长平票记数
    private int drawVoteNum = 0;//死亡平票记数
    private String roomId,cause,token,pass,mode,roomSubType;
    public Handler roomHandler;
    public boolean fragmentIsStop = false;


    private void showVoteResult(InputBuilder.PoliceElectionResultClient policeElectionData) {
        if (policeElectionData == null || policeElectionData.getNum() == 0) {
            noPoliceDialog = TextOnlyDialogFragment.newInstance("死亡信息", "没有人死亡");
            noPoliceDialog.show(getChildFragmentManager(), "nodeadialog", rootView);
            GRLPlayerManager.SHIPIAO_DES.add("无人投票，本轮无人死亡");
            GRLPlayerManager.SHIPIAO_STATE = 2;
            grlPlayerManager.voteDrawUser.clear();
            grlPlayerManager.updateAllUsers();
        } else if (policeElectionData.getNum() == 1) {//直接选中一人，展示出来
            GRLPlayerManager.SHIPIAO_STATE = 2;
            for (User user : gameMemberList) {
                if (TextUtils.equals(user.getUid(), policeElectionData.getResultList().get(0))) {
                    user.setLifeValue(Byte.valueOf("0"));
                    ArrayList<User> list = new ArrayList<>();
                    list.add(user);
                    if(!fragmentIsStop) {
                        policeDialogFragment = PoliceDialogFragment.newInstance(5, list,roomInfo.getRoomSubType().name());
                        policeDialogFragment.show(getChildFragmentManager(), "PoliceDialogFragment");
                    }
                    GRLPlayerManager.SHIPIAO_DES.add("[" + (user.getLocation() + 1)+ "]号玩家出局");
                    return;
                }
            }
            grlPlayerManager.voteDrawUser.clear();
            grlPlayerManager.updateAllUsers();
        } else {//平票
            drawVoteNum++;
            if (drawVoteNum == 1) {
                GRLPlayerManager.SHIPIAO_STATE = 1;
            } else  {
                GRLPlayerManager.SHIPIAO_STATE = 3;
            }
            StringBuilder userLocation = new StringBuilder();
            ArrayList<User> list = new ArrayList<User>();
            for (User user : gameMemberList) {
                for (String uid : policeElectionData.getResultList()) {
                    if (TextUtils.equals(user.getUid(), uid)) {
                        list.add(user);
                        userLocation.append("[" + (user.getLocation()+1) + "]");
                    }
                }
            }
            if(!fragmentIsStop) {
                policeDialogFragment = PoliceDialogFragment.newInstance(drawVoteNum == 1 ? 6 : 7, list,roomInfo.getRoomSubType().name());
                policeDialogFragment.show(getChildFragmentManager(), "PoliceDialogFragment");
            }
            if (drawVoteNum == 1) {
                GRLPlayerManager.SHIPIAO_DES.add(userLocation.toString()+"号玩家平票");
            } else {
                GRLPlayerManager.SHIPIAO_DES.add("再次平票，本轮无人死亡");
                grlPlayerManager.voteDrawUser.clear();
            }
        }
    }

    private void showPoliceResult(InputBuilder.PoliceElectionResultClient policeElectionData) {
        if (policeElectionData == null || policeElectionData.getNum() == 0) {
            noPoliceDialog = TextOnlyDialogFragment.newInstance("委任状", "本局没有警长");
            noPoliceDialog.show(getChildFragmentManager(), "nopolicedialog", rootView);
            GRLPlayerManager.currentPolice = null;
            GRLPlayerManager.SHIPIAO_DES.add("无人投票，本轮没有警长");
            GRLPlayerManager.SHIPIAO_STATE = 2;
            grlPlayerManager.policeDrawUser.clear();
            grlPlayerManager.updateAllUsers();
        } else if (policeElectionData.getNum() == 1) {//直接选中一人，展示出来
            GRLPlayerManager.SHIPIAO_STATE = 2;
            for (User user : gameMemberList) {
                if (TextUtils.equals(user.getUid(), policeElectionData.getResultList().get(0))) {
                    ArrayList<User> list = new ArrayList<User>();
                    list.add(user);
                    if(!fragmentIsStop) {
                        policeDialogFragment = PoliceDialogFragment.newInstance(1, list, roomInfo.getRoomSubType().name());
                        policeDialogFragment.show(getChildFragmentManager(), "PoliceDialogFragment");
                    }
                    GRLPlayerManager.currentPolice = user;
                    GRLPlayerManager.SHIPIAO_DES.add("["+(user.getLocation()+1)+"]号玩家当选警长");
                    return;
                }
            }
            grlPlayerManager.policeDrawUser.clear();
            grlPlayerManager.updateAllUsers();
        } else {//平票
            drawPoliceNum++;
            if (drawPoliceNum == 1) {
                GRLPlayerManager.SHIPIAO_STATE = 1;
            } else if (drawPoliceNum == 2) {
                GRLPlayerManager.SHIPIAO_STATE = 3;
            } else {
                GRLPlayerManager.SHIPIAO_STATE = 4;
            }
            ArrayList<User> list = new ArrayList<User>();
            list.clear();
            StringBuilder userlocation = new StringBuilder();
            for (User user : gameMemberList) {
                for (String uid : policeElectionData.getResultList()) {
                    if (TextUtils.equals(user.getUid(), uid)) {
                        list.add(user);
                        userlocation.append("["+(user.getLocation()+1)+"]");
                    }
                }
            }
            int dialogtype = (drawPoliceNum == 1) ? 2 : (drawPoliceNum == 2) ? 3 : (drawPoliceNum == 3) ? 4 : 2;
            if(!fragmentIsStop) {
                policeDialogFragment = PoliceDialogFragment.newInstance(dialogtype, list,roomInfo.getRoomSubType().name());
                policeDialogFragment.show(getChildFragmentManager(), "PoliceDialogFragment");
            }
            if (drawPoliceNum == 1) {
                GRLPlayerManager.SHIPIAO_DES.add(userlocation.toString()+"号玩家平票");
            } else if (drawPoliceNum == 2) {
                GRLPlayerManager.SHIPIAO_DES.add(userlocation.toString()+"号玩家平票");
            } else {
                GRLPlayerManager.SHIPIAO_DES.add("再次平票，本轮没有警长");
                grlPlayerManager.policeDrawUser.clear();
            }
        }
    }

    /**
     * 关闭警长信息
     */
    private void closePoliceResult() {
        if (noPoliceDialog != null && noPoliceDialog.isVisible()) {
            noPoliceDialog.dismissAllowingStateLoss();
        }
        if (policeDialogFragment != null && policeDialogFragment.isVisible()) {
            policeDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * 展示被杀玩家信息
     */
    private void showKillResult(InputBuilder.NightKillClient nightKillData) {
        if(!fragmentIsStop) {
            if(TextUtils.isEmpty(nightKillData.getWolfkillman()) && TextUtils.isEmpty(nightKillData.getWitchkillman())){
                noPeopleDead = TextOnlyDialogFragment.newInstance("死亡信息", "平安夜，无人死亡");
                noPeopleDead.show(getChildFragmentManager(), "showkillresult", rootView);
            }else{
                ArrayList<User> list = new ArrayList<User>();
                for (User user : gameMemberList) {
                    if (TextUtils.equals(user.getUid(), nightKillData.getWolfkillman()) || TextUtils.equals(user.getUid(), nightKillData.getWitchkillman())) {
                        user.setLifeValue(Byte.valueOf("0"));
                        list.add(user);
                    }
                }
                peopleDead = JudgeDialogFragment.newInstance(list,roomInfo.getRoomSubType().name());
                peopleDead.show(getChildFragmentManager(), "showkillresult");
            }
        }
    }

    private void closeKillResult() {
        if (noPeopleDead != null && noPeopleDead.isVisible()) {
            noPeopleDead.dismissAllowingStateLoss();
        }
        if (peopleDead != null && peopleDead.isVisible()) {
          peopleDead.dismissAllowingStateLoss();
        }
        if (hunterToDeathDialogFragment != null && hunterToDeathDialogFragment.isVisible()) {
            hunterToDeathDialogFragment.dismissAllowingStateLoss();
        }
        if (whiteDialogFragment != null && whiteDialogFragment.isVisible()) {
            whiteDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * 展示投票结果
     */
    private void showVoteResult(Map<String, List<String>> map) {
        if(!fragmentIsStop) {
            voteResultDialog = VoteResultDialogFragment.newInstance(map, gameMemberList);
            voteResultDialog.show(getChildFragmentManager(), "VoteResultDialogFragment");
        }
    }

    /**
     * 关闭投票结果
     */
    private void closeVoteResult() {
        if (voteResultDialog != null && voteResultDialog.isVisible()) {
            voteResultDialog.dismissAllowingStateLoss();
        }
    }

    private void closeZibaoDialog() {
        if (zibaoDialogFragment != null) {
            zibaoDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * 显示游戏结束界面
     */
    private boolean gameOverDialog() {
        boolean isExecute;
        if (gameOverDialogFragment != null && gameOverDialogFragment.isVisible()) {
            isExecute = false;
        } else {
            grlPlayerManager.replyMemberList.clear();
            for (User user : gameMemberList) {
                User user2 = new User(user);
                grlPlayerManager.replyMemberList.add(user2);
            }
            if(!fragmentIsStop) {
                gameOverDialogFragment = GameOverDialogFragment2.newInstance((ArrayList<User>) gameMemberList,roomSubType);
                gameOverDialogFragment.show(getChildFragmentManager(), "WWK_Log  GameOverDialogFragment");
            }
            grlPlayerManager.showReveiwData();
            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_money");
            isExecute = true;
        }
        return isExecute;
    }

    private String getNightTitle() {
        return "第" + GRLPlayerManager.TIME_DAY +"夜";
    }

    private String getDayTitle() {
        return "第" + GRLPlayerManager.TIME_DAY +"天";
    }


    @Override public boolean registerReceiver() {
        return true;
    }

    @Override public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        filter.addAction("com.aldano.active_netChange");
        filter.addAction("com.aldano.active_loginAgain");
        filter.addAction("com.aldano.active_offsiteLogin");
        filter.addAction("com.aldano.active_socketDisconnect");
        filter.addAction("com.aldano.active_phone_active");
        filter.addAction("com.aldano.active_phone_end");
        filter.addAction("com.aldano.active_visiable_bottom");
        filter.addAction("com.aldano.active_close_red_point");
        filter.addAction("com.aldano.active_close_red_point_to_room");
        filter.addAction("com.aldano.active_show_exit");
        filter.addAction("reflash_diamond");
        filter.addAction("com.aldano.active.reenter");
    }

    @Override public void onReceive(String action, int state, Bundle extras) {
        if (action.equals("com.aldano.active_netChange")) {
            roomHandler.removeMessages(4004);
            roomHandler.sendEmptyMessageDelayed(4004, 2000);
        } else if (action.equals("com.aldano.active_loginAgain")) {
            ClientManager.getInstance().exit();
            getActivity().finish();
        } else if (action.equals("com.aldano.active_offsiteLogin")) {
            ClientManager.getInstance().exit();
            CommentDialogFragment loginDialog = CommentDialogFragment.newInstance(true, false,
                    getResources().getText(R.string.offsite_login_title).toString(),
                    getResources().getText(R.string.offsite_login_content).toString(),
                    new CommentDialogFragment.IDilaogListener() {
                        @Override
                        public void onAction() {
                            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_loginAgain");
                            WereWolfKilledApplication.logout();
                            AldaNoSDK.ins().logout(getActivity());
                            Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent2);
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            if (loginDialog != null && !loginDialog.isVisible())
                loginDialog.show(getChildFragmentManager(), "CommentDialogFragment");
        } else if (action.equals("com.aldano.active_socketDisconnect")) {
            AppLog.i("WWK_Log GameRoomFragment", "socket断开   状态机的状态 = " + GRLPlayerManager.CURRENTSTATE);
            if (GRLPlayerManager.CURRENTSTATE == 0 || GRLPlayerManager.CURRENTSTATE == 1) {
                AppLog.i("WWK_Log GameRoomFragment", "socket断开退出房间");
                getActivity().finish();
            }
        } else if (TextUtils.equals(action,"com.aldano.active_phone_active")){//来电话之后
            fragmentIsStop = true;
            AppLog.e("stop",fragmentIsStop+"");
        }else if (TextUtils.equals(action,"com.aldano.active_phone_end")){//电话结束之后
            fragmentIsStop = false;
            AppLog.e("stop",fragmentIsStop+"");
        }else if (TextUtils.equals(action,"com.aldano.active_visiable_bottom")){
            grlChatManager.visiableView();
        }else if (TextUtils.equals(action,"com.aldano.active_close_red_point")){
            try {
                if(ConversationDao.queryForUnreadMsgCount()==0){
                    grlChatManager.pointGone();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }else if (TextUtils.equals(action,"com.aldano.active_close_red_point_to_room")){
            grlChatManager.pointVisiable();
        }else if (TextUtils.equals(action,"com.aldano.active_show_exit")){
            if (exitDialog == null) {
                exitDialog = CommentDialogFragment.newInstance(true, true, "退出房间", "是否要退出当前房间", new CommentDialogFragment.IDilaogListener() {
                    @Override
                    public void onAction() {
                        ClientManager.getInstance().
                                exitGameRoom(roomId, WereWolfKilledApplication.getmUserBase().getClient_id());
                        getActivity().finish();
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_user_info");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            if (exitDialog != null && !exitDialog.isVisible())
                exitDialog.show(getChildFragmentManager(), "exit_dialog");
        }else if (TextUtils.equals(action, "reflash_diamond")) {
            if (grlPlayerManager != null){
                grlPlayerManager.refreshMoney();
            }
        }else if (TextUtils.equals(action, "com.aldano.active.reenter")) {
            if (TextUtils.equals(ShouyeFragment.staticRoomId, roomId)){
                    if (roomInfo.getExtra().isGuest()){
                        if (roomInfo.getMode() == RoomMode.RoomMode_Twelve && roomInfo.getRoomSubType() == RoomSubType.RoomType_Newbie_Advanced_Wolf){
                            if (WereWolfKilledApplication.getmUserBase().getUserinfo() != null) {
                                if (WereWolfKilledApplication.getmUserBase().getUserinfo().getLv() < 5) {
                                    ToastUtil.showToast(AldaNoSDK.mContext,"等级不足只能观战");
                                } else {
                                    ClientManager.getInstance().sendQuickBit(roomId,
                                            WereWolfKilledApplication.getmUserBase().getClient_id(),
                                            new Gson().toJson(new EnterRoomExtra(cause, token, pass)),
                                            roomSubType,mode);
                                }
                            } else {
                                ToastUtil.showToast(AldaNoSDK.mContext,"抢座失败");
                            }
                        }else {
                            ClientManager.getInstance().sendQuickBit(roomId,
                                    WereWolfKilledApplication.getmUserBase().getClient_id(),
                                    new Gson().toJson(new EnterRoomExtra(cause, token, pass)),
                                    roomSubType,mode);
                        }
                    }else {
                        MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "您已在游戏中");
                    }
            }else {
                ClientManager.getInstance().exitGameRoom(roomId, WereWolfKilledApplication.getmUserBase().getClient_id());
                getActivity().finish();
                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_refresh_room");
                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_user_info");
                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_reenter_room");
            }
        }
    }



}
