/*
 * Runs the in-game room's chat strip and its two bottom toolbars: one bar for seated players
 * (bottomView) and one for spectators (bottomWatchView), all found under the rootView passed to
 * the constructor. The static GRLPlayerManager.USER_STATE and CURRENTSTATE values decide which bar
 * shows and which actions are allowed. Chat lines are appended to a list that backs a
 * GRLChatAdaper, while type-1 messages go to a banner that hides itself. A private Handler applies
 * delayed visibility changes to the chat list and bottom bar. Every button routes through onClick,
 * which opens the share sheet, switches camera or beauty in ZegoVideoManager, starts chat
 * activities, or shows a lazily built vote-result popup.
 */
package com.aldano.werewolfkilled.manager;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.GameSendChatMsgActivity;
import com.aldano.werewolfkilled.activity.RoomChatListActivity;
import com.aldano.werewolfkilled.adapter.GRLChatAdaper;
import com.aldano.werewolfkilled.adapter.ShipiaoAdapter;
import com.aldano.werewolfkilled.bean.ChatMessage;
import com.aldano.werewolfkilled.bean.EnterRoomExtra;
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.database.Dao.ConversationDao;
import com.aldano.werewolfkilled.dialog.SettingDialogFragment;
import com.aldano.werewolfkilled.fragment.GameRoomFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.manager.video.ZegoVideoManager;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.common.PreferenceUtils;
import com.aldano.werewolfkilled.util.common.UmengShareUtils;
import com.aldano.werewolfkilled.util.common.animation.AnimationUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 游戏中房间处理
 */
public class GRLChatManager implements View.OnClickListener{

    private GRLPlayerManager grlPlayerManager;
    private FragmentActivity mContext;
    private ListView lv_chat;
    private GameRoomFragment gameRoomFragment;
    /**
     * Backing list shared with chatAdaper; addMessage appends to it and then notifies the adapter,
     * so the list must only be changed on the UI thread.
     */
    private List<ChatMessage> chatMsg = new ArrayList<>();
    GRLChatAdaper chatAdaper;
    private View chatView;
    private TextView system_reminder_content;
    private ImageView game_room_red_point;
    /**
     * Toolbar for seated players; setIsWatch shows either this bar or bottomWatchView, never both.
     */
    private View bottomView;
    private View bottomWatchView;
    //底部栏
    private RelativeLayout room_bottom_btn_fanzhuan;
    private RelativeLayout room_bottom_btn_siliao;
    private RelativeLayout room_bottom_btn_sixining;
    private RelativeLayout room_bottom_btn_shuohua;
    private ImageView shuohua;
    private RelativeLayout room_bottom_btn_jiashi;
    private RelativeLayout room_bottom_btn_shipiao;
    private RelativeLayout room_bottom_btn_meiyaning;
    private RelativeLayout room_bottom_btn_meiyan;
    private RelativeLayout room_bottom_btn_fenxiang;
    private TextView room_bottom_btn_qiangzuo;
    private ImageView room_bottom_btn_sixin;
    private ImageView room_bottom_btn_share;
    private ImageView room_bottom_btn_shipiao_watch;
    private SettingDialogFragment settingDialogFragment;
    private String roomId;
    /**
     * Starts true and is flipped by either beauty button, so both icons and the ZegoVideoManager
     * call always follow this one flag.
     */
    private boolean enableBeautify=true;

    private View rootView;
    private RelativeLayout share_view_all;
    private RelativeLayout share_view_rel;
    private RelativeLayout share_view_weixin;
    private RelativeLayout share_view_qq;
    private RelativeLayout share_view_wx_circle;
    private RelativeLayout share_view_qq_circle;
    private RelativeLayout share_view_sina;
    private TextView share_view_cancel;
    private String subType;
    private String pwd;
    private String mode;
    private String token;
    private String cause;
    //投票结果
    private PopupWindow replayPopWind;
    private View popupView ;
    private RoomInfo roomInfo;
    private ListView listview;

