package com.aldano.werewolfkilled.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.GameStatus;
import com.aldano.werewolfkilled.bean.ReconnectRoomDataResult;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.manager.GRLChatManager;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.manager.GRLTimerManager;
import com.aldano.werewolfkilled.manager.video.VideoManager;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameRoomFragment extends BaseFragment {

    private int drawVoteNum = 0;
    private boolean mIsZego;

    public GRLPlayerManager grlPlayerManager;

    private List<User> gameMemberList = new ArrayList<>();

    // 计时器管理类
    public GRLTimerManager grlTimerManager;
    public VideoManager mVideoManager;
    private View rl_reconnect_layout;
    private TextView tv_reconnect;

    private GRLChatManager grlChatManager;

    public Handler roomHandler;

    // 抽警长次数
    private int drawPoliceNum = 0;

    /**
     * 断开服务器重连
     */
    private void reconnectServer() {
        WereWolfKilledApplication.isAuthInroom = true;
        WereWolfKilledApplication.CAUSE = "reconnect";
        ClientManager.getInstance().exit();
        ClientManager.getInstance().init(roomHandler);
        ClientManager.getInstance().connectToChatServer();// 连接聊天服务器
    }

    public void setTipTitle(int type) {
        if (type == 1) {
            rl_reconnect_layout.setVisibility(View.GONE);
            MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "连麦重连成功");
        } else if (type == 2) {
            rl_reconnect_layout.setVisibility(View.VISIBLE);
            tv_reconnect.setText("连麦断开，正在重新连接");
        } else if (type == 3) {
            rl_reconnect_layout.setVisibility(View.VISIBLE);
            tv_reconnect.setText("连麦重新失败，请重新进房");
        } else {
            rl_reconnect_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取当前视频连麦管理器
     */
    public VideoManager getCVideoManager() {
        if (mVideoManager == null)
            initVideoManager(mIsZego);
        return mVideoManager;
    }

    /**
     * 初始化视频连麦
     */
    private void initVideoManager(boolean isZego) {
        if (isZego) {
            initZegoVideoManager(true);
        } else {
            initQiNiuVideoManager(true);
        }
    }

    // ======================================================================
    // 重连信息初始化
    // ======================================================================

    public void reconnectInitRoomData(ReconnectRoomDataResult result) {
        if (null == result.getClients() || result.getClients().size() == 0) {
            getActivity().finish();
            return;
        }
        MobclickAgent.c(WereWolfKilledApplication.applicationContext, "90002");
        GameStatus status = null;
        for (int i = 0; i < WereWolfKilledApplication.gameStatusList.size(); i++) {
            if (TextUtils.equals((WereWolfKilledApplication.gameStatusList.get(i).getState()), result.getCurrentState())) {
                status = WereWolfKilledApplication.gameStatusList.get(i);
                GRLPlayerManager.CURRENTSTATE = status.getId() - 1;
                break;
            }
        }

        AppLog.i("WWK_Log Net_Reconnect", "重连 状态机  == " + result.getCurrentState() + "  index  = " + GRLPlayerManager.CURRENTSTATE);
        if (null == status) {
            getActivity().finish();
            return;
        }
        GRLPlayerManager.isFirstEnter = false;
        GRLPlayerManager.JIASHIKA_USED = result.getLong_speak_times();
        Log.e("jiashika", GRLPlayerManager.JIASHIKA_USED + "");
        if (GRLPlayerManager.JIASHIKA_USED != 0) {
            grlChatManager.showBottomJiashi(true);
        }
        GRLPlayerManager.TIME_DAY = result.getNightnums();

        if (null != result.getHaveElectionList()) {
            grlPlayerManager.haveElectionList.clear();
            grlPlayerManager.haveElectionList.addAll(result.getHaveElectionList());
        }

        if (null != result.getNoElectionList()) {
            grlPlayerManager.noElectionList.clear();
            grlPlayerManager.noElectionList.addAll(result.getNoElectionList());
        }

        if (null != result.getGuardList()) {
            grlPlayerManager.protectUsers.clear();
            grlPlayerManager.protectUsers.addAll(result.getGuardList());
        }

        if (null != result.getFlatTicketList() && result.getFlatTicketList().size() > 1) {
            if (GRLPlayerManager.CURRENTSTATE <= 12) {
                grlPlayerManager.policeDrawUser.clear();
                grlPlayerManager.policeDrawUser.addAll(result.getFlatTicketList());
            } else {
                grlPlayerManager.voteDrawUser.clear();
                grlPlayerManager.voteDrawUser.addAll(result.getFlatTicketList());
            }
        }

        if (null != result.getGodstickviewList() && result.getGodstickviewList().size() > 0) {
            grlPlayerManager.prophetSeeUser.clear();
            grlPlayerManager.prophetSeeUser.addAll(result.getGodstickviewList());
        }
        //抽警长次数
        if (GRLPlayerManager.CURRENTSTATE <= 12)
            drawPoliceNum = result.getTicktimes();
        else
            drawVoteNum = result.getTicktimes();
        if (GRLPlayerManager.CURRENTSTATE >= 1 && GRLPlayerManager.CURRENTSTATE < 25) {
        }
        gameMemberList.clear();
        gameMemberList.addAll(result.getClients());
        for (User user : gameMemberList) {
            user.setGoldStatus(1);
            if (TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
                grlPlayerManager.setCurrentUser(user);
            }

            if (TextUtils.equals(user.getUid(), result.getPolicemen())) {
                GRLPlayerManager.currentPolice = user;
            }

            if (TextUtils.equals(user.getUid(), result.getSpeakman())) {
                user.setSpeakNow(true);
                grlPlayerManager.setSpeakCurrentUser(user);
            } else {
                user.setSpeakNow(false);
            }

            for (String uid : result.getHaveAndGiveUpElectionList()) {
                if (TextUtils.equals(uid, user.getUid())) {
                    user.setPolice(false);
                    break;
                }
            }
        }

        grlPlayerManager.setData(gameMemberList);
        if (GRLPlayerManager.CURRENTSTATE > 1) {
            grlChatManager.setButtomView(false);
        }
        if (null != mVideoManager)
            mVideoManager.setCurrentGameState(GRLPlayerManager.CURRENTSTATE);
        if (null != mVideoManager)
            mVideoManager.mediaAvailable(false);
        switch (GRLPlayerManager.CURRENTSTATE) {

            // 开始按钮
            case 0:
                grlPlayerManager.setUserOnClickListener(
                        (GRLPlayerManager.USER_STATE == 1) ? true : false, false);
                break;

            // 竞选发言环节
            case 1:
                grlPlayerManager.setUserOnClickListener(
                        (GRLPlayerManager.USER_STATE == 1) ? true : false, false);
                break;

            // 狼人环节开始
            case 2:
                grlTimerManager.setStart(status.getSeconds(), getNightTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                break;
            // 狼人环节结束开始女巫
            case 3:
                GRLPlayerManager.WITCH_SKILL_STATUS = 100;
                switchTian(false, false);
                GRLPlayerManager.TIME_CD = status.getSeconds();
                // 显示天黑请闭眼
                grlPlayerManager.showTianHeiQingBiYan(View.VISIBLE);
                break;
            // 女巫环节结束开始守卫
            case 4:
                GRLPlayerManager.PROPHET_TIME_STATUS = 102;
                switchTian(false, false);
                grlTimerManager.setStart(status.getSeconds(), getNightTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                if (grlPlayerManager.getCurrentUser().getCareer() == 6)
                    grlPlayerManager.setUserOnClickListener(true, true);
                else
                    grlPlayerManager.setUserOnClickListener(true, false);
                startNight(-1);
                if (grlPlayerManager.getCurrentUser().getCareer() == 1 || grlPlayerManager.getCurrentUser().getCareer() == 7) {
                    if (null != mVideoManager)
                        mVideoManager.mediaAvailable(true);
                } else {
                    if (null != mVideoManager)
                        mVideoManager.mediaAvailable(false);
                }
                break;
            // 守卫死亡环节开始预言家
            case 5:
                switchTian(false, false);
                grlTimerManager.setStart(status.getSeconds(), getNightTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                startNight(-1);
                break;

            // --天亮、猎人环节(死后，技能没有使用)
            case 6:
                switchTian(true, false);
                if (null != mVideoManager)
                    mVideoManager.mediaAvailable(true);
                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(
                        (GRLPlayerManager.USER_STATE == 1) ? true : false, false);
                if (grlPlayerManager.isTianHeiQingBiYan()) {
                    grlPlayerManager.showTianHeiQingBiYan(View.GONE);
                }
                //清除狼队缓存数据
                grlPlayerManager.cleanWolfCacheData();
                grlPlayerManager.setUserOnClickListener(
                        (GRLPlayerManager.USER_STATE == 1) ? true : false, false);
                break;

            // 开始警长竞选
            case 7:

                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(true, false);
                break;
            case 8:
                if (null != mVideoManager)
                    mVideoManager.mediaAvailable(true);
                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(
                        (GRLPlayerManager.USER_STATE == 1) ? true : false, false);
                break;
            // 警长发言
            case 9:
                if (null != mVideoManager)
                    mVideoManager.mediaAvailable(true);
                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(
                        (GRLPlayerManager.USER_STATE == 1) ? true : false, false);
                break;
            // 投票环节
            case 10:
                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(true, false);
                grlPlayerManager.updateAllUsers();
                break;
            // 投票发表遗言
            case 11:
                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(
                        (GRLPlayerManager.USER_STATE == 1) ? true : false, false);
                break;
            //抽警长投票
            case 12:
                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(
                        (GRLPlayerManager.USER_STATE == 1) ? true : false, false);
                break;
            // 补竞选警长
            case 13:
                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(
                        (GRLPlayerManager.USER_STATE == 1) ? true : false, false);
                break;


            // 开始自由结束
            case 14:
                if (null != mVideoManager)
                    mVideoManager.mediaAvailable(true);
                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(
                        (GRLPlayerManager.USER_STATE == 1) ? true : false, false);
                break;
            // 开始投票结束
            case 15:
                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(true, false);

                break;

            // ====================从上次结束后开始====================
            case 16:
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(true, false);

                break;

            //==========补 发表遗言=========
            case 17:
                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(
                        (GRLPlayerManager.USER_STATE == 1) ? true : false, false);
                break;

            case 18:
                if (null != mVideoManager)
                    mVideoManager.mediaAvailable(true);
                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(
                        (GRLPlayerManager.USER_STATE == 1) ? true : false, false);
                break;

            case 19:
                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(true, false);
                break;
            case 20:
                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(
                        (GRLPlayerManager.USER_STATE == 1) ? true : false, false);
                break;

            case 21:
                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(
                        (GRLPlayerManager.USER_STATE == 1) ? true : false, false);
                break;
            case 22:
                if (null != mVideoManager)
                    mVideoManager.mediaAvailable(true);
                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(
                        (GRLPlayerManager.USER_STATE == 1) ? true : false, false);
                break;

            case 23:

                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(true, false);
                break;
            case 24:
                grlTimerManager.setStart(status.getSeconds(), getDayTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                grlPlayerManager.setUserOnClickListener(true, false);
                break;
            //完全结束
            case 25:
                grlPlayerManager.setUserOnClickListener(
                        (GRLPlayerManager.USER_STATE == 1) ? true : false, false);
                break;
        }
        grlPlayerManager.updateAllUsers();

        AppLog.i("WWK_Log Net_Reconnect", "重连后游戏机的状态  = " + result.getCurrentState());
    }



    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b(this.getClass().getSimpleName());
    }

    public abstract class SpleakCallBack {
        public abstract void spleakUpDate(Map<String, String> map);
    }

    @Override
    protected boolean registerKeyEvent() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.i("onkeydown-tester", "keyCode = " + keyCode + "     ");
        if (null != mVideoManager && GRLPlayerManager.CURRENTSTATE < 2) {
            if (WereWolfKilledApplication.getmUserBase() != null)
                mVideoManager.unPublishAudio(WereWolfKilledApplication.getmUserBase().getUid());//关闭自己的音频
            else
                mVideoManager.unPublishAudio("");//关闭自己的音频
        }
        return super.onKeyDown(keyCode, event);
    }

}
