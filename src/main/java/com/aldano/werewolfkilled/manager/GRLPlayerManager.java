/*
 * Drives the seat grid and action buttons of a werewolf game room screen. Up to twelve seat views
 * are bound to players by their location index. Each redraw combines the player list with static
 * round state that is shared across instances: CURRENTSTATE, USER_STATE, the witch and prophet
 * statuses, the police holder and the used-skill flags. Seat taps and button taps become
 * ClientManager requests. The class also runs push-to-talk recording, reacts to countdown ticks,
 * fetches replay data and sells the extra-time card through a purchase popup. The constructor
 * builds the views first, and getUserViewList must fill userLayouts before any method that indexes
 * it by location.
 */
package com.aldano.werewolfkilled.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.InviteRoomListActivity;
import com.aldano.werewolfkilled.adapter.ReplayAdapter;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.Good;
import com.aldano.werewolfkilled.bean.ReviewVo;
import com.aldano.werewolfkilled.bean.ReviewVoResult;
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.GameChoiceView;
import com.aldano.werewolfkilled.dialog.IdentityCardDialogFragment;
import com.aldano.werewolfkilled.dialog.ProofIdentityDialog;
import com.aldano.werewolfkilled.dialog.SendGiftDialogFragment;
import com.aldano.werewolfkilled.dialog.UserInfoDetailDialogFragment;
import com.aldano.werewolfkilled.fragment.GameRoomFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.InputBuilder;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.collection.CustomCollection;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.common.PreferenceUtils;
import com.aldano.werewolfkilled.util.common.UserStateUtils;
import com.aldano.werewolfkilled.value.MusicFileConstans;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.GameCountTiantiTimer;
import com.aldano.werewolfkilled.view.TimerUtils;
import com.aldano.werewolfkilled.view.UserLeftView;
import com.aldano.werewolfkilled.view.UserRightView;
import com.aldano.werewolfkilled.view.UserView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Handles the left, right and center buttons through its own onClick; seat taps go through the
 * inner GRLUserOnclikListener, whose instances setUserOnClickListener creates per seat.
 */
public class GRLPlayerManager  implements View.OnClickListener{
    /**
     * Log tag for every AppLog.i call in this class that does not pass its own tag.
     */
    public static String TAG = "WWK_GRLPlayerManager";
    private View parentView;
    private Context mContext;
    private String roomId;
    private GRLTopManager grlTopManager;
    private GRLChatManager grlChatManager;
    private GameRoomFragment parentFragment;
    private GRLTimerManager grlTimerManager;
    /**
     * 当前的状态  0 无状态，1 准备状态 2：游戏状态
     */
    public static int CURRENTSTATE = 0;
    //玩家状态
    public static int USER_STATE = 0; //0: 是正常状态；1：是观战状态
    //上个状态玩家点击的view
    private UserView lastUserView;
    //点击的玩家
    private User selectUser;
    /**
     * The six left and six right seat views found in initView; getUserViewList decides how many of
     * them join userLayouts and which index each gets.
     */
    private UserLeftView userLeft1, userLeft2, userLeft3, userLeft4, userLeft5, userLeft6;
    private UserRightView userRight1, userRight2, userRight3, userRight4, userRight5, userRight6;
    /**
     * Identity card dialog kept so that the prophet dismiss handler in showProofIdentity can close
     * it.
     */
    private IdentityCardDialogFragment cardShow;
    /**
     * Left and right action buttons; updateAllUsers relabels, recolors and re-wires them for every
     * state, and branches disable them by setting a null listener.
     */
    private TextView leftButton, rightButton;
    private LinearLayout ll_leftbutton, ll_rightbutton, ll_left, ll_right;
    /**
     * centerButton is the ready/cancel/start button before a game; jinbibuzu is shown beside it
     * when the current user's gold status is zero.
     */
    private ImageView centerButton, jinbibuzu;
    /**
     * Panel above the seats whose content is chosen by the int passed to setHagAbilityInfo in each
     * state branch of updateAllUsers.
     */
    private GameChoiceView gameChoice;
    private RelativeLayout ll_choice;

    /**
     * One-shot flags for the countdown handler in setTimerHandler, so that each night step fires
     * once even though its trigger window spans three tick values; clearActionState resets all
     * five.
     */
    private boolean action_witch = false;//女巫行动中
    private boolean action_wolf = false;//狼人行动中
    private boolean action_yuyanjia = false;//预言家行动中
    private boolean action_guard = false;//守卫行动中
    private boolean action_final = false; //进入最后操作期
    /**
     * Last remaining-second value received by the timer handler in states 4 and 5;
     * showProofIdentity restarts the round timer from it.
     */
    public int currentSecond = 0; //当前倒计时时长

    /**
     * WITCH_DEFAULT, WITCH_ANTIDOTE and WITCH_DUYAO are the values of WITCH_SKILL_STATUS;
     * PROPHET_START and PROPHET_END are the values of PROPHET_TIME_STATUS.
     */
    public final static int WITCH_DEFAULT = 99;//初始值
    public final static int WITCH_ANTIDOTE = 100;//解药值
    public final static int WITCH_DUYAO = 101;//毒药值
    public final static int PROPHET_START=102;//预言家开始验人
    public final static int PROPHET_END=103;//预言家结束
    /**
     * Set elsewhere; while it is non-empty the self-destruct button only shows a toast instead of
     * opening the confirmation dialog.
     */
    public static String ZIBAOWOLFID;//当前自爆玩家ID
    /**
     * Read once from preferences when the class is loaded, defaulting to true when the key is
     * absent.
     */
    public static boolean isIdentifyHide = PreferenceUtils.getInstance().getBoolean("game_yincangshenfen",true); //获取隐藏身份的值
    /**
     * 玩家身份
     */
    public final static int WANJIA = 0x00;
    /**
     * Role codes compared with User.getCareer(); WOLF and WHITE_WOLF are treated alike in most
     * wolf checks of this class.
     */
    public final static byte WOLF = 0x01; //狼人
    public final static byte WITCH = 0x02; //女巫
    public final static byte CIVILIAN = 0x03; //平民
    public final static byte GUARD = 0x04; //守卫
    public final static byte HUNTER = 0x05; //猎人
    public final static byte PROPHET = 0x06; //预言家
    public final static byte WHITE_WOLF = 0x07; //白狼王
    /**
     * READY, READYCANCEL and LEAVE reuse the numeric range of the role codes, but they are
     * compared with getState(), never with getCareer().
     */
    public final static byte READY = 0x01; //已准备
    public final static byte READYCANCEL = 0x00; //取消准备
    public final static byte LEAVE = 0x02; //已离开
    public final static int GUANZHONG = 0x01; //观战状态

    /**
     * Starts at WITCH_ANTIDOTE; the antidote click sets WITCH_DEFAULT, the timer moves it to
     * WITCH_DUYAO unless it is already WITCH_DEFAULT, and reSetRoomData restores WITCH_ANTIDOTE.
     */
    public static int WITCH_SKILL_STATUS = WITCH_ANTIDOTE; //开始女巫技能状态

    /**
     * Fade animations for the speaking hint image; initView loads both with 1000 ms durations and
     * listeners that track whether each is running.
     */
    private AlphaAnimation animationEnter, animationOut;
    private ImageView imgShuohuaTishi;

    /**
     * 房间的模式
     */
    public RoomInfo roomInfo;
    /**
     * Vote-result lists and the SHIPIAO_STATE value below are static, so every instance in the
     * process shares them; reSetRoomData puts SHIPIAO_STATE back to SHIPIAO_STATE_DEFAULT.
     */
    private boolean mPublicVote;
    public static List<Map<String,List<String>>> SHIPIAO =new ArrayList<>();
    public static List<String> SHIPIAO_TITLE =new ArrayList<>();
    public static List<String> SHIPIAO_DES =new ArrayList<>();
    public static int SHIPIAO_STATE = 0;
    public final static int SHIPIAO_STATE_DEFAULT = 0;
    public final static int SHIPIAO_STATE_PING = 1;
    public final static int SHIPIAO_STATE_PING_NO = 2;
    public final static int SHIPIAO_STATE_PING_TWO = 3;
    public final static int SHIPIAO_STATE_PING_THREE = 4;
    //时间
    public static int PROPHET_TIME_STATUS = PROPHET_END;
    /**
     * TIME_DAY is the day counter shown by getNightTitle and is reset to 1 by reSetRoomData;
     * JIASHIKA_USED blocks the extra-time flow once it reaches 1.
     */
    public static int TIME_CD = 0;
    public static int TIME_DAY = 1;
    public static int JIASHIKA_USED = 0;//是否使用加时卡，最多一次

    //预发言的语音条
    private TextView voice_time, voice_reminder;
    // 投票玩家列表
    public List<String> haveElectionList = new ArrayList<>();
    //完整参选玩家列表
    public List<String> haveElectionAllList = new ArrayList<>();
    //放弃投票的玩家 用于管理投票消息显示
    public List<String> noElectionList = new ArrayList<>();
    //守卫守护玩家 用于管理是否不能重复守护
    public List<String> protectUsers = new ArrayList<>();
    //白天投票平票玩家
    public List<String> voteDrawUser = new ArrayList<>();
    //平票pk过程
    public List<String> policeDrawUser = new ArrayList<>();
    //复盘
    public List<User> replyMemberList = new ArrayList<>();
    /**
     * Replay overlay widgets: showReplayPop fills list_fupan through a new ReplayAdapter and picks
     * the winner banner for img_fupan_title.
     */
    private ListView list_fupan;
    private ImageView img_fupan_title;
    private LinearLayout ll_buttom;
    private RelativeLayout ll_fupan;
    private ReplayAdapter replayAdapter;
    //自爆
    private ImageView zibao;
    //预言家查验身份的玩家列表
    public List<String> prophetSeeUser = new ArrayList<>();
    //天黑请闭眼 用于管理是进入天还是黑夜
    private View tianheiqingbiyan;
    //倒计时
    private View gamecounttiantitimerlayout;
    /**
     * 300-second countdown started by showTiantiFupan; reSetRoomData cancels it.
     */
    private GameCountTiantiTimer gamecounttiantitimer;
    //女巫主动去获取消息
    private InputBuilder.WitchGetCommandClient witchGetCommandClient;
    /**
     * Cleared at the final countdown window, when the witch's poison stage has no poison left, and
     * by reSetRoomData; it is passed to every seat redraw.
     */
    public User witchStateWolfKillUser;
    //被邀请的玩家
    public static List<String> invitedList = new ArrayList<>();
    //心跳包 用于管理进入房间的状态
    public static Map<String,String> gamingList = new HashMap< >();
    //拒绝的玩家
    public static Map<String,String> refusedList = new HashMap<>();
    //在房间中的玩家
    public static List<String> inGameList = new ArrayList<>();
    //警长
    public static User currentPolice = null;
    //检举
    public static List<String> jubaoList = new ArrayList<>();
    //猎人
    public static boolean hunterUser = false;
    //白狼王
    public static boolean whitewolfUser = false;
    //白狼王自爆后直接进入黑夜
    public static boolean whitewolfSpeakDisable = false;
    //天黑请闭眼是否显示,默认不显示
    public static boolean STATE_TIANHEI = false;
    //自爆
    public List<User> zibaoList = new ArrayList<>();
    /**
     * Passed unchanged to every setUserState call, alongside zibaoList.
     */
    public List<User> goldShortUser = new ArrayList<>();
    /**
     * Blocks a second selection in the current pick cycle for the prophet, police and day votes
     * and the witch poison; setUserOnClickListener and reSetRoomData clear it.
     */
    private boolean isClicked = false;
    //第一次进入
    public static boolean isFirstEnter = true;
    //警长投票轮次
    private int mPoliceVoteNum = 1;
    /**
     * Seconds counted by mHandler message 1 and formatted into voice_time.
     */
    private int spreakTime = 0;
    /**
     * Set by the animation listeners in initView; ShuohuaHide and the delayed auto-hide skip
     * starting a fade-out while isAnimationOuting is true.
     */
    private boolean isAnimationOuting = false;
    private boolean isAnimationEntering = false;
    //晚上要杀的玩家
    public List<User> nightKillUsers = new ArrayList<>();
    /**
     * 发言时间计时器
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 updates the label, schedules itself again after 1000 ms and then
            // increments spreakTime, so after updateFreedomSpeakView resets the counter the label
            // reads 0, 1, 2 and so on. The loop ends only when removeCallbacksAndMessages(null) is
            // called on release, on cancel or in stopWolfSpeak.
            switch (msg.what){
                case 1 :
                    voice_time.setVisibility(View.VISIBLE);
                    voice_time.setText(CommonUtils.getTimeFormat2(spreakTime));
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                    spreakTime++;

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Review entries from the last replay request; showReveiwData refills it, dropping the first
     * entry, and hideReplayPop empties it.
     */
    private ArrayList<ReviewVo> reviewVoData = new ArrayList<>();