    /**
     * Delay in ms before the chat list reappears in visiableView; INVISIABLE_MM is a 1 ms delay
     * that only queues the hide on the handler.
     */
    final private int VISIABLE_MM = 300;
    final private int INVISIABLE_MM = 1;
    /**
     * Message codes handled by the handler below; each one maps to a single visibility change.
     */
    final private int INVISIABLE_BOTTOM = 1001;
    final private int VISIABLE_LISTVIEW = 1002;
    final private int INVISIABLE_LISTVIEW = 1003;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this manager, so
     * delayed visibility changes run on that thread.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INVISIABLE_BOTTOM:
                    bottomView.setVisibility(View.INVISIBLE);
                    break;
                case VISIABLE_LISTVIEW:
                    lv_chat.setVisibility(View.VISIBLE);
                    break;
                case INVISIABLE_LISTVIEW:
                    lv_chat.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    /**
     * The three container views are looked up before initView because initView finds every child
     * inside chatView, bottomView or bottomWatchView; initData runs last because it needs lv_chat.
     */
    public GRLChatManager(FragmentActivity mContext, GameRoomFragment gameRoomFragment,View rootView,String subType,String mode,String token,String roomId,String pwd,String cause,GRLPlayerManager grlPlayerManager) {
        this.subType = subType;
        this.gameRoomFragment = gameRoomFragment;
        this.pwd = pwd;
        this.mode = mode;
        this.token = token;
        this.cause = cause;
        this.mContext = mContext;
        this.rootView = rootView;
        this.chatView=rootView.findViewById(R.id.layout_chat);
        this.bottomView=rootView.findViewById(R.id.gamelive_bottom_layout);
        bottomWatchView=rootView.findViewById(R.id.gamelive_bottom_watch_layout);
        this.roomId = roomId;
        this.grlPlayerManager = grlPlayerManager;
        initView();
        initData();
    }