    /**
     * Must run after the chat manager's bottom view exists, because the push-to-talk long-click
     * and touch listeners are attached to its fourth button here.
     */
    public void setPlayChatManager(GRLChatManager grlChatManager){
        this.grlChatManager = grlChatManager;
        this.grlChatManager.getRoom_bottom_btn_4().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // lastClickTime is stamped on every ACTION_UP, so a long press that starts within
                // 2000 ms of the last release is refused. For example, release at t and press
                // again at t+1500 shows the toast and starts no recording.
                if(System.currentTimeMillis() - lastClickTime < 2000) {
                    MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "发言间隔过短,请稍后再试");
                }else {
                    ShuohuaHide();
                    // isRecording tells the later ACTION_UP whether audio must be unpublished;
                    // voice_time stays invisible until updateFreedomSpeakView posts the first
                    // timer message.
                    isRecording = true;
                    ll_voice.setVisibility(View.VISIBLE);
                    voice_time.setVisibility(View.INVISIBLE);
                    voice_reminder.setText("正在启动麦克风");
                    parentFragment.getCVideoManager().publishAudio(getCurrentUser().getUid(), true);
                }
                // Returning true consumes the long click, so no click event follows the release.
                return true;
            }
        });
        // The touch listener handles release and cancel for the recording started by the long
        // click above.
        setSpleakListener();
    }

    /**
     * Starts the visible speaking timer from zero and stops the background music that ACTION_UP or
     * stopWolfSpeak plays again.
     */
    public void updateFreedomSpeakView() {
        spreakTime = 0;
        mHandler.sendEmptyMessage(1);
        voice_reminder.setText("松开结束发言");
        BackgroundMusicManager.getInstance().stopBackgroundMusic();
    }

    public void setPlayTopManager(GRLTopManager grlTopManager){
        this.grlTopManager = grlTopManager;
    }

    /**
     * initView runs inside the constructor, so parentView must already contain every id it looks
     * up; the chat and top managers are attached later through their setters.
     */
    public GRLPlayerManager(String roomId, Context mContext, View parentView, GameRoomFragment parentFragment, GRLTimerManager grlTimerManager){
        this.mContext = mContext;
        this.roomId = roomId;
        this.parentView = parentView;
        this.parentFragment = parentFragment;
        this.grlTimerManager = grlTimerManager;
        initView();
    }

    private ImageView guanzhanTishi;
    private TextView tv_good_num;
    /**
     * Unit price chosen in showbuyGoodPop for the purchase type it was opened with; buyProduct
     * multiplies it by goodNum, and buyGood overwrites it after a successful purchase.
     */
    private long price;
    private TextView buy_button_jin,buy_button_yin;
    private RelativeLayout iv_add,iv_clear,rel_buy_jinzuan,rel_buy_yinzuan,ll_card_yin_all,ll_card_jin_all;
    private LinearLayout ll_card_yin_top,ll_card_jin_top;
    private TextView tv_title,tv_des,tv_value;
    private TextView p_yinzuan_yuanjia,p_yinzuan_xianjia,p_jinzuan_yuanjia,p_jinzuan_xianjia;
    /**
     * The spectator hint follows USER_STATE. The flag passed to setIsWatchIsAll is true in states
     * other than 0, 1 and 25. In those three states it is true only when the member count equals
     * the mode's capacity: 6 players in a six-seat room give true, 5 give false.
     */
    public void setIsWatch(){
        guanzhanTishi.setVisibility(USER_STATE == 0 ? View.GONE : View.VISIBLE);
        if(CURRENTSTATE == 0 || CURRENTSTATE == 1 || CURRENTSTATE == 25) {
            // When roomInfo or gameMemberList is null, or the mode is none of the three checked,
            // setIsWatchIsAll is not called at all.
            if(roomInfo != null){
                if(gameMemberList != null) {
                    if (roomInfo.getMode() == RoomMode.RoomMode_Six) {
                        grlChatManager.setIsWatchIsAll(gameMemberList.size() == 6 ? true : false);
                    }else if (roomInfo.getMode() == RoomMode.RoomMode_Nine) {
                        grlChatManager.setIsWatchIsAll(gameMemberList.size() == 9 ? true : false);
                    }else if (roomInfo.getMode() == RoomMode.RoomMode_Twelve) {
                        grlChatManager.setIsWatchIsAll(gameMemberList.size() == 12 ? true : false);
                    }
                }
            }
        }else{
            grlChatManager.setIsWatchIsAll(true);
        }
    }
    private ProofIdentityDialog identityDialog;
    private ImageView poptop_x;
    private PopupWindow buyPopWind;
    /**
     * Purchase type of the last popup button pressed, 2 for the silver button and 1 for the gold
     * one; the confirmation paths of buyProduct hand this field to buyGood rather than their own
     * type parameter.
     */
    int type_;
    private ImageView iv_card;
    /**
     * Quantity chosen in the purchase popup; the minus button keeps it at 1 or more, and
     * showbuyGoodPop resets it to 1 each time.
     */
    private int goodNum = 1;

    /**
     * Looks up every view once and wires the self-destruct and hint listeners; the seat views get
     * their click listeners later, from setUserOnClickListener.
     */
    private void initView() {
        // Seats 01 to 06 are the left column and 07 to 12 the right column; getUserViewList turns
        // them into an indexed list matching User.getLocation().
        userLeft1 = (UserLeftView) parentView.findViewById(R.id.ll_player_01);
        userLeft2 = (UserLeftView) parentView.findViewById(R.id.ll_player_02);
        userLeft3 = (UserLeftView) parentView.findViewById(R.id.ll_player_03);
        userLeft4 = (UserLeftView) parentView.findViewById(R.id.ll_player_04);
        userLeft5 = (UserLeftView) parentView.findViewById(R.id.ll_player_05);
        userLeft6 = (UserLeftView) parentView.findViewById(R.id.ll_player_06);

        userRight1 = (UserRightView) parentView.findViewById(R.id.ll_player_07);
        userRight2 = (UserRightView) parentView.findViewById(R.id.ll_player_08);
        userRight3 = (UserRightView) parentView.findViewById(R.id.ll_player_09);
        userRight4 = (UserRightView) parentView.findViewById(R.id.ll_player_10);
        userRight5 = (UserRightView) parentView.findViewById(R.id.ll_player_11);
        userRight6 = (UserRightView) parentView.findViewById(R.id.ll_player_12);

        leftButton = (TextView) parentView.findViewById(R.id.gamelive_leftbutton);
        rightButton = (TextView) parentView.findViewById(R.id.gamelive_rightbutton);
        ll_leftbutton = (LinearLayout) parentView.findViewById(R.id.ll_leftbutton);
        ll_rightbutton = (LinearLayout) parentView.findViewById(R.id.ll_rightbutton);
        ll_left = (LinearLayout) parentView.findViewById(R.id.left_layout);
        ll_right = (LinearLayout) parentView.findViewById(R.id.right_layout);
        centerButton = (ImageView) parentView.findViewById(R.id.gamelive_centerbutton);
        jinbibuzu = (ImageView) parentView.findViewById(R.id.gamelive_jinbi_buzu);
        imgShuohuaTishi = (ImageView) parentView.findViewById(R.id.imgShuohuaTishi);

        ll_voice = (LinearLayout) parentView.findViewById(R.id.ll_voice);
        voice_time = (TextView) parentView.findViewById(R.id.voice_time);
        voice_reminder = (TextView) parentView.findViewById(R.id.voice_reminder);

        guanzhanTishi = (ImageView) parentView.findViewById(R.id.guanzhan_tishi);
        tianheiqingbiyan = parentView.findViewById(R.id.tianheiqingbiyan);
        gamecounttiantitimerlayout = parentView.findViewById(R.id.gamelive_centertime);
        gamecounttiantitimer = (GameCountTiantiTimer) parentView.findViewById(R.id.gamecounttiantitimer);
        ll_choice = (RelativeLayout) parentView.findViewById(R.id.ll_choice);
        ll_buttom = (LinearLayout) parentView.findViewById(R.id.ll_buttom);
        gameChoice = (GameChoiceView) parentView.findViewById(R.id.game_choice);
        ll_fupan = (RelativeLayout) parentView.findViewById(R.id.fupan);
        img_fupan_title = (ImageView) parentView.findViewById(R.id.fupan_title);
        list_fupan = (ListView) parentView.findViewById(R.id.listview);
        zibao = (ImageView) parentView.findViewById(R.id.zibao);


        // Tapping the hint image fades it out early.
        imgShuohuaTishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShuohuaHide();
            }
        });
        zibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-double-click check drops repeated taps; ZIBAOWOLFID being set means a
                // self-destruct is already recorded, so a second one is refused with a toast.
                if(!CommonUtils.isFastDoubleClick()){
                    if(!TextUtils.isEmpty(ZIBAOWOLFID)){
                        ToastUtil.showToast(mContext, "无法重复自爆");
                    }else {
                        CommentDialogFragment.newInstance(true, true, "狼人自爆", "自爆后您将死亡,其他玩家将跳过白天剩余环节,直接进入黑夜,确定要自爆吗?", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                // The request is sent only after the dialog's confirm action;
                                // cancelling does nothing.
                                ClientManager.getInstance().deathSelf(roomId,currentUser.getUid());
                            }
                            @Override
                            public void onCancel() {
                            }
                        }).show(parentFragment.getChildFragmentManager(), "zibaodialog");
                    }
                }

            }
        });
        // The choice panel starts hidden; updateAllUsers and setChangeListHight show it once the
        // game state needs it.
        ll_choice.setVisibility(View.GONE);
        gameChoice.setVisibility(View.GONE);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
        // The listener raises isAnimationOuting while fading out and sets the image GONE at the
        // end, so the view is not hidden before the fade finishes.
        animationOut = (AlphaAnimation) AnimationUtils.loadAnimation(
                WereWolfKilledApplication.getApp(), R.anim.pop_out);
        animationOut.setDuration(1000);
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationOuting = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgShuohuaTishi.setVisibility(View.GONE);
                isAnimationOuting = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The image is made visible as the fade-in starts, which is what the visibility checks in
        // ShuohuaHide rely on.
        animationEnter = (AlphaAnimation) AnimationUtils.loadAnimation(
                WereWolfKilledApplication.getApp(), R.anim.pop_enter);
        animationEnter.setDuration(1000);
        animationEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imgShuohuaTishi.setVisibility(View.VISIBLE);
                isAnimationEntering = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationEntering = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Shows the hint only while the static isFirstEnter is true and clears it at once, so only one
     * hint runs until reSetRoomData sets the flag again. Stages 1 to 3 pick the image; any other
     * stage replays the fade-in with whatever image was set before.
     */
    public void showShuohuaTishi(int stage) {
        if (isFirstEnter) {
            isFirstEnter = false;
            if (stage == 1) {
                imgShuohuaTishi.setImageResource(R.drawable.img_changanshuohua);
            } else if (stage == 2) {
                imgShuohuaTishi.setImageResource(R.drawable.img_langrengoutong);
            } else if (stage == 3) {
                imgShuohuaTishi.setImageResource(R.drawable.img_langrengoutongsiwang);
            }
            imgShuohuaTishi.startAnimation(animationEnter);
            // Fades the hint out after 3000 ms unless a fade-out is already running or the image
            // is no longer visible, for example because a tap already hid it.
            parentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAnimationOuting && imgShuohuaTishi != null) {
                        if (imgShuohuaTishi.getVisibility() == View.VISIBLE) {
                            ShuohuaHide();
                        }
                    }
                }
            }, 3000);
        }
    }

    /**
     * The visibility check keeps a hidden image from being faded again, and the flag check keeps a
     * running fade-out from restarting.
     */
    public void ShuohuaHide() {
        if (!isAnimationOuting && imgShuohuaTishi != null) {
            if (imgShuohuaTishi.getVisibility() == View.VISIBLE) {
                imgShuohuaTishi.startAnimation(animationOut);
            }
        }
    }

    /**
     * 更新音量条
     * @param uid
     * @param level
     */
    public void updateVoiceLevel(String uid, int level) {
        // Scans every seat rather than looking up a location, so a uid without a seated view is
        // ignored and an empty seat is skipped by the null check.
        for (UserView userView : userLayouts) {
            if (userView.getUser() != null) {
                if (TextUtils.equals(userView.getUser().getUid(), uid)) {
                    userView.updateVoiceLevel(level);
                }
            }
        }
    }

    /**
     * Posts the current user's uid and login token; the loading indicator is shown in onStart and
     * hidden in both onSuccess and onFailure.
     */
    public void showReveiwData() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i(TAG, "获取游戏复盘数据    开始 " + WereWolfConstants.WWK_GET_REVIEWTEMP);
        client.post(WereWolfConstants.WWK_GET_REVIEWTEMP, params, new BaseJsonHttpResponseHandler<ReviewVoResult >() {
            @Override
            public void onStart() {
                parentFragment.setLoadingVisible(true);
                super.onStart();
            }
            @Override
            protected ReviewVoResult parseResponse(String s, boolean b) throws Throwable {
                AppLog.i(TAG, "获取游戏复盘数据  结束  ");
                AppLog.i("getReviewTemp", "返回数据解析  " + s);
                Gson gson = new GsonBuilder().create();
                ReviewVoResult data = null;
                try {
                    data = gson.fromJson(s, ReviewVoResult .class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return data;
            }
            @Override
            public void onSuccess(int i, Header[] headers, String s, ReviewVoResult  data) {
                parentFragment.setLoadingVisible(false);
                // Data is shown only when the result and its review list are present and
                // non-empty; a present result with a missing list shows the server's reason text
                // instead.
                if (data != null && data.getResult() != null && data.getResult().getReview() != null) {
                    if (data.getResult().getReview().size() > 0) {
                        reviewVoData.clear();
                        reviewVoData.addAll(data.getResult().getReview());
                        // The first entry is dropped before display. For example, five entries
                        // from the server give four list rows, and a single entry still opens the
                        // overlay with an empty list.
                        reviewVoData.remove(0);
                        showReplayPop();
                    } else {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "暂时没有复盘数据");
                    }
                } else {
                    if (data != null) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, data.getReason());
                    } else {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                    }
                }

            }
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, ReviewVoResult  data) {
                parentFragment.setLoadingVisible(false);
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "网络出现异常，获取数据失败");

            }
        });
    }

    /**
     * Shows the overlay, then, when members were captured in replyMemberList, reveals each one's
     * identity at its seat and chooses the banner.
     */
    private void showReplayPop(){
        ll_fupan.setVisibility(View.VISIBLE);
        replayAdapter = new ReplayAdapter(parentFragment.getContext(),reviewVoData);
        list_fupan.setAdapter(replayAdapter);
        if (replyMemberList.size() != 0){
            boolean isLang = false;
            for (final User user : replyMemberList) {
                userLayouts.get(user.getLocation()).showAllIdentify(user);
                // isLang only ever turns on. It becomes true as soon as any wolf or white wolf has
                // a non-zero life value, so one living wolf among twelve members selects the wolf
                // banner, and none selects the other.
                isLang = (user.getCareer() == WOLF || user.getCareer() == WHITE_WOLF) && user.getLifeValue() != (byte) 0 ? true : isLang;
            }
            img_fupan_title.setImageResource(isLang ? R.drawable.img_langrenshengli : R.drawable.img_haorenshengli);
        }
    }

    /**
     * Clears both lists and refreshes the adapter before hiding, so a later showReplayPop starts
     * from empty data.
     */
    public void hideReplayPop(){
        replyMemberList.clear();
        reviewVoData.clear();
        if (replayAdapter != null)
            replayAdapter.notifyDataSetChanged();
        ll_fupan.setVisibility(View.GONE);
    }

    /**
     * The isStarting check stops a repeated call from restarting the 300-second countdown. When it
     * finishes, the user leaves the room, the activity closes, and two refresh broadcasts go out.
     * The player counter is hidden whether or not the countdown started.
     */
    public void showTiantiFupan() {
        if(gamecounttiantitimerlayout != null && gamecounttiantitimer != null) {
            gamecounttiantitimerlayout.setVisibility(View.VISIBLE);
            if(!gamecounttiantitimer.isStarting()) {
                gamecounttiantitimer.setStartTime(300, new GameCountTiantiTimer.IGameCountTiantiListener() {
                    @Override
                    public void onFinish() {
                        //默认是退出房间的
                        ClientManager.getInstance().exitGameRoom(roomId, WereWolfKilledApplication.getmUserBase().getClient_id());
                        parentFragment.getActivity().finish();
						AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_refresh_room");
						AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_user_info");

                    }
                });
            }
        }
        if (grlTimerManager != null){
            grlTimerManager.gamelive_num.setVisibility(View.GONE);
        }
    }

    /**
     * 自由发言事件监听
     */
    public void setSpleakListener(){
        // Returns false so the button still handles the gesture itself, which lets the long-click
        // listener set in setPlayChatManager fire during the same press.
        grlChatManager.getRoom_bottom_btn_4().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:{
                        // A new touch fades out any hint still on screen.
                        ShuohuaHide();
                        break;
                    }
                    case MotionEvent.ACTION_UP:{
                        // Release always hides the panel and stops the timer loop. Audio is
                        // unpublished and music restarted only if a recording actually began, and
                        // the release time is stored for the 2000 ms gap check either way.
                        ll_voice.setVisibility(View.GONE);
                        mHandler.removeCallbacksAndMessages(null);
                        if(isRecording){
                            isRecording = false;
                            parentFragment.getCVideoManager().unPublishAudio(getCurrentUser().getUid());
                            BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans.GAME_BG_MAIN, true);
                        }
                        lastClickTime = System.currentTimeMillis();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:{
                        // Cancel clears the recording flag and hides the panel but does not call
                        // unPublishAudio or restart music, and it leaves lastClickTime unchanged.
                        isRecording = false;
                        ll_voice.setVisibility(View.GONE);
                        mHandler.removeCallbacksAndMessages(null);
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 停止狼人发言
     */
    public void stopWolfSpeak() {
        // Stops the timer loop and hides the panel like a release, but also works when no
        // recording was started from the button.
        ll_voice.setVisibility(View.GONE);
        mHandler.removeCallbacksAndMessages(null);
        isRecording = false;
        // Without a user base the unpublish call still runs, with an empty uid; either way the
        // call is skipped when the fragment or its video manager is null.
        if (WereWolfKilledApplication.getmUserBase() != null) {
            if (parentFragment != null && parentFragment.getCVideoManager() != null)
                parentFragment.getCVideoManager().unPublishAudio(WereWolfKilledApplication.getmUserBase().getUid());
        } else {
            if (parentFragment != null && parentFragment.getCVideoManager() != null)
                parentFragment.getCVideoManager().unPublishAudio("");
        }
        BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans.GAME_BG_MAIN, true);
    }

    public List<UserView> getUserViewList(String type){
        // A new list replaces the old one on each call. List position equals seat index, which
        // every other method reads through User.getLocation(); a type outside the three groups
        // returns an empty list.
        userLayouts = new ArrayList<>();
        if(TextUtils.equals(type, RoomSubType.RoomType_Ladder.name()) || TextUtils.equals(type, RoomSubType.RoomType_Newbie_Advanced.name()) ||
                TextUtils.equals(type, RoomSubType.RoomType_Newbie_Advanced_Wolf.name()) || TextUtils.equals(type, RoomSubType.RoomType_Vip_1.name()) ||
                TextUtils.equals(type, RoomSubType.RoomType_Vip_2.name()) || TextUtils.equals(type, RoomSubType.RoomType_Vip_3.name()) ||
                TextUtils.equals(type, RoomSubType.RoomType_Vip_Custom.name()) || TextUtils.equals(type, RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())){
            // Twelve-seat layout: left seats take indexes 0 to 5 and right seats 6 to 11, so seat
            // number shown to players is index plus 1.
            userLeft1.setIndex(0);
            userLeft2.setIndex(1);
            userLeft3.setIndex(2);
            userLeft4.setIndex(3);
            userLeft5.setIndex(4);
            userLeft6.setIndex(5);
            userRight1.setIndex(6);
            userRight2.setIndex(7);
            userRight3.setIndex(8);
            userRight4.setIndex(9);
            userRight5.setIndex(10);
            userRight6.setIndex(11);
            userLayouts.add(userLeft1);
            userLayouts.add(userLeft2);
            userLayouts.add(userLeft3);
            userLayouts.add(userLeft4);
            userLayouts.add(userLeft5);
            userLayouts.add(userLeft6);
            userLayouts.add(userRight1);
            userLayouts.add(userRight2);
            userLayouts.add(userRight3);
            userLayouts.add(userRight4);
            userLayouts.add(userRight5);
            userLayouts.add(userRight6);
        }else if(TextUtils.equals(type, RoomSubType.RoomType_Newbie_Normal.name())){
            // Nine-seat layout: the columns get the nine-player margins, five left seats take 0 to
            // 4 and four right seats 5 to 8.
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) ll_left.getLayoutParams();
            llp.setMargins(0, (int) parentView.getResources().getDimension(R.dimen.game_room_9_top),0, (int) parentView.getResources().getDimension(R.dimen.game_room_9_bottom));
            ll_left.setLayoutParams(llp);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) ll_right.getLayoutParams();
            rlp.setMargins(0, (int) parentView.getResources().getDimension(R.dimen.game_room_9_top),0, (int) parentView.getResources().getDimension(R.dimen.game_room_9_bottom));
            ll_right.setLayoutParams(rlp);
            userLeft1.setIndex(0);
            userLeft2.setIndex(1);
            userLeft3.setIndex(2);
            userLeft4.setIndex(3);
            userLeft5.setIndex(4);
            userRight1.setIndex(5);
            userRight2.setIndex(6);
            userRight3.setIndex(7);
            userRight4.setIndex(8);
            userLayouts.add(userLeft1);
            userLayouts.add(userLeft2);
            userLayouts.add(userLeft3);
            userLayouts.add(userLeft4);
            userLayouts.add(userLeft5);
            userLeft6.setVisibility(View.GONE);
            userLayouts.add(userRight1);
            userLayouts.add(userRight2);
            userLayouts.add(userRight3);
            userLayouts.add(userRight4);
            // userRight5 is made INVISIBLE, keeping its layout space, while userLeft6 and
            // userRight6 are GONE and take none.
            userRight5.setVisibility(View.INVISIBLE);
            userRight6.setVisibility(View.GONE);

        }else if(TextUtils.equals(type, RoomSubType.RoomType_Newbie_New.name())){
            // Six-seat layout: three seats per column, indexes 0 to 2 on the left and 3 to 5 on
            // the right; the rest are GONE.
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) ll_left.getLayoutParams();
            llp.setMargins(0, (int) parentView.getResources().getDimension(R.dimen.game_room_6_top),0, (int) parentView.getResources().getDimension(R.dimen.game_room_6_bottom));
            ll_left.setLayoutParams(llp);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) ll_right.getLayoutParams();
            rlp.setMargins(0, (int) parentView.getResources().getDimension(R.dimen.game_room_6_top),0, (int) parentView.getResources().getDimension(R.dimen.game_room_6_bottom));
            ll_right.setLayoutParams(rlp);
            userLeft1.setIndex(0);
            userLeft2.setIndex(1);
            userLeft3.setIndex(2);
            userRight1.setIndex(3);
            userRight2.setIndex(4);
            userRight3.setIndex(5);
            userLayouts.add(userLeft1);
            userLayouts.add(userLeft2);
            userLayouts.add(userLeft3);
            userLeft4.setVisibility(View.GONE);
            userLeft5.setVisibility(View.GONE);
            userLeft6.setVisibility(View.GONE);
            userLayouts.add(userRight1);
            userLayouts.add(userRight2);
            userLayouts.add(userRight3);
            userRight4.setVisibility(View.GONE);
            userRight5.setVisibility(View.GONE);
            userRight6.setVisibility(View.GONE);
        }
        return userLayouts;
    }
    /**
     * 获取当前发言的玩家
     */
    public User getSpeakCurrentUser() {
        return speakCurrentUser;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setSpeakCurrentUser(User speakCurrentUser) {
        this.speakCurrentUser = speakCurrentUser;
    }

    private User speakCurrentUser;

    public void setWitchGetCommandClient(InputBuilder.WitchGetCommandClient object) {
        this.witchGetCommandClient = object;
    }

    public IdentityCardDialogFragment getCardShow() {
        return cardShow;
    }

    public void setCardShow(IdentityCardDialogFragment cardShow) {
        this.cardShow = cardShow;
    }

    /**
     * setData stores the caller's list itself, so later changes the caller makes to it appear in
     * every redraw here.
     */
    private List<User> gameMemberList = new ArrayList<>();
    /**
     * Starts as a blank User; getCurrentUser replaces it with a civilian entry for the logged-in
     * uid whenever its uid is empty.
     */
    private User currentUser = new User();

    public List<User> getGameMemberList() {
        return gameMemberList;
    }

    /**
     * Seat views in index order; filled by getUserViewList and indexed by location in every redraw
     * and click path.
     */
    private List<UserView> userLayouts = new ArrayList<>();


    public void setData(List<User> userList){
        this.gameMemberList = userList;
    }

    /**
     * The button appears only when asked to and the current user is a living wolf or white wolf;
     * any other case hides it.
     */
    public void showZibao(boolean isShow){
        if(isShow && currentUser != null && (currentUser.getCareer() == WOLF || currentUser.getCareer() == WHITE_WOLF) && currentUser.getLifeValue()!=0){
            zibao.setVisibility(View.VISIBLE);
        }else {
            zibao.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a wolf's uid to the player that wolf chose; cleaned by cleanWolfCacheData and
     * reSetRoomData.
     */
    private Map<String,User> wolfKillUser  = new HashMap<>();
    /**
     * Records one wolf's choice and redraws all wolf marks. Each member who has an entry gets the
     * target's seat number on its own seat, and each target gets a death tag. Members that are no
     * longer targets lose the tag. For example, a wolf who moves from location 4 to location 6
     * overwrites its entry, so location 4 is dropped from ids and its tag is cleared.
     */
    public void updateWolfWithNum(String UID, User user){
        if(TextUtils.isEmpty(UID) || user == null )
            return;
        wolfKillUser.put(UID ,user);
        List<String> ids = new ArrayList<>();
        List<String> pre_ids = new ArrayList<>();
        if(wolfKillUser.size() > 0){
            for(User preUser : gameMemberList ) {
                pre_ids.add(preUser.getUid());
                UserView userView = userLayouts.get(preUser.getLocation());
                if(wolfKillUser.get(preUser.getUid()) != null) {
                    userView.setUserWithNum(preUser, wolfKillUser.get(preUser.getUid()).getLocation() + 1);
                    userLayouts.get(wolfKillUser.get(preUser.getUid()).getLocation()).setDeathTag(
                            wolfKillUser.get(preUser.getUid()), true);
                    ids.add(wolfKillUser.get(preUser.getUid()).getUid());
                }
            }
            // removeAll returns true only when some target uid was removed, so with no matching
            // members no seat is cleared.
            if(pre_ids.removeAll(ids)) {
                for(User preUser : gameMemberList ) {
                    for(String uid : pre_ids) {
                        if(TextUtils.equals(uid, preUser.getUid())){
                            userLayouts.get(preUser.getLocation()).setDeathTag(preUser, false);
                        }
                    }
                }
            }
        }
    }

    /***
     * 天黑请闭眼的显示和隐藏
     */
    public void showTianHeiQingBiYan(int visibility) {
        if(tianheiqingbiyan != null) {
            cleanWolfCacheData();
            tianheiqingbiyan.setVisibility(visibility);
            STATE_TIANHEI = visibility == View.VISIBLE;
            updateAllUsers();
        }
    }

    /**
     * Reports false when the view was not found.
     */
    public boolean isTianHeiQingBiYan() {
        return tianheiqingbiyan == null ? false : tianheiqingbiyan.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * 天亮的时候清除所有狼的标记数据
     */
    public void cleanWolfCacheData(){
        wolfKillUser.clear();
        lastUserView = null;
    }

    /***
     * 设置某一个用户的状态
     * @param user
     */
    public void updateUser(User user) {
        // Redraws one seat from the same shared lists updateAllUsers uses; user.getLocation() must
        // be a valid index in userLayouts.
        userLayouts.get(user.getLocation()).setUserState(roomInfo, user,currentUser, protectUsers, haveElectionList,
                policeDrawUser, voteDrawUser, prophetSeeUser, selectUser, roomInfo == null ? "" : roomInfo.getRoomOwner(),
                witchStateWolfKillUser, zibaoList,haveElectionAllList,goldShortUser);
    }

    /**
     * 仅仅改变按钮状态
     * @param user
     */
    public void operationUserState(User user) {
        // Only the seat's button highlight changes; the rest of its state is not redrawn.
        userLayouts.get(user.getLocation()).operationUserState(user, currentUser);
    }

    /**
     * 给list控件增加高度
     */
    public void setChangeListHight(){
        // States 0 and 1 hide the choice area, and the center button shows only for seated players
        // outside ladder rooms. State 2 shows the choice area and hides the center button. Other
        // states change nothing here.
        if (CURRENTSTATE == 0 || CURRENTSTATE == 1) {
            ll_choice.setVisibility(View.GONE);
            ll_buttom.setVisibility(View.GONE);
            gameChoice.setVisibility(View.GONE);
            if (USER_STATE == 0) {
                centerButton.setVisibility(View.VISIBLE);
            }
            if(roomInfo != null && roomInfo.getRoomSubType() == RoomSubType.RoomType_Ladder){
                centerButton.setVisibility(View.GONE);
            }
        } else if (CURRENTSTATE == 2) {
            ll_choice.setVisibility(View.VISIBLE);
            ll_buttom.setVisibility(View.VISIBLE);
            gameChoice.setVisibility(View.INVISIBLE);
            centerButton.setVisibility(View.GONE);
        }
    }

    /**
     * 将所以的用户状态都刷新
     */
    public void updateAllUsersWithCheckState(boolean isChecked) {
        // Only sets the flag on each member; seats show it on the next setUserState call.
        if(gameMemberList != null)
        for (User user : gameMemberList) {
            user.setBlue(isChecked);
        }
    }

    /**
     * 将所以的用户状态都刷新
     */
    public synchronized void updateAllUsers() {
        if (gameMemberList == null)
            return;
        for (User user : gameMemberList) {
            if(user == null)
                continue;
            // Finding the logged-in uid among members marks the user as a player; nothing in this
            // method sets USER_STATE back to the spectator value.
            if (TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
                USER_STATE = 0;
            }
            userLayouts.get(user.getLocation()).setUserState(roomInfo, user, currentUser, protectUsers, haveElectionList,
                    policeDrawUser, voteDrawUser, prophetSeeUser, selectUser, roomInfo == null ? "" : roomInfo.getRoomOwner(),
                    witchStateWolfKillUser, zibaoList,haveElectionAllList,goldShortUser);
            // The last tapped seat is redrawn too when it still shows this member, or with no user
            // in states 0, 1 and 25 when it holds no user.
            if (lastUserView != null) {
                if(lastUserView.getUser() != null) {
                    if (TextUtils.equals(lastUserView.getUser().getUid(), user.getUid()))
                        lastUserView.setUserState(roomInfo, user, currentUser, protectUsers, haveElectionList,
                                policeDrawUser, voteDrawUser, prophetSeeUser, selectUser, roomInfo == null ? "" : roomInfo.getRoomOwner(), witchStateWolfKillUser, zibaoList,haveElectionAllList,goldShortUser);
                }else if(CURRENTSTATE == 0 || CURRENTSTATE == 1 || CURRENTSTATE == 25){
                    lastUserView.setUserState(roomInfo, null, currentUser, protectUsers, haveElectionList,
                            policeDrawUser, voteDrawUser, prophetSeeUser, selectUser, roomInfo == null ? "" : roomInfo.getRoomOwner(), witchStateWolfKillUser, zibaoList,haveElectionAllList,goldShortUser);
                }
            }
        }
        setIsWatch();
        if(grlChatManager != null)
            grlChatManager.setIsWatch();
        if(grlTopManager != null)
            grlTopManager.setIsWatch();

        // Clears trailing seats in states 0, 1 and 25. With twelve seats and nine members, i runs
        // from 12 down to 10 and indexes 11, 10 and 9 are drawn empty; the title switches to
        // waiting once every seat is filled.
        if (CURRENTSTATE == 1 || CURRENTSTATE == 0 || CURRENTSTATE == 25 ) {
            if(userLayouts.size()>gameMemberList.size()){
                for(int i=userLayouts.size();i>gameMemberList.size();i--){
                    userLayouts.get(i-1).setUserState(roomInfo, null, currentUser, protectUsers, haveElectionList,
                            policeDrawUser, voteDrawUser, prophetSeeUser, selectUser, roomInfo == null ? "" : roomInfo.getRoomOwner(), witchStateWolfKillUser, zibaoList,haveElectionAllList,goldShortUser);
                }
            }
            if (userLayouts.size() == gameMemberList.size()) {
                grlTimerManager.setTextTitle("等待开局");
            }
        }
        // Reapplies the selection highlight after the full redraw, but not while the night overlay
        // is shown.
        if(selectUser != null && !STATE_TIANHEI){
            userLayouts.get(selectUser.getLocation()).operationUserState(selectUser, currentUser);
        }

        // Same marking pass as updateWolfWithNum, rerun because the setUserState calls above
        // redraw every seat.
        List<String> ids = new ArrayList<>();
        List<String> pre_ids = new ArrayList<>();
        if(wolfKillUser.size() > 0){
            for(User preUser : gameMemberList ) {
                pre_ids.add(preUser.getUid());
                UserView userView = userLayouts.get(preUser.getLocation());
                if(wolfKillUser.get(preUser.getUid()) != null) {
                    userView.setUserWithNum(preUser, wolfKillUser.get(preUser.getUid()).getLocation() + 1);
                    userLayouts.get(wolfKillUser.get(preUser.getUid()).getLocation()).setDeathTag(
                            wolfKillUser.get(preUser.getUid()), true);
                    ids.add(wolfKillUser.get(preUser.getUid()).getUid());
                }
            }
            if(pre_ids.removeAll(ids)) {
                for(User preUser : gameMemberList ) {
                    for(String uid : pre_ids) {
                        if(TextUtils.equals(uid, preUser.getUid())){
                            userLayouts.get(preUser.getLocation()).setDeathTag(preUser, false);
                        }
                    }
                }
            }
        }
        // States 0 and 1 hide the choice area; every other state shows it, with the panel left
        // INVISIBLE until a branch below makes it visible.
        if (CURRENTSTATE == 0 || CURRENTSTATE == 1) {
            ll_choice.setVisibility(View.GONE);
            ll_buttom.setVisibility(View.GONE);
            gameChoice.setVisibility(View.GONE);
        } else {
            ll_choice.setVisibility(View.VISIBLE);
            ll_buttom.setVisibility(View.VISIBLE);
            gameChoice.setVisibility(View.INVISIBLE);
        }

        // All optional buttons start hidden and are styled and wired afresh, because earlier
        // redraws may have hidden them, greyed them or set their listeners to null; each branch
        // below then shows only what it needs.
        ll_leftbutton.setVisibility(View.GONE);
        ll_rightbutton.setVisibility(View.GONE);
        jinbibuzu.setVisibility(View.GONE);
        if (currentPolice != null && TextUtils.equals(currentPolice.getUid(), currentUser.getUid()) && (CURRENTSTATE == 23 || CURRENTSTATE == 15)){
            AppLog.i("GRLPlayerManager_1" , "传递警徽时当前我是警长的话不管死活都往下执行");
        }else if(currentUser.getCareer() == HUNTER && !hunterUser && (CURRENTSTATE == 24 || CURRENTSTATE == 16)){
            AppLog.i("GRLPlayerManager_1" , "当前我是猎人并没有使用过技能，继续往下执行");
        }else if(currentUser.getCareer() == WHITE_WOLF && !whitewolfUser && (CURRENTSTATE== 26)){
            AppLog.i("GRLPlayerManager_1" , "当前我是猎人并没有使用过技能，继续往下执行");
        }

        leftButton.setBackgroundResource(R.drawable.bg_btn_blue);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.bg_btn_yellow);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);

        /**
         * 底部按钮显示与否
         */
        if (CURRENTSTATE == 0 || CURRENTSTATE == 1 || CURRENTSTATE == 25) {
            // States 0, 1 and 25 get the first bottom layout. State 4 gives wolves the second
            // layout with true and everyone else the second layout with false.
            if(grlChatManager !=null)
                grlChatManager.showBottomType1();
        } else if (CURRENTSTATE == 4 && currentUser != null && (currentUser.getCareer() == WOLF || currentUser.getCareer() == WHITE_WOLF)) {
            if(grlChatManager !=null)
                grlChatManager.showBottomType2(true);
            //其他刷新的，初始化为false
        } else {
            if(grlChatManager !=null)
                grlChatManager.showBottomType2( false);
        }

        // Prophet in state 4: the panel shows only while PROPHET_TIME_STATUS is PROPHET_START and
        // the night overlay is down; when the status is PROPHET_END, or the overlay is up, it
        // stays hidden.
        if (currentUser.getCareer() == PROPHET && CURRENTSTATE == 4) {
            if(STATE_TIANHEI){
                gameChoice.setVisibility(View.GONE);
            }else if(PROPHET_TIME_STATUS == PROPHET_START){
                centerButton.setVisibility(View.GONE);
                gameChoice.setVisibility(View.VISIBLE);
                gameChoice.setHagAbilityInfo(7);
            }else{
                centerButton.setVisibility(View.GONE);
                gameChoice.setVisibility(View.GONE);
            }
        } else if (CURRENTSTATE == 4 && currentUser.getCareer() == GUARD) {
            if(STATE_TIANHEI){
                gameChoice.setVisibility(View.GONE);
            }else{
                centerButton.setVisibility(View.GONE);
                gameChoice.setVisibility(View.VISIBLE);
                gameChoice.setHagAbilityInfo(4);
                ll_rightbutton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(R.drawable.bg_btn_blue);
                rightButton.setText("取消");

                //如果死亡，则技能置灰
                if(currentUser.getLifeValue() == (byte) 0){
                    rightButton.setBackgroundResource(R.drawable.bg_btn_gray);
                    rightButton.setOnClickListener(null);
                }
            }
        } else if (CURRENTSTATE == 0 || CURRENTSTATE == 1 || CURRENTSTATE == 25) {
            // Before a game the police vote round counter is reset, so the first state-10 redraw
            // after a draw raises it from 0 to 1.
            mPoliceVoteNum = 0;
            if (USER_STATE == 0) {
                centerButton.setVisibility(View.VISIBLE);
                jinbibuzu.setVisibility(currentUser.getGoldStatus() == (byte) 0 ? View.VISIBLE : View.GONE);
                if(roomInfo != null && roomInfo.getRoomSubType() == RoomSubType.RoomType_Ladder){
                    centerButton.setVisibility(View.GONE);
                }
                if(currentUser != null){
                    // The room owner sees the start image. Other players see the cancel image when
                    // READY and the ready image otherwise; onClick uses the same owner check to
                    // pick start or ready.
                    if(roomInfo != null && TextUtils.equals(currentUser.getUid(), roomInfo.getRoomOwner())){
                        centerButton.setImageResource(R.drawable.img_room_kaishi);
                    }else {
                        centerButton.setImageResource(currentUser.getState() == READY ? R.drawable.img_room_quxiao : R.drawable.img_room_zhunbei);
                    }
                }else{
                    centerButton.setImageResource(R.drawable.img_room_quxiao);
                }
            } else {
                centerButton.setVisibility(View.GONE);
            }

        } else if (CURRENTSTATE == 7) {
            // State 7 shows give-up and join buttons until a choice sets isClicked; spectators get
            // the panel without buttons.
            if(!isClicked) {
                centerButton.setVisibility(View.GONE);
                gameChoice.setVisibility(View.VISIBLE);
                gameChoice.setHagAbilityInfo(2);
                if (USER_STATE == 0) {
                    ll_leftbutton.setVisibility(View.VISIBLE);
                    leftButton.setBackgroundResource(R.drawable.bg_btn_blue);
                    leftButton.setText("放弃");
                    ll_rightbutton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText("上警");
                }
            }

        } else if (CURRENTSTATE == 10) {
            boolean isShowGiveup = false;
            if (USER_STATE == 0 ) {
                //勾选的放弃不能显示叉选 有平票
                if (!currentUser.isHandle() && policeDrawUser!= null &&  policeDrawUser.size() > 1 && !haveElectionList.contains(currentUser.getUid())) {
                    isShowGiveup = true;
                    ll_rightbutton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setBackgroundResource(R.drawable.bg_btn_blue);
                    rightButton.setText("放弃");
                } else if (!currentUser.isHandle() && policeDrawUser!= null &&   policeDrawUser.size() <= 1 && !haveElectionAllList.contains(currentUser.getUid())) {
                    isShowGiveup = true;
                    ll_rightbutton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setBackgroundResource(R.drawable.bg_btn_blue);
                    rightButton.setText("放弃");
                }
            }
            centerButton.setVisibility(View.GONE);
            gameChoice.setVisibility(View.VISIBLE);
            //解决三次投票的问题
            if (policeDrawUser == null || policeDrawUser.size()==0){
                mPoliceVoteNum = 1;
            } else {

                mPoliceVoteNum++;
            }
            if (mPoliceVoteNum>3){
                mPoliceVoteNum = 1;
            }
            gameChoice.setHagAbilityInfo(3,currentUser,isShowGiveup,mPoliceVoteNum);
        } else if (CURRENTSTATE == 5 && getCurrentUser().getCareer() == WITCH) {
            AppLog.logE("nvwulog", "enter_updateAll");
            centerButton.setVisibility(View.GONE);
            if(STATE_TIANHEI){
                gameChoice.setVisibility(View.GONE);
            }else if (WITCH_SKILL_STATUS == WITCH_ANTIDOTE) {
                AppLog.logE("nvwulog", "enter_updateAll_jieyao");
                gameChoice.setVisibility(View.VISIBLE);
                User deadUser = null;
                // The dead player is found by matching the command's dead id against members; with
                // no command or no match, deadUser stays null.
                if(witchGetCommandClient != null) {
                    for(User mUser : gameMemberList){
                        if(TextUtils.equals(mUser.getUid(), witchGetCommandClient.getDeadId())){
                            deadUser = mUser;
                        }
                    }
                }
                gameChoice.setHagAbilityInfo(1, witchGetCommandClient, deadUser);
                ll_leftbutton.setVisibility(View.VISIBLE);
                leftButton.setText("解药");
                ll_rightbutton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText("取消");

                //查看是否有解药和是否可救自己
                if(witchGetCommandClient == null || currentUser.getLifeValue() == (byte) 0 || TextUtils.isEmpty(witchGetCommandClient.getDeadId())
                        ||witchGetCommandClient.getSkllAntidote() == (byte) 0 || TextUtils.equals(currentUser.getUid(), witchGetCommandClient.getDeadId())) {
                    leftButton.setBackgroundResource(R.drawable.bg_btn_gray);
                    leftButton.setOnClickListener(null);
                    rightButton.setBackgroundResource(R.drawable.bg_btn_gray);
                    rightButton.setOnClickListener(null);
                }
            } else if (WITCH_SKILL_STATUS == WITCH_DEFAULT|| WITCH_SKILL_STATUS == WITCH_DUYAO) {
                AppLog.logE("nvwulog", "enter_updateAll_duyao");
                gameChoice.setVisibility(View.VISIBLE);
                gameChoice.setHagAbilityInfo(0, witchGetCommandClient,currentUser);
                ll_leftbutton.setVisibility(View.GONE);
                ll_rightbutton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(R.drawable.bg_btn_blue);
                rightButton.setText("取消");
                //已经使用或者不可用时--操作后rightButton置灰
                if (WITCH_SKILL_STATUS == WITCH_DEFAULT || witchGetCommandClient == null
                        || currentUser.getLifeValue() == (byte) 0
                        || witchGetCommandClient.getSkllPoison() == (byte) 0) {
                    rightButton.setBackgroundResource(R.drawable.bg_btn_gray);
                    rightButton.setOnClickListener(null);
                }
            }
        } else if (CURRENTSTATE == 8 || CURRENTSTATE == 9) {
            centerButton.setVisibility(View.GONE);
            if (USER_STATE == 0) {
                // In states 8 and 9 a user who raised a hand gets the give-up button, and the user
                // whose turn it is to speak gets the end-speech button.
                if (currentUser.isHandle()) {
                    ll_leftbutton.setVisibility(View.VISIBLE);
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setBackgroundResource(R.drawable.bg_btn_yellow);
                    leftButton.setText("放弃上警");
                }
                if(getSpeakCurrentUser() != null && TextUtils.equals(getSpeakCurrentUser().getUid(), currentUser.getUid())) {
                    ll_rightbutton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setBackgroundResource(R.drawable.bg_btn_blue);
                    rightButton.setText("结束发言");
                }
            }
        } else if (CURRENTSTATE == 14|| CURRENTSTATE == 18 || CURRENTSTATE == 22 ) {
            centerButton.setVisibility(View.GONE);
            //当前状态是可以发言的话就显示结束发言按钮
            if(USER_STATE == 0 && getSpeakCurrentUser() != null && TextUtils.equals(getSpeakCurrentUser().getUid(), currentUser.getUid())){
                ll_rightbutton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(R.drawable.bg_btn_blue);
                rightButton.setText("结束发言");
            }
        }
         else if ( CURRENTSTATE == 17 && currentPolice != null) {
            centerButton.setVisibility(View.GONE);
            gameChoice.setVisibility(View.VISIBLE);
            gameChoice.setHagAbilityInfo(9, currentPolice,currentUser);
            if(USER_STATE == 0) {
                if (currentPolice != null && TextUtils.equals(currentPolice.getUid(), currentUser.getUid())) {
                    // The police holder gets two buttons naming the neighbouring seats in
                    // one-based numbers; leftUser and rightUser come from CustomCollection and are
                    // used without a null check here.
                    byte index = currentPolice.getLocation();
                    User leftUser = CustomCollection.getLeftUser(index, userLayouts);
                    User rightUser = CustomCollection.getRightUser(index, userLayouts);
                    ll_leftbutton.setVisibility(View.VISIBLE);
                    ll_rightbutton.setVisibility(View.VISIBLE);
                    leftButton.setText("警左(" + (leftUser.getLocation() + 1) + ")");
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText("警右(" + (rightUser.getLocation() + 1) + ")");
                } else {
                    ll_leftbutton.setVisibility(View.GONE);
                    ll_rightbutton.setVisibility(View.GONE);
                }
            }

        } else if (CURRENTSTATE == 19 ) {
            centerButton.setVisibility(View.GONE);
            gameChoice.setVisibility(View.VISIBLE);
            // The panel type passed is 101 when there is no tie list entry and 102 otherwise; the
            // give-up button is greyed for a dead player.
            if(voteDrawUser!= null && voteDrawUser.size() ==0){
                gameChoice.setHagAbilityInfo(3, 101);
            }else{
                gameChoice.setHagAbilityInfo(3, 102);
            }
            if(USER_STATE == 0) {
                ll_rightbutton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(R.drawable.bg_btn_blue);
                rightButton.setText("放弃");
                //如果死亡，则技能置灰
                if(currentUser.getLifeValue() == (byte) 0){
                    rightButton.setBackgroundResource(R.drawable.bg_btn_gray);
                    rightButton.setOnClickListener(null);
                }
            }

        } else if ((CURRENTSTATE == 24 || CURRENTSTATE == 16) && currentUser.getCareer() == HUNTER) {
            centerButton.setVisibility(View.GONE);
            gameChoice.setVisibility(View.VISIBLE);
            gameChoice.setHagAbilityInfo(6);
            ll_rightbutton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setBackgroundResource(R.drawable.bg_btn_blue);
            rightButton.setText("取消");
        } else if( CURRENTSTATE == 26 ){
            centerButton.setVisibility(View.GONE);
            gameChoice.setVisibility(View.VISIBLE);
            gameChoice.setHagAbilityInfo(10, currentUser);
            // Every user sees the panel in state 26, but only a white wolf whose skill is unused
            // gets the cancel button.
            if(currentUser.getCareer() == WHITE_WOLF && !whitewolfUser) {
                ll_rightbutton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(R.drawable.bg_btn_blue);
                rightButton.setText("取消");
            }
        } else if(CURRENTSTATE == 15 || CURRENTSTATE == 23) {
            centerButton.setVisibility(View.GONE);
            gameChoice.setVisibility(View.VISIBLE);
            gameChoice.setHagAbilityInfo(8, currentPolice,currentUser);
            if(USER_STATE == 0){
                if (currentPolice != null && TextUtils.equals(currentPolice.getUid(), currentUser.getUid())) {
                    // A dead police holder gets the cancel button to give up passing the badge; a
                    // living holder sees both the buttons and the panel hidden.
                    if(currentPolice.getLifeValue() == (byte) 0){
                        ll_rightbutton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.VISIBLE);
                        rightButton.setBackgroundResource(R.drawable.bg_btn_blue);
                        rightButton.setText("取消");
                    }else {
                        ll_rightbutton.setVisibility(View.INVISIBLE);
                        gameChoice.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        else if ((currentUser.getCareer() == WOLF || currentUser.getCareer() == WHITE_WOLF) && CURRENTSTATE == 4 ) {
            centerButton.setVisibility(View.GONE);
            if(STATE_TIANHEI){
                gameChoice.setVisibility(View.GONE);
            }else {
                gameChoice.setVisibility(View.VISIBLE);
                gameChoice.setHagAbilityInfo(5);
            }
        } else {
            // Any other state and role combination hides both the center button and the panel.
            centerButton.setVisibility(View.GONE);
            gameChoice.setVisibility(View.GONE);
        }
    }

    private String getNightTitle() {
        // With TIME_DAY at 2 the title reads "第2夜".
        return "第" + TIME_DAY + "夜";
    }

    /**
     * Must be called between nights, otherwise the timer handler treats each step as already done
     * and skips it.
     */
    public void clearActionState(){
        action_witch=false;
        action_wolf=false;
        action_guard=false;
        action_yuyanjia=false;
        action_final =false;
    }

    public void setTimerHandler() {
        // Replaces the listener of the shared TimerUtils instance. Message 0 carries the remaining
        // seconds in arg1 and is acted on only in states 4 and 5; message 1 drops any messages
        // still queued on this handler.
        TimerUtils.getInstance().setListener(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 0 && (CURRENTSTATE == 4 || CURRENTSTATE == 5)) {
                    currentSecond = msg.arg1;
                    AppLog.logE("nvwulog", currentSecond+"");
                    AppLog.logE("langrenlog", currentSecond+"");
                    // roomInfo must be set before ticks arrive, because its mode is read on every
                    // state-4 or state-5 tick.
                    if(RoomMode.RoomMode_Six == roomInfo.getMode()){
                        // In six-seat rooms only the prophet is timed here: at exactly
                        // GameWolfTime-30, a prophet who has not picked in state 4 gets the
                        // overlay and the prophet step ends.
                        if(msg.arg1 == (WereWolfKilledApplication.GameWolfTime-30) && currentUser.getCareer() == PROPHET && !isClicked && CURRENTSTATE == 4){
                            showTianHeiQingBiYan(View.VISIBLE);
                            grlTimerManager.setStart(Short.valueOf(String.valueOf(msg.arg1)), getNightTitle());
                            closeGift();
                            PROPHET_TIME_STATUS = PROPHET_END;
                            updateAllUsers();
                        }
                    }else{
                        // A three-tick window fires the first role step, so one missed tick still
                        // triggers it. Wolves restart the round timer from GameWitchTime, while
                        // prophet and guard restart it from the current tick; the action flags
                        // make each branch run once.
                        if(msg.arg1 == WereWolfKilledApplication.GameWitchTime || msg.arg1 == WereWolfKilledApplication.GameWitchTime-1  || msg.arg1 == WereWolfKilledApplication.GameWitchTime-2) {
                            AppLog.logE("langrenlog", "enter:"+action_wolf+":"+(currentUser.getCareer() == WOLF) );
                            if (!action_wolf && (currentUser.getCareer() == WOLF || currentUser.getCareer() == WHITE_WOLF)) {
                                action_wolf = true;
                                AppLog.logE("langrenlog", "enter_time");
                                showTianHeiQingBiYan(View.VISIBLE);
                                grlTimerManager.setStart(Short.valueOf(String.valueOf(WereWolfKilledApplication.GameWitchTime)), getNightTitle());
                                closeGift();
                            } else if (!action_yuyanjia && currentUser.getCareer() == PROPHET) {
                                action_yuyanjia = true;
                                // A prophet who already picked skips the overlay here; the proof
                                // dialog's button shows it instead.
                                if(!isClicked){
                                    showTianHeiQingBiYan(View.VISIBLE);
                                    grlTimerManager.setStart(Short.valueOf(String.valueOf(msg.arg1)), getNightTitle());
                                    closeGift();
                                    PROPHET_TIME_STATUS = PROPHET_END;
                                    updateAllUsers();
                                }

                            } else if (!action_guard && currentUser.getCareer() == GUARD) {
                                action_guard = true;
                                // The stored guard choice is sent only now, at the end of the
                                // guard window; with no choice, no request is sent.
                                protectUsers.clear();
                                if (selectUser != null) {
                                    ClientManager.getInstance().guardPostAbility(roomId, currentUser.getUid(), selectUser.getUid());
                                }
                                ll_rightbutton.setVisibility(View.INVISIBLE);
                                gameChoice.setVisibility(View.INVISIBLE);
                                showTianHeiQingBiYan(View.VISIBLE);
                                grlTimerManager.setStart(Short.valueOf(String.valueOf(msg.arg1)), getNightTitle());
                                closeGift();
                            }
                        }else if (msg.arg1 == (WereWolfKilledApplication.GameWitchTime - 5)/2+5
                                || msg.arg1 == (WereWolfKilledApplication.GameWitchTime - 5)/2+4
                                || msg.arg1 == (WereWolfKilledApplication.GameWitchTime - 5)/2+3){
                             AppLog.logE("nvwulog", "enter");
                            if(!action_witch && currentUser.getCareer() == WITCH){
                                action_witch = true;
                                // Seats become pickable for poison only if poison remains and the
                                // antidote was not used this night; otherwise seats are disabled
                                // and the wolf target is forgotten.
                                if(witchGetCommandClient != null && witchGetCommandClient.getSkllPoison() != (byte) 0 && WITCH_SKILL_STATUS == WITCH_ANTIDOTE){
                                    setUserOnClickListener(true, false);
                                    updateAllUsersWithCheckState(true);
                                }else {
                                    setUserOnClickListener(false, false);
                                    updateAllUsersWithCheckState(false);
                                    witchStateWolfKillUser = null;
                                }
                                // Moves the witch into the poison stage unless the antidote click
                                // already set WITCH_DEFAULT, which then keeps poison unavailable.
                                WITCH_SKILL_STATUS = WITCH_SKILL_STATUS != WITCH_DEFAULT ? WITCH_DUYAO : WITCH_DEFAULT;
                                AppLog.logE("nvwulog", "enter_duyao");
                              updateAllUsers();
                            }
                        }else if( !action_final && (msg.arg1 == 5 || msg.arg1 == 4 || msg.arg1 == 3 )){
                            action_final = true;
                            witchStateWolfKillUser = null;
                            // A poison target picked during the poison stage is sent here, added
                            // to nightKillUsers and the local poison count zeroed; cancel clears
                            // selectUser beforehand, so nothing is sent.
                            if(currentUser.getCareer() == WITCH && (WITCH_SKILL_STATUS == WITCH_DUYAO || WITCH_SKILL_STATUS == WITCH_DEFAULT ) && witchGetCommandClient != null && witchGetCommandClient.getSkllPoison() != (byte) 0 && selectUser!= null){
                                nightKillUsers.add(selectUser);
                                ClientManager.getInstance().witchPostAbility(roomId, currentUser.getUid(), selectUser.getUid(), 1);
                                if(witchGetCommandClient!= null)
                                    witchGetCommandClient.setSkllPoison(Byte.valueOf("0"));
                            }
                            // Anyone not yet under the night overlay gets it at this point, with
                            // the timer restarted from the current tick.
                            if(tianheiqingbiyan.getVisibility() != View.VISIBLE) {
                                showTianHeiQingBiYan(View.VISIBLE);
                                grlTimerManager.setStart(Short.valueOf(String.valueOf(msg.arg1)), getNightTitle());
                                closeGift();
                            }
                        }
                    }
                } else if(msg.what == 1){
                    this.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    /**
     * Shows the prophet's check result: the seat number is location plus 1, and the flag is 1 for
     * a wolf or white wolf and 0 for any other role. Nothing happens while the fragment is
     * stopped.
     */
    public void showProofIdentity(User fromUser) {
        if(!parentFragment.fragmentIsStop) {
            // A missing role only shows a toast; the dialog still opens.
            if (currentUser.getCareer() == 0x00) {
                Toast.makeText(mContext, "没有角色信息", Toast.LENGTH_SHORT).show();
            }
            identityDialog = ProofIdentityDialog.newInstance(String.valueOf(fromUser.getLocation() + 1), (fromUser.getCareer() == WOLF || fromUser.getCareer() == WHITE_WOLF) ? 1 : 0);
            identityDialog.show(parentFragment.getChildFragmentManager(), parentView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog button ends the prophet step: it shows the overlay, restarts the
                    // timer from currentSecond, closes gift and identity dialogs, and redraws with
                    // PROPHET_END.
                    if (!parentFragment.fragmentIsStop) {
                        showTianHeiQingBiYan(View.VISIBLE);
                        grlTimerManager.setStart(Short.valueOf(String.valueOf(currentSecond)), getNightTitle());
                        closeGift();
                        if(getCardShow() != null) {
                            getCardShow().dismissAllowingStateLoss();
                        }

                        PROPHET_TIME_STATUS = PROPHET_END;
                        updateAllUsers();
                    }
                }
            }, "ProofIdentityDialog");
        }
    }

    public void showIdentityCard() {
        if(!parentFragment.fragmentIsStop) {
            // The card is created from the role read at this moment; a zero role shows a toast but
            // the card still opens.
            byte _currentcareer = currentUser.getCareer();
            if (_currentcareer == 0x00) {
                Toast.makeText(mContext, "没有角色信息", Toast.LENGTH_SHORT).show();
            }
            setCardShow(IdentityCardDialogFragment.newInstance(_currentcareer, roomInfo));
            getCardShow().show(parentFragment.getChildFragmentManager(), "IdentityCardDialogFragment");
        }
    }

    public User getCurrentUser() {
        // Falls back to a civilian entry for the logged-in uid when no current user with a uid is
        // set, so callers never get null.
        if (currentUser == null || TextUtils.isEmpty(currentUser.getUid())) {
            currentUser = new User(WereWolfKilledApplication.getmUserBase().getUid());
            currentUser.setCareer(CIVILIAN);
        }
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    //点击的用户view
    class GRLUserOnclikListener implements View.OnClickListener {
        /**
         * Position in userLayouts at the moment setUserOnClickListener ran; a later
         * getUserViewList call makes it refer to the new list.
         */
        private int index;

        public GRLUserOnclikListener (int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Taps arriving too fast after the previous one are ignored.
            if (!com.aldano.werewolfkilled.util.common.CommonUtils.isFastDoubleClick()) {
                UserView userView = userLayouts.get(index);
                // An empty seat opens the invite list only in state 0, passing the room subtype;
                // in other states the tap does nothing.
                if (userView.getUser() == null) {
                    if(CURRENTSTATE == 0){
                        grlChatManager.invisibleView();
                        Intent intent = new Intent(mContext, InviteRoomListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("subtype",roomInfo.getRoomSubType().name());
                        mContext.startActivity(intent);
                    }
                } else {
                    AppLog.i(TAG, "onClick     ------ index = " + index + "  Nick  =  " + userView.getUser().getNickname());
                    // Ladder rooms on day 1 refuse info in the listed states, except for the
                    // acting role in its own step. For example, a guard tapping in state 4 goes on
                    // to the normal path, but gets the toast once the night overlay is up.
                    if(roomInfo != null && roomInfo.getRoomSubType() == RoomSubType.RoomType_Ladder && TIME_DAY == 1 &&
                            (CURRENTSTATE == 0 || CURRENTSTATE == 1 || CURRENTSTATE == 2|| CURRENTSTATE == 3||CURRENTSTATE == 4
                                    ||CURRENTSTATE == 5|| CURRENTSTATE == 6 || CURRENTSTATE == 7 || CURRENTSTATE == 8
                                    || CURRENTSTATE == 9 || CURRENTSTATE == 11 || CURRENTSTATE == 12)
                            && (CURRENTSTATE != 4 || (getCurrentUser().getCareer() != WOLF && getCurrentUser().getCareer() != WHITE_WOLF))
                            && (CURRENTSTATE != 5 || getCurrentUser().getCareer() != WITCH)
                            && (CURRENTSTATE != 4 || (getCurrentUser().getCareer() != GUARD && getCurrentUser().getCareer() != PROPHET) || STATE_TIANHEI)) {
                        ToastUtil.showToast(mContext, "竞选结束前，无法查看信息");
                    }else if (USER_STATE == 0) {
                        // Under the night overlay a seated player can only open the player info
                        // dialog; no role action is taken.
                        if (STATE_TIANHEI) {
                            if(userView.getUser() == null)
                               return;
                            userInfoDetailDialogFragment = UserInfoDetailDialogFragment.newInstance(false,
                                    currentUser.getUid(),
                                    roomInfo.getRoomId(),
                                    roomInfo.getRoomSubType().name(),
                                    userView.getUser(),
                                    roomInfo == null ? "" : roomInfo.getRoomOwner(),
                                    new UserInfoDetailDialogFragment.IOutUserListener() {
                                        @Override
                                        public void onOutUser(String uid) {
                                            if (CURRENTSTATE == 8 || CURRENTSTATE == 9 || CURRENTSTATE == 14 || CURRENTSTATE == 18 || CURRENTSTATE == 22) {
                                                grlChatManager.addMessage(1, System.currentTimeMillis(), "游戏过程中不能踢人");
                                            } else {
                                                ClientManager.getInstance().outUser(roomId, roomInfo.getRoomOwner(), uid);
                                            }
                                        }

                                        @Override
                                        public void onDismissListener(User uid) {
                                            sendGiftDialogFragment = SendGiftDialogFragment.newInstance(uid, roomId, roomInfo.getRoomSubType().name(), roomInfo.getGold());
                                            sendGiftDialogFragment.setmCurrentUser(currentUser);
                                            sendGiftDialogFragment.show(parentFragment.getChildFragmentManager(), SendGiftDialogFragment.TAG);
                                        }
                                    });
                            userInfoDetailDialogFragment.show(parentFragment.getChildFragmentManager(), "WWK UserInfoDetailDialogFragment");
                        } else {
                            //已死亡的玩家不能操作（警长传警徽、猎人和白狼王技能除外）
                            if (!((currentPolice != null && TextUtils.equals(currentPolice.getUid(), currentUser.getUid())
                                    && (CURRENTSTATE == 23 || CURRENTSTATE == 15))
                                    || (currentUser.getCareer() == HUNTER && !hunterUser && (CURRENTSTATE == 24 || CURRENTSTATE == 16))
                                    || (currentUser.getCareer() == WHITE_WOLF && !whitewolfUser && (CURRENTSTATE == 26))
                                    )
                                    && (currentUser.getLifeValue() == (byte) 0)
                                    && (CURRENTSTATE != 23) && (CURRENTSTATE != 15)
                                    && (CURRENTSTATE != 14) && (CURRENTSTATE != 22)
                                    && CURRENTSTATE != 0 && CURRENTSTATE != 1) {
                                if (CURRENTSTATE == 19) {
                                    //tip:已死亡或出局，无法投票
                                    grlChatManager.addMessage(1, System.currentTimeMillis(), "您已死亡或出局，无法投票");
                                    return;
                                } else if (CURRENTSTATE != 0 && CURRENTSTATE != 1 && CURRENTSTATE != 8 && CURRENTSTATE != 9
                                        && CURRENTSTATE != 14 && CURRENTSTATE != 18 && CURRENTSTATE != 22) {
                                    //tip:已死亡或出局，无法操作
                                    grlChatManager.addMessage(1, System.currentTimeMillis(), "您已死亡或出局，无法操作");
                                    return;
                                }
                            }

                            // The prophet gets one pick per pick cycle; the check request itself
                            // is sent in the playerIcon case below.
                            if (currentUser.getCareer() == PROPHET && CURRENTSTATE == 4 && UserStateUtils.checkProphetCanSelect(userView.getUser(),  currentUser, prophetSeeUser, grlChatManager)) {
                                if (isClicked)
                                    return;
                                if (currentUser.getLifeValue() == (byte) 0) {
                                    return;
                                }
                                selectUser = userView.getUser();
                                isClicked = true;
                                SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_CLIKE_WITCH_IDENTITY, false);
                                AppLog.i(TAG, "onClick     ------ 预言家行动" );
                            } else if (currentUser.getCareer() == GUARD && CURRENTSTATE == 4 && UserStateUtils.checkUserCanSelect(userView.getUser(),protectUsers, grlChatManager)){
                                if (currentUser.getLifeValue() == (byte) 0) {
                                    return;
                                }
                                selectUser = userView.getUser();
                                SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_CLIKE_PLAYER_ICON, false);
                                AppLog.i(TAG, "onClick     ------ 守卫行动=" + selectUser.getUid() + ";location=" + selectUser.getLocation());
                            } else if ((currentUser.getCareer() == WOLF || currentUser.getCareer() == WHITE_WOLF)&& CURRENTSTATE == 4 && UserStateUtils.checkUserCanSelect(userView.getUser(), currentUser, grlChatManager)){
                                selectUser = userView.getUser();
                                ClientManager.getInstance().wolfKillAction(roomId, currentUser.getUid(), selectUser.getUid());
                                SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_CLIKE_WOLF_KILL, false);
                                AppLog.i(TAG, "onClick     ------ 狼人行动");
                            } else if (CURRENTSTATE == 10) {
                                if (isClicked) {
                                    return;
                                }
                                // During a police tie only tied players can be voted for;
                                // otherwise the checker filters the target using haveElectionList.
                                if(policeDrawUser != null){
                                    if(policeDrawUser.size() > 1){
                                        //当存在第一次平票的等票，只能投平票中的票
                                        if(!policeDrawUser.contains(userView.getUser().getUid())){
                                            grlChatManager.addMessage(1,System.currentTimeMillis(),"只能给平票玩家投票");
                                            return;
                                        }
                                    }else{
                                        if(!UserStateUtils.checkVoteCanSelect(userView.getUser(),haveElectionList,grlChatManager)){
                                            return;
                                        }
                                    }
                                }
                                // A GONE give-up row blocks voting. updateAllUsers leaves it GONE
                                // when no give-up button was offered, and the give-up click also
                                // sets it GONE.
                                if(ll_rightbutton.getVisibility() == View.GONE){
                                    return;
                                }
                                selectUser = userView.getUser();
                                ClientManager.getInstance().voteToUser(roomId, currentUser.getUid(), selectUser.getUid());
                                SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_CLIKE_PLAYER_ICON, false);
                                AppLog.i(TAG, "onClick     ------ 未举手玩家投票;uid:" + selectUser.getUid());
                            } else if (CURRENTSTATE == 19 && UserStateUtils.checkUserCanSelect(userView.getUser(), currentUser, grlChatManager)) {
                                // Day vote is refused after a vote, or during a tie of more than
                                // one player when the voter is tied or the target is not tied.
                                if(isClicked || (voteDrawUser!= null && voteDrawUser.size() > 1 && voteDrawUser.contains(currentUser.getUid())) || (voteDrawUser!= null &&voteDrawUser.size() > 1&& !voteDrawUser.contains(userView.getUser().getUid())))
                                    return;
                                selectUser = userView.getUser();
                                ClientManager.getInstance().voteToUser(roomId, currentUser.getUid(), selectUser.getUid());
                                SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_CLIKE_PLAYER_ICON, false);
                                AppLog.i(TAG,"onClick     ------ 白天投票;uid:"+ selectUser.getUid());
                            } else if ((CURRENTSTATE == 24 || CURRENTSTATE == 16) && currentUser.getCareer() == HUNTER &&
                                    UserStateUtils.checkUserCanSelect(userView.getUser(),currentUser,grlChatManager)) {
                                // The hunter shot is sent once; hunterUser blocks further shots
                                // until reSetRoomData.
                                if (hunterUser) {
                                    return;
                                }
                                selectUser = userView.getUser();
                                ClientManager.getInstance().deathToSkill(roomId, currentUser.getUid(), selectUser.getUid());
                                SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_CLIKE_PLAYER_ICON, false);
                                hunterUser = true;
                                ll_rightbutton.setVisibility(View.INVISIBLE);
                                gameChoice.setVisibility(View.INVISIBLE);
                                AppLog.i(TAG, "onClick     ------ 猎人行动;uid:" + selectUser.getUid());
                            } else if((CURRENTSTATE == 26) && currentUser.getCareer() == WHITE_WOLF &&
                                    UserStateUtils.checkUserCanSelect(userView.getUser(),currentUser,grlChatManager, nightKillUsers)){
                                if (whitewolfUser) {
                                    return;
                                }
                                selectUser = userView.getUser();
                                ClientManager.getInstance().deathWhiteWolfToSkill(roomId, currentUser.getUid(), selectUser.getUid());
                                SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_CLIKE_PLAYER_ICON, false);
                                whitewolfUser = true;
                                ll_rightbutton.setVisibility(View.INVISIBLE);
                                gameChoice.setVisibility(View.INVISIBLE);
                                AppLog.i(TAG, "onClick     ------ 白狼王行动;uid:" + selectUser.getUid());
                            } else if ((CURRENTSTATE == 15 || CURRENTSTATE == 23) && currentPolice != null
                                    && TextUtils.equals(currentPolice.getUid(), currentUser.getUid())
                                    && UserStateUtils.checkUserCanSelect(userView.getUser(),currentUser,grlChatManager)) {
                                // The badge can be passed once per pick cycle; the tap sends the
                                // transfer request right away.
                                if (isClicked) {
                                    return;
                                }
                                selectUser = userView.getUser();
                                ClientManager.getInstance().transmitPolice(roomId, currentUser.getUid(), selectUser.getUid());
                                SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_CLIKE_PLAYER_ICON, false);
                                isClicked = true;
                                ll_rightbutton.setVisibility(View.INVISIBLE);
                                gameChoice.setVisibility(View.INVISIBLE);
                                AppLog.i(TAG, "onClick     ------ 传递警徽;uid:" + selectUser.getUid());
                            } else if (CURRENTSTATE == 5
                                    && (WITCH_SKILL_STATUS == WITCH_DUYAO || WITCH_SKILL_STATUS == WITCH_DEFAULT )
                                    && UserStateUtils.checkUserCanSelect(userView.getUser(),currentUser,grlChatManager)) {
                                // During the poison stage the tap only stores the target; the
                                // timer's final window sends it.
                                if (WITCH_SKILL_STATUS == WITCH_DEFAULT || isClicked) {
                                    return;
                                }
                                selectUser = userView.getUser();
                                SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_CLIKE_PLAYER_ICON, false);
                                AppLog.i(TAG, "onClick     ------ 毒药");
                            } else {
                                // Any other tap shows the info dialog only in states 0, 1, 8, 9,
                                // 14, 18 and 22; elsewhere it is ignored.
                                if (CURRENTSTATE != 0 && CURRENTSTATE != 1 && CURRENTSTATE != 8 && CURRENTSTATE != 9
                                        && CURRENTSTATE != 14 && CURRENTSTATE != 18 && CURRENTSTATE != 22) {
                                    AppLog.i(TAG, "onClick     ------ return");
                                    return;
                                }

                                if(userView.getUser() == null)
                                    return;

                                userInfoDetailDialogFragment = UserInfoDetailDialogFragment.newInstance(false,
                                        currentUser.getUid(),
                                        roomInfo.getRoomId(),
                                        roomInfo.getRoomSubType().name(),
                                        userView.getUser(),
                                        roomInfo == null ? "" : roomInfo.getRoomOwner(),
                                        new UserInfoDetailDialogFragment.IOutUserListener() {
                                            @Override
                                            public void onOutUser(String uid) {
                                                if (CURRENTSTATE == 8 || CURRENTSTATE == 9 || CURRENTSTATE == 14 || CURRENTSTATE == 18 || CURRENTSTATE == 22) {
                                                    grlChatManager.addMessage(1, System.currentTimeMillis(), "游戏过程中不能踢人");
                                                } else {
                                                    ClientManager.getInstance().outUser(roomId, roomInfo.getRoomOwner(), uid);
                                                }
                                            }

                                            @Override
                                            public void onDismissListener(User uid) {
                                                sendGiftDialogFragment = SendGiftDialogFragment.newInstance(uid,roomId,roomInfo.getRoomSubType().name(),roomInfo.getGold());
                                                sendGiftDialogFragment.setmCurrentUser(currentUser);
                                                sendGiftDialogFragment.show(parentFragment.getChildFragmentManager(), SendGiftDialogFragment.TAG);
                                            }
                                        });
                                userInfoDetailDialogFragment.show(parentFragment.getChildFragmentManager(), "WWK UserInfoDetailDialogFragment");
                            }
                            // The taps of this block act only when the view is the seat icon and a
                            // selection exists. For the prophet this sends the check and clears
                            // the selection. Other roles highlight the seat and refresh the
                            // previously tapped seat when it sits at a different location.
                            switch (v.getId()) {
                                case R.id.playerIcon:
                                    /**
                                     * 只有不为空才能操作此方法
                                     */
                                    if (selectUser != null) {
                                        if (currentUser.getCareer() == PROPHET && CURRENTSTATE == 4 && UserStateUtils.checkProphetCanSelect(userView.getUser(),  currentUser, prophetSeeUser, grlChatManager)) {
                                            /**
                                             *  预言家查验某个玩家身份
                                             */
                                            ClientManager.getInstance().prophetWatch(roomId, selectUser.getUid());
                                            selectUser=null;
                                        } else {
                                            userView.operationUserState(selectUser, currentUser);
                                            if (lastUserView != null && lastUserView.getUser() != null && userView.getUser() != null && lastUserView.getUser().getLocation() != userView.getUser().getLocation()) {
                                                lastUserView.refreshLastUserView(currentUser, witchStateWolfKillUser);
                                            }
                                            lastUserView = userView;
                                        }
                                    }
                                    break;
                            }
                        }
                    } else {
                        // Spectators can only open the player info dialog for a filled seat.
                        if(userView.getUser() == null)
                            return;
                        userInfoDetailDialogFragment = UserInfoDetailDialogFragment.newInstance(false,
                                currentUser.getUid(),
                                roomInfo.getRoomId(),
                                roomInfo.getRoomSubType().name(),
                                userView.getUser(),
                                roomInfo == null ? "" : roomInfo.getRoomOwner(),
                                new UserInfoDetailDialogFragment.IOutUserListener() {
                                    @Override
                                    public void onOutUser(String uid) {
                                        if (CURRENTSTATE == 8 || CURRENTSTATE == 9 || CURRENTSTATE == 14 || CURRENTSTATE == 18 || CURRENTSTATE == 22) {
                                            grlChatManager.addMessage(1, System.currentTimeMillis(), "游戏过程中不能踢人");
                                        } else {
                                            ClientManager.getInstance().outUser(roomId, roomInfo.getRoomOwner(), uid);
                                        }
                                    }
                                    @Override
                                    public void onDismissListener(User uid) {
                                        sendGiftDialogFragment = SendGiftDialogFragment.newInstance(uid,roomId,roomInfo.getRoomSubType().name(),roomInfo.getGold());
                                        sendGiftDialogFragment.setmCurrentUser(currentUser);
                                        sendGiftDialogFragment.show(parentFragment.getChildFragmentManager(), SendGiftDialogFragment.TAG);
                                    }
                                });
                        userInfoDetailDialogFragment.show(parentFragment.getChildFragmentManager(), "WWK UserInfoDetailDialogFragment");
                    }
                }
            }
        }
    }

    /**
     * Starts a new pick cycle by clearing isClicked and selectUser; passing false gives every seat
     * a null listener, which disables taps.
     */
    public void setUserOnClickListener(boolean isEnable, boolean isSelf) {
        isClicked = false;//每次setUserOnClickListener 都初始化此值
        selectUser = null;
        for (int i = 0; i < userLayouts.size(); i++) {
            userLayouts.get(i).setUserOnClickListener(isEnable ? new GRLUserOnclikListener(i) : null, isSelf);
        }
    }

    public void setLastUserView(UserView lastUserView) {
        this.lastUserView = lastUserView;
    }

    /**
     * Keeps the open player info dialog's balance current.
     */
    public void refreshMoney() {
        if (userInfoDetailDialogFragment != null) {
            userInfoDetailDialogFragment.updateMoney();
        }
    }

    public void refreshProphet(User user) {
        // The checked uid is recorded before redrawing, and the user is passed in the selected
        // position so that seat is drawn as the current pick.
        prophetSeeUser.add(user.getUid());
        userLayouts.get(user.getLocation()).setUserState(roomInfo, user, currentUser, protectUsers, haveElectionList,
                policeDrawUser, voteDrawUser, prophetSeeUser, user, roomInfo == null ? "" : roomInfo.getRoomOwner(), witchStateWolfKillUser, zibaoList,haveElectionAllList,goldShortUser);
    }

    private SendGiftDialogFragment sendGiftDialogFragment;
    private UserInfoDetailDialogFragment userInfoDetailDialogFragment;
    /**
     * 点击发礼物--关闭
     */
    public void closeGift() {
        // Only a visible gift dialog is dismissed; allowing state loss lets this run while the
        // fragment is saving its state.
        if (sendGiftDialogFragment != null && sendGiftDialogFragment.isVisible()) {
            sendGiftDialogFragment.dismissAllowingStateLoss();
        }
    }
    /**
     * Set by the long press that starts recording and cleared on release, cancel or stopWolfSpeak;
     * release unpublishes audio only when it is set.
     */
    private boolean isRecording = false;
    @Override
    public void onClick(View v) {
        // Every accepted button tap plays the click sound before the branch for the button id
        // runs.
        if (!CommonUtils.isFastDoubleClick()) {
            SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_CLIKE_BUTTON, false);
            if (v.getId() == R.id.gamelive_centerbutton) {
                // The center button has its own 2000 ms throttle through readLastClickTime,
                // separate from the push-to-talk timestamp.
                if(System.currentTimeMillis() - readLastClickTime < 2000){
                    MyToastUtils.makeToast(WereWolfKilledApplication.getApp(),"操作过快，请稍后再试试");
                }else {
                    readLastClickTime=System.currentTimeMillis();
                    com.aldano.werewolfkilled.util.common.animation.AnimationUtils.getInstance().appButtonClickAnimation(v);
                    if (CURRENTSTATE == 0 || CURRENTSTATE == 1) {
                        if(roomInfo != null && TextUtils.equals(currentUser.getUid(), roomInfo.getRoomOwner())){
                            boolean isCanStart = false;
                            // Start is allowed only with a full room: 6, 9 or 12 members for the
                            // three modes.
                            switch (roomInfo.getMode()){
                                case RoomMode_Six:
                                    isCanStart = gameMemberList != null && gameMemberList.size() == 6 ? true : false;
                                    break;
                                case RoomMode_Nine:
                                    isCanStart = gameMemberList != null && gameMemberList.size() == 9 ? true : false;
                                    break;
                                case RoomMode_Twelve:
                                    isCanStart = gameMemberList != null && gameMemberList.size() == 12 ? true : false;
                                    break;
                            }
                            // isAllStart becomes true when some member is not READY, skipping an
                            // unready owner in VIP rooms. For example, in a VIP nine-seat room
                            // where only the owner is unready it stays false and the start goes
                            // on.
                            boolean isAllStart = false;
                            for (User user : gameMemberList) {
                                if(user.getState() != READY){
                                    if(TextUtils.equals(user.getUid(),roomInfo.getRoomOwner()) && (roomInfo.getRoomSubType() == RoomSubType.RoomType_Vip_1 || roomInfo.getRoomSubType() == RoomSubType.RoomType_Vip_2
                                            || roomInfo.getRoomSubType() == RoomSubType.RoomType_Vip_3 || roomInfo.getRoomSubType() == RoomSubType.RoomType_Vip_Custom))
                                        continue;
                                    isAllStart = true;
                                    break;
                                }
                            }
                            if(isCanStart){
                                if(isAllStart){
                                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "房间有玩家还没有准备！");
                                    return;
                                }
                                // VIP rooms ask for confirmation showing the room's gold cost
                                // before sending the start request; other rooms start at once.
                                if(roomInfo.getRoomSubType() == RoomSubType.RoomType_Vip_1 || roomInfo.getRoomSubType() == RoomSubType.RoomType_Vip_2
                                        || roomInfo.getRoomSubType() == RoomSubType.RoomType_Vip_3 || roomInfo.getRoomSubType() == RoomSubType.RoomType_Vip_Custom ) {
                                    CommentDialogFragment.newInstance(true, true, "提示", "确定消耗"+roomInfo.getGold()+"金币开始这局游戏？", new CommentDialogFragment.IDilaogListener() {
                                        @Override
                                        public void onAction() {
                                            AppLog.i(TAG, "开始游戏:" + roomId + ";" + WereWolfKilledApplication.getmUserBase().getClient_id());
                                            ClientManager.getInstance().starGame(roomId, WereWolfKilledApplication.getmUserBase().getClient_id());
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    }).show(parentFragment.getChildFragmentManager(), "jinbibuzudialog");
                                }else{
                                    AppLog.i(TAG, "开始游戏:" + roomId + ";" + WereWolfKilledApplication.getmUserBase().getClient_id());
                                    ClientManager.getInstance().starGame(roomId, WereWolfKilledApplication.getmUserBase().getClient_id());
                                }
                            }else{
                                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "房间人数不足");
                            }

                        }else{
                            // Non-owners toggle between ready and cancelled; any other state, such
                            // as LEAVE, sends nothing.
                            if (currentUser.getState() == READY) {
                                AppLog.i(TAG, "取消准备:" + roomId + ";" + WereWolfKilledApplication.getmUserBase().getClient_id());
                                ClientManager.getInstance().userCancelReady(roomId, WereWolfKilledApplication.getmUserBase().getClient_id());
                            } else if (currentUser.getState() == READYCANCEL) {
                                AppLog.i(TAG, "准备:" + roomId + ";" + WereWolfKilledApplication.getmUserBase().getClient_id());
                                ClientManager.getInstance().userReady(roomId, WereWolfKilledApplication.getmUserBase().getClient_id());
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.gamelive_leftbutton) {
                com.aldano.werewolfkilled.util.common.animation.AnimationUtils.getInstance().appButtonClickAnimation(v);
                // The antidote is sent with mode 0 for the dead player, the status becomes
                // WITCH_DEFAULT and the local antidote count is zeroed. Both buttons are greyed
                // afterwards whatever the status was.
                if (CURRENTSTATE == 5) {
                    if(WITCH_SKILL_STATUS == WITCH_ANTIDOTE) {
                        ClientManager.getInstance().witchPostAbility(roomId, currentUser.getUid(), witchGetCommandClient.getDeadId(), 0);
                        WITCH_SKILL_STATUS = WITCH_DEFAULT;
                        witchGetCommandClient.setSkllAntidote(Byte.valueOf("0"));
                    }
                        leftButton.setBackgroundResource(R.drawable.bg_btn_gray);
                        rightButton.setBackgroundResource(R.drawable.bg_btn_gray);
                        leftButton.setOnClickListener(null);
                        rightButton.setOnClickListener(null);
                        gameChoice.setVisibility(View.VISIBLE);
                } else if (CURRENTSTATE == 7) {
                    // Declining the police run sends 0, and the join branch on the right button
                    // sends 1; both hide the buttons for the rest of the step.
                    isClicked=true;
                    ClientManager.getInstance().policeElectionJoin(roomId, currentUser.getUid(), (byte) 0);
                    ll_leftbutton.setVisibility(View.GONE);
                    ll_rightbutton.setVisibility(View.GONE);
                    gameChoice.setVisibility(View.INVISIBLE);
                    SpeakMusicManager.getInstance().stopTimeOut();
                } else if (CURRENTSTATE == 8 || CURRENTSTATE == 9) {
                    // Giving up a raised hand clears the local hand flag and list entry and
                    // redraws this seat. Any pending 4001 message on the fragment handler is
                    // removed before a new one with arg1 1 is sent, so only one stays queued.
                    if (currentUser.isHandle()) {
                        currentUser.setHandle(false);
                        haveElectionList.remove(currentUser.getUid());
                        ClientManager.getInstance().policeGiveupVote(roomId, currentUser.getUid());
                        ll_leftbutton.setVisibility(View.GONE);
                        gameChoice.setVisibility(View.INVISIBLE);
                        updateUser(currentUser);
                        parentFragment.roomHandler.removeMessages(4001);
                        Message message = new Message();
                        message.what = 4001;
                        message.arg1 = 1;
                        parentFragment.roomHandler.sendMessage(message);
                        SpeakMusicManager.getInstance().stopTimeOut();
                    }
                } else if (CURRENTSTATE == 17 && currentPolice != null && TextUtils.equals(currentPolice.getUid(), currentUser.getUid())) {
                    // The police holder picks the left neighbour to start speaking, sent with
                    // order flag 1; the right button sends 0.
                    User leftUser = CustomCollection.getLeftUser(currentPolice.getLocation(), userLayouts);
                    if (leftUser != null) {
                        ClientManager.getInstance().speakOrder(roomId, currentUser.getUid(), leftUser.getUid(), Byte.valueOf("1"));
                        AppLog.i(TAG, "onClick     ------ 指定发言顺序;index:" + (leftUser.getLocation() + 1) + "  Uid: " + leftUser.getUid());
                    }
                    ll_leftbutton.setVisibility(View.GONE);
                    ll_rightbutton.setVisibility(View.GONE);
                    gameChoice.setVisibility(View.INVISIBLE);
                }
            } else if (v.getId() == R.id.gamelive_rightbutton) {
                com.aldano.werewolfkilled.util.common.animation.AnimationUtils.getInstance().appButtonClickAnimation(v);
                // In the antidote stage cancel only greys the buttons. In the poison stage it also
                // disables seats, clears the check marks and the selection, so the final window
                // sends no poison.
                if (CURRENTSTATE == 5 ) {
                    if(WITCH_SKILL_STATUS == WITCH_ANTIDOTE) {
                        leftButton.setBackgroundResource(R.drawable.bg_btn_gray);
                        rightButton.setBackgroundResource(R.drawable.bg_btn_gray);
                        leftButton.setOnClickListener(null);
                        rightButton.setOnClickListener(null);
                    }else{
                        isClicked = true;
                        leftButton.setBackgroundResource(R.drawable.bg_btn_gray);
                        rightButton.setBackgroundResource(R.drawable.bg_btn_gray);
                        leftButton.setOnClickListener(null);
                        rightButton.setOnClickListener(null);
                        setUserOnClickListener(false, false);
                        updateAllUsersWithCheckState(false);
                        for(User user : gameMemberList){
                            userLayouts.get(user.getLocation()).setUserState(roomInfo, user, currentUser, protectUsers, haveElectionList,
                                    policeDrawUser, voteDrawUser, prophetSeeUser, selectUser, roomInfo == null ? "" : roomInfo.getRoomOwner(),
                                    witchStateWolfKillUser, zibaoList,haveElectionAllList,goldShortUser);
                        }
                        selectUser = null;
                        updateAllUsers();
                    }
                } else if (CURRENTSTATE == 7) {
                    isClicked=true;
                    ClientManager.getInstance().policeElectionJoin(roomId, currentUser.getUid(), (byte) 1);
                    getCurrentUser().setHandle(true);
                    updateUser(getCurrentUser());
                    ll_leftbutton.setVisibility(View.GONE);
                    ll_rightbutton.setVisibility(View.GONE);
                    gameChoice.setVisibility(View.INVISIBLE);
                } else if (CURRENTSTATE == 10) {
                    isClicked=true;
                    // Giving up the vote sends "0" as the target uid.
                    ClientManager.getInstance().voteToUser(roomId, currentUser.getUid(), "0");
                    ll_rightbutton.setVisibility(View.GONE);
                    gameChoice.setVisibility(View.INVISIBLE);
                } else if (CURRENTSTATE == 4 && currentUser.getCareer() == GUARD){
                    // Cancel clears protectUsers and the guard's pick so the timer sends nothing,
                    // then disables seats and shows the overlay at once.
                    protectUsers.clear();
                    selectUser=null;
                    ll_rightbutton.setVisibility(View.GONE);
                    gameChoice.setVisibility(View.INVISIBLE);
                    setUserOnClickListener(false, false);
                    showTianHeiQingBiYan(View.VISIBLE);
                    closeGift();
                    updateAllUsers();
                } else if (CURRENTSTATE == 8 || CURRENTSTATE == 9) {
                    if (getSpeakCurrentUser() != null && TextUtils.equals(getSpeakCurrentUser().getUid(), currentUser.getUid())) {
                        AppLog.i(TAG, "当前玩家 点击  ----------------------------------------  结束发言;left");
                        ClientManager.getInstance().stopSpeak(roomId, getSpeakCurrentUser().getUid());
                        ll_rightbutton.setVisibility(View.GONE);
                        parentFragment.roomHandler.removeMessages(4001);
                        Message message = new Message();
                        message.what = 4001;
                        message.arg1 = 1;
                        parentFragment.roomHandler.sendMessage(message);
                        SpeakMusicManager.getInstance().stopTimeOut();
                    }
                } else if (CURRENTSTATE == 14 || CURRENTSTATE == 18 || CURRENTSTATE == 22) {
                    if (getSpeakCurrentUser() != null && TextUtils.equals(getSpeakCurrentUser().getUid(), currentUser.getUid())) {
                        AppLog.i(TAG, "当前玩家 点击  ----------------------------------------  结束发言;right");
                        ClientManager.getInstance().stopSpeak(roomId, getSpeakCurrentUser().getUid());
                        ll_rightbutton.setVisibility(View.GONE);
                        gameChoice.setVisibility(View.INVISIBLE);
                        parentFragment.roomHandler.removeMessages(4001);
                        Message message = new Message();
                        message.what = 4001;
                        message.arg1 = 1;
                        parentFragment.roomHandler.sendMessage(message);
                        SpeakMusicManager.getInstance().stopTimeOut();
                    }
                } else if (CURRENTSTATE == 17 && currentPolice != null && TextUtils.equals(currentPolice.getUid(), currentUser.getUid())) {
                    User rightUser = CustomCollection.getRightUser(currentPolice.getLocation(), userLayouts);
                    if (rightUser != null) {
                        ClientManager.getInstance().speakOrder(roomId, currentUser.getUid(), rightUser.getUid(), Byte.valueOf("0"));
                        AppLog.i(TAG, "onClick     ------ 指定发言顺序;index:" + (rightUser.getLocation() + 1) + "  Uid: " + rightUser.getUid());
                    }

                    ll_leftbutton.setVisibility(View.GONE);
                    ll_rightbutton.setVisibility(View.GONE);
                    gameChoice.setVisibility(View.INVISIBLE);

                } else if (CURRENTSTATE == 19 ) {
                    isClicked=true;
                    ClientManager.getInstance().voteToUser(roomId, currentUser.getUid(), "0");
                    ll_rightbutton.setVisibility(View.GONE);
                    gameChoice.setVisibility(View.INVISIBLE);
                } else if ((CURRENTSTATE == 24 || CURRENTSTATE == 16) && currentUser.getCareer() == HUNTER){
                    // Cancelling marks the hunter skill as used, so later seat taps in these
                    // states return early.
                    hunterUser = true;
                    ll_rightbutton.setVisibility(View.GONE);
                    gameChoice.setVisibility(View.INVISIBLE);
                } else if(CURRENTSTATE == 26 && currentUser.getCareer() == WHITE_WOLF){
                    // Cancelling marks the white wolf skill as used, disables seats and clears
                    // check marks before redrawing.
                    whitewolfUser = true;
                    ll_rightbutton.setVisibility(View.GONE);
                    setUserOnClickListener(false, false);
                    updateAllUsersWithCheckState(false);
                    updateAllUsers();
                } else if ((CURRENTSTATE == 15 || CURRENTSTATE == 23) && currentPolice != null && TextUtils.equals(currentPolice.getUid(), currentUser.getUid())) {
                    // Giving up the badge sends "0" as the receiver and ends the pick cycle.
                    ClientManager.getInstance().transmitPolice(roomId, currentUser.getUid(), "0");
                    isClicked = true;
                    ll_rightbutton.setVisibility(View.GONE);
                    gameChoice.setVisibility(View.INVISIBLE);
                }
            } else if(v.getId() == R.id.room_bottom_btn_jiashi) {
                // The extra-time flow is offered only while JIASHIKA_USED is below 1.
                if(JIASHIKA_USED >= 1) {
                    ToastUtil.showToast(mContext, "已加时1次，无法使用");
                }else{
                    showTishi();
                }
            }
        }
    }

    //加时卡提示框
    private CommentDialogFragment yanshiDialog;
    /**
     * Only a visible dialog is dismissed, allowing state loss.
     */
    public void closeYanshiDialog() {
        if (yanshiDialog != null && yanshiDialog.isVisible()) {
            yanshiDialog.dismissAllowingStateLoss();
        }
    }
    // 加时卡
    private void showTishi() {
        String sub = "确定使用1张加时卡延长60秒发言时间吗?(剩余" + WereWolfKilledApplication.getApp().getJiashikaNums() + "张)";
        // The text differs when the speaker is the logged-in user; getSpeakCurrentUser must be
        // non-null here, since its uid and location are read while building the dialog.
        yanshiDialog = CommentDialogFragment.newInstance(true, true, "加时", TextUtils.equals(WereWolfKilledApplication.getmUserBase().getUid(),getSpeakCurrentUser().getUid())?"确定使用1张加时卡延长60秒发言时间吗？（剩余" + WereWolfKilledApplication.getApp().getJiashikaNums() + "张，本轮发言仅能使用1次）":"确定使用1张加时卡，为" + (getSpeakCurrentUser().getLocation() + 1) + "号延长60秒发言时间吗？（剩余" + WereWolfKilledApplication.getApp().getJiashikaNums() + "张，本轮发言仅能使用1次）", new CommentDialogFragment.IDilaogListener() {
            @Override
            public void onAction() {
                // With one second or less left on the round timer the card is refused.
                if(parentFragment.grlTimerManager != null) {
                    if (parentFragment.grlTimerManager.getCurrentSecond() <= 1) {
                        ToastUtil.showToast(mContext, "已超时，不能使用加时卡");
                        return;
                    }
                }
                // JIASHIKA_USED is checked again at confirm time, since the dialog may stay open
                // while a card gets used.
                if(JIASHIKA_USED >= 1) {
                    ToastUtil.showToast(mContext, "已加时1次，无法使用");
                }else if(WereWolfKilledApplication.getApp().getJiashikaNums() <= 0){
                    if(WereWolfKilledApplication.getApp().getYanshiYin() != null && WereWolfKilledApplication.getmUserBase().getUserinfo().getBinddiamond() >= WereWolfKilledApplication.getApp().getYanshiYin().getBindDiamand()){
                        showbuyGoodPop(parentView,WereWolfKilledApplication.getApp().getYanshiYin(),2);
                    }else if(WereWolfKilledApplication.getApp().getYanshiJin()!= null && WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond() >= WereWolfKilledApplication.getApp().getYanshiJin().getDiamand()){
                        if(WereWolfKilledApplication.getApp().getYanshiYin() == null){
                            ToastUtil.showToast(mContext,"银钻商城没有加时卡商品，请使用金钻购买");
                        }else{
                            ToastUtil.showToast(mContext,"您的银钻不足，请使用金钻购买");
                        }
                        showbuyGoodPop(parentView , WereWolfKilledApplication.getApp().getYanshiJin(), 1);
                    }else{
                        ToastUtil.showToast(mContext, "剩余金钻/银钻不足，无法购买");
                    }
                }else{
                    sendJiashikaApi();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // The tag includes JIASHIKA_USED, giving a different tag after a use.
        yanshiDialog.show(parentFragment.getChildFragmentManager(), "jiashikatishi" + JIASHIKA_USED);
    }

    private void sendJiashikaApi(){
        if(JIASHIKA_USED >= 1) {
            ToastUtil.showToast(mContext, "已加时1次，无法使用");
        }else{
            // Requests the extra time for the current speaker on behalf of the logged-in user;
            // this method itself does not change the local card count or JIASHIKA_USED.
            ClientManager.getInstance().useYanshi(roomId, WereWolfKilledApplication.getmUserBase().getUid(), getSpeakCurrentUser().getUid());
        }
    }

    /**
     * Resets all per-round state between games. Many of these fields are static, so this also
     * resets the values other instances read, and player flags are cleared on the member objects
     * themselves.
     */
    public void reSetRoomData() {
        if(gameMemberList!= null && gameMemberList.size() != 0){
            for(User mUser : gameMemberList) {
                mUser.setBlue(false);
                mUser.setHandle(false);
                mUser.setSpeakNow(false);
                mUser.setPolice(false);
            }
        }
        haveElectionList.clear();
        invitedList.clear();
        gamingList.clear();
        inGameList.clear();
        refusedList.clear();
        noElectionList.clear();
        protectUsers.clear();
        voteDrawUser.clear();
        policeDrawUser.clear();
        prophetSeeUser.clear();
        wolfKillUser.clear();
        replyMemberList.clear();
        jubaoList.clear();
        zibaoList.clear();
        // gamecounttiantitimer must have been found in initView; this cancels the 300-second
        // countdown started by showTiantiFupan.
        gamecounttiantitimer.cancel();
        hunterUser = false;
        WITCH_SKILL_STATUS = WITCH_ANTIDOTE;
        PROPHET_TIME_STATUS = PROPHET_END;
        TIME_DAY = 1;
        currentPolice = null;
        whitewolfUser = false;
        whitewolfSpeakDisable = false;
        speakCurrentUser = null;
        selectUser=null;
        witchGetCommandClient = null;
        witchStateWolfKillUser = null;
        nightKillUsers.clear();
        isClicked = false;
        JIASHIKA_USED = 0;
        SHIPIAO_STATE = SHIPIAO_STATE_DEFAULT;
        CURRENTSTATE = 0;
        STATE_TIANHEI = false;
        isFirstEnter = true;
    }

    private TextView buy_button;

    /**
     * Builds a new popup on every call and centers it over view. type picks the currency whose
     * unit price is stored in price: 1 diamond, 2 bound diamond, 3 gold.
     */
    public void showbuyGoodPop(View view, Good good,int type) {

        View popView = LayoutInflater.from(mContext).inflate(R.layout.shop_buggood_pop, null);
        buyPopWind = new PopupWindow(popView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);

        buyPopWind.setTouchable(true);
        buyPopWind.setOutsideTouchable(true);
        buyPopWind.setFocusable(true);
        // The popup gets a fully transparent background drawable, so only the inflated layout is
        // seen.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        buyPopWind.setBackgroundDrawable(dw);
        buyPopWind.setAnimationStyle(R.style.bottomAnimation);
        buyPopWind.update();

        rel_buy_yinzuan = (RelativeLayout) popView.findViewById(R.id.rel_buy_yinzuan);
        rel_buy_jinzuan = (RelativeLayout) popView.findViewById(R.id.rel_buy_jinzuan);
        ll_card_jin_all = (RelativeLayout) popView.findViewById(R.id.ll_card_jin_all);
        ll_card_jin_top = (LinearLayout) popView.findViewById(R.id.ll_card_jin_top);
        ll_card_yin_all = (RelativeLayout) popView.findViewById(R.id.ll_card_yin_all);
        ll_card_yin_top = (LinearLayout) popView.findViewById(R.id.ll_card_yin_top);

        p_jinzuan_yuanjia = (TextView) popView.findViewById(R.id.p_jinzuan_yuanjia);
        p_jinzuan_xianjia = (TextView) popView.findViewById(R.id.p_jinzuan_xianjia);
        p_yinzuan_yuanjia = (TextView) popView.findViewById(R.id.p_yinzuan_yuanjia);
        p_yinzuan_xianjia = (TextView) popView.findViewById(R.id.p_yinzuan_xianjia);

        poptop_x = (ImageView) popView.findViewById(R.id.poptop_x);
        poptop_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyPopWind.dismiss();
            }
        });

        final Good good1 = good;

        /**
         * 先判断， 金币和银钻， 先显示两个 ll_card_yin_all 是否显示是一回事
         */
        if(good1.getFilter().contains("d") && good1.getFilter().contains("b")) {
            ll_card_jin_all.setVisibility(View.VISIBLE);
            ll_card_jin_top.setVisibility(View.VISIBLE);
            ll_card_yin_all.setVisibility(View.VISIBLE);
            ll_card_yin_top.setVisibility(View.VISIBLE);
            rel_buy_jinzuan.setVisibility(View.VISIBLE);
            rel_buy_yinzuan.setVisibility(View.VISIBLE);
        } else if(good1.getFilter().contains("d") && !good1.getFilter().contains("b")) {
            ll_card_yin_all.setVisibility(View.GONE);
            ll_card_yin_top.setVisibility(View.GONE);
            ll_card_jin_all.setVisibility(View.VISIBLE);
            ll_card_jin_top.setVisibility(View.VISIBLE);
            rel_buy_jinzuan.setVisibility(View.VISIBLE);
            rel_buy_yinzuan.setVisibility(View.GONE);
        } else if(!good1.getFilter().contains("d") && good1.getFilter().contains("b")) {
            ll_card_yin_all.setVisibility(View.VISIBLE);
            ll_card_yin_top.setVisibility(View.VISIBLE);
            ll_card_jin_all.setVisibility(View.GONE);
            ll_card_jin_top.setVisibility(View.GONE);
            rel_buy_jinzuan.setVisibility(View.GONE);
            rel_buy_yinzuan.setVisibility(View.VISIBLE);
        }

        /**
         * 打折时候, top要显示和不显示 && 钻石多少 && 原钻石, 要不要判断打折不打折来定？
         */
        if(good1.getRebatedesc().equals("")) {
            ll_card_yin_top.setVisibility(View.GONE);
            ll_card_jin_top.setVisibility(View.GONE);

            p_jinzuan_xianjia.setText("" + good1.getDiamand());
            p_yinzuan_xianjia.setText("" + good1.getBindDiamand());
        } else {
            ll_card_yin_top.setVisibility(View.VISIBLE);
            ll_card_jin_top.setVisibility(View.VISIBLE);

            p_jinzuan_yuanjia.setText("" + good1.getDiamand());
            p_jinzuan_xianjia.setText("" + good1.getRebateDiamand());
            p_yinzuan_yuanjia.setText("" + good1.getBindDiamand());
            p_yinzuan_xianjia.setText("" + good1.getRebateDindDiamand());
        }

        tv_title = (TextView) popView.findViewById(R.id.tv_title);
        iv_card = (ImageView) popView.findViewById(R.id.iv_card);
        tv_des = (TextView) popView.findViewById(R.id.tv_des);
        iv_add = (RelativeLayout) popView.findViewById(R.id.iv_add);
        iv_clear = (RelativeLayout) popView.findViewById(R.id.iv_clear);
        tv_good_num = (TextView) popView.findViewById(R.id.tv_good_num);

        buy_button_yin = (TextView) popView.findViewById(R.id.buy_button_yin);
        buy_button_jin = (TextView) popView.findViewById(R.id.buy_button_jin);


        WereWolfKilledApplication.displayImage(good.getIcon(), iv_card);
        // Each buy button records its currency in type_, which buyProduct's confirmation paths
        // pass on to buyGood.
        buy_button_yin .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isFastDoubleClick()){
                    type_=2;
                    buyProduct(good1, type_);
                }
            }
        });
        buy_button_jin .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isFastDoubleClick()){
                    type_=1;
                    buyProduct(good1, type_);
                }

            }
        });
         /*
         + -
          */
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Displayed totals are unit price times quantity. For example, a good costing 30
                // at quantity 3 shows 90, which buyGood later parses back as the amount spent.
                goodNum++;
                tv_good_num.setText(""+goodNum);

                if(good1.getRebatedesc().equals("")) {
                    p_jinzuan_xianjia.setText("" + good1.getDiamand() * goodNum);
                    p_yinzuan_xianjia.setText("" + good1.getBindDiamand() * goodNum);
                } else {
                    p_jinzuan_yuanjia.setText("" + good1.getDiamand() * goodNum);
                    p_jinzuan_xianjia.setText("" + good1.getRebateDiamand() * goodNum);
                    p_yinzuan_yuanjia.setText("" + good1.getBindDiamand() * goodNum);
                    p_yinzuan_xianjia.setText("" + good1.getRebateDindDiamand() * goodNum);
                }

            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The quantity never goes below 1; a minus tap at 1 changes nothing.
                if(goodNum!=1) {
                    goodNum--;
                    tv_good_num.setText(""+goodNum);

                    if(good1.getRebatedesc().equals("")) {
                        p_jinzuan_xianjia.setText("" + good1.getDiamand() * goodNum);
                        p_yinzuan_xianjia.setText("" + good1.getBindDiamand() * goodNum);
                    } else {
                        p_jinzuan_yuanjia.setText("" + good1.getDiamand() * goodNum);
                        p_jinzuan_xianjia.setText("" + good1.getRebateDiamand() * goodNum);
                        p_yinzuan_yuanjia.setText("" + good1.getBindDiamand() * goodNum);
                        p_yinzuan_xianjia.setText("" + good1.getRebateDindDiamand() * goodNum);
                    }

                }
            }
        });

        // Resets the quantity after the listeners are built; they read goodNum when tapped, so
        // they see this reset.
        goodNum=1;
        tv_title.setText(good.getName());
        tv_des.setText(good.getDescription());
        tv_good_num.setText("" + goodNum);
        //type 1表示钻石，2表示绑定钻石，3表示金币
        if(type==1 ){
            // A rebate value of -1 means no discount for that currency. For example, a diamond
            // price of 50 with rebate -1 stores 50, and rebate 40 stores 40.
            if (good.getRebateDiamand() == -1) {
                price = good.getDiamand();
            } else {
                price = good.getRebateDiamand();
            }
        }else if(type==2 ){
            if (good.getRebateDindDiamand() == -1) {
                price = good.getBindDiamand();
            } else {
                price = good.getRebateDindDiamand();
            }
        }else if(type==3){
            if (good.getRebateGold() == -1) {
                price = good.getGold();
            } else {
                price = good.getRebateGold();
            }
        }
        buyPopWind.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * 购买按钮点击的提示框和购买处理
     */
    private void buyProduct(final Good good,final int type) {
        // Title shared by the insufficient-balance dialog.
        final String title="余额不足";

        if(type==1){
        // The check compares price times goodNum with the balance for the type given. For
        // diamonds, when PAY_TAB is set the user is offered the shop; either answer dismisses the
        // popup.
        if(price * goodNum > WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond()) {
            if (WereWolfKilledApplication.PAY_TAB) {
                CommentDialogFragment.newInstance(true, true, title, "您的金钻不足，是否前去购买?", new CommentDialogFragment.IDilaogListener() {
                    @Override
                    public void onAction() {

                        if (buyPopWind != null)
                            buyPopWind.dismiss();
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_switch_shop");

                    }

                    @Override
                    public void onCancel() {

                        if (buyPopWind != null)
                            buyPopWind.dismiss();
                    }
                }).show(parentFragment.getActivity() .getSupportFragmentManager(), "CommentDialogFragment");

            } else {
                MyToastUtils.makeToast(mContext, "您的金钻不足");
            }
            return;
        }
        }else if(type==2){
            if(price * goodNum > WereWolfKilledApplication.getmUserBase().getUserinfo().getBinddiamond()){

                MyToastUtils.makeToast(mContext,"您的银钻不足");
                return;
            }
        }else if(type==3){
            if(price * goodNum > WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum()){

                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext,"金币不足，请使用钻石购买");
                return;
            }
        }else{
            return;
        }

        //已有狼王卡或众神卡时，提示新卡时间会被冻结
        if( (good.getId()==28 || good.getId()==12 || good.getId()==32)
                && WereWolfKilledApplication.getApp().isHasBigLang()) {

                CommentDialogFragment.newInstance(true, true, "提示", "您已有狼王卡，购买此卡之后，此卡时间将被冻结，直至众神卡/狼王卡到期后再开始计时，确定要购买吗？",
                        new CommentDialogFragment.IDilaogListener() {
                    @Override
                    public void onAction() {
                        buyGood(good, goodNum, type_);
                    }

                    @Override
                    public void onCancel() {

                        if (buyPopWind != null)
                            buyPopWind.dismiss();
                    }
                }).show(parentFragment.getActivity().getSupportFragmentManager(), "tishi1");

        } else if((good.getId()==26 || good.getId()==10 || good.getId()==30)
                && WereWolfKilledApplication.getApp().isHasBigShen()) {

            CommentDialogFragment.newInstance(true, true, "提示", "您已有众神卡，购买此卡之后，此卡时间将被冻结，直至众神卡/狼王卡到期后再开始计时，确定要购买吗？",
                    new CommentDialogFragment.IDilaogListener() {
                @Override
                public void onAction() {
                    buyGood(good, goodNum, type_);
                }

                @Override
                public void onCancel() {

                    if (buyPopWind != null)
                        buyPopWind.dismiss();
                }
            }).show(parentFragment.getActivity().getSupportFragmentManager(), "tishi2");

        } else {
            buyGood(good,goodNum, type_);
        }
    }

    /**
     * 通过网络购买商品
     */
    private void buyGood(final Good good,int num,final int type) {

        // The type picks the diamond, bound-diamond or gold endpoint; any other type leaves the
        // URL empty.
        String url = "";
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // The user uid is sent as clientId together with the login token, the good id and the
        // quantity.
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("gid", good.getId());
        params.put("num", num);

        if(type==1) {
            url= WereWolfConstants.WWK_BUY_GOOD;
        }else if(type==2) {
            url= WereWolfConstants.WWK_BUY_GOOD_BIND;
        }else if(type==3) {
            url= WereWolfConstants.WWK_BUY_GOOD_GOLD;
        }


        AppLog.i("WWK_Log GoodListAdapter", "购买商品  开始  " + url);
        client.get(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onStart() {
                parentFragment.setLoadingVisible(true);
                super.onStart();
            }
            @Override
            protected BaseResultInfo parseResponse(String s, boolean b) throws Throwable {
                AppLog.i("WWK_Log GoodListAdapter", "购买商品 结束  " + s);
                Gson gson = new GsonBuilder().create();
                BaseResultInfo data = null;
                try {
                    data = gson.fromJson(s, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            public void onSuccess(int i, Header[] headerArr, String s, BaseResultInfo data) {

                // Only a parsed result reporting ok counts as a purchase; anything else hides the
                // loading view and shows the reason or a generic error.
                if (data != null && data.isOk()) {
                    if(buyPopWind != null)
                        buyPopWind.dismiss();

                    long _myprice = 0;
                    if(type==1) {
                        _myprice = WereWolfKilledApplication.getmUserBase().getUserinfo().getDiamond();
                        // For diamonds the amount spent is parsed back from the popup's total
                        // label, which already includes the quantity; for gold the stored price is
                        // used as it is.
                        price=Long.parseLong(p_jinzuan_xianjia.getText().toString().trim());
                    } else if(type==2) {
                        _myprice = WereWolfKilledApplication.getmUserBase().getUserinfo().getBinddiamond();
                        price=Long.parseLong(p_yinzuan_xianjia.getText().toString().trim());
                    } else if(type==3) {
                        _myprice = WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum();
                    }

                    long _price = price ;
                    long _newDiamand = _myprice - _price;
                    // The local balance is updated only when it would not go negative; otherwise a
                    // broadcast asks for the balance to be refreshed instead.
                    if(_newDiamand >= 0) {

                        UserBase userBase = WereWolfKilledApplication.getmUserBase();
                        if(type==1) {
                            userBase.getUserinfo().setDiamond(_newDiamand);
                        } else if(type==2) {
                            userBase.getUserinfo().setBinddiamond(_newDiamand);
                        } else if(type==3) {
                            userBase.getUserinfo().setGoldnum(_newDiamand);
                        }
                        WereWolfKilledApplication.setmUserBase(userBase);

                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_location_update_money");
                    } else {
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_money");
                    }
                    // After 500 ms the loading view is hidden, success is shown and the bag list
                    // is fetched again.
                    gameChoice.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            parentFragment.setLoadingVisible(false);
                            MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "购买成功，请点击使用");
                                WereWolfKilledApplication.getApp().getBagList();
                        }
                    }, 500);


                } else {
                    parentFragment.setLoadingVisible(false);
                    if (data != null) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, data.getReason());
                    } else {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headerArr, Throwable error, String s, BaseResultInfo data) {

                // A network failure only hides the loading view and shows a toast; the popup stays
                // open.
                parentFragment.setLoadingVisible(false);
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "购买失败，请重试");
            }

        });
    }
    /**
     * Forwards new balances to the gift dialog when one has been created.
     */
    public void setDiamond(int bin , int diamond) {
        if(sendGiftDialogFragment != null) {
            sendGiftDialogFragment.setDiamond(bin, diamond);
        }
    }
    /**
     * Release time of the push-to-talk button, read by the long-click listener's 2000 ms check.
     */
    private long lastClickTime;
    /**
     * Last accepted center button tap, used for its own 2000 ms throttle.
     */
    private long readLastClickTime = 0L;
    private LinearLayout ll_voice;
    abstract class FreedomSpleakCallBack{
        abstract void success();
    }
}