    /**
     * A USER_STATE other than 0 is treated as spectating: the spectator bar becomes VISIBLE and
     * the player bar GONE; 0 gives the opposite.
     */
    public void setIsWatch(){
        if(GRLPlayerManager.USER_STATE != 0){
            bottomWatchView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
        }else{
            bottomWatchView.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Acts only for spectators. In CURRENTSTATE 0, 1 or 25 (the states onClick reports as "not
     * started") the seat-grab button replaces the vote-result button; in any other state the
     * reverse happens.
     */
    public void setIsWatchIsAll(boolean isALl){
        if(GRLPlayerManager.USER_STATE != 0){
            if(GRLPlayerManager.CURRENTSTATE == 0 || GRLPlayerManager.CURRENTSTATE == 1|| GRLPlayerManager.CURRENTSTATE == 25){
                room_bottom_btn_qiangzuo.setVisibility(View.VISIBLE);
                room_bottom_btn_shipiao_watch.setVisibility(View.GONE);
                // A new listener replaces the old one on each call, and isALl is captured at call
                // time, so a change in room fullness needs another call to take effect.
                room_bottom_btn_qiangzuo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isALl) {
                            ToastUtil.showToast(mContext, "房间人数已满");
                        } else {
                            // Taps within 2000 ms of the previous one are dropped, so a seat
                            // request is not sent twice.
                            if (CommonUtils.isFastDoubleWitchTimeClick(2000L)) {  //屏蔽双击
                                return;
                            }
                            // roomInfo must have been supplied through setRoomData before this
                            // tap. Twelve-mode rooms of the advanced newbie subtype need level 5
                            // or higher: a level-4 user only gets the toast, and a level-5 user
                            // sends the request.
                            if (roomInfo.getMode() == RoomMode.RoomMode_Twelve && roomInfo.getRoomSubType() == RoomSubType.RoomType_Newbie_Advanced_Wolf) {
                                if (WereWolfKilledApplication.getmUserBase().getUserinfo() != null) {
                                    if (WereWolfKilledApplication.getmUserBase().getUserinfo().getLv() < 5) {
                                        ToastUtil.showToast(mContext, "等级不足只能观战");
                                    } else {
                                        // Sends the seat request with cause, token and pwd from
                                        // the constructor, serialized by Gson into one JSON
                                        // string.
                                        ClientManager.getInstance().sendQuickBit(roomId, WereWolfKilledApplication.getmUserBase().getClient_id(), new Gson().toJson(new EnterRoomExtra(cause, token, pwd)),subType,mode);
                                    }
                                } else {
                                    ToastUtil.showToast(mContext, "抢座失败");
                                }
                            } else {
                                ClientManager.getInstance().sendQuickBit(roomId, WereWolfKilledApplication.getmUserBase().getClient_id(), new Gson().toJson(new EnterRoomExtra(cause, token, pwd)), subType, mode);
                            }
                        }
                    }
                });
            }else{
                room_bottom_btn_qiangzuo.setVisibility(View.GONE);
                room_bottom_btn_shipiao_watch.setVisibility(View.VISIBLE);
            }
        }
    }
    //小红点显示
    public void pointVisiable(){
        game_room_red_point.setVisibility(View.VISIBLE);
    }
    //小红点隐藏
    public void pointGone(){
        game_room_red_point.setVisibility(View.GONE);
    }

    //显示聊天框
    public void visiableView(){
        // The bottom bar shows at once, and the chat list follows 300 ms later through
        // VISIABLE_LISTVIEW.
        handler.sendEmptyMessageDelayed(VISIABLE_LISTVIEW, VISIABLE_MM);
        bottomView.setVisibility(View.VISIBLE);
    }

    //隐藏聊天框
    public void invisibleView(){
        // The hide is queued with a 1 ms delay. If visiableView ran less than 300 ms earlier, this
        // hide fires first and the later show still makes the list visible.
        handler.sendEmptyMessageDelayed(INVISIABLE_LISTVIEW, INVISIABLE_MM);
    }

    /**
     * Exposes the speak button so the caller can attach its own handler; initView gives it no
     * listener here.
     */
    public RelativeLayout getRoom_bottom_btn_4(){
        return this.room_bottom_btn_shuohua;
    }

    public ImageView getShuohua(){
        return this.shuohua;
    }
    public RelativeLayout getRoom_bottom_btn_shipiao(){
        return this.room_bottom_btn_shipiao;
    }
    /**
     * Layout with chat, private messages, speak, beauty and share; flip-camera, extra-time and
     * vote-result buttons are hidden.
     */
    public void showBottomType1(){
        room_bottom_btn_fanzhuan.setVisibility(View.GONE);
        room_bottom_btn_siliao.setVisibility(View.VISIBLE);
        room_bottom_btn_sixining.setVisibility(View.VISIBLE);
        room_bottom_btn_shuohua.setVisibility(View.VISIBLE);
        room_bottom_btn_jiashi.setVisibility(View.GONE);
        room_bottom_btn_shipiao.setVisibility(View.GONE);
        room_bottom_btn_meiyan.setVisibility(View.VISIBLE);
        room_bottom_btn_meiyaning.setVisibility(View.GONE);
        room_bottom_btn_fenxiang.setVisibility(View.VISIBLE);
    }

    /**
     * Layout with flip-camera, vote result, beauty-on and share. isJiang true shows speak and
     * hides extra time; false hides speak and shows extra time.
     */
    public void showBottomType2(boolean isJiang){
        room_bottom_btn_fanzhuan.setVisibility(View.VISIBLE);
        room_bottom_btn_siliao.setVisibility(View.GONE);
        room_bottom_btn_sixining.setVisibility(View.GONE);
        room_bottom_btn_shuohua.setVisibility(isJiang?View.VISIBLE:View.GONE);
        // When extra time is already visible and isJiang is false, its icon and listener are left
        // alone, so a listener set earlier by showBottomJiashi is not cleared.
        if (!isJiang && room_bottom_btn_jiashi.getVisibility() == View.VISIBLE) {
            // 加时按钮已显示时保持原状
        } else {
            // Reached when isJiang is true (button hidden) or when the button was not visible yet;
            // either way it gets the pressed icon and no listener.
            room_bottom_btn_jiashi.setVisibility(isJiang ? View.GONE : View.VISIBLE);

            ((ImageView) room_bottom_btn_jiashi.findViewById(R.id.jiashi)).setImageResource(R.drawable.img_jiashi_pressed);

            room_bottom_btn_jiashi.setOnClickListener(null);
        }
        room_bottom_btn_shipiao.setVisibility(View.VISIBLE);
        room_bottom_btn_meiyan.setVisibility(View.GONE);
        room_bottom_btn_meiyaning.setVisibility(View.VISIBLE);
        room_bottom_btn_fenxiang.setVisibility(View.VISIBLE);
    }

    /**显示为可加时*/

    public void showBottomJiashi(View.OnClickListener onClickListener) {
        ((ImageView) room_bottom_btn_jiashi.findViewById(R.id.jiashi)).setImageResource(R.drawable.img_jiashi);

        room_bottom_btn_jiashi.setOnClickListener(onClickListener);
    }

    /**显示为不可加时*/

    public void showBottomJiashi(boolean canUse) {
        ((ImageView) room_bottom_btn_jiashi.findViewById(R.id.jiashi)).setImageResource(R.drawable.img_jiashi_pressed);
        if (canUse) {
            room_bottom_btn_jiashi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "每轮发言仅能使用1张加时卡");
                }
            });
        } else {
            room_bottom_btn_jiashi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "仅发言时可加时");
                }
            });
        }
    }

    /**
     *初始化控件
     */
    private void initView() {
        //分享控件
        share_view_all = (RelativeLayout) rootView.findViewById(R.id.share_view_all);
        // Every share view is routed to onClick. No case there matches share_view_rel, so a tap on
        // it only runs the double-click guard and the button animation.
        share_view_rel = (RelativeLayout) rootView.findViewById(R.id.share_view_rel);
        share_view_weixin = (RelativeLayout) rootView.findViewById(R.id.share_view_weixin);
        share_view_qq = (RelativeLayout) rootView.findViewById(R.id.share_view_qq);
        share_view_wx_circle = (RelativeLayout) rootView.findViewById(R.id.share_view_wxcircle);
        share_view_qq_circle = (RelativeLayout) rootView.findViewById(R.id.share_view_qqcircle);
        share_view_sina = (RelativeLayout) rootView.findViewById(R.id.share_view_sina);
        share_view_cancel = (TextView) rootView.findViewById(R.id.share_view_cancel);
        share_view_all.setOnClickListener(this);
        share_view_rel.setOnClickListener(this);
        share_view_weixin.setOnClickListener(this);
        share_view_qq.setOnClickListener(this);
        share_view_cancel.setOnClickListener(this);
        share_view_qq_circle.setOnClickListener(this);
        share_view_wx_circle.setOnClickListener(this);
        share_view_sina.setOnClickListener(this);

        system_reminder_content = (TextView) chatView.findViewById(R.id.system_reminder_content);
        lv_chat = (ListView) chatView.findViewById(R.id.lv_chat);
        game_room_red_point = (ImageView) bottomView.findViewById(R.id.game_room_red_point);
        // These buttons live in the player bar, while qiangzuo, sixin, share and shipiao_watch
        // below come from the spectator bar.
        room_bottom_btn_fanzhuan = (RelativeLayout) bottomView.findViewById(R.id.room_bottom_btn_fanzhuan);
        room_bottom_btn_siliao = (RelativeLayout) bottomView.findViewById(R.id.room_bottom_btn_siliao);
        room_bottom_btn_sixining = (RelativeLayout) bottomView.findViewById(R.id.room_bottom_btn_sixining);
        room_bottom_btn_shuohua = (RelativeLayout) bottomView.findViewById(R.id.room_bottom_btn_shuohua);
        shuohua=(ImageView)bottomView.findViewById(R.id.shuohua);
        room_bottom_btn_shipiao = (RelativeLayout) bottomView.findViewById(R.id.room_bottom_btn_shipiao);
        room_bottom_btn_jiashi = (RelativeLayout) bottomView.findViewById(R.id.room_bottom_btn_jiashi);
        room_bottom_btn_meiyaning = (RelativeLayout) bottomView.findViewById(R.id.room_bottom_btn_meiyaning);
        room_bottom_btn_meiyan = (RelativeLayout) bottomView.findViewById(R.id.room_bottom_btn_meiyan);
        room_bottom_btn_fenxiang = (RelativeLayout) bottomView.findViewById(R.id.room_bottom_btn_fenxiang);

        room_bottom_btn_qiangzuo = (TextView) bottomWatchView.findViewById(R.id.room_bottom_btn_qiangzuo);
        room_bottom_btn_sixin=(ImageView)bottomWatchView.findViewById(R.id.room_bottom_btn_sixin);
        room_bottom_btn_share=(ImageView)bottomWatchView.findViewById(R.id.room_bottom_btn_share);
        room_bottom_btn_shipiao_watch=(ImageView)bottomWatchView.findViewById(R.id.room_bottom_btn_shipiao_watch);
        //底部按钮
        room_bottom_btn_fanzhuan.setOnClickListener(this);
        room_bottom_btn_sixining.setOnClickListener(this);
        room_bottom_btn_siliao.setOnClickListener(this);
        room_bottom_btn_shipiao.setOnClickListener(this);
        room_bottom_btn_jiashi.setOnClickListener(this);
        room_bottom_btn_meiyan.setOnClickListener(this);
        room_bottom_btn_meiyaning.setOnClickListener(this);
        room_bottom_btn_fenxiang.setOnClickListener(this);
        room_bottom_btn_shipiao.setOnClickListener(this);
        room_bottom_btn_shipiao_watch.setOnClickListener(this);
        room_bottom_btn_sixin.setOnClickListener(this);
        room_bottom_btn_share.setOnClickListener(this);
        //判断是否有未读消息小红点
        try {
            // The unread count from the conversation table sets the red dot. If the query throws
            // SQLException, the dot keeps whatever visibility the layout gave it.
            if(ConversationDao.queryForUnreadMsgCount() == 0){
                game_room_red_point.setVisibility(View.GONE);
            }else{
                game_room_red_point.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Must be assigned before jumpActivity runs, because jumpActivity starts whatever this field
     * holds.
     */
    private Intent intent;
    /**
     * After starting the activity, the bottom bar is hidden through the handler; visiableView is
     * what shows it again.
     */
    private void jumpActivity() {
        mContext.startActivity(intent);
        handler.sendEmptyMessageDelayed(INVISIABLE_BOTTOM, INVISIABLE_MM);
    }

    private void initData() {
        // The adapter holds chatMsg, so later additions reach the list after notifyDataSetChanged.
        chatAdaper = new GRLChatAdaper(mContext, chatMsg);
        lv_chat.setAdapter(chatAdaper);
    }

    /**
     * Both branches make the bar VISIBLE. setIsWatch then decides between the player bar and the
     * spectator bar, so spectators end with the player bar GONE.
     */
    public void setButtomView(boolean isOver){
        if(isOver){
            bottomView.setVisibility(View.VISIBLE);
        }else{
            bottomView.setVisibility(View.VISIBLE);
        }
        setIsWatch();

    }

    //添加聊天消息
    public void addMessage(int msgType,long ts,String msg){
        // The short form uses identity 3 and no sender nick, icon or user info.
        addMessage(msgType,ts,msg,3,null,null,null);
    }
    public void addMessage(int msgType,long ts,String msg,int identity,String nick,String iconUrl,UserInfo userInfo){
        // Does nothing when lv_chat is null.
        if(lv_chat!=null){
            // Type 1 goes to the reminder banner for 3000 ms and never enters the chat list. Each
            // call posts its own hide, so with messages at 0 s and 2 s the first timer hides the
            // second message at 3 s, after only 1 s on screen.
            if(msgType == 1){
                system_reminder_content.setVisibility(View.VISIBLE);
                system_reminder_content.setText(msg);
                system_reminder_content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        system_reminder_content.setVisibility(View.GONE);
                    }
                },3000);

            }else {
                chatMsg.add(new ChatMessage(ts, msg, identity, nick, iconUrl, userInfo));
                chatAdaper.notifyDataSetChanged();
                // Scrolls to the last index so the newest line is visible; with one message that
                // index is 0.
                lv_chat.setSelection(chatMsg.size() - 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the helper's window are ignored before any case runs.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        // Runs for every accepted tap; the flip-camera case plays the animation a second time.
        AnimationUtils.getInstance().appButtonClickAnimation(v);
        switch (v.getId()){
            case R.id.share_view_all:
                // Tapping the share backdrop hides the sheet and slides it out.
                share_view_all.setVisibility(RelativeLayout.GONE);
                Animation animation_out = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);//加载动画资源文件
                share_view_all.setAnimation(animation_out);
                break;




            case R.id.share_view_weixin:

                // Share URL parameters: r holds the room id, rt the subType and pw the password.
                // The four other share targets build the same map and differ only in SHARE_MEDIA.
                Map<String, String> params_weixin = new HashMap<>();
                params_weixin.put("r",roomId);
                params_weixin.put("rt",""+subType);
                params_weixin.put("pw",pwd);

                // The same room values are also passed separately to shareWeb next to the URL
                // built from the map.
                UmengShareUtils.shareWeb(mContext, SHARE_MEDIA.WEIXIN, UmengShareUtils.jointShareUrl(mContext,params_weixin),subType,roomId,pwd);

                share_view_all.setVisibility(RelativeLayout.GONE);
                Animation animation_out1 = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);//加载动画资源文件
                share_view_all.setAnimation(animation_out1);
                break;

            case R.id.share_view_wxcircle:

                Map<String, String> params_wxcircle = new HashMap<>();
                params_wxcircle.put("r",roomId);
                params_wxcircle.put("rt",""+subType);
                params_wxcircle.put("pw",pwd);

                UmengShareUtils.shareWeb(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, UmengShareUtils.jointShareUrl(mContext,params_wxcircle),subType,roomId,pwd);
                share_view_all.setVisibility(RelativeLayout.GONE);
                Animation animation3 = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);//加载动画资源文件
                share_view_all.setAnimation(animation3);
                break;

            case R.id.share_view_qq:

                Map<String, String> params_qq = new HashMap<>();
                params_qq.put("r",roomId);
                params_qq.put("rt",""+subType);
                params_qq.put("pw",pwd);

                UmengShareUtils.shareWeb(mContext, SHARE_MEDIA.QQ, UmengShareUtils.jointShareUrl(mContext,params_qq),subType,roomId,pwd);
                share_view_all.setVisibility(RelativeLayout.GONE);
                Animation animation5 = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);//加载动画资源文件
                share_view_all.setAnimation(animation5);
                break;

            case R.id.share_view_qqcircle:

                Map<String, String> params_qqcircle = new HashMap<>();
                params_qqcircle.put("r",roomId);
                params_qqcircle.put("rt",""+subType);
                params_qqcircle.put("pw",pwd);

                UmengShareUtils.shareWeb(mContext, SHARE_MEDIA.QZONE, UmengShareUtils.jointShareUrl(mContext,params_qqcircle),subType,roomId,pwd);
                share_view_all.setVisibility(RelativeLayout.GONE);
                Animation animation6 = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);//加载动画资源文件
                share_view_all.setAnimation(animation6);
                break;

            case R.id.share_view_sina:

                Map<String, String> params_sina = new HashMap<>();
                params_sina.put("r",roomId);
                params_sina.put("rt",""+subType);
                params_sina.put("pw",pwd);

                UmengShareUtils.shareWeb(mContext, SHARE_MEDIA.SINA, UmengShareUtils.jointShareUrl(mContext,params_sina),subType,roomId,pwd);
                share_view_all.setVisibility(RelativeLayout.GONE);
                Animation animation_out3 = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);//加载动画资源文件
                share_view_all.setAnimation(animation_out3);
                break;


            case R.id.share_view_cancel:      //取消按钮

                share_view_all.setVisibility(RelativeLayout.GONE);
                Animation animation_out5 = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);//加载动画资源文件
                share_view_all.setAnimation(animation_out5);

                break;
            case R.id.room_bottom_btn_fanzhuan:
                AnimationUtils.getInstance().appButtonClickAnimation(v);
                // The stored flag defaults to true, is negated and written back, then read again.
                // With nothing stored: true is read, false is written, the read-back gives false,
                // so orientation 2 and the rear-camera toast follow.
                boolean frontCamera = !PreferenceUtils.getInstance().getBoolean("game_shexiangtouqiehuan", true);
                PreferenceUtils.getInstance().putBoolean("game_shexiangtouqiehuan", frontCamera);
                if (PreferenceUtils.getInstance().getBoolean("game_shexiangtouqiehuan", true))
                    ZegoVideoManager.getInstance().cameraOrientation(1); //切换为前置摄像头
                else
                    ZegoVideoManager.getInstance().cameraOrientation(2); //切换为后置摄像头
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext,
                        PreferenceUtils.getInstance().getBoolean("game_shexiangtouqiehuan", true) ? "已切换至前置摄像头" : "已切换至后置摄像头");
                break;
            case R.id.room_bottom_btn_sixining:
            case R.id.room_bottom_btn_sixin:
                // Private messages are only allowed in CURRENTSTATE 0, 1 or 25; any other state
                // gets the "game started" toast.
                if(GRLPlayerManager.CURRENTSTATE != 0&&GRLPlayerManager.CURRENTSTATE != 1&&GRLPlayerManager.CURRENTSTATE != 25){
                    ToastUtil.showToast(mContext,"游戏已开始，无法私信");
                }else{
                    //进入房间聊天列表
                    handler.sendEmptyMessageDelayed(INVISIABLE_LISTVIEW, INVISIABLE_MM);
                    // This local Intent hides the intent field and is started directly instead of
                    // through jumpActivity, so the bottom bar stays visible here.
                    Intent intent=new Intent(mContext,RoomChatListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }

                break;

            case R.id.room_bottom_btn_siliao:
                if(GRLPlayerManager.CURRENTSTATE != 0&&GRLPlayerManager.CURRENTSTATE != 1&&GRLPlayerManager.CURRENTSTATE != 25){
                    ToastUtil.showToast(mContext,"游戏已开始，无法聊天");
                }else{
                    //跳转至狼聊界面
                    handler.sendEmptyMessageDelayed(INVISIABLE_LISTVIEW, INVISIABLE_MM);
                    // Stored in the field because jumpActivity reads the field, not a parameter.
                    intent = new Intent(mContext,GameSendChatMsgActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("room_id",roomId);
                    // "1" is sent as a flag telling the chat screen to request emoji.
                    intent.putExtra("emoji","1");//作为标志发送表情请求
                    jumpActivity();
                }
                break;
            case R.id.room_bottom_btn_shipiao_watch:
            case R.id.room_bottom_btn_shipiao:
                // Vote results exist only outside the pre-game states. Both SHIPIAO and
                // SHIPIAO_TITLE must be non-empty, or the user just gets a toast.
                if(GRLPlayerManager.CURRENTSTATE == 0 || GRLPlayerManager.CURRENTSTATE == 1|| GRLPlayerManager.CURRENTSTATE == 25){
                    ToastUtil.showToast(mContext,"游戏尚未开始，无法展示投票结果");
                }else{
                    if (GRLPlayerManager.SHIPIAO.size() == 0|| GRLPlayerManager.SHIPIAO_TITLE.size() == 0){
                        ToastUtil.showToast(mContext,"没有投票结果");
                    }else{
                        showShipiao();
                    }
                }
                break;

            case R.id.room_bottom_btn_meiyaning:
            case R.id.room_bottom_btn_meiyan:
                // Both beauty buttons toggle the one flag and both icons are updated, so the two
                // buttons never show different states.
                enableBeautify = !enableBeautify;
                ZegoVideoManager.getInstance().beautyAvailable(enableBeautify);
                ((ImageView)room_bottom_btn_meiyaning.findViewById(R.id.meiyaning)).setImageResource(enableBeautify?R.drawable.img_meiyan_press:R.drawable.img_meiyan_pressed);
                ((ImageView)room_bottom_btn_meiyan.findViewById(R.id.meiyan)).setImageResource(enableBeautify?R.drawable.img_room_meiyan_open:R.drawable.img_room_meiyan_close);
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext,enableBeautify?"美颜功能已开启":"美颜功能已关闭");
                break;
            case R.id.room_bottom_btn_fenxiang:
            case R.id.room_bottom_btn_share:
                // Shows the share sheet with a slide-in; every share target and cancel hide it
                // again.
                share_view_all.setVisibility(RelativeLayout.VISIBLE);
                Animation animation = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);//加载动画资源文件
                share_view_all.setAnimation(animation);
                break;
        }
    }
    /**
     * Does nothing if the popup was never built or is already hidden.
     */
    public void closeShipiao() {
        if (replayPopWind != null && replayPopWind.isShowing()) {
            replayPopWind.dismiss();
        }
    }

    /**
     * Must run before a spectator taps the seat-grab button, because that handler reads mode and
     * subtype from roomInfo.
     */
    public void setRoomData(RoomInfo roomInfo){
        this.roomInfo = roomInfo;
    }

    /*投票结果*/
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showShipiao(){
        // Inflates and configures the popup only once; later calls skip this block and only
        // refresh the list.
        if (replayPopWind == null) {
            View popupView = LayoutInflater.from(mContext).inflate(R.layout.game_vote_result_dialog2, null);
            replayPopWind = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            replayPopWind.setTouchable(true);
            replayPopWind.setOutsideTouchable(true);
            replayPopWind.setFocusable(true);
            // A background drawable is what lets PopupWindow close on outside touches on older
            // platforms; a fully transparent colour keeps the layout's own look.
            replayPopWind.setBackgroundDrawable(new ColorDrawable(0x00000000));
            replayPopWind.setAnimationStyle(R.style.bottomAnimation);
            replayPopWind.update();
            listview = (ListView) popupView.findViewById(R.id.listview);
            popupView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replayPopWind.dismiss();
                }
            });
            // Returning true consumes every touch on the centre panel, so taps there do not turn
            // into clicks; the back button and all_layout are what dismiss the popup.
            popupView.findViewById(R.id.center_layout).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });

            popupView.findViewById(R.id.all_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replayPopWind.dismiss();
                }
            });
        }
        // A new ShipiaoAdapter is built from the current member list on every call. If that list
        // or grlPlayerManager is null, the popup is not shown at all.
        if(grlPlayerManager != null&&grlPlayerManager.getGameMemberList() != null){
            ShipiaoAdapter adapter = new ShipiaoAdapter(mContext,grlPlayerManager.getGameMemberList());
            listview.setAdapter(adapter);
            replayPopWind.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }
}
