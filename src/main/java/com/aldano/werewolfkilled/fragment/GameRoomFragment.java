/*
 * Runs one game room screen. It enters the room through ClientManager, then takes server pushes on
 * roomHandler (what 4000, with arg1 as the protocol number) and spreads each one over the player,
 * timer, top and chat managers and a set of dialogs. Game progress is kept in static fields of
 * GRLPlayerManager, such as CURRENTSTATE, TIME_CD, TIME_DAY and the SHIPIAO lists, which the
 * managers read too. A second handler feeds three gift banner lanes from a single incoming queue.
 * Voice and video go through a VideoManager whose kind is picked from liveType when entering the
 * room; its events come back through mIVideoManagerListener. After a lost socket, a 4004 check
 * calls reconnectServer, connection success re-enters with cause "reconnect", and protocol 73
 * rebuilds the state in reconnectInitRoomData.
 */
package com.aldano.werewolfkilled.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.GameRoomActivity;
import com.aldano.werewolfkilled.activity.LoginActivity;
import com.aldano.werewolfkilled.bean.EnterRoomExtra;
import com.aldano.werewolfkilled.bean.GameStatus;
import com.aldano.werewolfkilled.bean.GiftToUserBean;
import com.aldano.werewolfkilled.bean.ReconnectRoomDataResult;
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.database.Dao.ConversationDao;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.ConvertDialogFragment;
import com.aldano.werewolfkilled.dialog.GameOverDialogFragment2;
import com.aldano.werewolfkilled.dialog.HunterToDeathDialogFragment;
import com.aldano.werewolfkilled.dialog.JudgeDialogFragment;
import com.aldano.werewolfkilled.dialog.PoliceDialogFragment;
import com.aldano.werewolfkilled.dialog.TextOnlyDialogFragment;
import com.aldano.werewolfkilled.dialog.TianTiJiFenFragment;
import com.aldano.werewolfkilled.dialog.VoteResultDialogFragment;
import com.aldano.werewolfkilled.dialog.WhiteWolfKillUserDialogFragment;
import com.aldano.werewolfkilled.dialog.ZibaoDialogFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.InputBuilder;
import com.aldano.werewolfkilled.kernel.KernelBaseHandler;
import com.aldano.werewolfkilled.manager.BackgroundMusicManager;
import com.aldano.werewolfkilled.manager.GRLChatManager;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.manager.GRLTimerManager;
import com.aldano.werewolfkilled.manager.GRLTopManager;
import com.aldano.werewolfkilled.manager.SpeakMusicManager;
import com.aldano.werewolfkilled.manager.video.IVideoManagerListener;
import com.aldano.werewolfkilled.manager.video.QiNiuVideoConfig;
import com.aldano.werewolfkilled.manager.video.QiNiuVideoManager;
import com.aldano.werewolfkilled.manager.video.VideoManager;
import com.aldano.werewolfkilled.manager.video.ZegoVideoConfig;
import com.aldano.werewolfkilled.manager.video.ZegoVideoManager;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.common.NetUtils;
import com.aldano.werewolfkilled.util.common.PreferenceUtils;
import com.aldano.werewolfkilled.value.MusicFileConstans;
import com.aldano.werewolfkilled.view.StrokeTextView;
import com.aldano.werewolfkilled.view.TimerUtils;
import com.aldano.werewolfkilled.view.gift.LPAnimationManager;
import com.aldano.werewolfkilled.view.gift.MagicTextView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque;
import com.umeng.analytics.MobclickAgent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

/**
 * 游戏房间fragment
 */
public class GameRoomFragment extends BaseFragment
{
    public static final String  TAG = "WWK_Log GameRoomFragment";
    /*------------- view ------------------------------------------------------*/
    private View room_bg;
    /**
     * Poor-network badge over the speaker video. It is shown only from onNetState, and it is
     * hidden at nightfall, at vote phases, when the camera-closed image is up, and whenever a
     * stream starts or ends.
     */
    private ImageView gameNetBad;
    /**
     * Camera-closed image for the current speaker. Protocol 231 shows it with one of two
     * drawables, one for the user's own stream and one for others. Protocol 216 and most vote
     * phases hide it again.
     */
    private ImageView gameCameraClosed;
    /**
     * Stub handed to both video configs, so the chosen VideoManager can inflate its own video
     * layout into this place.
     */
    private ViewStub mVsRoomVideoStub;
    /**
     * Optional loading layout toggled from outside through setLoadingVisible; a null check there
     * covers a layout without this view.
     */
    private View loadingView; //自己的loading View
    /**
     * Created lazily by getCVideoManager on the first protocol 50. Until then it is null, which is
     * why almost every use in the handler and in the reconnect path is guarded.
     */
    public  VideoManager mVideoManager;

    /**
     * The four managers are built in initData only when a logged-in user exists. roomHandler is
     * registered in that same branch, so server messages that use them can only arrive after they
     * exist.
     */
    public GRLPlayerManager grlPlayerManager;
    public GRLTimerManager grlTimerManager;
    private GRLTopManager grlTopManager;
    private GRLChatManager grlChatManager;

    private View gameLogo;
    private ImageView bgQianmian;
    private ImageView bgHoumian;
    private AnimatorSet animatorSet;
    private boolean animIsStop=false;
    private boolean animIsStop1=false;
    private boolean animIsStop2=false;

    //礼物设置
    private RelativeLayout giftContent;
    private RelativeLayout giftContent1;
    private RelativeLayout giftContent2;
    private LinearLayout giftContent_ll;
    private MagicTextView gift_center_count;
    private MagicTextView gift_center_count1;
    private MagicTextView gift_center_count2;
    private TextView gift_center_dec;
    private TextView gift_center_dec1;
    private TextView gift_center_dec2;
    private TextView gift_center_name;
    private TextView gift_center_name1;
    private TextView gift_center_name2;
    private TextView gift_center_lv;
    private TextView gift_center_lv1;
    private TextView gift_center_lv2;
    private ImageView gift_center_iv;
    private ImageView gift_center_iv1;
    private ImageView gift_center_iv2;
    private View rootView;

    private View rl_reconnect_layout;
    private TextView tv_reconnect;

    private LinearLayout ll_loading;
    private ImageView iv_loading;
    private AnimationDrawable loadingDrawable;

    private TextureView local_textureView;
    private TextureView textureView;

    /*------------- object ----------------------------------------------------*/
    public Handler roomHandler;

    /*------------- variable --------------------------------------------------*/
    private List<User> gameMemberList = new ArrayList<>();
    /**
     * Count how many ties the police election and the day vote have produced. Both reset to 0 at
     * nightfall (state 3) and are restored from getTicktimes on reconnect. showPoliceResult and
     * showVoteResult use them to pick SHIPIAO_STATE and the dialog type.
     */
    private int drawPoliceNum = 0;
    private int drawVoteNum = 0;
    /**
     * True between onStop and onResume, and while a phone call broadcast is active. Result and
     * game-over dialogs are not shown while it is set, because showing a fragment dialog after
     * state is saved can fail.
     */
    public boolean fragmentIsStop = false;

    /*------------win关闭dialog--------------*/
    private CommentDialogFragment exitDialog;
    /**
     * Last camera-toggle message (protocol 231). Protocol 216 sets its toggle back to "on" when a
     * new speaker starts.
     */
    private InputBuilder.CameraToggleClient cmeraToggleClient;

    /**
     * Dialogs are kept in fields so that the close helpers can dismiss them when the next game
     * state arrives. Each close checks for null and visibility first, except closeZibaoDialog.
     */
    private GameOverDialogFragment2 gameOverDialogFragment;
    private PoliceDialogFragment policeDialogFragment;
    private WhiteWolfKillUserDialogFragment whiteDialogFragment;
    private ZibaoDialogFragment zibaoDialogFragment;
    private VoteResultDialogFragment voteResultDialog;
    private TextOnlyDialogFragment noPeopleDead;
    private TextOnlyDialogFragment noPoliceDialog;
    private TextOnlyDialogFragment nightNotifyDialog; //夜晚通知天黑请闭眼
    private HunterToDeathDialogFragment hunterToDeathDialogFragment;
    private JudgeDialogFragment peopleDead;
    /**
     * 5001 and 500*4 = 2000 ms are the what-code and delay that the double-back-press exit in
     * onKeyDown(int) uses as literals.
     */
    private static final int MSG_EXIT_ROOM = 5001;
    private static final int MSG_EXIT_ROOM_DELAY = 500*4;

    /**
     * linkedListAll takes every incoming gift in arrival order. linkedList, linkedList1 and
     * linkedList2 are the bottom, center and top lanes. The head of each lane is the gift on
     * screen, and it is removed when its animation ends.
     */
    LinkedList<GiftToUserBean> linkedListAll= new LinkedList<>();
    LinkedList<GiftToUserBean> linkedList= new LinkedList<>();
    LinkedList<GiftToUserBean> linkedList1= new LinkedList<>();
    LinkedList<GiftToUserBean> linkedList2= new LinkedList<>();
    /**
     * The lane what-codes. runAnimStart, runAnimCenter and runAnimEnd compare animType with the
     * literals 1001 to 1003, so these values must stay in step with them.
     */
    private final int GIFT_STATE_BOTTOM = 1001;
    private final int GIFT_STATE_CENTER = 1002;
    private final int GIFT_STATE_TOP = 1003;
    private final int GIFT_STATE = 1004;
    /**
     * Gift type last shown on the bottom, center and top lane. A new gift of the same type joins
     * that lane, so repeated gifts stack on one banner.
     */
    String str1 = "";
    String str2 = "";
    String str3 = "";

    private String roomId;//房间id
    /**
     * Voice/video engine from protocol 50: 0 selects the Zego path, 1 the QiNiu path, and any
     * other value falls back to Zego.
     */
    private int liveType;
    /**
     * Height drop that onResume's layout listener treats as the soft keyboard opening. It is set
     * to a third of the screen height, so 1920 px gives 640 px.
     */
    private int keyHeight;
    private int screenHeight;
    private String roomSubType;
    private String mode;
    private String pass;
    private String roomToken;
    private String token;
    /**
     * Per-lane flags set true when a runAnimCenter pulse ends and false when a start or fade ends.
     * A lane with one queued gift fades out when the flag is true, and slides in when it is false.
     */
    private boolean isStart_BOTTOM,isStart_CENTER,isStart_TOP;
    /**
     * Gift dispatcher bound to the looper of the thread that creates the fragment. Message 1004
     * distributes the queue, and 1001, 1002 and 1003 render the head of a lane and pick its
     * animation.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Moves one gift per message from linkedListAll into a lane, then posts itself
                // again (see below) until linkedListAll is empty. So a burst of gifts drains one
                // per looper pass.
                case GIFT_STATE:
                    if (linkedListAll.size() != 0) {
                        AppLog.i("anim", "GIFT_STATE");
                        // When all three lanes are idle, the gift goes to the bottom lane and that
                        // lane is started at once.
                        if (linkedList.size() == 0 && linkedList1.size() == 0 && linkedList2.size() == 0) {
                            linkedList.addLast(linkedListAll.getFirst());
                            linkedListAll.removeFirst();
                            handler.sendEmptyMessage(GIFT_STATE_BOTTOM);
                        } else if (linkedListAll.getFirst().getGiftGiftType().equals(str1)) {
                            linkedList.addLast(linkedListAll.getFirst());
                            linkedListAll.removeFirst();
                            if (linkedList.size() == 1) {
                                handler.sendEmptyMessage(GIFT_STATE_BOTTOM);
                            }
                        } else if (linkedListAll.getFirst().getGiftGiftType().equals(str2)) {
                            linkedList1.addLast(linkedListAll.getFirst());
                            linkedListAll.removeFirst();
                            if (linkedList1.size() == 1) {
                                handler.sendEmptyMessage(GIFT_STATE_CENTER);
                            }
                        } else if (linkedListAll.getFirst().getGiftGiftType().equals(str3)) {
                            linkedList2.addLast(linkedListAll.getFirst());
                            linkedListAll.removeFirst();
                            if (linkedList2.size() == 1) {
                                handler.sendEmptyMessage(GIFT_STATE_TOP);
                            }
                        } else {
                            if (linkedList.size() == 0) {
                                linkedList.addLast(linkedListAll.getFirst());
                                linkedListAll.removeFirst();
                                handler.sendEmptyMessage(GIFT_STATE_BOTTOM);
                            } else if (linkedList1.size() == 0) {
                                linkedList1.addLast(linkedListAll.getFirst());
                                linkedListAll.removeFirst();
                                handler.sendEmptyMessage(GIFT_STATE_CENTER);
                            } else if (linkedList2.size() == 0) {
                                linkedList2.addLast(linkedListAll.getFirst());
                                linkedListAll.removeFirst();
                                handler.sendEmptyMessage(GIFT_STATE_TOP);
                            } else {
                                if (linkedList.size() <= linkedList1.size() && linkedList.size() <= linkedList2.size()) {
                                    linkedList.addLast(linkedListAll.getFirst());
                                    linkedListAll.removeFirst();
                                    if (linkedList.size() == 0) {
                                        handler.sendEmptyMessage(GIFT_STATE_BOTTOM);
                                    }
                                } else if (linkedList1.size() <= linkedList.size() && linkedList1.size() <= linkedList2.size()) {
                                    linkedList1.addLast(linkedListAll.getFirst());
                                    linkedListAll.removeFirst();
                                    if (linkedList1.size() == 0) {
                                        handler.sendEmptyMessage(GIFT_STATE_CENTER);
                                    }
                                } else if (linkedList2.size() <= linkedList.size() && linkedList2.size() <= linkedList1.size()) {
                                    linkedList2.addLast(linkedListAll.getFirst());
                                    linkedListAll.removeFirst();
                                    if (linkedList2.size() == 0) {
                                        handler.sendEmptyMessage(GIFT_STATE_TOP);
                                    }
                                }
                            }
                        }
                        // Loops the distribution. The else branch below stops it once
                        // linkedListAll is empty.
                        handler.sendEmptyMessage(GIFT_STATE);
                    } else {
                        // Nothing left to place, so any pending 1004 is dropped. The next gift in
                        // case 300 starts a new loop.
                        handler.removeMessages(GIFT_STATE);
                    }

                    break;
                // Renders the head of the bottom lane. The getActivity check skips the work once
                // the fragment is detached.
                case GIFT_STATE_BOTTOM:

                    // The head stays in the lane while it is displayed. Only the animation end
                    // callbacks remove it.
                    if (linkedList.size() != 0 && getActivity() != null) {
                        AppLog.i("anim", "GIFT_STATE_BOTTOM");
                        // Recorded so that later gifts of this type are routed to the bottom lane
                        // by the 1004 case.
                        str1 = linkedList.getFirst().getGiftGiftType();
                        gift_center_lv.setText(linkedList.getFirst().getSendLv());
                        gift_center_name.setText(linkedList.getFirst().getSendName());
                        // The line is the content used as a format string with the target seat
                        // number, followed by the gift name from
                        // WereWolfKilledApplication.giftMap, keyed by the parsed gift ID. A
                        // non-numeric ID or an unknown key fails here. Example: content "送给%s号",
                        // toNum "3", name "玫瑰" gives "送给3号玫瑰".
                        String str = String.format(linkedList.getFirst().getContent(), linkedList.getFirst().getToNum()) + WereWolfKilledApplication.giftMap.get(Integer.parseInt(linkedList.getFirst().getGiftId())).getGname();
                        SpannableStringBuilder textColor = new SpannableStringBuilder(str);
                        // The span covers the first place where the gift name appears in the line.
                        // In "送给3号玫瑰" with name "玫瑰" that is begin 4 and end 6, and those
                        // characters get the fixed highlight colour.
                        int des_begin = str.indexOf(WereWolfKilledApplication.giftMap.get(Integer.valueOf(Integer.parseInt(linkedList.getFirst().getGiftId()))).getGname());
                        int des_end = WereWolfKilledApplication.giftMap.get(Integer.parseInt(linkedList.getFirst().getGiftId())).getGname().length() + des_begin;
                        textColor.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe87c")), des_begin, des_end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        gift_center_dec.setText(textColor);
                        // A count of "1" shows count × num, so count "1" and num "5" give "x 5".
                        // Any other count is shown alone, so count "3" gives "x 3" whatever num
                        // is.
                        if (linkedList.getFirst().getGiftCount().equals("1")) {
                            int giftCount = Integer.parseInt(linkedList.getFirst().getGiftCount());
                            int giftNum = Integer.parseInt(linkedList.getFirst().getGiftNum());
                            gift_center_count.setText("x " + giftCount * giftNum);
                        } else {
                            gift_center_count.setText("x " + Integer.parseInt(linkedList.getFirst().getGiftCount()));
                        }
                        // Loads the gift icon from the giftMap entry into the bottom icon view.
                        WereWolfKilledApplication.displayImage(WereWolfKilledApplication.giftMap.get(Integer.valueOf(Integer.parseInt(linkedList.getFirst().getGiftId()))).getIcon(), gift_center_iv);

                        // Visibility is restored here because runAnimEnd leaves the views at alpha
                        // 0, not gone.
                        giftContent.setVisibility(View.VISIBLE);
                        gift_center_count.setVisibility(View.VISIBLE);

                        // A single gift slides in with runAnimStart. If the lane has just pulsed
                        // (isStart_BOTTOM true), it fades out with runAnimEnd instead. With more
                        // gifts queued, the count pulses with runAnimCenter.
                        if (linkedList.size() == 1) {
                            if (!isStart_BOTTOM) {
                                runAnimStart(giftContent, gift_center_count, linkedList, GIFT_STATE_BOTTOM);
                            } else {
                                runAnimEnd(giftContent, gift_center_count, linkedList, GIFT_STATE_BOTTOM);
                            }
                        } else if (linkedList.size() > 1) {
                            runAnimCenter(giftContent, gift_center_count, linkedList, GIFT_STATE_BOTTOM);
                        }
                    }


                    break;
                // Same rendering as the bottom lane, but for linkedList1 and the views with suffix
                // 1. It records the type in str2 and chooses its animation from isStart_CENTER.
                case GIFT_STATE_CENTER:

                    // Without a queued gift or an attached activity, the message does nothing.
                    if (linkedList1.size() != 0 && getActivity() != null) {
                        AppLog.i("anim", "GIFT_STATE_CENTER");
                        str2 = linkedList1.getFirst().getGiftGiftType();
                        gift_center_lv1.setText(linkedList1.getFirst().getSendLv());
                        gift_center_name1.setText(linkedList1.getFirst().getSendName());
                        String str_1 = String.format(linkedList1.getFirst().getContent(), linkedList1.getFirst().getToNum()) + WereWolfKilledApplication.giftMap.get(Integer.parseInt(linkedList1.getFirst().getGiftId())).getGname();
                        SpannableStringBuilder textColor_1 = new SpannableStringBuilder(str_1);
                        int des_begin_1 = str_1.indexOf(WereWolfKilledApplication.giftMap.get(Integer.valueOf(Integer.parseInt(linkedList1.getFirst().getGiftId()))).getGname());
                        int des_end_1 = WereWolfKilledApplication.giftMap.get(Integer.parseInt(linkedList1.getFirst().getGiftId())).getGname().length() + des_begin_1;
                        textColor_1.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe87c")), des_begin_1, des_end_1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        gift_center_dec1.setText(textColor_1);
                        if (linkedList1.getFirst().getGiftCount().equals("1")) {
                            int giftCount = Integer.parseInt(linkedList1.getFirst().getGiftCount());
                            int giftNum = Integer.parseInt(linkedList1.getFirst().getGiftNum());
                            gift_center_count1.setText("x " + giftCount * giftNum);
                        } else {
                            gift_center_count1.setText("x " + Integer.parseInt(linkedList1.getFirst().getGiftCount()));
                        }
                        WereWolfKilledApplication.displayImage(WereWolfKilledApplication.giftMap.get(Integer.valueOf(Integer.parseInt(linkedList1.getFirst().getGiftId()))).getIcon(), gift_center_iv1);
                        giftContent1.setVisibility(View.VISIBLE);
                        gift_center_count1.setVisibility(View.VISIBLE);

                        if (linkedList1.size() == 1) {
                            if (!isStart_CENTER) {
                                runAnimStart(giftContent1, gift_center_count1, linkedList1, GIFT_STATE_CENTER);
                            } else {
                                runAnimEnd(giftContent1, gift_center_count1, linkedList1, GIFT_STATE_CENTER);
                            }
                        } else if (linkedList1.size() > 1) {

                            runAnimCenter(giftContent1, gift_center_count1, linkedList1, GIFT_STATE_CENTER);
                        }
                    }


                    break;
                // Same rendering again for the top lane, using linkedList2, the suffix-2 views,
                // str3 and isStart_TOP.
                case GIFT_STATE_TOP:

                    // Needs a non-empty top lane and an attached activity, as the other two lanes
                    // do.
                    if (linkedList2.size() != 0 && linkedList2.size() != 0 && getActivity() != null) {
                        AppLog.i("anim", "GIFT_STATE_TOP");
                        str3 = linkedList2.getFirst().getGiftGiftType();
                        gift_center_lv2.setText(linkedList2.getFirst().getSendLv());
                        gift_center_name2.setText(linkedList2.getFirst().getSendName());
                        String str_2 = String.format(linkedList2.getFirst().getContent(), linkedList2.getFirst().getToNum()) + WereWolfKilledApplication.giftMap.get(Integer.parseInt(linkedList2.getFirst().getGiftId())).getGname();
                        SpannableStringBuilder textColor_2 = new SpannableStringBuilder(str_2);
                        int des_begin_2 = str_2.indexOf(WereWolfKilledApplication.giftMap.get(Integer.valueOf(Integer.parseInt(linkedList2.getFirst().getGiftId()))).getGname());
                        int des_end_2 = WereWolfKilledApplication.giftMap.get(Integer.parseInt(linkedList2.getFirst().getGiftId())).getGname().length() + des_begin_2;
                        textColor_2.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe87c")), des_begin_2, des_end_2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        gift_center_dec2.setText(textColor_2);
                        if (linkedList2.getFirst().getGiftCount().equals("1")) {
                            int giftCount_2 = Integer.parseInt(linkedList2.getFirst().getGiftCount());
                            int giftNum_2 = Integer.parseInt(linkedList2.getFirst().getGiftNum());
                            gift_center_count2.setText("x " + giftCount_2 * giftNum_2);
                        } else {
                            gift_center_count2.setText("x " + Integer.parseInt(linkedList2.getFirst().getGiftCount()));
                        }
                        WereWolfKilledApplication.displayImage(WereWolfKilledApplication.giftMap.get(Integer.valueOf(Integer.parseInt(linkedList2.getFirst().getGiftId()))).getIcon(), gift_center_iv2);

                        giftContent2.setVisibility(View.VISIBLE);
                        gift_center_count2.setVisibility(View.VISIBLE);

                        if (linkedList2.size() == 1) {
                            if (!isStart_TOP) {
                                runAnimStart(giftContent2, gift_center_count2, linkedList2, GIFT_STATE_TOP);
                            } else {
                                runAnimEnd(giftContent2, gift_center_count2, linkedList2, GIFT_STATE_TOP);
                            }
                        } else if (linkedList2.size() > 1) {

                            runAnimCenter(giftContent2, gift_center_count2, linkedList2, GIFT_STATE_TOP);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Engine choice, set in protocol 50 before the manager is created. It also decides whether
     * protocol 216 unpublishes the user's own stream.
     */
    private boolean mIsZego = true;
    /**
     * Set to 216 when a new speaker is announced and reset to 0 by the next protocol 231 handled
     * while it is 216. So only one camera-toggle message is applied after each speaker change.
     */
    public int CURRENTSTATE_CMA = -1;
    /**
     * Holds the last game state from protocol 71, or the protocol number from 214 or 216.
     * onNetState acts only while it is 216 and then resets it to 0, so one network report is shown
     * per speaker change.
     */
    public int CURRENTSTATE_NET = -1;
    /**
     * Stream IDs that are published or pulled at the moment. When the last one is removed, the
     * extra-time button is hidden. The queue type comes from the image loader library's
     * LinkedBlockingDeque.
     */
    private BlockingQueue<String> mSpeakersList = new LinkedBlockingDeque<>();
    /**
     * Current speaker's user ID from protocol 216. Protocol 231 compares against it to ignore
     * camera toggles from anyone else.
     */
    private String mCurrentSpeakerID;
    /**
     * Receives the VideoManager events. Several of them post their view work through
     * runOnUiThread, and every one of them does nothing once the fragment has no activity.
     */
    private IVideoManagerListener mIVideoManagerListener = new IVideoManagerListener() {

        @Override
        public void onLoginRoom(int i) {

        }

        // Records the user's own audio stream. The extra-time button is offered except in state 4
        // (night action) and state 5 (witch action).
        @Override
        public void onPublishAudio(int retcode, String streamID) {

            if (getActivity() != null) {
                if (!mSpeakersList.contains(streamID)) {
                    mSpeakersList.add(streamID);
                }

                if (grlPlayerManager.CURRENTSTATE != 4 && grlPlayerManager.CURRENTSTATE != 5) {
                    grlChatManager.showBottomJiashi(grlPlayerManager);
                }
            }
        }

        // A published video covers the room background, so the background and the network badge
        // are hidden.
        @Override
        public void onPublishVideo(int retcode, String streamID) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        room_bg.setVisibility(View.GONE);
                        gameNetBad.setVisibility(View.GONE);
                    }
                });

            }
        }

        @Override
        public void onPullMedia(int retcode, String streamID) {

        }

        // Records a pulled stream and offers the extra-time button under the same state rule as
        // onPublishAudio.
        @Override
        public void onPullMedias(int retcode, String streamID) {
            if (getActivity() != null) {
                if (!mSpeakersList.contains(streamID)) {
                    mSpeakersList.add(streamID);
                }
                if (grlPlayerManager.CURRENTSTATE != 4 && grlPlayerManager.CURRENTSTATE != 5) {
                    grlChatManager.showBottomJiashi(grlPlayerManager);
                }
            }
        }

        // A pulled video replaces the room background, as onPublishVideo does for the user's own
        // stream.
        @Override
        public void onPullVideo(int retcode, String streamID) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        room_bg.setVisibility(View.GONE);
                        gameNetBad.setVisibility(View.GONE);
                    }
                });
            }
        }

        // Only realOrPerd == 1 refreshes the free-speech view. Other values are ignored.
        @Override
        public void onFreedomSpeak(int realOrPerd) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (realOrPerd == 1) {
                            grlPlayerManager.updateFreedomSpeakView();
                        }
                    }
                });
            }
        }

        // Sets the speakNow flag of each member from the stream list. A member counts as speaking
        // when any stream ID contains their UID as a substring.
        @Override
        public void onSpeakersChanges(ArrayList<String> streamList) {
            if (getActivity() != null) {
                StringBuilder stringBuilder = new StringBuilder();

                for (String s : streamList) {
                    stringBuilder.append(s).append("-");
                }

                // The log loops run before this null check, so the check only guards the flag
                // updates.
                if (streamList != null) {
                    AppLog.i("WWK_Log GameRoomFragment", "onSpeakersChanges ---- 当前发言列表大小" + streamList.size());
                    for (String speakers : streamList
                            ) {
                        AppLog.i("WWK_Log GameRoomFragment", "onSpeakersChanges ---- 当前发言用户ID  =   " + speakers);
                    }
                    AppLog.i("WWK_Log GameRoomFragment", "onSpeakersChanges ---- end！----");
                    List<String> speakNowIds = new ArrayList<>();
                    // An empty list clears every member's flag. Otherwise matching members are
                    // flagged and their UIDs are collected for the second pass.
                    for (User user : grlPlayerManager.getGameMemberList()
                            ) {
                        if (streamList.size() == 0) {
                            user.setSpeakNow(false);
                        } else {
                            for (String streamID : streamList
                                    ) {
                                if (streamID.contains(user.getUid())) {
                                    user.setSpeakNow(true);
                                    speakNowIds.add(user.getUid());
                                    AppLog.i("WWK_Log GameRoomFragment", "onSpeakersChanges ---- " + user.getUid());
                                }
                            }
                            grlPlayerManager.updateAllUsers();
                        }
                    }

                    // Clears stale flags only when at least one member matched. If the list is
                    // non-empty and nobody matched, earlier flags stay as they were.
                    if (speakNowIds.size() != 0) {
                        for (User user : grlPlayerManager.getGameMemberList()
                                ) {
                            if (!speakNowIds.contains(user.getUid())) {
                                user.setSpeakNow(false);
                            }
                        }
                    }

                    grlPlayerManager.updateAllUsers();

                }
            }

        }

        // A pulled stream ended: the background comes back and the stream is removed. The
        // extra-time button is hidden once no streams remain, and any countdown tick sound is
        // stopped.
        @Override
        public void onEndPullMedia(int retcode, final String streamID) {

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        room_bg.setVisibility(View.VISIBLE);
                        gameNetBad.setVisibility(View.GONE);
                        // This runs on the UI thread. The queue lets other threads add stream IDs
                        // at the same time without extra locking.
                        mSpeakersList.remove(streamID);
                        if (mSpeakersList.size() == 0) {
                            grlChatManager.showBottomJiashi(false);
                        }
                        SpeakMusicManager.getInstance().stopTimeOut();
                    }
                });
            }
        }

        // Same cleanup as onEndPullMedia. In addition, the extra-time button is hidden at once
        // when the stream that stopped is the user's own.
        @Override
        public void onUnPublish(int retcode, final String streamID) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        room_bg.setVisibility(View.VISIBLE);
                        gameNetBad.setVisibility(View.GONE);
                        if (streamID.contains(WereWolfKilledApplication.getmUserBase().getUid())) {
                            grlChatManager.showBottomJiashi(false);
                        }
                        mSpeakersList.remove(streamID);
                        if (mSpeakersList.size() == 0) {
                            grlChatManager.showBottomJiashi(false);
                        }
                        SpeakMusicManager.getInstance().stopTimeOut();
                    }
                });
            }
        }


        // Network quality during a speech. It acts only just after a speaker change
        // (CURRENTSTATE_NET 216). retcode 2 is logged as a poor network and shows the badge,
        // unless the camera-closed image already occupies that spot. Any other code hides it.
        @Override
        public void onNetState(int retcode) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.i("WWK_Log GameRoomFragment", "网络环境判断！" + CURRENTSTATE_CMA);
                        if (CURRENTSTATE_NET == 216) {
                            if (retcode == 2) {
                                AppLog.i("WWK_Log GameRoomFragment", "当前玩家网络环境较差！");
                                if (gameCameraClosed.getVisibility() == View.VISIBLE) {
                                    gameNetBad.setVisibility(View.GONE);
                                } else {
                                    gameNetBad.setVisibility(View.VISIBLE);
                                }
                            } else {
                                AppLog.i("WWK_Log GameRoomFragment", "当前玩家网络环境较好！");
                                gameNetBad.setVisibility(View.GONE);
                            }
                            // Disarms the check, so later quality reports are ignored until the
                            // next protocol 216.
                            CURRENTSTATE_NET = 0;
                        } else {
                            gameNetBad.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        // Only logs engine messages on the UI thread.
        @Override
        public void onMesagge(final String string) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.i("WWK_Log GameRoomFragmentQiNiuVideoManager", string);
                    }
                });
            }

        }

        /**
         * 返回当前发言人的音量大小
         */
        @Override
        public void onAudioLevel(String streamID, int level) {
            // Passes the speaker's volume to the player manager, keyed by stream ID, so it can
            // draw the level.
            if (getActivity() != null) {
                AppLog.i("AudioLevel", "当前发言用户ID = " + streamID + "     音量大小 level = " + level);
                grlPlayerManager.updateVoiceLevel(streamID, level);
            }

        }
    };
    /**
     * Null until protocol 50 arrives. Several handler branches test for null, while others, such
     * as the dialog factories, read it directly.
     */
    public RoomInfo roomInfo;

    /**
     * Set by the first back press on the loading screen and cleared by message 5001 two seconds
     * later.
     */
    private boolean isExit;
    /**
     * Entry reason from the fragment arguments. It goes into EnterRoomExtra, and "normal" also
     * starts the main background music in enterRoomSuc.
     */
    private String cause;


    /**
     * 开始动画
     *
     * @param animType   1001->BOTTOM  动画； 1002->CENTER  动画 ; 1003->TOP  动画
     */
    private void runAnimStart(final View mainView, final View countView, final LinkedList linkedList, final int animType) {

        // Slide-in: over 500 ms the banner moves from -(2·x) to its x, and the count moves from -x
        // to its own x. Example: banner x 20 moves from -40 to 20. The 1→1 alpha puts back full
        // opacity after an earlier fade.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator mainAlpha = ObjectAnimator.ofFloat(mainView, "alpha", 1f, 1f);// 设置主view透明度属性
        ObjectAnimator countAlpha = ObjectAnimator.ofFloat(countView, "alpha", 1f, 1f);// 设置倒计时透明度属性
        ObjectAnimator mainX = ObjectAnimator.ofFloat(mainView, "X", -(mainView.getX() * 2), mainView.getX());// 设置主view X轴移动
        ObjectAnimator countX = ObjectAnimator.ofFloat(countView, "X", -(mainView.getX()), countView.getX());// 设置倒计时View X轴移动
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(mainX, countX, mainAlpha, countAlpha);
        animatorSet.start();
        // The listener is attached right after start(). The end callback comes later on the
        // looper, so it still arrives.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppLog.i("WWK_Log GameRoomFragment", "onAnimationStart");
            }

            // Clears the lane's pulse flag and pops the gift that was just shown. With nothing
            // left, the banner fades out; otherwise the lane code is re-sent to render the next
            // gift. Example: lane [g1] slides in, g1 is popped, the lane is empty, and the banner
            // fades.
            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.i("WWK_Log GameRoomFragment", "onAnimationEnd");
                if (1001 == animType) {
                    isStart_BOTTOM = false;
                } else if (1002 == animType) {
                    isStart_CENTER = false;
                } else if (1003 == animType) {
                    isStart_TOP = false;
                }
                // The size check keeps removeFirst from throwing when the lane has already been
                // emptied, for example by onDestroy.
                if (linkedList.size() != 0) {
                    linkedList.removeFirst();
                }
                if (linkedList.size() == 0) {
                    runAnimEnd(mainView, countView, linkedList, animType);
                } else {
                    handler.sendEmptyMessage(animType);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                AppLog.i("WWK_Log GameRoomFragment", "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                AppLog.i("WWK_Log GameRoomFragment", "onAnimationRepeat");
            }
        });
    }

    /**
     * 缩放动画
     *
     * @param animType   1001->BOTTOM  动画； 1002->CENTER  动画 ; 1003->TOP  动画
     */
    private void runAnimCenter(final View mainView, final View countView, final LinkedList linkedList, final int animType) {

        // Pulse: over 500 ms the count scales down from 1.8× to 1×, while the banner stays put and
        // fully opaque.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator mainAlpha = ObjectAnimator.ofFloat(mainView, "alpha", 1f, 1f);// 设置主view透明度属性
        ObjectAnimator countAlpha = ObjectAnimator.ofFloat(countView, "alpha", 1f, 1f);// 设置倒计时透明度属性
        ObjectAnimator countScaleX = ObjectAnimator.ofFloat(countView, "scaleX", 1.8f, 1f);// 设置大小缩放X属性
        ObjectAnimator countScaleY = ObjectAnimator.ofFloat(countView, "scaleY", 1.8f, 1f);// 设置大小缩放Y属性
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(countScaleX, countScaleY, mainAlpha, countAlpha);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppLog.i("WWK_Log GameRoomFragment", "onAnimationStart");
            }

            // Pops the shown gift and marks the lane as having pulsed, then fades or re-sends.
            // Example: lane [g1, g2] pulses on g1, g1 is popped, and [g2] is re-sent. With size 1
            // and isStart true, g2 then fades out through runAnimEnd.
            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.i("WWK_Log GameRoomFragment", "onAnimationEnd");
                if (linkedList.size() != 0) {
                    linkedList.removeFirst();
                }
                if (1001 == animType) {
                    isStart_BOTTOM = true;
                } else if (1002 == animType) {
                    isStart_CENTER = true;
                } else if (1003 == animType) {
                    isStart_TOP = true;
                }
                if (linkedList.size() == 0) {
                    runAnimEnd(mainView, countView, linkedList, animType);
                } else {
                    handler.sendEmptyMessage(animType);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                AppLog.i("WWK_Log GameRoomFragment", "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                AppLog.i("WWK_Log GameRoomFragment", "onAnimationRepeat");
            }
        });
    }

    /**
     * 结束动画
     *
     * @param animType   1001->BOTTOM  动画； 1002->CENTER  动画 ; 1003->TOP  动画
     */
    private void runAnimEnd(final View mainView, final View countView, final LinkedList linkedList, final int animType) {

        // Fade-out over 2000 ms through the keyframes 1, 1, 0.8, 0. Both views stay opaque through
        // roughly the first third, then fade to invisible. They keep alpha 0 until a render for
        // that lane makes them visible again.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator mainAlpha = ObjectAnimator.ofFloat(mainView, "alpha", 1f, 1f, 0.8f, 0f);// 设置主View透明度属性
        ObjectAnimator countAlpha = ObjectAnimator.ofFloat(countView, "alpha", 1f, 1f, 0.8f, 0f);// 设置倒计时透明度属性
        animatorSet.setDuration(2000);
        animatorSet.playTogether(mainAlpha, countAlpha);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Clears the lane flag, pops the gift that faded, and drops any pending render for the
            // lane.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (1001 == animType) {
                    isStart_BOTTOM = false;
                } else if (1002 == animType) {
                    isStart_CENTER = false;
                } else if (1003 == animType) {
                    isStart_TOP = false;
                }
                if (linkedList.size() != 0) {
                    linkedList.removeFirst();
                }
                handler.removeMessages(animType);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Builds roomHandler. what 4000 carries server protocols with the number in arg1, 4001 stops
     * the user's own publishing when their speech ends, 4004 re-checks the connection after a
     * network change, and 5001 resets the back-press exit.
     */
    private void initHandler(){
        roomHandler = new KernelBaseHandler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 4000://服务器消息  arg1 为协议号
                        switch (msg.arg1) {
                            // Connection success. The room is re-entered only when isAuthInroom is
                            // set, which reconnectServer does. The room is then re-entered with
                            // cause "reconnect" and the saved token and password.
                            case 0:///连接成功
                                if (WereWolfKilledApplication.getmUserBase() != null && WereWolfKilledApplication.isAuthInroom) {
                                    AppLog.i(TAG, "业务服务器重连   鉴权成功 ----------------- ");
                                    // Keepalive is started before the enter request so that the
                                    // new socket stays up while the server answers.
                                    ClientManager.getInstance().startkeepAlive();
                                    ClientManager.getInstance().enterGameRoom(roomId, WereWolfKilledApplication.getmUserBase().getClient_id(),
                                            new Gson().toJson(new EnterRoomExtra("reconnect", token, pass)), roomSubType, mode);
                                }
                                break;

                            // Failed requests, sorted by the protocol that failed
                            // (getRequestType). Each matching block ends with break, which leaves
                            // the protocol switch, so the later type checks are skipped.
                            case 1://错误信息
                                final InputBuilder.ErrorCommandClient errorCommandClient = (InputBuilder.ErrorCommandClient) msg.obj;
                                if (errorCommandClient != null) {
                                    // Type 50 is the enter-room request. Codes 5001, 5002, 5004,
                                    // 5006 and 5007 show the error and close the room. Code 6602
                                    // offers the gold exchange.
                                    if(errorCommandClient.getRequestType() == 50){
                                        switch (errorCommandClient.getCode()){
                                            case 5001:
                                            case 5002:
                                            case 5004:
                                            case 5006:
                                            case 5007:
                                                MyToastUtils.makeToast(getActivity(), "错误协议号 = "+ errorCommandClient.getRequestType() +"  错误码 = " + errorCommandClient.getCode() + "  错误信息 = "+errorCommandClient.getMessage());
                                                getActivity().finish();
                                                break;
                                            // 6602 is marked in the code as not enough gold.
                                            // Confirming opens ConvertDialogFragment for this room
                                            // and this user. The same dialog appears under types
                                            // 50, 100, 223 and 66.
                                            case 6602://金币不足提示弹窗
                                                CommentDialogFragment.newInstance(true, true, "提示", "您的金币不足，是否前往兑换？",
                                                        new CommentDialogFragment.IDilaogListener() {
                                                            @Override
                                                            public void onAction() {
                                                                ConvertDialogFragment.newInstanceInGame(roomId, WereWolfKilledApplication.getmUserBase().getUid()).show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                                                            }

                                                            @Override
                                                            public void onCancel() {

                                                            }
                                                        }).show(getFragmentManager(), "jinbibuzudialog");
                                                break;
                                            default:
                                                break;

                                        }
                                        break;
                                    }
                                    // Type 0 errors are only shown as a toast.
                                    if(errorCommandClient.getRequestType() == 0){
                                        MyToastUtils.makeToast(getActivity(), "错误协议号 = "+ errorCommandClient.getRequestType() +"  错误码 = " + errorCommandClient.getCode() + "  错误信息 = "+errorCommandClient.getMessage());
                                        break;
                                    }
                                    // Type 100: 5002 shows the error and closes the room, and 6602
                                    // offers the gold exchange.
                                    if(errorCommandClient.getRequestType() == 100){
                                        switch (errorCommandClient.getCode()){
                                            case 5002:
                                                MyToastUtils.makeToast(getActivity(), "错误协议号 = "+ errorCommandClient.getRequestType() +"  错误码 = " + errorCommandClient.getCode() + "  错误信息 = "+errorCommandClient.getMessage());
                                                getActivity().finish();
                                                break;
                                            case 6602://金币不足提示弹窗
                                                CommentDialogFragment.newInstance(true, true, "提示", "您的金币不足，是否前往兑换？",
                                                        new CommentDialogFragment.IDilaogListener() {
                                                            @Override
                                                            public void onAction() {
                                                                ConvertDialogFragment.newInstanceInGame(roomId, WereWolfKilledApplication.getmUserBase().getUid()).show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                                                            }

                                                            @Override
                                                            public void onCancel() {

                                                            }
                                                        }).show(getFragmentManager(), "jinbibuzudialog");
                                                break;
                                            default:
                                                break;

                                        }
                                        break;
                                    }

                                    // Type 101: 5002 closes the room after the toast, and 10001
                                    // only shows the toast.
                                    if(errorCommandClient.getRequestType() == 101){
                                        switch (errorCommandClient.getCode()){
                                            case 5002:
                                                MyToastUtils.makeToast(getActivity(), "错误协议号 = "+ errorCommandClient.getRequestType() +"  错误码 = " + errorCommandClient.getCode() + "  错误信息 = "+errorCommandClient.getMessage());
                                                getActivity().finish();
                                                break;
                                            case 10001:
                                                MyToastUtils.makeToast(getActivity(), "错误协议号 = "+ errorCommandClient.getRequestType() +"  错误码 = " + errorCommandClient.getCode() + "  错误信息 = "+errorCommandClient.getMessage());
                                                break;
                                            default:
                                                break;
                                        }

                                        break;
                                    }

                                    // Type 52, the public chat protocol of case 52: code 7001 is
                                    // shown as a toast.
                                    if(errorCommandClient.getRequestType() == 52){
                                        switch (errorCommandClient.getCode()){
                                            case 7001:
                                                MyToastUtils.makeToast(getActivity(), "错误协议号 = "+ errorCommandClient.getRequestType() +"  错误码 = " + errorCommandClient.getCode() + "  错误信息 = "+errorCommandClient.getMessage());
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    }

                                    // Type 223: 6602 offers the exchange, and 7021 to 7023 only
                                    // show the toast.
                                    if(errorCommandClient.getRequestType() == 223){
                                        switch (errorCommandClient.getCode()){
                                            case 6602://金币不足提示弹窗
                                                CommentDialogFragment.newInstance(true, true, "提示", "您的金币不足，是否前往兑换？",
                                                        new CommentDialogFragment.IDilaogListener() {
                                                            @Override
                                                            public void onAction() {
                                                                ConvertDialogFragment.newInstanceInGame(roomId, WereWolfKilledApplication.getmUserBase().getUid()).show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                                                            }

                                                            @Override
                                                            public void onCancel() {

                                                            }
                                                        }).show(getFragmentManager(), "jinbibuzudialog");
                                                break;
                                            case 7021:
                                            case 7022:
                                            case 7023:
                                                MyToastUtils.makeToast(getActivity(), "错误协议号 = "+ errorCommandClient.getRequestType() +"  错误码 = " + errorCommandClient.getCode() + "  错误信息 = "+errorCommandClient.getMessage());
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    }

                                    // Type 230 (gift send): 500 is shown as a server error and
                                    // 8002 as not enough gold. These are the same texts that the
                                    // 230 result case uses.
                                    if(errorCommandClient.getRequestType() == 230){
                                        switch (errorCommandClient.getCode()){
                                            case 500:
                                                MyToastUtils.makeToast(getActivity(), "服务器异常");
                                                break;
                                            case 8002:
                                                MyToastUtils.makeToast(getActivity(), "金币不足");
                                                break;
                                            default:
                                                break;

                                        }
                                        break;
                                    }

                                    // Type 224 with code 7024 shows a toast and also writes the
                                    // server message into the chat as type 1. Type 66 maps 6600,
                                    // 6601 and 6602 to a full room, not a guest, and not enough
                                    // gold.
                                    if(errorCommandClient.getRequestType() == 224){
                                        if(errorCommandClient.getCode() == 7024){
                                            MyToastUtils.makeToast(getActivity(), "错误协议号 = "+ errorCommandClient.getRequestType() +"  错误码 = " + errorCommandClient.getCode() + "  错误信息 = "+errorCommandClient.getMessage());
                                            grlChatManager.addMessage(1, System.currentTimeMillis(),errorCommandClient.getMessage());
                                        }
                                    } else if(errorCommandClient.getRequestType() == 66){
                                        if(errorCommandClient.getCode() == 6600){
                                            ToastUtil.showToast(getContext(), "人员已满");
                                        }else if(errorCommandClient.getCode() == 6601){
                                            ToastUtil.showToast(getContext(), "不是游客");
                                        }else if(errorCommandClient.getCode() == 6602){
                                            CommentDialogFragment.newInstance(true, true, "提示", "您的金币不足，是否前往兑换？",
                                                    new CommentDialogFragment.IDilaogListener() {
                                                        @Override
                                                        public void onAction() {
                                                            ConvertDialogFragment.newInstanceInGame(roomId, WereWolfKilledApplication.getmUserBase().getUid()).show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    }).show(getFragmentManager(), "jinbibuzudialog");
                                        }
                                    }

                                }
                                break;

                            // Room entry. It stores the token and roomInfo, picks the engine, and
                            // creates the VideoManager. Then it pushes roomInfo to the managers
                            // and rebuilds the seat view. A null room info closes the room.
                            case 50:
                                //玩家进房
                                InputBuilder.EnterRoomCommandClient enterRoomCommandClient = (InputBuilder.EnterRoomCommandClient) msg.obj;
                                if (enterRoomCommandClient != null && enterRoomCommandClient.getRoomInfo() != null) {
                                    // Kept for the VideoManager. Together with roomInfo it is
                                    // passed to setRoomInfo just below.
                                    roomToken = enterRoomCommandClient.getToken();
                                    roomInfo = enterRoomCommandClient.getRoomInfo();
                                    //连麦类型   1 七牛
                                    liveType = enterRoomCommandClient.getLiveType();
                                    // Only the first protocol 50 affects the engine, because
                                    // getCVideoManager keeps an existing manager. A later liveType
                                    // change only flips mIsZego.
                                    if (liveType == 0) {
                                        mIsZego = true;
                                        AppLog.i(TAG, "--------机构连麦---------");
                                    } else if (liveType == 1) {
                                        mIsZego = false;
                                        AppLog.i(TAG, "--------七牛连麦---------");
                                    }else {
                                        //默认走即构
                                        mIsZego = true;
                                        AppLog.i(TAG, "--------未知连麦---------");
                                    }
                                    getCVideoManager();
                                    if (mVideoManager != null) {
                                        mVideoManager.setRoomInfo(roomInfo, roomToken);
                                    }
                                    // USER_STATE 1 marks a guest and 0 a seated player. Many
                                    // click-listener calls later enable clicks with USER_STATE ==
                                    // 1.
                                    if (roomInfo.getExtra().isGuest()) {//是否是游客
                                        GRLPlayerManager.USER_STATE = 1;
                                    } else {
                                        GRLPlayerManager.USER_STATE = 0;
                                    }

                                    // Only seated players get speaking tip 1.
                                    if (GRLPlayerManager.USER_STATE == 0) {
                                        //游戏提示信息
                                        grlPlayerManager.showShuohuaTishi(1);
                                    }
                                    // The room password replaces the one from the arguments, and
                                    // later reconnect and quick-seat requests send it.
                                    pass = roomInfo.getPassword();
                                    // Must run after roomInfo is set, since each manager receives
                                    // it here.
                                    setRoomData();
                                    initWatchState();
                                    switchTian(true, false);

                                    AppLog.i(TAG, "玩家进房  uid = " + enterRoomCommandClient.getClientId());
                                    //自己进房
                                    if(TextUtils.equals(enterRoomCommandClient.getClientId(),
                                            WereWolfKilledApplication.getmUserBase().getUid())){
                                        // Runs only for the user's own entry, by comparing the
                                        // client ID with the user's UID. Other players entering do
                                        // not hide the loading screen or log into the video room
                                        // again.
                                        enterRoomSuc();
                                    }
                                    //获取房间用户列表
                                    grlPlayerManager.getUserViewList(roomInfo.getRoomSubType().name());
                                    //设置点击响应列表为可点
                                    grlPlayerManager.setUserOnClickListener(true, false);
                                    // The seat list is fetched for the sub-type before clicks and
                                    // layout are set, and updateAllUsers then redraws it.
                                    grlPlayerManager.setChangeListHight();
                                    grlTimerManager.hiteTimeTitle();
                                    //游戏底部按钮显示
                                    grlChatManager.setButtomView(true);
                                    grlPlayerManager.updateAllUsers();
                                } else {
                                    // A null room info means the entry cannot go on, so the room
                                    // is closed with a toast.
                                    AppLog.i(TAG, "玩家进房  获取房间信息为空");
                                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "加载房间信息失败，请重新进房");
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                                break;

                            // Public chat is added as message type 3, with the sender's info for
                            // name and level.
                            case 52:
                                //普通聊天消息
                                InputBuilder.PublicChatCommandClient publicChatCommandClient = (InputBuilder.PublicChatCommandClient) msg.obj;
                                grlChatManager.addMessage(0, System.currentTimeMillis(), publicChatCommandClient.getChatContent(), 3,
                                        null, null, publicChatCommandClient.getSrcUserInfo());
                                break;

                            // Full member list from the server. Client-side flags are carried over
                            // before the list is replaced, the own user is found again, and in the
                            // game-over state this can open the result dialog.
                            case 54:
                                //更新用户信息
                                InputBuilder.RoomUserCommandClient roomUserCommandClient = (InputBuilder.RoomUserCommandClient) msg.obj;
                                if (roomUserCommandClient.getMembers() != null) {
                                    AppLog.i(TAG, "更新用户信息 member  = " + roomUserCommandClient.getMembers().toString());

                                    // The server's User objects lack the handle, police, speakNow
                                    // and blue flags. These are copied by UID from the old objects
                                    // so the seats keep their marks.
                                    List<User> members = roomUserCommandClient.getMembers();
                                    for (User localMember : gameMemberList) {
                                        for (User serviceUser : members) {
                                            if (TextUtils.equals(localMember.getUid(), serviceUser.getUid())) {
                                                serviceUser.setHandle(localMember.isHandle());
                                                serviceUser.setPolice(localMember.isPolice());
                                                serviceUser.setSpeakNow(localMember.isSpeakNow());
                                                serviceUser.setBlue(localMember.isBlue());
                                            }
                                        }

                                    }
                                    // The list is replaced in place, so anyone holding the
                                    // gameMemberList reference sees the new members.
                                    gameMemberList.clear();
                                    gameMemberList.addAll(members);
                                    //本地保存那个该用户的信息
                                    for (User user : gameMemberList) {
                                        // Points the player manager's current user at the new
                                        // object for this account. Otherwise it would keep the
                                        // replaced instance.
                                        if (TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
                                            grlPlayerManager.setCurrentUser(user);
                                            break;
                                        }
                                    }
                                    grlPlayerManager.setData(gameMemberList);
                                    grlPlayerManager.updateAllUsers();

                                    // In state 0 (waiting), 1 (full, ready to start) and 25 (game
                                    // over), the inGameList of UIDs is rebuilt and a
                                    // "refreshinvite" broadcast updates the invite screens.
                                    if (GRLPlayerManager.CURRENTSTATE == 0 ||
                                            GRLPlayerManager.CURRENTSTATE == 1 ||
                                            GRLPlayerManager.CURRENTSTATE == 25) {
                                        GRLPlayerManager.inGameList.clear();
                                        for (User user : gameMemberList) {
                                            GRLPlayerManager.inGameList.add(user.getUid());
                                        }
                                        AppBroadcastHelper.getInstance().sendBroadcast("refreshinvite");
                                    }

                                    // In state 25 the result dialog opens only once the member
                                    // count fits the mode. Each clause passes when roomInfo is
                                    // null, the mode differs, or the count matches, so a
                                    // nine-player room with 8 members shows nothing.
                                    // gameOverDialog() is evaluated last and returns false while
                                    // the dialog is visible, so repeated 54s do not reset the
                                    // flags again.
                                    if(GRLPlayerManager.CURRENTSTATE == 25 ){
                                        if(((roomInfo == null ||  roomInfo.getMode() != RoomMode.RoomMode_Six ||
                                                gameMemberList.size() == 6)) &&
                                                ((roomInfo == null || roomInfo.getMode() != RoomMode.RoomMode_Nine ||
                                                        gameMemberList.size() == 9)) &&
                                                ((roomInfo == null || roomInfo.getMode() != RoomMode.RoomMode_Twelve ||
                                                        gameMemberList.size() == 12)) &&
                                                gameOverDialog()
                                                ){
                                            // After the game the per-round flags are cleared.
                                            // Ladder rooms also open the replay.
                                            if(gameMemberList != null){
                                                if(gameMemberList.size() != 0) {
                                                    for (User user : gameMemberList) {
                                                        user.setPolice(false);
                                                        user.setSpeakNow(false);
                                                        user.setHandle(false);
                                                        user.setBlue(false);
                                                    }
                                                }
                                            }
                                            if(roomInfo != null){
                                                if(roomInfo.getRoomSubType() == RoomSubType.RoomType_Ladder){
                                                    //天梯游戏结束,需要复盘
                                                    grlPlayerManager.showTiantiFupan();
                                                }
                                            }
                                            grlPlayerManager.updateAllUsers();
                                        }
                                    }

                                }
                                break;

                            // Owner change, applied only when the message's room ID is this room.
                            case 55:
                                //更换房主
                                InputBuilder.ChangeRoomOwnerCommandClient roomOwnerCommandClient = (InputBuilder.ChangeRoomOwnerCommandClient) msg.obj;
                                AppLog.i(TAG, "更换房主  uid = " + roomOwnerCommandClient.getRoomOwner());
                                if (roomInfo != null) {
                                    if (roomOwnerCommandClient != null && TextUtils.equals(roomInfo.getRoomId(), roomOwnerCommandClient.getRoomId())) {
                                        roomInfo.setRoomOwner(roomOwnerCommandClient.getRoomOwner());
                                    }
                                }
                                grlPlayerManager.updateAllUsers();
                                break;

                            // Player leaves. Only listed members are handled. The user's own
                            // departure closes the room.
                            case 57:
                                //玩家离房
                                InputBuilder.ExitRoomCommandClient exitRoomCommandClient = (InputBuilder.ExitRoomCommandClient) msg.obj;
                                if (grlPlayerManager != null
                                        && grlPlayerManager.getCurrentUser() != null) {
                                    for(User user : gameMemberList){
                                        if(user.getUid().equals(exitRoomCommandClient.getClientId())){
                                            if (TextUtils.equals(exitRoomCommandClient.getClientId(),
                                                    grlPlayerManager.getCurrentUser().getUid())) {
                                                if (getActivity() != null) {
                                                    getActivity().finish();
                                                }
                                            } else {
                                                // In state 0 or 1 the seat is freed by removing the
                                                // user. After the start the user stays in place with
                                                // state 2, so the seat numbers do not shift.
                                                if(GRLPlayerManager.CURRENTSTATE == 0 ||
                                                        GRLPlayerManager.CURRENTSTATE == 1){
                                                    gameMemberList.remove(user);

                                                }else{
                                                    user.setState((byte) 2);
                                                }
                                            }
                                            // The loop ends right after any removal, so the list
                                            // is not walked on after it changed.
                                            break;
                                        }
                                    }
                                    grlPlayerManager.updateAllUsers();
                                    AppLog.i(TAG, "玩家离房  uid = " + exitRoomCommandClient.getClientId());
                                }
                                break;

                            case 64:
                                //观众列表
                                AppLog.i(TAG, "观众列表 ");
                                InputBuilder.WatchRoomListClient watchRoomListClient = (InputBuilder.WatchRoomListClient) msg.obj;
                                break;

                            // Refreshes the spectator count in the top bar.
                            case 65:
                                //观众数量变化
                                InputBuilder.WatchRoomChangeClient watchRoomChangeClient = (InputBuilder.WatchRoomChangeClient) msg.obj;
                                grlTopManager.updateGuestNum(watchRoomChangeClient.getTotal());
                                break;

                            // One player's state. It is applied only when the message's
                            // getRoomOwner equals roomId, and it can stop or restart the start
                            // countdown and close the room.
                            case 70:
                                //更新用户信息
                                InputBuilder.SyncUserCommandClient syncUserCommandClient = (InputBuilder.SyncUserCommandClient) msg.obj;
                                if (TextUtils.equals(syncUserCommandClient.getRoomOwner(), roomId)) {
                                    // Before and after a game, any sync with a state other than 1
                                    // stops the start countdown.
                                    if(GRLPlayerManager.CURRENTSTATE == 0 ||
                                            GRLPlayerManager.CURRENTSTATE == 1||
                                            GRLPlayerManager.CURRENTSTATE == 25){
                                        if(syncUserCommandClient.getState() != 1){
                                            grlTimerManager.stopTimeNum();
                                        }
                                    }
                                    AppLog.i(TAG, "更新用户信息 uid  = " + syncUserCommandClient.getUid());
                                    for (User user : gameMemberList) {
                                        if (TextUtils.equals(user.getUid(), syncUserCommandClient.getUid())) {
                                            // Copies the server state into the local member. In
                                            // state 4 and state 19 that member is also marked
                                            // blue.
                                            user.set(syncUserCommandClient);
                                            if(GRLPlayerManager.CURRENTSTATE == 4 ||
                                                    GRLPlayerManager.CURRENTSTATE == 19){
                                                user.setBlue(true);
                                            }
                                            // A state-2 sync for the user's own account closes the
                                            // room.
                                            if (TextUtils.equals(grlPlayerManager.getCurrentUser().getUid(), syncUserCommandClient.getUid())) {
                                                if(syncUserCommandClient.getState() == 2){
                                                    if (getActivity() != null) {
                                                        getActivity().finish();
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    grlPlayerManager.updateAllUsers();
                                    //自动集结
                                    if(GRLPlayerManager.CURRENTSTATE == 1){
                                        // Newbie_New rooms start on their own: when this sync
                                        // makes a player ready during state 1 and every member now
                                        // has state 1, the countdown restarts from TIME_CD.
                                        // Example: 4 members, the fourth turns ready, isCanItem
                                        // stays empty, and the countdown runs.
                                        if(TextUtils.equals(roomSubType, RoomSubType.RoomType_Newbie_New.name()) &&
                                                syncUserCommandClient.getState() == 1){
                                            String isCanItem = "";
                                            for (User user :gameMemberList){
                                                if(user.getState() != 1){
                                                    isCanItem="0";
                                                    break;
                                                }
                                            }
                                            if(TextUtils.isEmpty(isCanItem)){
                                                //集结完毕
                                                grlTimerManager.setStart(Short.valueOf(GRLPlayerManager.TIME_CD + ""), "等待开局");
                                            }
                                        }
                                    }


                                }
                                break;

                            // Game state change. The new state becomes the global CURRENTSTATE and
                            // is forwarded to the VideoManager. Each case then sets up the timer,
                            // the clickable seats, dialogs and sounds for that phase.
                            case 71:
                                //游戏状态切换
                                InputBuilder.GameStatusClient gameStatusClient = (InputBuilder.GameStatusClient) msg.obj;
                                if (gameStatusClient != null) {
                                    // Other managers read this static field, so it must be set
                                    // before the per-state setup below.
                                    GRLPlayerManager.CURRENTSTATE = gameStatusClient.getState();

                                    // Also overwrites CURRENTSTATE_NET, which disarms a pending
                                    // network report armed by 216.
                                    CURRENTSTATE_NET = gameStatusClient.getState();
                                    if(mVideoManager != null){
                                        mVideoManager.setCurrentGameState(GRLPlayerManager.CURRENTSTATE);
                                    }
                                    switch (gameStatusClient.getState()) {
                                        // Waiting for players: the timer stops and the bottom
                                        // buttons return.
                                        case 0:
                                            AppLog.i(TAG, "状态机  游戏等待成员");
                                            grlTimerManager.hiteTimeTitle();
                                            grlTimerManager.setTitleColor(getResources().getColor(R.color.white));
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.setChangeListHight();
                                            grlTimerManager.stopTimeNum();
                                            grlTimerManager.setTextTitle("等待玩家进入");
                                            grlChatManager.setButtomView(true);
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // Room full: the start countdown runs from the server
                                        // seconds, which are also saved as TIME_CD so that case 70
                                        // can restart it.
                                        case 1:
                                            AppLog.i(TAG, "状态机  房间人满准备开始");
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), "等待开局");
                                            //有玩家未准备则停止倒计时
                                            for (User user : gameMemberList) {
                                                // A single member not in state 1 keeps the countdown
                                                // stopped.
                                                if (user.getState() != 1) {
                                                    grlTimerManager.stopTimeNum();
                                                    break;
                                                }
                                            }
                                            grlTimerManager.setTitleColor(getResources().getColor(R.color.white));
                                            grlPlayerManager.setChangeListHight();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            //游戏底部按钮显示
                                            grlChatManager.setButtomView(true);
                                            grlTimerManager.setTextTitle("等待开局");
                                            grlPlayerManager.showZibao(false);
                                            break;


                                        // Cards are dealt. From here invites are blocked and the
                                        // invite screen is closed. A leftover result dialog and
                                        // replay popup are dismissed, and the room data is reset
                                        // for the new round.
                                        case 2:
                                        case 27:
                                            if(getActivity() != null){
                                                //游戏开始 不再弹出房间邀请界面
                                                ((GameRoomActivity)getActivity()).isCanShowInvinte = false;
                                            }
                                            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_finish_invite_activity");
                                            //游戏开始  发牌   关闭说话提示
                                            grlPlayerManager.ShuohuaHide();

                                            //游戏开始关闭复盘的弹框
                                            if (gameOverDialogFragment != null && gameOverDialogFragment.isVisible()) {
                                                // dismissAllowingStateLoss is used because this can
                                                // arrive after the activity has saved its state.
                                                gameOverDialogFragment.dismissAllowingStateLoss();
                                            }

                                            AppLog.i(TAG, "状态机  分发身份牌");
                                            MobclickAgent.c(WereWolfKilledApplication.applicationContext, "90001");
                                            // The title uses TIME_DAY, so it reads for example
                                            // "第1夜".
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getNightTitle());
                                            grlTimerManager.setTitleColor(getResources().getColor(R.color.white));
                                            //复盘界面消失
                                            grlPlayerManager.hideReplayPop();
                                            grlPlayerManager.setChangeListHight();
                                            //游戏底部按钮隐藏
                                            grlChatManager.setButtomView(false);
                                            // Saved so that case 206 can restart the timer with
                                            // this phase length once the night number arrives.
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.reSetRoomData();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // Nightfall. The night background is faded in through
                                        // switchTian(false, true) over 2000 ms. Then the per-day
                                        // data is cleared, so the tie counts and tied lists start
                                        // again for the new day.
                                        case 3:
                                            //天黑
                                            switchTian(false, true);
                                            grlChatManager.showBottomJiashi(false);
                                            AppLog.i(TAG, "状态机  天黑请闭眼");
                                            if (gameCameraClosed != null) {
                                                gameCameraClosed.setVisibility(View.GONE);
                                            }
                                            if (gameNetBad != null) {
                                                gameNetBad.setVisibility(View.GONE);
                                            }
                                            //初始化 女巫技能
                                            GRLPlayerManager.WITCH_SKILL_STATUS = 100;
                                            // Wolf self-destruct state is also cleared in case 4.
                                            // WITCH_SKILL_STATUS 100 is the value the code uses
                                            // when the witch skill is available.
                                            GRLPlayerManager.ZIBAOWOLFID = null;

                                            closePoliceResult();
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            if (grlPlayerManager.getSpeakCurrentUser() != null) {
                                                grlPlayerManager.getSpeakCurrentUser().setSpeakNow(false);
                                            }

                                            //数据清除
                                            grlPlayerManager.voteDrawUser.clear();
                                            grlPlayerManager.policeDrawUser.clear();
                                            // Resetting both tie counters here makes
                                            // showPoliceResult and showVoteResult count ties per
                                            // day.
                                            drawPoliceNum = 0;
                                            drawVoteNum = 0;
                                            grlPlayerManager.setLastUserView(null);
                                            //将选中状态位恢复
                                            grlPlayerManager.updateAllUsersWithCheckState(false);
                                            grlPlayerManager.setUserOnClickListener(false, false);
                                            grlPlayerManager.updateAllUsers();
                                            //关闭验人显示界面
                                            if (grlPlayerManager.getCardShow() != null) {
                                                grlPlayerManager.getCardShow().dismissAllowingStateLoss();
                                            }
                                            grlPlayerManager.showTianHeiQingBiYan(View.VISIBLE);
                                            closeZibaoDialog();
                                            closeKillResult();

                                            SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_SP_ROOM_NIGHT_CAME, false);
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // Night action. All media is switched off first, then
                                        // switched on only for careers 1 and 7, the wolves per the
                                        // code's comment, so only they can talk.
                                        case 4:
                                            //夜晚行动
                                            AppLog.i(TAG, "状态机  夜晚行动");
                                            //初始化 预言家技能时间
                                            GRLPlayerManager.PROPHET_TIME_STATUS = 102;
                                            // PROPHET_TIME_STATUS 102 is the value set at the
                                            // start of each night action.
                                            GRLPlayerManager.ZIBAOWOLFID = null;

                                            // Disabling before the career check means a non-wolf
                                            // never keeps an open channel from the day.
                                            if (mVideoManager != null) {
                                                mVideoManager.mediaAvailable(false);
                                            }
                                            // The mic button and icon are reset to enabled first;
                                            // a dead wolf below may disable them again.
                                            grlChatManager.getRoom_bottom_btn_4().setEnabled(true);
                                            grlChatManager.getShuohua().setImageResource(R.drawable.img_room_huatong);
                                            GRLPlayerManager.isFirstEnter = true;

                                            //狼人或白狼王
                                            if (grlPlayerManager.getCurrentUser().getCareer() == 1 ||
                                                    grlPlayerManager.getCurrentUser().getCareer() == 7) {
                                                // Careers 1, 7, 6 and 4 get a 30-second timer, fixed
                                                // in the code. Other careers keep the previous timer
                                                // until startNight.
                                                if (mVideoManager != null) {
                                                    mVideoManager.mediaAvailable(true);
                                                }
                                                //设置计时时长30s
                                                grlTimerManager.setStart(Short.valueOf("30"), getNightTitle());
                                                // A dead wolf normally loses the mic. A white wolf
                                                // (career 7) that has just self-destructed gets one
                                                // more night of speech: whitewolfSpeakDisable is
                                                // consumed here and tip 2 is shown.
                                                if (grlPlayerManager.getCurrentUser().getLifeValue() == 0) {
                                                    if (grlPlayerManager.getCurrentUser().getCareer() == 7
                                                            && GRLPlayerManager.whitewolfSpeakDisable) {
                                                        GRLPlayerManager.whitewolfSpeakDisable = false;
                                                        grlPlayerManager.showShuohuaTishi(2);
                                                    } else {
                                                        // Greys out the speak button so the dead wolf cannot
                                                        // ask to talk.
                                                        grlChatManager.getRoom_bottom_btn_4().setEnabled(false);
                                                        grlChatManager.getShuohua().setImageResource(R.drawable.img_shuohua_gray);
                                                        grlPlayerManager.showShuohuaTishi(3);
                                                    }
                                                } else {
                                                    grlPlayerManager.showShuohuaTishi(2);
                                                }

                                            } else if (grlPlayerManager.getCurrentUser().getCareer() == 6) {
                                                //设置计时时长30s
                                                grlTimerManager.setStart(Short.valueOf("30"), getNightTitle());
                                            } else if (grlPlayerManager.getCurrentUser().getCareer() == 4) {
                                                //设置计时时长30s
                                                grlTimerManager.setStart(Short.valueOf("30"), getNightTitle());
                                            }
                                            // Career 6 gets setUserOnClickListener(true, true);
                                            // everyone else gets (true, false).
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            //设置点击响应列表为可点
                                            if (grlPlayerManager.getCurrentUser().getCareer() == 6) {
                                                grlPlayerManager.setUserOnClickListener(true, true);
                                            } else {
                                                grlPlayerManager.setUserOnClickListener(true, false);
                                            }

                                            if (grlPlayerManager.getSpeakCurrentUser() != null) {
                                                grlPlayerManager.getSpeakCurrentUser().setSpeakNow(false);
                                            }

                                            grlPlayerManager.updateAllUsersWithCheckState(true);
                                            // -1 tells startNight to use the configured wolf and
                                            // witch times instead of a given wait.
                                            startNight(-1);

                                            closeZibaoDialog();
                                            closeKillResult();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // Witch phase. Only career 2 starts a timer and has the
                                        // night overlay removed. Everyone stops the wolf talk.
                                        case 5:
                                            AppLog.i(TAG, "状态机  女巫行动");
                                            if (grlPlayerManager.getCurrentUser().getCareer() == 2) {
                                                // A configured GameWitchTime other than 0 overrides
                                                // the server seconds. For example 20 gives a
                                                // 20-second timer.
                                                if (WereWolfKilledApplication.GameWitchTime != 0) {
                                                    grlTimerManager.setStart(Short.valueOf(WereWolfKilledApplication.GameWitchTime + ""), getNightTitle());
                                                } else {
                                                    grlTimerManager.setStart(gameStatusClient.getSeconds(), getNightTitle());
                                                }
                                            }
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            if (grlPlayerManager.getSpeakCurrentUser() != null) {
                                                grlPlayerManager.getSpeakCurrentUser().setSpeakNow(false);
                                            }
                                            // The witch's skill is set available again and clicks
                                            // follow the guest rule.
                                            if (grlPlayerManager.getCurrentUser().getCareer() == 2) {
                                                grlPlayerManager.showTianHeiQingBiYan(View.GONE);
                                                //女巫出现时关闭背景音乐
                                                BackgroundMusicManager.getInstance().stopBackgroundMusic();
                                                //设置女巫技能可用
                                                GRLPlayerManager.WITCH_SKILL_STATUS = 100;
                                                grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                                grlPlayerManager.updateAllUsersWithCheckState(false);
                                            }
                                            grlPlayerManager.stopWolfSpeak();
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // Day breaks. The night background fades out through
                                        // switchTian(true, true), media opens for everyone, and
                                        // the night action caches are cleared.
                                        case 6:
                                            //天亮了
                                            AppLog.i(TAG, "状态机  天亮了");
                                            // The isTianHeiQingBiYan check below avoids hiding an
                                            // overlay that is not showing.
                                            switchTian(true, true);
                                            if (mVideoManager != null) {
                                                mVideoManager.mediaAvailable(true);
                                            }
                                            //清缓存
                                            grlPlayerManager.clearActionState();
                                            grlPlayerManager.stopWolfSpeak();
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            if (grlPlayerManager.isTianHeiQingBiYan()) {
                                                grlPlayerManager.showTianHeiQingBiYan(View.GONE);
                                                BackgroundMusicManager.getInstance().stopBackgroundMusic();
                                            }
                                            grlPlayerManager.cleanWolfCacheData();
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(false);
                                            grlPlayerManager.updateAllUsers();
                                            ///关闭背景音乐
                                            BackgroundMusicManager.getInstance().stopBackgroundMusic();
                                            SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_SP_ROOM_DAY_BROKE, false);
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // Police election begins: the kill dialogs are closed and
                                        // the election-start sound plays.
                                        case 7:
                                            //竞选警长开始
                                            AppLog.i(TAG, "状态机  竞选警长");
                                            closeKillResult();
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            //声音提醒
                                            SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_SP_ROOM_SHERIFF_ELECT_START, false);
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // Candidates speak. Speaking phases 8, 9 and 18 are the
                                        // only ones that turn on the self-destruct option.
                                        case 8:
                                            //竞选者发言
                                            AppLog.i(TAG, "状态机  竞选者发言");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            //设置点击响应列表为可点
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            closePoliceResult();
                                            grlChatManager.closeShipiao();
                                            //关闭延时卡弹框
                                            grlPlayerManager.closeYanshiDialog();
                                            // States 8, 9 and 18 pass true here; every other state
                                            // passes false.
                                            grlPlayerManager.showZibao(true);
                                            break;

                                        // Players who are not candidates speak, with the same
                                        // setup as state 8.
                                        case 9:
                                            //未竞选玩家发言
                                            AppLog.i(TAG, "状态机  未竞选玩家发言");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            closePoliceResult();
                                            grlChatManager.closeShipiao();
                                            //关闭延时卡弹框
                                            grlPlayerManager.closeYanshiDialog();
                                            grlPlayerManager.showZibao(true);
                                            break;

                                        // Non-candidates vote. The badges are cleared, since no
                                        // speaker video is expected, and the seats become
                                        // selectable with check marks.
                                        case 10:
                                            //未竞选玩家投票
                                            AppLog.i(TAG, "状态机  未竞选玩家投票");
                                            // These views are dereferenced without the null checks
                                            // used in state 3.
                                            gameNetBad.setVisibility(View.GONE);
                                            gameCameraClosed.setVisibility(View.GONE);

                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            //设置点击响应列表为可点
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(true);
                                            grlPlayerManager.updateAllUsers();
                                            closePoliceResult();
                                            grlChatManager.closeShipiao();
                                            //关闭延时卡弹框
                                            grlPlayerManager.closeYanshiDialog();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // Vote result announced. Selection is turned off for
                                        // everyone but guests.
                                        case 11:
                                            AppLog.i(TAG, "状态机  公布公投投票结果");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(false);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // Election result. Vote and self-destruct dialogs close,
                                        // and the list of night kills is cleared for the next
                                        // night.
                                        case 12:
                                            AppLog.i(TAG, "状态机  上帝公布竞选结果");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            closeVoteResult();
                                            closeZibaoDialog();
                                            grlChatManager.closeShipiao();
                                            //关闭延时卡弹框
                                            grlPlayerManager.closeYanshiDialog();
                                            grlPlayerManager.showZibao(false);
                                            // Cleared here, so case 203's additions only cover the
                                            // current night.
                                            grlPlayerManager.nightKillUsers.clear();
                                            break;

                                        // Death announcement phase. Earlier result dialogs are
                                        // closed.
                                        case 13:
                                            AppLog.i(TAG, "状态机  上帝公布死亡讯息");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            closePoliceResult();
                                            closeZibaoDialog();
                                            grlChatManager.closeShipiao();
                                            //关闭延时卡弹框
                                            grlPlayerManager.closeYanshiDialog();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // Last words of a player killed at night.
                                        case 14:
                                            AppLog.i(TAG, "状态机  夜晚死亡玩家发表遗言");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            closeKillResult();
                                            closePoliceResult();
                                            closeZibaoDialog();
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // A dead police chief hands over the badge, so the seats
                                        // become selectable with check marks.
                                        case 15:
                                            AppLog.i(TAG, "状态机  死亡警长传递警徽");
                                            closeKillResult();
                                            closeZibaoDialog();

                                            if (grlPlayerManager.getSpeakCurrentUser() != null) {
                                                grlPlayerManager.getSpeakCurrentUser().setSpeakNow(false);
                                            }
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(true);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // A dead player uses a skill. When the timer runs out,
                                        // hunterUser is set on the player manager.
                                        case 16:
                                            AppLog.i(TAG, "状态机  死亡玩家释放技能");
                                            closeKillResult();
                                            closePoliceResult();
                                            closeZibaoDialog();
                                            grlPlayerManager.closeYanshiDialog();
                                            if (grlPlayerManager.getSpeakCurrentUser() != null) {
                                                grlPlayerManager.getSpeakCurrentUser().setSpeakNow(false);
                                            }
                                            // The finish listener is the only place in this
                                            // fragment that sets hunterUser.
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle(), null, new GRLTimerManager.IGameFinishListener() {
                                                @Override
                                                public void Finish() {
                                                    GRLPlayerManager.hunterUser = true;
                                                }
                                            });
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            // Check marks appear only for career 7.
                                            grlPlayerManager.updateAllUsersWithCheckState(grlPlayerManager.getCurrentUser().getCareer() == 7);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // The chief chooses the speaking order. Every speakNow
                                        // flag is cleared first so no stale speaker stays marked.
                                        case 17:
                                            AppLog.i(TAG, "状态机  警长决定发言顺序");
                                            //重置相关数据
                                            for (User user : gameMemberList) {
                                                user.setSpeakNow(false);
                                            }
                                            closeKillResult();
                                            closeZibaoDialog();
                                            SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_SP_ROOM_POLICE_SELECT_SPEAKSTART, false);
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(false);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // Normal speech turns. The individual speaker is announced
                                        // later by protocol 216.
                                        case 18:
                                            AppLog.i(TAG, "状态机  玩家发言");
                                            SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_SP_ROOM_PLAYER_SPEAKSTART, false);
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            closeKillResult();
                                            closePoliceResult();

                                            grlChatManager.closeShipiao();
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            //关闭延时卡弹框
                                            grlPlayerManager.closeYanshiDialog();
                                            grlPlayerManager.showZibao(true);
                                            break;

                                        // Player vote. The seats get check marks and become
                                        // selectable.
                                        case 19:
                                            AppLog.i(TAG, "状态机  玩家投票");
                                            gameNetBad.setVisibility(View.GONE);
                                            gameCameraClosed.setVisibility(View.GONE);
                                            closeZibaoDialog();
                                            closeKillResult();
                                            closePoliceResult();
                                            grlPlayerManager.closeYanshiDialog();
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.updateAllUsersWithCheckState(true);
                                            grlPlayerManager.updateAllUsers();
                                            //设置点击响应列表为可点
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // Vote result phase. Selection is limited to guests.
                                        case 20:
                                            AppLog.i(TAG, "状态机  公布投票结果");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(false);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // Result of the public vote. The vote dialog is closed.
                                        case 21:
                                            AppLog.i(TAG, "状态机  公布公投结果");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            closeVoteResult();
                                            closeZibaoDialog();
                                            grlChatManager.closeShipiao();
                                            //关闭延时卡弹框
                                            grlPlayerManager.closeYanshiDialog();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // Last words of the player voted out.
                                        case 22:
                                            AppLog.i(TAG, "状态机  公投死亡玩家发表遗言");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            closeKillResult();
                                            closeZibaoDialog();
                                            grlChatManager.closeShipiao();
                                            closePoliceResult();
                                            //关闭延时卡弹框
                                            grlPlayerManager.closeYanshiDialog();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(false);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // A police chief voted out hands over the badge, so
                                        // selection and check marks are enabled.
                                        case 23:
                                            AppLog.i(TAG, "状态机  警长被公投出局传递警徽");
                                            closeKillResult();
                                            closeZibaoDialog();
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(true);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // Dead player's skill, with the same setup as state 16 but
                                        // without the hunter finish listener.
                                        case 24:
                                            AppLog.i(TAG, "状态机  死亡玩家释放技能");
                                            closeKillResult();
                                            closeZibaoDialog();
                                            if (grlPlayerManager.getSpeakCurrentUser() != null) {
                                                grlPlayerManager.getSpeakCurrentUser().setSpeakNow(false);
                                            }
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(true);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // Game over. The invite lists and the vote history are
                                        // cleared, invites are allowed again, and the timer stops.
                                        case 25:
                                            AppLog.i(TAG, "状态机  游戏结束");

                                            //清空发起邀请人员名单  去掉游戏中标识
                                            GRLPlayerManager.invitedList.clear();
                                            // SHIPIAO, SHIPIAO_DES and SHIPIAO_TITLE are cleared
                                            // below too. They collect the vote maps, lines and
                                            // titles for one game.
                                            GRLPlayerManager.gamingList.clear();
                                            GRLPlayerManager.refusedList.clear();

                                            // The cast assumes the host activity is a
                                            // GameRoomActivity, as in state 2.
                                            if(getActivity() != null){
                                                //游戏结束 允许弹出房间邀请界面
                                                ((GameRoomActivity)getActivity()).isCanShowInvinte = true;
                                            }
                                            //设置背景为天亮
                                            switchTian(true, false);
                                            grlChatManager.showBottomJiashi(false);
                                            //停止倒计时
                                            grlTimerManager.stopTimeNum();
                                            grlTimerManager.setTitleColor(getResources().getColor(R.color.white));
                                            closePoliceResult();
                                            closeZibaoDialog();
                                            closeKillResult();
                                            closeVoteResult();
                                            // The result dialog itself is opened by the next
                                            // protocol 54 in state 25, not here.
                                            GRLPlayerManager.SHIPIAO.clear();
                                            GRLPlayerManager.SHIPIAO_DES.clear();
                                            GRLPlayerManager.SHIPIAO_TITLE.clear();
                                            grlChatManager.closeShipiao();
                                            grlPlayerManager.updateAllUsersWithCheckState(false);
                                            grlPlayerManager.updateAllUsers();
                                            //游戏结束音效
                                            SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_SP_ROOM_GAMEOVER, false);
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        // White wolf skill. Only career 7 can click and see check
                                        // marks. The timer finish sets whitewolfUser.
                                        case 26:
                                            AppLog.i(TAG, "状态机  白狼王死亡释放技能");
                                            closeKillResult();
                                            closePoliceResult();
                                            closeZibaoDialog();
                                            grlPlayerManager.closeYanshiDialog();
                                            if (grlPlayerManager.getSpeakCurrentUser() != null) {
                                                grlPlayerManager.getSpeakCurrentUser().setSpeakNow(false);
                                            }
                                            // The finish listener is the only place in this
                                            // fragment that sets whitewolfUser.
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle(), null, new GRLTimerManager.IGameFinishListener() {
                                                @Override
                                                public void Finish() {
                                                    GRLPlayerManager.whitewolfUser = true;
                                                }
                                            });
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(grlPlayerManager.getCurrentUser().getCareer() == 7, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(grlPlayerManager.getCurrentUser().getCareer() == 7);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        default:
                                            break;
                                    }

                                }
                                break;

                            // The last room state after a reconnect. The speaking tip is hidden,
                            // and the data is rebuilt only when the payload has reconnect data.
                            case 73:
                                //玩家掉线重登时，最后一次房间状态
                                grlPlayerManager.ShuohuaHide();
                                InputBuilder.LastRoomStateCommandClient lastRoomStateCommandClient = (InputBuilder.LastRoomStateCommandClient) msg.obj;
                                if(lastRoomStateCommandClient != null && lastRoomStateCommandClient.getReconnectRoomData() != null) {
                                    AppLog.i(TAG, "业务服务器   玩家上次掉线房间状态 ----------------- ");
                                    reconnectInitRoomData(lastRoomStateCommandClient.getReconnectRoomData());
                                }
                                break;

                            // Gold warning list. Every local member is first marked as having
                            // enough gold (1). Then members the server reports with 0 are marked
                            // 0. An empty or missing list leaves the current marks as they are.
                            case 106://用户金币不足提醒
                                InputBuilder.GoldShortCommandClient goldShortCommandClient = (InputBuilder.GoldShortCommandClient) msg.obj;
                                List<User> usersSevice = goldShortCommandClient.getMembers();
                                if(usersSevice == null || usersSevice.size() == 0){
                                    break;
                                }else{
                                    //将本地所有玩家默认为金币充足，在服务端列表中找到金币不足的玩家则更新状态
                                    for(User use : grlPlayerManager.getGameMemberList()){
                                        // Resetting first clears warnings for players the server
                                        // no longer lists.
                                        use.setGoldStatus(1);
                                    }
                                    for(User use : grlPlayerManager.getGameMemberList()){
                                        for(User useSe : usersSevice){
                                            if(TextUtils.equals(use.getUid(), useSe.getUid())){
                                                if(useSe.getGoldStatus() == 0){
                                                    use.setGoldStatus(0);
                                                }
                                            }
                                        }
                                    }
                                    grlPlayerManager.updateAllUsers();
                                }
                                break;

                            // Result of exchanging diamonds for gold. The gain shown is the new
                            // total minus the old local gold, so the toast must be built before
                            // setGoldnum. Example: 100 before and 600 after gives "获得500金币".
                            case 107://金钻兑换金币
                                InputBuilder.JinzuanToGoldCommandClient jinzuanToGoldCommandClient = (InputBuilder.JinzuanToGoldCommandClient) msg.obj;
                                // Any result code other than 200, 8002 or 500 is shown as a data
                                // error.
                                if (jinzuanToGoldCommandClient.getResultCode() == 200) {
                                    long diamondTotal = Long.valueOf(jinzuanToGoldCommandClient.getDiamandTotal());
                                    long goldTotal = Long.valueOf(jinzuanToGoldCommandClient.getGoldTotal());
                                    AppLog.logE("jinbi", "" + goldTotal);
                                    MyToastUtils.makeToast(getContext(), "兑换成功，获得" + (goldTotal
                                            - WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum()) + "金币!");
                                    UserInfo userinfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
                                    userinfo.setDiamond(diamondTotal);
                                    userinfo.setGoldnum(goldTotal);
                                    WereWolfKilledApplication.getmUserBase().setUserinfo(userinfo);
                                    AppBroadcastHelper.getInstance().sendBroadcast("reflash_diamond");
                                } else if (jinzuanToGoldCommandClient.getResultCode() == 8002) {
                                    MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "兑换失败");
                                } else if (jinzuanToGoldCommandClient.getResultCode() == 500) {
                                    MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "服务器异常");
                                } else {
                                    MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "数据异常");
                                }
                                break;

                            // One wolf's night vote. The target is looked up by deadId and is null
                            // when it is not a member. updateWolfWithNum gets the voter's ID and
                            // that User.
                            case 202://夜晚狼人投票
                                AppLog.i(TAG, "业务逻辑  202  狼人杀人");
                                InputBuilder.WolfKillCommandClient wolfKillCommandClient = (InputBuilder.WolfKillCommandClient) msg.obj;
                                String clientId = wolfKillCommandClient.getClientId();
                                String deadId = wolfKillCommandClient.getDeadId();
                                User wolfKillUser = null;
                                // With duplicate UIDs the last match wins, because the loop does
                                // not break.
                                for (User user : gameMemberList) {
                                    if (TextUtils.equals(user.getUid(), deadId)) {
                                        wolfKillUser = user;
                                    }
                                }
                                grlPlayerManager.updateWolfWithNum(clientId, wolfKillUser);
                                break;

                            // The witch receives the night victim. The wolf talk stops, the victim
                            // is stored for the witch view and added to nightKillUsers, and the
                            // night overlay is removed.
                            case 203://天黑死亡玩家信息推送给女巫
                                AppLog.i(TAG, "业务逻辑  203  天黑死亡玩家信息推送给女巫");
                                grlPlayerManager.stopWolfSpeak();
                                InputBuilder.WitchGetCommandClient witchGet = (InputBuilder.WitchGetCommandClient) msg.obj;
                                grlPlayerManager.setWitchGetCommandClient(witchGet);
                                // An empty dead ID means nobody was killed, so no victim is
                                // stored.
                                if (!TextUtils.isEmpty(witchGet.getDeadId())) {
                                    for (User user : grlPlayerManager.getGameMemberList()) {
                                        if (TextUtils.equals(user.getUid(), witchGet.getDeadId())) {
                                            grlPlayerManager.witchStateWolfKillUser = user;
                                            grlPlayerManager.nightKillUsers.add(user);
                                        }
                                    }
                                }
                                grlPlayerManager.showTianHeiQingBiYan(View.GONE);
                                //女巫出现时关闭背景音乐
                                BackgroundMusicManager.getInstance().stopBackgroundMusic();
                                // The skill is set available for this witch phase. The same value
                                // is set in state 5.
                                GRLPlayerManager.WITCH_SKILL_STATUS = 100;
                                grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                grlPlayerManager.updateAllUsersWithCheckState(false);
                                grlPlayerManager.updateAllUsers();
                                break;

                            // Guard history. The protected list is replaced by the server list; a
                            // null list leaves it unchanged.
                            case 205:
                                //守卫守护人员
                                AppLog.i(TAG, "业务逻辑  205  守卫守护人员");
                                InputBuilder.GuardPostCommandClient guardPostCommandClient = (InputBuilder.GuardPostCommandClient) msg.obj;
                                if (guardPostCommandClient != null && guardPostCommandClient.getGuardList() != null) {
                                    //存储守卫的人员
                                    grlPlayerManager.protectUsers.clear();
                                    // Replacing the whole list instead of adding to it keeps it
                                    // equal to the server's record.
                                    grlPlayerManager.protectUsers.addAll(guardPostCommandClient.getGuardList());
                                    AppLog.i(TAG, "守卫过的人员:" + guardPostCommandClient.getGuardList().get(0));
                                }
                                break;

                            // Night number. TIME_DAY is updated and the timer restarts with the
                            // saved TIME_CD, so the title changes from the old night to the new
                            // one.
                            case 206:
                                //第几夜
                                AppLog.i(TAG, "业务逻辑  206  第几夜");
                                InputBuilder.NightNumCommandClient nightNumCommandClient = (InputBuilder.NightNumCommandClient) msg.obj;
                                GRLPlayerManager.TIME_DAY = nightNumCommandClient.getNightnum();
                                // TIME_CD is turned into a decimal string and parsed as a short,
                                // so it must fit in a short.
                                grlTimerManager.setStart(Short.valueOf(GRLPlayerManager.TIME_CD + ""), getNightTitle());
                                grlPlayerManager.updateAllUsers();
                                break;

                            // Who raised a hand for the police election. The candidate list and
                            // its full copy are replaced, non-candidates are stored, and
                            // candidates get the handle mark.
                            case 208:
                                gameCameraClosed.setVisibility(View.GONE);
                                AppLog.i(TAG, "业务逻辑  208  竞选警长结束后的举手结果");
                                InputBuilder.PoliceElectionJoinClient policeElectionJoinClient = (InputBuilder.PoliceElectionJoinClient) msg.obj;
                                if (policeElectionJoinClient.getHaveElectionList() != null) {
                                    grlPlayerManager.haveElectionList.clear();
                                    grlPlayerManager.haveElectionAllList.clear();
                                    grlPlayerManager.haveElectionList.addAll(policeElectionJoinClient.getHaveElectionList());
                                    grlPlayerManager.haveElectionAllList.addAll(policeElectionJoinClient.getHaveElectionList());
                                }

                                if (policeElectionJoinClient.getNoElectionList() != null) {
                                    grlPlayerManager.noElectionList.clear();
                                    grlPlayerManager.noElectionList.addAll(policeElectionJoinClient.getNoElectionList());
                                }

                                // Each candidate UID marks only the first member with that UID.
                                if (grlPlayerManager.haveElectionList.size() != 0) {
                                    for (String id : grlPlayerManager.haveElectionList) {
                                        for (User user : gameMemberList) {
                                            if (user.getUid().equals(id)) {
                                                user.setHandle(true);
                                                break;
                                            }
                                        }
                                    }
                                    grlPlayerManager.updateAllUsers();
                                }
                                break;

                            // Election or vote outcome. In state 12 it is the police result, and
                            // in state 21 the public vote. A result list longer than one is a tie,
                            // and its UIDs become the tied list.
                            case 209:
                                gameCameraClosed.setVisibility(View.GONE);
                                AppLog.i(TAG, "业务逻辑  209  竞选或者公投结果（谁当选，谁死亡）");
                                //警长竞选结果
                                InputBuilder.PoliceElectionResultClient policeElectionResultClient = (InputBuilder.PoliceElectionResultClient) msg.obj;
                                if (policeElectionResultClient != null) {
                                    // In a police tie only the tied players keep candidate status
                                    // and the handle mark, so the re-vote only offers them.
                                    if (GRLPlayerManager.CURRENTSTATE == 12) {
                                        //刷一下选警察数据
                                        grlPlayerManager.policeDrawUser.clear();
                                        if (policeElectionResultClient.getResultList() != null
                                                && policeElectionResultClient.getResultList().size() > 1) {
                                            grlPlayerManager.policeDrawUser.addAll(policeElectionResultClient.getResultList());
                                            grlPlayerManager.haveElectionList.clear();
                                            grlPlayerManager.haveElectionList.addAll(grlPlayerManager.policeDrawUser);

                                            for (User user : gameMemberList) {
                                                if (grlPlayerManager.haveElectionList.contains(user.getUid())) {
                                                    user.setHandle(true);
                                                } else {
                                                    user.setHandle(false);
                                                }
                                            }

                                            // Vote history titles. After a tie (SHIPIAO_STATE 1 or
                                            // 3) a "平票PK" title is added. After a clear result (0,
                                            // 2 or 4) with history present, only the last vote map
                                            // is kept, under the title "警长投票". Example: three
                                            // stored maps and state 2 reduce to the last map.
                                            if (GRLPlayerManager.SHIPIAO_STATE == 1 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 3) {
                                                GRLPlayerManager.SHIPIAO_TITLE.add("平票PK");
                                            } else if ((GRLPlayerManager.SHIPIAO_STATE == 0 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 2 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 4)
                                                    && GRLPlayerManager.SHIPIAO.size() > 0
                                                    ) {
                                                // This read must come before the clears below, which
                                                // empty the same list.
                                                Map<String, List<String>> shipiao =
                                                        GRLPlayerManager.SHIPIAO.get(GRLPlayerManager.SHIPIAO.size() - 1);
                                                GRLPlayerManager.SHIPIAO.clear();
                                                GRLPlayerManager.SHIPIAO_DES.clear();
                                                GRLPlayerManager.SHIPIAO_TITLE.clear();
                                                GRLPlayerManager.SHIPIAO.add(shipiao);
                                                GRLPlayerManager.SHIPIAO_TITLE.add("警长投票");
                                            }
                                        } else {
                                            //票型结果
                                            if (GRLPlayerManager.SHIPIAO_STATE == 1 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 3) {
                                                GRLPlayerManager.SHIPIAO_TITLE.add("平票PK");
                                            } else if ((GRLPlayerManager.SHIPIAO_STATE == 0 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 2 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 4)
                                                    && GRLPlayerManager.SHIPIAO.size() > 0
                                                    ) {
                                                Map<String, List<String>> shipiao =
                                                        GRLPlayerManager.SHIPIAO.get(GRLPlayerManager.SHIPIAO.size() - 1);
                                                GRLPlayerManager.SHIPIAO.clear();
                                                GRLPlayerManager.SHIPIAO_DES.clear();
                                                GRLPlayerManager.SHIPIAO_TITLE.clear();
                                                GRLPlayerManager.SHIPIAO.add(shipiao);
                                                GRLPlayerManager.SHIPIAO_TITLE.add("警长投票");
                                            }
                                        }
                                        showPoliceResult(policeElectionResultClient);
                                        BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans.GAME_BG_ROOM_POLICE_RESULT, false);
                                    } else if (GRLPlayerManager.CURRENTSTATE == 21) {
                                        grlPlayerManager.voteDrawUser.clear();
                                        if (policeElectionResultClient.getResultList() != null && policeElectionResultClient.getResultList().size() > 1) {
                                            grlPlayerManager.voteDrawUser.addAll(policeElectionResultClient.getResultList());
                                            //票型结果
                                            if (GRLPlayerManager.SHIPIAO_STATE == 1) {
                                                GRLPlayerManager.SHIPIAO_TITLE.add("平票PK");
                                            } else if ((GRLPlayerManager.SHIPIAO_STATE == 0 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 2 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 3)
                                                    && GRLPlayerManager.SHIPIAO.size() > 0
                                                    ) {
                                                Map<String, List<String>> shipiao =
                                                        GRLPlayerManager.SHIPIAO.get(GRLPlayerManager.SHIPIAO.size() - 1);
                                                GRLPlayerManager.SHIPIAO.clear();
                                                GRLPlayerManager.SHIPIAO_DES.clear();
                                                GRLPlayerManager.SHIPIAO_TITLE.clear();
                                                GRLPlayerManager.SHIPIAO.add(shipiao);
                                                GRLPlayerManager.SHIPIAO_TITLE.add("公投");
                                            }
                                        } else {
                                            if (GRLPlayerManager.SHIPIAO_STATE == 1) {
                                                GRLPlayerManager.SHIPIAO_TITLE.add("平票PK");
                                            } else if ((GRLPlayerManager.SHIPIAO_STATE == 0 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 2 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 3)
                                                    && GRLPlayerManager.SHIPIAO.size() > 0) {
                                                Map<String, List<String>> shipiao =
                                                        GRLPlayerManager.SHIPIAO.get(GRLPlayerManager.SHIPIAO.size() - 1);
                                                GRLPlayerManager.SHIPIAO.clear();
                                                GRLPlayerManager.SHIPIAO_DES.clear();
                                                GRLPlayerManager.SHIPIAO_TITLE.clear();
                                                GRLPlayerManager.SHIPIAO.add(shipiao);
                                                GRLPlayerManager.SHIPIAO_TITLE.add("公投");
                                            }
                                        }

                                        // The result dialog reads SHIPIAO_STATE, which the
                                        // branches above used before showVoteResult changes it.
                                        showVoteResult(policeElectionResultClient);
                                        BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans.GAME_BG_ROOM_PLAYERDEATH, false);
                                    }

                                    grlPlayerManager.updateAllUsers();

                                }
                                break;

                            // A candidate drops out. Their police flag is cleared and they are
                            // removed from the candidate list; then every handle mark is rebuilt
                            // from that list.
                            case 211:
                                AppLog.i(TAG, "业务逻辑  211 竞选警长者放弃竞选");
                                InputBuilder.PoliceJoinAndGiveUp policeJoinAndGiveUp = (InputBuilder.PoliceJoinAndGiveUp) msg.obj;
                                if (policeJoinAndGiveUp != null) {
                                    //放弃竞选者
                                    for (User user : gameMemberList) {
                                        if (TextUtils.equals(policeJoinAndGiveUp.getGiveupUid(), user.getUid())) {
                                            user.setPolice(false);
                                            if (grlPlayerManager.haveElectionList.size() != 0) {
                                                grlPlayerManager.haveElectionList.remove(user.getUid());
                                            }
                                            break;
                                        }
                                    }
                                    //刷新选中状况
                                    for (User user : gameMemberList) {
                                        // Rebuilding all marks instead of only the one that
                                        // dropped keeps the seats equal to haveElectionList.
                                        if (grlPlayerManager.haveElectionList.contains(user.getUid())) {
                                            user.setHandle(true);
                                        } else {
                                            user.setHandle(false);
                                        }
                                    }
                                    grlPlayerManager.updateAllUsers();
                                }

                                break;

                            // Vote tallies. The video resources are cleared first, and the
                            // protocol number goes into CURRENTSTATE_NET, which keeps onNetState
                            // inactive.
                            case 214:
                                gameCameraClosed.setVisibility(View.GONE);
                                if(mVideoManager != null){
                                    mVideoManager.clearRes();
                                }
                                // 214 is not 216, so this also disarms any pending network report.
                                CURRENTSTATE_NET = msg.arg1;
                                AppLog.i(TAG, "业务逻辑  214  公布投票结果（包括警长竞选投票和公投）");
                                InputBuilder.VoteResultListClient voteResultListClient21 = (InputBuilder.VoteResultListClient) msg.obj;
                                if (voteResultListClient21 != null && voteResultListClient21.getVoteResult() != null) {
                                    // In state 11 or 12, candidate UIDs are removed from every
                                    // value list of the map. After a tie, the tied UIDs are
                                    // removed instead. Example: {"u1":["u2","u3"]} with candidates
                                    // ["u3"] becomes {"u1":["u2"]}. The map is changed in place,
                                    // then stored in SHIPIAO and shown.
                                    if (GRLPlayerManager.CURRENTSTATE == 11 ||
                                            GRLPlayerManager.CURRENTSTATE == 12) {
                                        Map<String, List<String>> policeMapTemp = voteResultListClient21.getVoteResult();

                                        // More than one tied player means a re-vote, so the tied
                                        // list is used instead of the candidate list.
                                        if (grlPlayerManager.policeDrawUser.size() > 1) {
                                            //有平票时去掉平票玩家的选票
                                            for (String key : grlPlayerManager.policeDrawUser) {
                                                for (Map.Entry<String, List<String>> entry : policeMapTemp.entrySet()) {
                                                    entry.getValue().remove(key);
                                                }
                                            }

                                        } else {
                                            //去掉竞选者的选票
                                            for (String key : grlPlayerManager.haveElectionList) {
                                                // Every value list of the map is searched for each
                                                // candidate UID.
                                                for (Map.Entry<String, List<String>> entry : policeMapTemp.entrySet()) {
                                                    entry.getValue().remove(key);
                                                }
                                            }

                                        }

                                    }
                                    //票型结果
                                    GRLPlayerManager.SHIPIAO.add(voteResultListClient21.getVoteResult());
                                    //展示票的结果
                                    showVoteResult(voteResultListClient21.getVoteResult());
                                    BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans.GAME_BG_ROOM_VOTE_RESULT, false);
                                }


                                break;

                            // Night deaths. The wolf victim and the witch victim get life value 0
                            // before the dialog and the seat redraw.
                            case 215:
                                AppLog.i(TAG, "业务逻辑  215  夜晚死亡，法官公布结果");
                                InputBuilder.NightKillClient nightKillClient = (InputBuilder.NightKillClient) msg.obj;
                                for (User user : gameMemberList) {
                                    if (TextUtils.equals(user.getUid(), nightKillClient.getWitchkillman()) ||
                                            TextUtils.equals(user.getUid(), nightKillClient.getWolfkillman())) {
                                        user.setLifeValue(Byte.valueOf("0"));
                                    }
                                }
                                // showKillResult sets the same life values again and builds the
                                // dialog, unless the fragment is stopped.
                                showKillResult(nightKillClient);
                                grlPlayerManager.updateAllUsers();
                                break;

                            // A new speaker starts. Camera and network checks are armed, the
                            // previous streams are closed, and the flags are reset. If the speaker
                            // is the user, publishing starts with a stop timer. If the user speaks
                            // next, the preview starts early.
                            case 216:
                                // Both markers become 216, so exactly one later camera toggle
                                // (231) and one network report (onNetState) are applied to this
                                // speaker.
                                CURRENTSTATE_CMA = msg.arg1;
                                CURRENTSTATE_NET = msg.arg1;

                                // The old speaker's camera image goes away, and media is switched
                                // on for the new turn.
                                gameCameraClosed.setVisibility(View.GONE);
                                if (mVideoManager != null) {
                                    mVideoManager.mediaAvailable(true);
                                }
                                AppLog.i(TAG, "业务逻辑  216  当前发言玩家");
                                // The stored toggle from the previous speaker is reset to "on".
                                if (cmeraToggleClient != null) {
                                    cmeraToggleClient.setToggle("on");
                                }
                                //关闭死亡展示
                                closeKillResult();
                                // Each speaker starts with no extra-time cards used, and the
                                // bottom button is re-evaluated.
                                GRLPlayerManager.JIASHIKA_USED = 0;
                                grlPlayerManager.closeYanshiDialog();
                                grlChatManager.showBottomJiashi(grlPlayerManager);


                                // The payload gives the current speaker and the next one.
                                InputBuilder.CurrentNextSpeakClient currentNextSpeakClientNew = (InputBuilder.CurrentNextSpeakClient) msg.obj;
                                mCurrentSpeakerID = currentNextSpeakClientNew.getCurrentUerId();

                                // The speaker sends their own camera preference
                                // ("game_shexiangtoukaiguan", default on) to the server, which
                                // announces it as 231.
                                if (TextUtils.equals(WereWolfKilledApplication.getmUserBase().getUid(), currentNextSpeakClientNew.getCurrentUerId())) {
                                    //发言人自己 更新摄像头状态
                                    ClientManager.getInstance().sendCameraToggle(roomId, currentNextSpeakClientNew.getCurrentUerId(), PreferenceUtils.getInstance().getBoolean("game_shexiangtoukaiguan", true));
                                }

                                // Only one member ends up marked as speaking, and blue marks are
                                // cleared for everyone.
                                for (User user : gameMemberList) {
                                    user.setSpeakNow(false);
                                    user.setBlue(false);
                                    if (TextUtils.equals(user.getUid(), currentNextSpeakClientNew.getCurrentUerId())) {
                                        user.setSpeakNow(true);
                                        grlPlayerManager.setSpeakCurrentUser(user);
                                    }
                                }
                                grlPlayerManager.updateAllUsers();

                                // All pulled streams are ended before the new ones start.
                                if (mVideoManager != null) {
                                    mVideoManager.endPullMedias();
                                }

                                // Only the Zego path also unpublishes the user's own stream at
                                // each speaker change.
                                if((mIsZego && mVideoManager != null)){
                                    //结束推拉流
                                    mVideoManager.unPublishVideo(WereWolfKilledApplication.getmUserBase().getUid());
                                }
                                // The camera preference decides between publishing video and audio
                                // only.
                                if (TextUtils.equals(currentNextSpeakClientNew.getCurrentUerId(),
                                        WereWolfKilledApplication.getmUserBase().getUid())) {
                                    //摄像头开关决定推视频还是只推音频
                                    boolean isAuto = PreferenceUtils.getInstance().getBoolean("game_shexiangtoukaiguan", true);
                                    if(isAuto){
                                        if(mVideoManager != null){
                                            mVideoManager.publishVideo(WereWolfKilledApplication.getmUserBase().getUid());
                                        }
                                    }else{
                                        if(mVideoManager != null){
                                            mVideoManager.publishAudio(WereWolfKilledApplication.getmUserBase().getUid(), false);
                                        }
                                    }
                                    //发言时间结束后停止推流
                                    roomHandler.removeMessages(4001);
                                    // A stop message is scheduled for the end of the speech.
                                    // getCDTIME() is read before the setStart below and is taken
                                    // as seconds, so 60 gives 60000 ms. Any earlier stop message
                                    // is removed first.
                                    Message msgCountDown = new Message();
                                    msgCountDown.what = 4001;
                                    msgCountDown.arg1 = 1;
                                    // 4001 with arg1 1 unpublishes the user's stream when the time
                                    // is up, even if the user does nothing.
                                    roomHandler.sendMessageDelayed(msgCountDown, grlTimerManager.getCDTIME() * 1000);
                                    // The user's own timer plays a warning each second from 5
                                    // seconds down and stops it when it finishes.
                                    grlTimerManager.setStart(Short.valueOf(GRLPlayerManager.TIME_CD + ""), getDayTitle(), new GRLTimerManager.IGameTinkListener() {
                                        @Override
                                        public void Tink(int current) {
                                            if (current <= 5) {
                                                SpeakMusicManager.getInstance().playTimeOut();
                                            }
                                        }
                                    }, new GRLTimerManager.IGameFinishListener() {
                                        @Override
                                        public void Finish() {
                                            SpeakMusicManager.getInstance().stopTimeOut();
                                        }
                                    });
                                } else {
                                    grlTimerManager.setStart(Short.valueOf(GRLPlayerManager.TIME_CD + ""), getDayTitle());
                                }

                                /**
                                 * 下一个发言者是自己时提前预览视频
                                 */
                                if (TextUtils.equals(currentNextSpeakClientNew.getNextUerId(),
                                        WereWolfKilledApplication.getmUserBase().getUid()) ) {
                                    // The next speaker's camera preview starts early, but only
                                    // when their camera preference is on.
                                    if (PreferenceUtils.getInstance().getBoolean("game_shexiangtoukaiguan", true)){
                                        AppLog.i(TAG, "视频预览");
                                        if(mVideoManager != null){
                                            mVideoManager.preparePublishVideo();
                                        }
                                    }
                                }
                                break;

                            // Badge handover. New police ID "0" means nobody holds the badge; any
                            // other ID is looked up among the members.
                            case 218:
                                AppLog.i(TAG, "业务逻辑  218  传递警徽结束 返回结果");
                                InputBuilder.TransmitPoliceClient transmitPoliceClient = (InputBuilder.TransmitPoliceClient) msg.obj;
                                // If the ID is not a member, currentPolice keeps its old value.
                                if (TextUtils.equals(transmitPoliceClient.getNewpolickId(), "0")) {
                                    GRLPlayerManager.currentPolice = null;
                                } else {
                                    for (User user : gameMemberList) {
                                        if (TextUtils.equals(user.getUid(), transmitPoliceClient.getNewpolickId())) {
                                            GRLPlayerManager.currentPolice = user;
                                        }
                                    }
                                }
                                grlPlayerManager.updateAllUsers();
                                break;

                            // A revealed identity for one member, used by the prophet view. The
                            // career is set, the proof is shown, and the prophet list is
                            // refreshed.
                            case 220:
                                InputBuilder.GetIdentifyInfoClient getIdentifyInfoClient = (InputBuilder.GetIdentifyInfoClient) msg.obj;
                                for (User user : grlPlayerManager.getGameMemberList()) {
                                    if (TextUtils.equals(user.getUid(), getIdentifyInfoClient.getUid())) {
                                        user.setCareer(getIdentifyInfoClient.getIdentify());
                                        grlPlayerManager.showProofIdentity(user);
                                        grlPlayerManager.refreshProphet(user);
                                    }
                                }

                                break;

                            // Daytime death. The member is marked dead. In state 24 or 16, with
                            // the fragment not stopped, the hunter death dialog opens.
                            case 222:
                                AppLog.i(TAG, "业务逻辑  222  白天死亡人员通知");
                                InputBuilder.DeathUserClient deathUserClient = (InputBuilder.DeathUserClient) msg.obj;
                                User deathUser = null;
                                for (User user : gameMemberList) {
                                    if (TextUtils.equals(user.getUid(), deathUserClient.getDeathId())) {
                                        user.setLifeValue(Byte.valueOf("0"));
                                        deathUser = user;
                                    }
                                }
                                grlPlayerManager.updateAllUsers();
                                // roomInfo is read directly here, so this assumes protocol 50 has
                                // already arrived.
                                if (deathUser != null && (GRLPlayerManager.CURRENTSTATE == 24
                                        || GRLPlayerManager.CURRENTSTATE == 16)
                                        && !fragmentIsStop) {
                                    hunterToDeathDialogFragment = HunterToDeathDialogFragment.newInstance(deathUser,
                                            roomInfo.getRoomSubType().name());
                                    if (hunterToDeathDialogFragment != null && !hunterToDeathDialogFragment.isVisible()) {
                                        hunterToDeathDialogFragment.show(getChildFragmentManager(), "HunterToDeathDialogFragment");
                                    }
                                }
                                break;

                            // Extra-time card. It applies only when its target is the current
                            // speaker: the timer restarts with the added seconds, the stop message
                            // is rescheduled, and JIASHIKA_USED goes up.
                            case 225:
                                //加时卡
                                InputBuilder.YanShiClient yanShiClient = (InputBuilder.YanShiClient) msg.obj;
                                // A card aimed at anyone else is ignored.
                                if (grlPlayerManager.getSpeakCurrentUser() != null
                                        && TextUtils.equals(grlPlayerManager.getSpeakCurrentUser().getUid(), yanShiClient.getToUserId())) {
                                    grlChatManager.showBottomJiashi(true);
                                    // reStart with the card's seconds keeps the 5-second warning
                                    // and the stop-on-finish sound.
                                    if (grlTimerManager != null) {
                                        grlTimerManager.reStart(Short.valueOf("" + yanShiClient.getSeconds()), getDayTitle(), new GRLTimerManager.IGameTinkListener() {
                                            @Override
                                            public void Tink(int current) {
                                                if (current <= 5) {
                                                    SpeakMusicManager.getInstance().playTimeOut();
                                                }
                                            }
                                        }, new GRLTimerManager.IGameFinishListener() {
                                            @Override
                                            public void Finish() {
                                                SpeakMusicManager.getInstance().stopTimeOut();
                                            }
                                        });
                                    }
                                    // The old stop message would cut the extended speech short, so
                                    // it is replaced by one using the restarted timer's
                                    // getCDTIME().
                                    roomHandler.removeMessages(4001);
                                    Message msgYanshi = new Message();
                                    msgYanshi.what = 4001;
                                    msgYanshi.arg1 = 1;
                                    roomHandler.sendMessageDelayed(msgYanshi, grlTimerManager.getCDTIME() * 1000);
                                    // Counts cards used for this speaker; protocol 216 resets it
                                    // to 0.
                                    GRLPlayerManager.JIASHIKA_USED++;
                                    // The four combinations of sender and target pick the toast.
                                    // The local card stock drops only when the user is the sender.
                                    // Seats show as location + 1, so location 2 reads "[3]号".
                                    if (TextUtils.equals(yanShiClient.getUserid(), WereWolfKilledApplication.getmUserBase().getUid())
                                            && !TextUtils.equals(yanShiClient.getToUserId(), WereWolfKilledApplication.getmUserBase().getUid())) {
                                        //自己给别人加时
                                        WereWolfKilledApplication.getApp().RemoveJiashika();
                                        for (User user : gameMemberList) {
                                            if (TextUtils.equals(user.getUid(), yanShiClient.getToUserId())) {
                                                ToastUtil.showToast(getActivity(), "成功给[" + (user.getLocation() + 1)
                                                        + "]号使用加时卡，加时" + yanShiClient.getSeconds() + "秒");
                                                break;
                                            }
                                        }
                                    } else if (TextUtils.equals(yanShiClient.getUserid(), WereWolfKilledApplication.getmUserBase().getUid())
                                            && TextUtils.equals(yanShiClient.getToUserId(), WereWolfKilledApplication.getmUserBase().getUid())) {
                                        //自己给自己加时
                                        WereWolfKilledApplication.getApp().RemoveJiashika();
                                        // The user used a card on themselves: the stock drops and
                                        // the toast shows only the seconds.
                                        ToastUtil.showToast(getContext(), "成功加时" + yanShiClient.getSeconds() + "秒");
                                    } else if (!TextUtils.equals(yanShiClient.getUserid(), WereWolfKilledApplication.getmUserBase().getUid())
                                            && !TextUtils.equals(yanShiClient.getToUserId(), WereWolfKilledApplication.getmUserBase().getUid())) {
                                        //别人给别人加时
                                        for (User user : gameMemberList) {
                                            if (TextUtils.equals(user.getUid(), yanShiClient.getToUserId())) {
                                                ToastUtil.showToast(getActivity(), "[" + (user.getLocation() + 1)
                                                        + "]号使用加时卡，加时" + yanShiClient.getSeconds() + "秒");
                                                break;
                                            }
                                        }
                                    } else if (!TextUtils.equals(yanShiClient.getUserid(), WereWolfKilledApplication.getmUserBase().getUid())
                                            && TextUtils.equals(yanShiClient.getToUserId(), WereWolfKilledApplication.getmUserBase().getUid())) {
                                        //别人给自己加时
                                        ToastUtil.showToast(getContext(), "成功加时" + yanShiClient.getSeconds() + "秒");
                                    }
                                }
                                break;

                            // The user's own identity. The career is set on the user's member, the
                            // current user is updated, and the card is shown with a sound.
                            case 226:
                                AppLog.i(TAG, "业务逻辑 226 颁发身份牌");
                                InputBuilder.GetIdentifyClient getIdentifyClient = (InputBuilder.GetIdentifyClient) msg.obj;
                                for (User user : grlPlayerManager.getGameMemberList()) {
                                    if (TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
                                        user.setCareer(getIdentifyClient.getIdentify());
                                        grlPlayerManager.setCurrentUser(user);
                                    }
                                }
                                // The sound plays before the card is shown, whatever identity was
                                // dealt.
                                SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_SP_ROOM_LOOK_CARD, false);
                                grlPlayerManager.showIdentityCard();

                                break;

                            // Wolf teammates, shown only when the list count is above 0. Each
                            // listed member becomes career 1.
                            case 227:
                                //狼人列表  白狼王局中列表最后一位为白狼王
                                InputBuilder.WolfListClient wolfListClient = (InputBuilder.WolfListClient) msg.obj;
                                if (wolfListClient.getListnum() > 0) {//有狼队友
                                    for (User user : grlPlayerManager.getGameMemberList()) {
                                        for (int i = 0; i < wolfListClient.getWolfList().size(); i++) {
                                            if (TextUtils.equals(user.getUid(), (CharSequence) wolfListClient.getWolfList().get(i))) {

                                                // In WhiteWolf rooms the last list entry becomes
                                                // career 7. Example: [a, b, c, d] gives d = 7 and a,
                                                // b, c = 1. Other rooms mark every wolf as 1.
                                                if (TextUtils.equals(roomSubType, RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())) {
                                                    if (i == wolfListClient.getWolfList().size() - 1) {
                                                        user.setCareer((byte) 7);
                                                    } else {
                                                        user.setCareer((byte) 1);
                                                    }
                                                } else {
                                                    user.setCareer((byte) 1);
                                                }

                                            }
                                        }
                                    }
                                }
                                grlPlayerManager.updateAllUsers();
                                break;

                            // Self-destruct. Code "200" is a normal wolf and "201" a white wolf.
                            // Anything else shows the server message.
                            case 228:
                                AppLog.i(TAG, "业务逻辑 228 自爆");
                                InputBuilder.ZibaoClient zibao = (InputBuilder.ZibaoClient) msg.obj;
                                if (TextUtils.equals(zibao.getCode(), "200") ||
                                        TextUtils.equals(zibao.getCode(), "201")) {
                                    //自爆后立即结束发言推流
                                    roomHandler.removeMessages(4001);
                                    // Sent without delay, so the user's publishing stops at once
                                    // if they were speaking.
                                    Message msgZibao = new Message();
                                    msgZibao.what = 4001;
                                    msgZibao.arg1 = 1;
                                    roomHandler.sendMessage(msgZibao);
                                    // Kept so that nightfall and the night action can clear it; it
                                    // marks the wolf that exploded.
                                    GRLPlayerManager.ZIBAOWOLFID = zibao.getWolfId();
                                    User zibaoWolfUser = null;
                                    for (User user : grlPlayerManager.getGameMemberList()) {
                                        if (TextUtils.equals(user.getUid(), zibao.getWolfId())) {
                                            user.setLifeValue(Byte.valueOf("0"));
                                            // The exploded wolf is marked dead, gets career 7 or 1
                                            // by code, and is added to zibaoList.
                                            if (TextUtils.equals(zibao.getCode(), "201")) {
                                                user.setCareer((byte) 7);
                                            } else {
                                                user.setCareer((byte) 1);
                                            }
                                            zibaoWolfUser = user;
                                            grlPlayerManager.zibaoList.add(user);
                                        }
                                    }
                                    grlPlayerManager.updateAllUsers();
                                    // A white wolf's self-destruct arms the one-time night speech
                                    // that case 71, state 4 uses.
                                    if (TextUtils.equals(zibao.getCode(), "201")) {
                                        GRLPlayerManager.whitewolfSpeakDisable = true;
                                    }
                                    // The dialog is shown only when the wolf is a known member.
                                    if (zibaoWolfUser != null) {
                                        zibaoDialogFragment = ZibaoDialogFragment.newInstance(TextUtils.equals(zibao.getCode(), "201"), zibaoWolfUser, roomInfo.getRoomSubType().name());
                                        zibaoDialogFragment.show(getChildFragmentManager(), "ZibaoDialogFragment");
                                    }

                                } else {
                                    ToastUtil.showToast(getContext(), zibao.getMsg());
                                }
                                break;

                            // The white wolf takes someone with it. Any code other than "200" only
                            // shows the server message.
                            case 229:
                                AppLog.i(TAG, "白狼王带走229");
                                InputBuilder.WhiteWolfKillUserClient whiteWolfKillUserClient = (InputBuilder.WhiteWolfKillUserClient) msg.obj;
                                // On success the target is marked dead and a dialog names them
                                // with the server text.
                                if (!TextUtils.equals(whiteWolfKillUserClient.getCode(), "200")) {
                                    ToastUtil.showToast(getContext(), whiteWolfKillUserClient.getMsg());
                                } else {
                                    //白狼王带人
                                    User whiteKillUser = null;
                                    for (User user : grlPlayerManager.getGameMemberList()) {
                                        if (TextUtils.equals(user.getUid(), whiteWolfKillUserClient.getUid())) {
                                            user.setLifeValue(Byte.valueOf("0"));
                                            whiteKillUser = user;
                                        }
                                    }
                                    grlPlayerManager.updateAllUsers();
                                    if (whiteKillUser != null) {
                                        whiteDialogFragment = WhiteWolfKillUserDialogFragment.newInstance(whiteKillUser, roomInfo.getRoomSubType().name(), whiteWolfKillUserClient.getMsg());
                                        whiteDialogFragment.show(getChildFragmentManager(), "whitewolfkilluserdialogfragment");
                                    }
                                }
                                break;

                            // Own gift-send result. On 200 the bound and unbound diamond balances
                            // from the server are stored.
                            case 230://用户赠送礼物
                                InputBuilder.GiftBackClient giftBackClient = (InputBuilder.GiftBackClient) msg.obj;
                                // Codes 8002 and 500 show the same toasts as the request-error
                                // branch for type 230.
                                switch (giftBackClient.getResultCode()){
                                    case 200://礼物赠送成功
                                        AppLog.i(TAG, "giftBackClient==="+giftBackClient.getBindDiamond());
                                        AppLog.i(TAG, "giftBackClient==="+giftBackClient.getDiamond());
                                        grlPlayerManager.setDiamond(giftBackClient.getBindDiamond(), giftBackClient.getDiamond());
                                        break;
                                    case 8002:
                                        MyToastUtils.makeToast(getActivity(), "金币不足");
                                        break;
                                    case 500:
                                        MyToastUtils.makeToast(getActivity(), "服务器异常");
                                        break;
                                    default:
                                        break;
                                }
                                break;

                            // Camera toggle from a player. It is applied only while
                            // CURRENTSTATE_CMA is armed by 216, and only if it comes from the
                            // current speaker.
                            case 231:// 摄像头开关
                                AppLog.i(TAG, "摄像头开关协议");
                                // Stored even when ignored, so the next 216 can reset its toggle.
                                cmeraToggleClient = (InputBuilder.CameraToggleClient) msg.obj;
                                AppLog.i(TAG, "摄像头开关协议 -----  CURRENTSTATE_CMA = " + CURRENTSTATE_CMA);
                                // Not armed means no speaker change since the last toggle, so the
                                // message is ignored.
                                if (CURRENTSTATE_CMA == 216) {
                                    // Toggles from anyone but mCurrentSpeakerID are logged and
                                    // dropped.
                                    if (TextUtils.equals(mCurrentSpeakerID, cmeraToggleClient.getUserID())) {
                                        //表明是当前发言人
                                        gameCameraClosed.setVisibility(View.GONE);

                                        // Camera on hides the image. Camera off shows the own or
                                        // the other-player image and hides the network badge in
                                        // the same spot.
                                        if (cmeraToggleClient.getCameraToggle() ) {
                                            AppLog.i(TAG, "摄像头开关协议 -----  开");
                                            gameCameraClosed.setVisibility(View.GONE);
                                        } else {
                                            //关闭显示提示
                                            AppLog.i(TAG, "摄像头开关协议 -----  关");
                                            if (TextUtils.equals(cmeraToggleClient.getUserID(), WereWolfKilledApplication.getmUserBase().getUid())) {
                                                gameCameraClosed.setImageResource(R.drawable.img_weikaiqishexiangtou_me);
                                            } else {
                                                gameCameraClosed.setImageResource(R.drawable.img_weikaiqishexiangtou);
                                            }
                                            gameCameraClosed.setVisibility(View.VISIBLE);
                                            gameNetBad.setVisibility(View.GONE);
                                        }

                                    } else {
                                        AppLog.i(TAG, "摄像头开关协议 ----- mCurrentSpeakerID = " + mCurrentSpeakerID + "cmeraToggleClient.getUserID() = " + cmeraToggleClient.getUserID());
                                    }
                                    // Disarms after the first toggle handled while armed, whether
                                    // it came from the speaker or not.
                                    CURRENTSTATE_CMA = 0;
                                }
                                break;

                            // Ladder points. The result dialog opens only for the user. The top
                            // bar refresh is broadcast for any player.
                            case 232:
                                InputBuilder.TiantiJifenClient tiantiJifenClient = (InputBuilder.TiantiJifenClient) msg.obj;
                                //天梯积分变化弹框
                                if (TextUtils.equals(tiantiJifenClient.getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
                                    TianTiJiFenFragment tianTiJiFenFragment = TianTiJiFenFragment.newInstance(tiantiJifenClient.getJifen(),
                                            tiantiJifenClient.getZengjian());
                                    tianTiJiFenFragment.show(getChildFragmentManager(), "tiantijifenfragment");
                                }
                                //刷新顶部天梯积分
                                Bundle bundleWord = new Bundle();
                                // The refresh value is the sum of the two fields, so jifen 1200
                                // and zengjian 15 give 1215.
                                int param2 = tiantiJifenClient.getJifen();
                                int param1 = tiantiJifenClient.getZengjian();
                                bundleWord.putInt("integral_values", param1 + param2);
                                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_tianti_refresh_jifen", 1048581, bundleWord);

                                break;

                            // Server push. The message type decides which chat extras are passed.
                            // Type 7 is a gift banner instead of a chat line.
                            case 300://消息推送
                                InputBuilder.NEWPushMsgCommandClient newPushMsgCommandClient = (InputBuilder.NEWPushMsgCommandClient) msg.obj;
                                // Types 1, 2 and 6 are plain text with no extras.
                                if (newPushMsgCommandClient.getMsgType() == 1 ||
                                        newPushMsgCommandClient.getMsgType() == 2 ||
                                        newPushMsgCommandClient.getMsgType() == 6) {
                                    grlChatManager.addMessage(0, 0, newPushMsgCommandClient.getMsgContent(), newPushMsgCommandClient.getMsgType(),
                                            null, null, null);
                                } else if (newPushMsgCommandClient.getMsgType() == 3) {
                                    // Type 3 builds a sender record from the push fields.
                                    // getSourceLv must parse as an integer.
                                    UserInfo srcUserInfo = new UserInfo();
                                    srcUserInfo.setUid(newPushMsgCommandClient.getSourceUid());
                                    srcUserInfo.setLv(Integer.valueOf(newPushMsgCommandClient.getSourceLv()));
                                    srcUserInfo.setNickname(newPushMsgCommandClient.getSourceName());
                                    srcUserInfo.setTeamShortName(newPushMsgCommandClient.getShortName());
                                    grlChatManager.addMessage(0, 0, newPushMsgCommandClient.getMsgContent(), newPushMsgCommandClient.getMsgType(),
                                            null, null, srcUserInfo);
                                } else if (newPushMsgCommandClient.getMsgType() == 4) {
                                    // Type 4 passes one number, and type 5 passes two.
                                    grlChatManager.addMessage(0, 0, newPushMsgCommandClient.getMsgContent(), newPushMsgCommandClient.getMsgType(),
                                            newPushMsgCommandClient.getFirstNum(), null, null);
                                } else if (newPushMsgCommandClient.getMsgType() == 5) {
                                    grlChatManager.addMessage(0, 0, newPushMsgCommandClient.getMsgContent(), newPushMsgCommandClient.getMsgType(),
                                            newPushMsgCommandClient.getFirstNum(), newPushMsgCommandClient.getSecondNum(), null);
                                } else if (newPushMsgCommandClient.getMsgType() == 7) {
                                    //送礼消息  礼物信息以 * 分隔
                                    AppLog.i(TAG, newPushMsgCommandClient.toString());
                                    GiftToUserBean giftToUserBean = new GiftToUserBean();
                                    giftToUserBean.setContent(newPushMsgCommandClient.getMsgContent() + "");
                                    giftToUserBean.setSendId(newPushMsgCommandClient.getSourceUid() + "");
                                    giftToUserBean.setSendLv(newPushMsgCommandClient.getSourceLv() + "");
                                    giftToUserBean.setSendName(newPushMsgCommandClient.getSourceName() + "");
                                    giftToUserBean.setToNum(newPushMsgCommandClient.getFirstNum() + "");
                                    // Gift fields are separated by "*" in the order ID, count, num
                                    // and type. Example: "12*1*5*2" gives ID 12, count 1, num 5,
                                    // type 2, and the banner reads "x 5". Fewer than four parts
                                    // would fail with an index error.
                                    giftToUserBean.setGiftId(newPushMsgCommandClient.getSecondNum().split("\\*")[0]);
                                    giftToUserBean.setGiftCount(newPushMsgCommandClient.getSecondNum().split("\\*")[1]);
                                    giftToUserBean.setGiftNum(newPushMsgCommandClient.getSecondNum().split("\\*")[2]);
                                    giftToUserBean.setGiftGiftType(newPushMsgCommandClient.getSecondNum().split("\\*")[3]);
                                    // Only an empty queue starts a new 1004 loop. If gifts are
                                    // already queued, the running loop will reach this one.
                                    if (linkedListAll.size() == 0) {
                                        linkedListAll.addLast(giftToUserBean);
                                        handler.sendEmptyMessage(1004);
                                    } else {
                                        linkedListAll.addLast(giftToUserBean);
                                    }
                                }
                                break;

                            // Room migration is read but nothing else is done with it here.
                            case 911://房间迁移
                                InputBuilder.RoomMigrateCommandClient roomMigrateCommandClient = (InputBuilder.RoomMigrateCommandClient) msg.obj;
                                break;

                            // Kick. Only listed members are handled. A kick of the user closes the
                            // room. Others are announced in chat and removed, in any state.
                            case 912://踢出房间
                                InputBuilder.KickRoomCommandClient kickRoomCommandClient = (InputBuilder.KickRoomCommandClient) msg.obj;
                                if (grlPlayerManager != null
                                        && grlPlayerManager.getCurrentUser() != null) {
                                    for (User user : gameMemberList) {
                                        if (user.getUid().equals(kickRoomCommandClient.getClientId())) {
                                            // The loop breaks right after removal, as in case 57,
                                            // so the list is not walked on after it changed.
                                            if (TextUtils.equals(kickRoomCommandClient.getClientId(),
                                                    grlPlayerManager.getCurrentUser().getUid())) {
                                                if (getActivity() != null) {
                                                    getActivity().finish();
                                                }
                                            } else {
                                                grlChatManager.addMessage(0, System.currentTimeMillis(), "玩家：" + user.getNickname() + "被踢出房间", 1, null, null, null);
                                                gameMemberList.remove(user);
                                            }
                                            break;
                                        }
                                    }
                                    grlPlayerManager.updateAllUsers();
                                    AppLog.i(TAG, "踢出玩家  uid = " + kickRoomCommandClient.getClientId());
                                }
                                break;

                            // Fixed toast text; no data is read from the message.
                            case 1000:
                                ToastUtil.showToast(getActivity(), "[A]号使用加时卡，加时60秒");
                                break;

                            default:
                                break;
                        }
                        break;

                    // The user's speech time is over. arg1 1 is the mark set by protocols 216, 225
                    // and 228.
                    case 4001:///当前发言是自己并且时间已经结束
                        // Any other duplicate stop message is dropped before unpublishing.
                        if (msg.arg1 == 1) {
                            AppLog.i(TAG, "当前发言玩家是自己并且发言结束    ----------------------------------------");
                            roomHandler.removeMessages(4001);
                            if(mVideoManager != null){
                                //结束推流
                                mVideoManager.unPublishVideo(WereWolfKilledApplication.getmUserBase().getUid());
                            }

                        }
                        break;

                    // Network change, posted 2 seconds after the broadcast. If the socket has been
                    // down for at least 15 × 1000 ms and is still down, the user is sent back to
                    // login. A shorter outage with a network present triggers a reconnect.
                    case 4004://网络状态变化
                        AppLog.i(TAG, "GameRoomFragment   网络状态发生变化  socket 的状态 = " + ClientManager.getInstance().getConnectStatus());
                        // socketDisConnectTime is the time of the last disconnect stored in the
                        // application class.
                        if (System.currentTimeMillis() - WereWolfKilledApplication.socketDisConnectTime >= 15 * 1000) {
                            // The dialog is not cancellable (the false flag), and confirming logs
                            // out and opens LoginActivity.
                            if (!ClientManager.getInstance().getConnectStatus()) {
                                CommentDialogFragment newInstance = CommentDialogFragment.newInstance(true, false, getResources().getText(R.string.net_change_title).toString(), getResources().getText(R.string.net_change_content).toString(),
                                        new CommentDialogFragment.IDilaogListener() {
                                            @Override
                                            public void onAction() {
                                                //返回登录页面
                                                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_loginAgain");
                                                WereWolfKilledApplication.logout();
                                                AldaNoSDK.ins().logout(getActivity());
                                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                                getActivity().startActivity(intent);
                                                getActivity().setResult(Activity.RESULT_OK);
                                                getActivity().finish();
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                if (newInstance != null && !newInstance.isVisible()) {
                                    AppLog.i(TAG, "GameRoomFragment   提示网络异常 ");
                                    if (!fragmentIsStop) {
                                        newInstance.show(getChildFragmentManager(), "CommentDialogFragment");
                                    }
                                }
                            }
                        } else if (!ClientManager.getInstance().getConnectStatus()) {
                            // NetUtils.getNetWorkState() 0 is treated as no network. The status is
                            // checked again right before reconnecting.
                            if (NetUtils.getNetWorkState() != 0) {
                                if (!ClientManager.getInstance().getConnectStatus()) {
                                    AppLog.i(TAG, "GameRoomFragment   业务服务器的重连 --------------- 开始");
                                    reconnectServer();
                                }
                            }
                        }
                        break;

                    // Two seconds after the first back press, the next one counts as a first press
                    // again.
                    case 5001:
                        isExit = false;
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Fades the front background image bgQianmian. isSwitchToHeiTian true fades it in (0→1) and
     * false fades it out (1→0). myselfDead picks 2000 ms instead of 200 ms. fillAfter keeps the
     * final alpha. Nightfall passes (false, true), giving a 2-second fade-out.
     */
    private void switchTian(boolean isSwitchToHeiTian, boolean myselfDead) {
        // The slow 2000 ms fade is used by the in-game day and night changes; room entry and game
        // over use 200 ms.
        if (myselfDead) {
            if (isSwitchToHeiTian) {
                //天亮变黑天
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(2000);
                alphaAnimation.setFillAfter(true);
                bgQianmian.startAnimation(alphaAnimation);
            } else {
                //黑天变天亮
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(2000);
                alphaAnimation.setFillAfter(true);
                bgQianmian.startAnimation(alphaAnimation);
            }
        } else {
            if (isSwitchToHeiTian) {
                //天亮变黑天
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(200);
                alphaAnimation.setFillAfter(true);
                bgQianmian.startAnimation(alphaAnimation);
            } else {
                //黑天变天亮
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(200);
                alphaAnimation.setFillAfter(true);
                bgQianmian.startAnimation(alphaAnimation);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Clears the stopped flag so dialogs can show again, and watches the root layout for
     * keyboard-sized height changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The phone-call broadcasts change this flag too. A resume after a call ends also clears
        // it.
        fragmentIsStop = false;
        //友盟记录时长
        MobclickAgent.a(getClass()
                .getSimpleName());
        // The listener is attached on every resume.
        rootView.findViewById(R.id.game_room_fragment_layout)
                .addOnLayoutChangeListener(new View
                        .OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int
                                                       oldBottom) {
                        // A drop or rise of the layout bottom by more than keyHeight counts as the
                        // keyboard opening or closing. Example: 1920 px screen, threshold 640,
                        // bottom from 1920 to 1100 means opened. Both branches are empty.
                        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                            //软件盘弹起了
                        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                            //软键盘缩回了
                        }
                    }
                });
    }

    /**
     * Passes roomInfo to the three managers. Protocol 50 calls it after roomInfo is set.
     */
    public void setRoomData() {
        //设置GRLPlayerManager 游戏角色管理器的数据
        grlPlayerManager.setRoomInfo(roomInfo);
        //设置GRLChatManager 聊天管理器的数据
        grlChatManager.setRoomData(roomInfo);
        //设置GRLTopManager 游戏桌面管理器的数据
        grlTopManager.setRoomData(roomInfo);
    }

    /**
     * Marks the room open and reads the room arguments. The order initHandler, initView, initData
     * matters: initData needs roomHandler and the bound views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        //房间已经打开
        WereWolfKilledApplication.roomIsOpen = true;
        // No parent is given, so the layout root has no container layout parameters.
        rootView = inflater.inflate(R.layout.game_room_fragment2, null);
        // roomId, token, pass, cause, roomSubType and mode all come from the arguments and are
        // sent with the enter request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getString("roomId");
            token = bundle.getString("token");
            pass = bundle.getString("pass");
            cause = bundle.getString("cause");
            roomSubType = bundle.getString("roomSubType");
            mode = bundle.getString("mode");
        } else {
            // Without arguments the activity is closed, but setup below still runs.
            getActivity().finish();
        }
        // roomHandler must exist before initData registers it with ClientManager.
        initHandler();
        initView();
        initData();

        // keyHeight is only read by the layout listener added in onResume, which runs after this.
        screenHeight = getResources().getDisplayMetrics().heightPixels; //获取屏幕高度
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight / 3;
        AppLog.e("WWK_Log GameRoomFragment", "game room clientManager.getConnectStatus()=======" + ClientManager.getInstance().getConnectStatus());
        return rootView;
    }

    /**
     * Binds the views: three gift lanes, badges, backgrounds, the reconnect bar and the loading
     * overlay. It also sets the role summary for the room sub-type.
     */
    private void initView() {
        // The animation manager gets the activity and the container before the gift views are
        // looked up.
        LPAnimationManager.init(getActivity());
        giftContent_ll = (LinearLayout) rootView.findViewById(R.id.giftContent_ll);
        LPAnimationManager.addGiftContainer(giftContent_ll);

        giftContent = (RelativeLayout) rootView.findViewById(R.id.gift);
        gift_center_lv = (TextView) rootView.findViewById(R.id.gift_center_lv);
        gift_center_name = (TextView) rootView.findViewById(R.id.gift_center_name);
        gift_center_dec = (TextView) rootView.findViewById(R.id.gift_center_dec);
        gift_center_count = (MagicTextView) rootView.findViewById(R.id.gift_center_count);
        gift_center_iv = (ImageView) rootView.findViewById(R.id.gift_center_iv);

        giftContent1 = (RelativeLayout) rootView.findViewById(R.id.gift1);
        gift_center_lv1 = (TextView) rootView.findViewById(R.id.gift_center_lv1);
        gift_center_name1 = (TextView) rootView.findViewById(R.id.gift_center_name1);
        gift_center_dec1 = (TextView) rootView.findViewById(R.id.gift_center_dec1);
        gift_center_count1 = (MagicTextView) rootView.findViewById(R.id.gift_center_count1);
        gift_center_iv1 = (ImageView) rootView.findViewById(R.id.gift_center_iv1);

        giftContent2 = (RelativeLayout) rootView.findViewById(R.id.gift2);
        gift_center_lv2 = (TextView) rootView.findViewById(R.id.gift_center_lv2);
        gift_center_name2 = (TextView) rootView.findViewById(R.id.gift_center_name2);
        gift_center_dec2 = (TextView) rootView.findViewById(R.id.gift_center_dec2);
        gift_center_count2 = (MagicTextView) rootView.findViewById(R.id.gift_center_count2);
        gift_center_iv2 = (ImageView) rootView.findViewById(R.id.gift_center_iv2);

        loadingView = rootView.findViewById(R.id.loading_layout);

        gameLogo = rootView.findViewById(R.id.game_logo_bg);
        gameCameraClosed = (ImageView) rootView.findViewById(R.id.game_closed_camera);
        gameNetBad = (ImageView) rootView.findViewById(R.id.game_net_bad);
        room_bg = rootView.findViewById(R.id.room_bg);
        bgQianmian = (ImageView) rootView.findViewById(R.id.imgQianmian);
        bgHoumian = (ImageView) rootView.findViewById(R.id.imgHoumian);
        rl_reconnect_layout = rootView.findViewById(R.id.rl_reconnect_layout);
        tv_reconnect = (TextView) rootView.findViewById(R.id.tv_reconnect);
        local_textureView = (TextureView) rootView.findViewById(R.id.local_textureView);
        textureView = (TextureView) rootView.findViewById(R.id.textureView);
        mVsRoomVideoStub = (ViewStub) rootView.findViewById(R.id.vs_room_video_stub);

        ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        iv_loading = (ImageView) rootView.findViewById(R.id.iv_loading);

        // The loading animation runs until enterRoomSuc stops it.
        iv_loading.setImageResource(R.drawable.game_loading);
        loadingDrawable = (AnimationDrawable) iv_loading.getDrawable();
        loadingDrawable.start();
        ll_loading.setVisibility(View.VISIBLE);
        // An empty click listener makes the overlay consume taps, so the room under it cannot be
        // used while loading.
        ll_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Role counts are fixed texts per sub-type. Advanced, Advanced_Wolf and Ladder share one
        // line. An unknown sub-type leaves the text empty.
        StrokeTextView strokeTextView = (StrokeTextView) rootView.findViewById(R.id.shenfentishi);
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.equals(RoomSubType.RoomType_Newbie_New.name(), roomSubType)) {
            stringBuilder.append("狼人x2 平民x2 预言家 猎人");
        } else if (TextUtils.equals(RoomSubType.RoomType_Newbie_Normal.name(), roomSubType)) {
            stringBuilder.append("狼人x3 平民x3 预言家 女巫 猎人");
        } else if (TextUtils.equals(RoomSubType.RoomType_Newbie_Advanced.name(), roomSubType) ||
                TextUtils.equals(RoomSubType.RoomType_Newbie_Advanced_Wolf.name(), roomSubType) ||
                TextUtils.equals(RoomSubType.RoomType_Ladder.name(), roomSubType)) {
            stringBuilder.append("狼人x4 平民x4 预言家 女巫 猎人 守卫");
        } else if (TextUtils.equals(RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name(),
                roomSubType)) {
            stringBuilder.append("白狼王x1 狼人x3 平民x4 预言家 女巫 猎人 守卫");
        }
        strokeTextView.setText(stringBuilder.toString());


    }

    /**
     * Shows or hides the optional loading layout; it does nothing when the layout has no such
     * view.
     */
    public void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void initData() {
        // With no logged-in user, a non-cancellable dialog sends the user to login, and no
        // managers or handler registration are set up.
        if (WereWolfKilledApplication.getmUserBase() == null) {
            CommentDialogFragment exitGameDialog = CommentDialogFragment.newInstance(true, false,
                    getResources().getText(R.string.account_exception_title).toString(),
                    getResources().getText(R.string.account_exception_content).toString(), new
                            CommentDialogFragment.IDilaogListener() {
                                @Override
                                public void onAction() {
                                    WereWolfKilledApplication.logout();
                                    AldaNoSDK.ins().logout(getActivity());
                                    Intent intent = new Intent(getActivity(), LoginActivity
                                            .class);
                                    getActivity().startActivity(intent);
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
            if (exitGameDialog != null && !exitGameDialog.isVisible()) {
                exitGameDialog.show(getChildFragmentManager(), "CommentDialogFragment");
            }
        } else {
            // The timer manager is built first because the player manager needs it.
            grlTimerManager = new GRLTimerManager(getActivity().getApplicationContext(), rootView);
            grlTimerManager.setText("");
            grlTimerManager.setTextTitle("等待玩家进入");

            // The player manager gets the room ID, context, root view, this fragment and the
            // timer. The top and chat managers are then built on it.
            grlPlayerManager = new GRLPlayerManager(roomId, getActivity().getApplicationContext
                    (), rootView, GameRoomFragment.this, grlTimerManager);
            grlTopManager = new GRLTopManager(this.getActivity(), this, rootView, roomId,
                    grlPlayerManager);
            grlChatManager = new GRLChatManager(this.getActivity(), this, rootView, roomSubType, mode,
                    token, roomId, pass, cause, grlPlayerManager);

            // The chat and top managers are linked back into the player manager after they exist.
            grlPlayerManager.setPlayChatManager(grlChatManager);
            grlPlayerManager.setPlayTopManager(grlTopManager);


            // Registration comes before enterGameRoom so that the enter reply (protocol 50)
            // reaches roomHandler.
            ClientManager.getInstance().putCallBackHandler(roomHandler);
            AppLog.i("WWK_Log GameRoomFragment", "房间连接1");
            AppLog.i("WWK_Log GameRoomFragment", "进房协议参数 roomId = " + roomId + " roomSubType = " + roomSubType + " mode = " + mode);
            //进房连接
            ClientManager.getInstance().enterGameRoom(roomId, WereWolfKilledApplication.getmUserBase()
                    .getClient_id(), new Gson().toJson(new EnterRoomExtra(cause, token, pass)), roomSubType, mode);
            AppLog.i("WWK_Log GameRoomFragment", "房间连接2");
            // The background stays until a published or pulled video hides it.
            room_bg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Creates the QiNiu manager once, with the current rotation and roomInfo, and locks the
     * activity to portrait. It must run after roomInfo is set, so from protocol 50.
     */
    private void initQiNiuVideoManager(boolean isHost) {
        int appOrientation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        QiNiuVideoConfig mVideoConfig = new QiNiuVideoConfig(mVsRoomVideoStub, appOrientation, roomInfo);

        // An existing manager is kept, so the orientation lock and user ID are applied only when
        // it is first created.
        if (mVideoManager == null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoManager = new QiNiuVideoManager(mVideoConfig, mIVideoManagerListener);
            mVideoManager.setmCurrentUserId(WereWolfKilledApplication.getmUserBase().getUid());
        }
    }

    /**
     * Creates a Zego manager with the stub, rotation and room ID. Unlike the QiNiu path it does
     * not check for an existing manager; getCVideoManager does that.
     */
    private void initZegoVideoManager(boolean isHost) {
        int appOrientation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        ZegoVideoConfig mVideoConfig = new ZegoVideoConfig(mVsRoomVideoStub);
        mVideoConfig.setAppOrientation(appOrientation);
        mVideoConfig.setRoomId(roomId);
        // The user ID is not set here, unlike the QiNiu path.
        mVideoManager = new ZegoVideoManager(mVideoConfig, mIVideoManagerListener);
    }

    /**
     * Lets each manager set its watch or guest mode; managers that were not created are skipped.
     */
    private void initWatchState() {
        if (grlChatManager != null) {
            grlChatManager.setIsWatch();
        }
        if (grlTopManager != null) {
            grlTopManager.setIsWatch();
        }
        if (grlPlayerManager != null) {
            grlPlayerManager.setIsWatch();
        }
    }

    /**
     * The user's own entry succeeded. The loading overlay goes, main music starts when cause is
     * "normal", and the video room login begins.
     */
    private void enterRoomSuc() {
        loadingDrawable.stop();
        ll_loading.setVisibility(View.GONE);
        // Reconnect entries skip the main background music.
        if (TextUtils.equals(cause, "normal")) {
            //游戏背景音乐
            BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans
                    .GAME_BG_MAIN, true);
        }
        // loginRoom runs only when protocol 50 created a manager, which happens before this call.
        if (mVideoManager != null) {
            mVideoManager.loginRoom();
        }
    }

    /**
     * Back-key handling for the loading screen. A first press shows a toast and starts a 2-second
     * window through message 5001. A second press inside it closes the room. It returns false for
     * back and true for any other key.
     */
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back does nothing here once the loading overlay is hidden.
            if (null != ll_loading && ll_loading.getVisibility() == View.VISIBLE) {
                if (!isExit) {
                    isExit = true;
                    MyToastUtils.makeToast(getActivity(), "再按一次退出游戏房间");
                    roomHandler.sendEmptyMessageDelayed(5001, 2000);
                } else {
                    // The overlay is hidden and pending roomHandler messages are dropped before
                    // closing.
                    ll_loading.setVisibility(View.GONE);
                    roomHandler.removeCallbacksAndMessages("");
                    getActivity().finish();
                }
            }
            // Back always returns false here, whatever happened above.
            return false;
        }
        return true;
    }

    /**
     * fragment stop的时候触发，屏幕没显示
     */
    @Override
    public void onStop() {
        super.onStop();
        AppLog.i("WWK_Log GameRoomFragment", "GameRoomFragment    onStop");
        // Marks the fragment stopped, so result and game-over dialogs are skipped until onResume.
        fragmentIsStop = true;
    }


    /**
     * Tear-down. Gift messages and the lane queue are cleared, broadcasts go out, music and timers
     * stop, roomHandler is unregistered and emptied, room data is reset, and the video room is
     * exited.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_finish_invite_activity");
        WereWolfKilledApplication.roomIsOpen = false;
        WereWolfKilledApplication.isUserRead = false;
        AppLog.i("WWK_Log GameRoomFragment", "GameRoomFragment    onDestroy");
        // Removes all four gift what-codes, so no lane render runs against a destroyed view.
        handler.removeMessages(1004);
        handler.removeMessages(1003);
        handler.removeMessages(1002);
        handler.removeMessages(1001);
        linkedList.clear();
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_money");
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_check_room_channel");
        //游戏背景音乐
        BackgroundMusicManager.getInstance().stopBackgroundMusic();
        //正在讲话音乐
        SpeakMusicManager.getInstance().stopSpeakMusic();
        //停止计时器
        TimerUtils.getInstance().stop();
        // Unregistering before clearing messages means no new server message lands after the
        // clear.
        ClientManager.getInstance().removeCallBackHandler(roomHandler);
        if (roomHandler != null)
            roomHandler.removeCallbacksAndMessages(null);
        if (grlTimerManager != null) {
            grlTimerManager.cancel();
        }
        if (grlPlayerManager != null) {
            grlPlayerManager.reSetRoomData();
        }
        // Exits the video room only when a manager was ever created; otherwise it only logs.
        if (mVideoManager != null) {
            AppLog.i("WWK_Log GameRoomFragment", "GameRoomFragment    退房");
            mVideoManager.exitRoom();
        } else {
            AppLog.i("WWK_Log GameRoomFragment", "GameRoomFragment    退房  null");
        }
    }


    /**
     * Starts the night countdown. six-player rooms use GameWolfTime; larger rooms use GameWolfTime
     * + GameWitchTime. A startWaitTime above 0 overrides both. Example: 30 and 20 give 30 in a
     * six-player room and 50 otherwise.
     */
    private void startNight(int startWaitTime) {

        // Any open identity card is closed first.
        if (grlPlayerManager.getCardShow() != null)
            grlPlayerManager.getCardShow().dismissAllowingStateLoss();
        //此时是否是6人局
        if (roomInfo.getMode() == RoomMode.RoomMode_Six) {
            // The same value is stored in currentSecond so that setTimerHandler counts from it.
            TimerUtils.getInstance().start(startWaitTime > 0 ? startWaitTime : WereWolfKilledApplication.GameWolfTime);
            //设置计时控制ID(全局ID)
            grlPlayerManager.currentSecond = startWaitTime > 0 ? startWaitTime : WereWolfKilledApplication.GameWolfTime;

        } else {
            TimerUtils.getInstance().start(startWaitTime > 0 ? startWaitTime : WereWolfKilledApplication.GameWolfTime + WereWolfKilledApplication.GameWitchTime);
            //设置计时控制ID(全局ID)
            grlPlayerManager.currentSecond = startWaitTime > 0 ? startWaitTime : WereWolfKilledApplication.GameWolfTime + WereWolfKilledApplication.GameWitchTime;

        }
        // Careers 3, 2 and 5 see the night overlay with a timer from currentSecond and the shared
        // night music. Every other career gets the active night music and a redraw.
        grlPlayerManager.setTimerHandler();
        //天黑请闭眼开始显示
        if (grlPlayerManager.getCurrentUser().getCareer() == 3 ||
                grlPlayerManager.getCurrentUser().getCareer() == 2 ||
                grlPlayerManager.getCurrentUser().getCareer() == 5
                ) {
            //天黑请闭眼
            grlPlayerManager.showTianHeiQingBiYan(View.VISIBLE);
            // currentSecond is turned into a decimal string and parsed as a short, so it must fit
            // in a short.
            grlTimerManager.setStart(Short.valueOf(String.valueOf(grlPlayerManager
                    .currentSecond)), getNightTitle());

            grlPlayerManager.closeGift();
            //游戏背景音乐
            BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans
                    .GAME_BG_ROOM_NIGHT_ALL, true);
        } else {
            //天黑请闭眼
            grlPlayerManager.showTianHeiQingBiYan(View.GONE);
            //角色管理器更新所有用户(现阶段是变成夜晚黑屏)
            grlPlayerManager.updateAllUsers();
            //游戏背景音乐
            BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans
                    .GAME_BG_ROOM_NIGHT_ACTIVE, true);
        }
    }//死亡平票记数


    /**
     * Public vote result. 0 or a null result means nobody dies. 1 marks that player dead and shows
     * dialog type 5. More means a tie: the first tie of the day shows type 6, later ties show type
     * 7 and end the round.
     */
    private void showVoteResult(InputBuilder.PoliceElectionResultClient policeElectionData) {
        // SHIPIAO_STATE 2 marks a finished result, and SHIPIAO_DES gets the text line for the vote
        // history.
        if (policeElectionData == null || policeElectionData.getNum() == 0) {
            noPoliceDialog = TextOnlyDialogFragment.newInstance("死亡信息", "没有人死亡");
            noPoliceDialog.show(getChildFragmentManager(), "nodeadialog", rootView);
            GRLPlayerManager.SHIPIAO_DES.add("无人投票，本轮无人死亡");
            GRLPlayerManager.SHIPIAO_STATE = 2;
            grlPlayerManager.voteDrawUser.clear();
            grlPlayerManager.updateAllUsers();
        } else if (policeElectionData.getNum() == 1) {//直接选中一人，展示出来
            // The winner is looked up by the first result UID. The early return skips the clear of
            // voteDrawUser below.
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
                    // If no member matches the UID, the code falls through to clear the tied list.
                    return;
                }
            }
            grlPlayerManager.voteDrawUser.clear();
            grlPlayerManager.updateAllUsers();
        } else {//平票
            // drawVoteNum is reset at nightfall. The first tie of the day sets SHIPIAO_STATE 1 and
            // later ties set 3, which the trimming in case 209 reads.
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
                // The dialog lists the tied players in member order, not in result order.
                policeDialogFragment = PoliceDialogFragment.newInstance(drawVoteNum == 1 ? 6 : 7, list,roomInfo.getRoomSubType().name());
                policeDialogFragment.show(getChildFragmentManager(), "PoliceDialogFragment");
            }
            // A second tie clears voteDrawUser, and the history says nobody dies this round.
            if (drawVoteNum == 1) {
                GRLPlayerManager.SHIPIAO_DES.add(userLocation.toString()+"号玩家平票");
            } else {
                GRLPlayerManager.SHIPIAO_DES.add("再次平票，本轮无人死亡");
                grlPlayerManager.voteDrawUser.clear();
            }
        }
    }

    /**
     * Police election result. 0 gives no chief. 1 makes that player chief with dialog type 1. Ties
     * count up through drawPoliceNum: ties 1 and 2 ask for re-votes and the third tie ends with no
     * chief.
     */
    private void showPoliceResult(InputBuilder.PoliceElectionResultClient policeElectionData) {
        // With no votes, currentPolice is cleared as well.
        if (policeElectionData == null || policeElectionData.getNum() == 0) {
            noPoliceDialog = TextOnlyDialogFragment.newInstance("委任状", "本局没有警长");
            noPoliceDialog.show(getChildFragmentManager(), "nopolicedialog", rootView);
            GRLPlayerManager.currentPolice = null;
            GRLPlayerManager.SHIPIAO_DES.add("无人投票，本轮没有警长");
            GRLPlayerManager.SHIPIAO_STATE = 2;
            grlPlayerManager.policeDrawUser.clear();
            grlPlayerManager.updateAllUsers();
        } else if (policeElectionData.getNum() == 1) {//直接选中一人，展示出来
            // The chief is set on GRLPlayerManager.currentPolice. The early return keeps
            // policeDrawUser as it is.
            GRLPlayerManager.SHIPIAO_STATE = 2;
            for (User user : gameMemberList) {
                if (TextUtils.equals(user.getUid(), policeElectionData.getResultList().get(0))) {
                    ArrayList<User> list = new ArrayList<User>();
                    list.add(user);
                    if(!fragmentIsStop) {
                        policeDialogFragment = PoliceDialogFragment.newInstance(1, list, roomInfo.getRoomSubType().name());
                        policeDialogFragment.show(getChildFragmentManager(), "PoliceDialogFragment");
                    }
                    // currentPolice is static, so the other managers see the new chief at once.
                    GRLPlayerManager.currentPolice = user;
                    GRLPlayerManager.SHIPIAO_DES.add("["+(user.getLocation()+1)+"]号玩家当选警长");
                    return;
                }
            }
            grlPlayerManager.policeDrawUser.clear();
            grlPlayerManager.updateAllUsers();
        } else {//平票
            // SHIPIAO_STATE becomes 1, 3 or 4 for the first, second and later ties. These are the
            // values the police trimming in case 209 checks.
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
            // Dialog type is 2, 3 and 4 for ties 1, 2 and 3, and goes back to 2 after that.
            // Example: drawPoliceNum 4 gives 2.
            int dialogtype = (drawPoliceNum == 1) ? 2 : (drawPoliceNum == 2) ? 3 : (drawPoliceNum == 3) ? 4 : 2;
            if(!fragmentIsStop) {
                policeDialogFragment = PoliceDialogFragment.newInstance(dialogtype, list,roomInfo.getRoomSubType().name());
                policeDialogFragment.show(getChildFragmentManager(), "PoliceDialogFragment");
            }
            // Ties 1 and 2 record the tied seats. Later ties record no chief and clear
            // policeDrawUser.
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
        // Both police dialogs are dismissed only while visible, with state loss allowed since game
        // states can arrive after onSaveInstanceState.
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
        // Night death dialog. Nothing is shown while stopped, and the life values from case 215
        // stay as set.
        if(!fragmentIsStop) {
            // With both victim IDs empty, a peaceful-night text dialog is shown instead of the
            // judge dialog.
            if(TextUtils.isEmpty(nightKillData.getWolfkillman()) && TextUtils.isEmpty(nightKillData.getWitchkillman())){
                noPeopleDead = TextOnlyDialogFragment.newInstance("死亡信息", "平安夜，无人死亡");
                noPeopleDead.show(getChildFragmentManager(), "showkillresult", rootView);
            }else{
                // Victims are collected in member order, and each is marked dead again here.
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
        // Dismisses every death-related dialog: peaceful night, judge, hunter and white wolf.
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
        // Vote tally dialog built from the map and the current members; skipped while stopped.
        if(!fragmentIsStop) {
            voteResultDialog = VoteResultDialogFragment.newInstance(map, gameMemberList);
            voteResultDialog.show(getChildFragmentManager(), "VoteResultDialogFragment");
        }
    }

    /**
     * 关闭投票结果
     */
    private void closeVoteResult() {
        // Dismissed only while visible.
        if (voteResultDialog != null && voteResultDialog.isVisible()) {
            voteResultDialog.dismissAllowingStateLoss();
        }
    }

    private void closeZibaoDialog() {
        // Dismisses without a visibility check, using only the null check.
        if (zibaoDialogFragment != null) {
            zibaoDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * 显示游戏结束界面
     */
    private boolean gameOverDialog() {
        // Opens the game result once per game. It returns false while the dialog is visible, and
        // otherwise snapshots the members and returns true. Case 54 resets the round flags only on
        // true.
        boolean isExecute;
        if (gameOverDialogFragment != null && gameOverDialogFragment.isVisible()) {
            isExecute = false;
        } else {
            // Copies each User through new User(user), so the reset of police, speak, handle and
            // blue that follows in case 54 does not change the replay list.
            grlPlayerManager.replyMemberList.clear();
            for (User user : gameMemberList) {
                User user2 = new User(user);
                grlPlayerManager.replyMemberList.add(user2);
            }
            // While stopped, the dialog is skipped but true is still returned, so the flag reset
            // goes ahead.
            if(!fragmentIsStop) {
                gameOverDialogFragment = GameOverDialogFragment2.newInstance((ArrayList<User>) gameMemberList,roomSubType);
                gameOverDialogFragment.show(getChildFragmentManager(), "WWK_Log  GameOverDialogFragment");
            }
            grlPlayerManager.showReveiwData();
            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_money");
            isExecute = true;
        }
        // true means the result handling ran, even if the dialog was not shown.
        return isExecute;
    }

    /**
     * Night title from TIME_DAY, so TIME_DAY 2 gives "第2夜".
     */
    private String getNightTitle() {
        return "第" + GRLPlayerManager.TIME_DAY +"夜";
    }

    /**
     * Day title from TIME_DAY, so TIME_DAY 2 gives "第2天".
     */
    private String getDayTitle() {
        return "第" + GRLPlayerManager.TIME_DAY +"天";
    }


    /**
     * Returning true asks BaseFragment to register a receiver for the actions added in
     * setBroadcastFilter.
     */
    @Override public boolean registerReceiver() {
        return true;
    }

    /**
     * The actions onReceive handles, on top of those the base class adds.
     */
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
        // Network change. Removing any pending 4004 before posting a new one folds quick repeated
        // changes into one check 2 seconds after the last.
        if (action.equals("com.aldano.active_netChange")) {
            roomHandler.removeMessages(4004);
            roomHandler.sendEmptyMessageDelayed(4004, 2000);
        } else if (action.equals("com.aldano.active_loginAgain")) {
            // Login elsewhere or a new login: the socket is closed and the room is closed.
            ClientManager.getInstance().exit();
            getActivity().finish();
        } else if (action.equals("com.aldano.active_offsiteLogin")) {
            // Login from another device. The socket is closed first, then a non-cancellable dialog
            // sends the user to login.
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
            // The dialog is shown only when not already visible.
            if (loginDialog != null && !loginDialog.isVisible())
                loginDialog.show(getChildFragmentManager(), "CommentDialogFragment");
        } else if (action.equals("com.aldano.active_socketDisconnect")) {
            // A socket drop closes the room only before the game starts (state 0 or 1). In game,
            // the room stays open for the reconnect path.
            AppLog.i("WWK_Log GameRoomFragment", "socket断开   状态机的状态 = " + GRLPlayerManager.CURRENTSTATE);
            if (GRLPlayerManager.CURRENTSTATE == 0 || GRLPlayerManager.CURRENTSTATE == 1) {
                AppLog.i("WWK_Log GameRoomFragment", "socket断开退出房间");
                getActivity().finish();
            }
        } else if (TextUtils.equals(action,"com.aldano.active_phone_active")){//来电话之后
            // Phone-call start and end switch the stopped flag, so dialogs are held back during
            // calls.
            fragmentIsStop = true;
            AppLog.e("stop",fragmentIsStop+"");
        }else if (TextUtils.equals(action,"com.aldano.active_phone_end")){//电话结束之后
            fragmentIsStop = false;
            AppLog.e("stop",fragmentIsStop+"");
        }else if (TextUtils.equals(action,"com.aldano.active_visiable_bottom")){
            grlChatManager.visiableView();
        }else if (TextUtils.equals(action,"com.aldano.active_close_red_point")){
            // The chat red dot is hidden only when the conversation store reports no unread
            // messages. A database error is printed and the dot is left as it is.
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
            // The exit dialog is built once. Confirming leaves the room on the server, closes it,
            // and asks for a user info refresh.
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
            // Re-enter request. For this same room, a guest sends a quick-seat request. In
            // twelve-player Advanced_Wolf rooms this needs level 5 or more. A seated player is
            // told they are already in the game.
            if (TextUtils.equals(ShouyeFragment.staticRoomId, roomId)){
                    // roomInfo is read directly here, so the broadcast assumes protocol 50 has
                    // already arrived.
                    if (roomInfo.getExtra().isGuest()){
                        // Quick seat goes out with the same extras as the enter request: cause,
                        // token and password.
                        if (roomInfo.getMode() == RoomMode.RoomMode_Twelve && roomInfo.getRoomSubType() == RoomSubType.RoomType_Newbie_Advanced_Wolf){
                            if (WereWolfKilledApplication.getmUserBase().getUserinfo() != null) {
                                // Levels below 5 may only watch. With no user info, the quick seat
                                // is refused with a toast.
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
                        // A seated player is already playing and is not sent anything.
                        MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "您已在游戏中");
                    }
            }else {
                // Another room was chosen: this one is left on the server and closed, and
                // broadcasts refresh the room list and user info and ask to enter the new room.
                ClientManager.getInstance().exitGameRoom(roomId, WereWolfKilledApplication.getmUserBase().getClient_id());
                getActivity().finish();
                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_refresh_room");
                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_user_info");
                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_reenter_room");
            }
        }
    }

    /**
     * 断开服务器重连
     */
    private void reconnectServer() {
        // Marks the next connection success (case 0) as an in-room re-authentication and stores
        // "reconnect" as the global cause.
        WereWolfKilledApplication.isAuthInroom = true;
        WereWolfKilledApplication.CAUSE = "reconnect";
        // The old socket is closed before init, so the new connection starts fresh with
        // roomHandler as its callback.
        ClientManager.getInstance().exit();
        ClientManager.getInstance().init(roomHandler);
        ClientManager.getInstance().connectToChatServer();// 连接聊天服务器
    }

    /**
     * Video link reconnect bar. 1 hides it and shows the success toast, 2 shows the reconnecting
     * text, 3 shows the failure text, and any other value hides it.
     */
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
        // Creates the manager on the first call with the current mIsZego, then returns the same
        // instance every time.
        if (mVideoManager == null)
            initVideoManager(mIsZego);
        return mVideoManager;
    }

    /**
     * 初始化视频连麦
     */
    private void initVideoManager(boolean isZego) {
        // mIsZego true builds the Zego manager, and false builds the QiNiu one.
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
        // Restores the room after a reconnect. With no clients the room is closed at once.
        if (null == result.getClients() || result.getClients().size() == 0) {
            getActivity().finish();
            return;
        }
        MobclickAgent.c(WereWolfKilledApplication.applicationContext, "90002");
        // The state name is looked up in gameStatusList, and CURRENTSTATE is that entry's ID minus
        // 1. Example: a matching entry with ID 5 gives state 4. An unknown name leaves status null
        // and closes the room.
        GameStatus status = null;
        for (int i = 0; i < WereWolfKilledApplication.gameStatusList.size(); i++) {
            if (TextUtils.equals((WereWolfKilledApplication.gameStatusList.get(i).getState()), result.getCurrentState())) {
                status = WereWolfKilledApplication.gameStatusList.get(i);
                // The loop stops at the first entry with the same state name.
                GRLPlayerManager.CURRENTSTATE = status.getId() - 1;
                break;
            }
        }

        AppLog.i("WWK_Log Net_Reconnect", "重连 状态机  == " + result.getCurrentState() + "  index  = " + GRLPlayerManager.CURRENTSTATE);
        if (null == status) {
            getActivity().finish();
            return;
        }
        // isFirstEnter false marks this entry as a restore. JIASHIKA_USED comes from the server,
        // and any used card shows the extra-time button.
        GRLPlayerManager.isFirstEnter = false;
        // getLong_speak_times gives the cards already used for the current speaker.
        GRLPlayerManager.JIASHIKA_USED = result.getLong_speak_times();
        Log.e("jiashika", GRLPlayerManager.JIASHIKA_USED + "");
        if (GRLPlayerManager.JIASHIKA_USED != 0) {
            grlChatManager.showBottomJiashi(true);
        }
        // Night number from the server, which the restored timer titles use.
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

        // A tied list with more than one UID goes to the police tie in states up to 12, and to the
        // vote tie after that. The tie count is split at 12 in the same way.
        if (null != result.getFlatTicketList() && result.getFlatTicketList().size() > 1) {
            if (GRLPlayerManager.CURRENTSTATE <= 12) {
                grlPlayerManager.policeDrawUser.clear();
                grlPlayerManager.policeDrawUser.addAll(result.getFlatTicketList());
            } else {
                grlPlayerManager.voteDrawUser.clear();
                grlPlayerManager.voteDrawUser.addAll(result.getFlatTicketList());
            }
        }

        // Players the prophet has already checked are restored only when the list is non-empty.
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
        // Members are replaced by the server list and everyone is marked as having enough gold.
        // The user, the chief and the speaker are found again, and players who withdrew lose the
        // police flag.
        gameMemberList.clear();
        gameMemberList.addAll(result.getClients());
        for (User user : gameMemberList) {
            // Gold marks reset to 1. Only a later protocol 106 can mark a member short of gold
            // again.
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

            // Walks getHaveAndGiveUpElectionList for each member; a member in that list loses the
            // police flag.
            for (String uid : result.getHaveAndGiveUpElectionList()) {
                if (TextUtils.equals(uid, user.getUid())) {
                    user.setPolice(false);
                    break;
                }
            }
        }

        // The player manager gets the rebuilt list before the per-state setup below.
        grlPlayerManager.setData(gameMemberList);
        // Once past state 1 the pre-game bottom buttons are hidden.
        if (GRLPlayerManager.CURRENTSTATE > 1) {
            grlChatManager.setButtomView(false);
        }
        // Media is switched off by default. Only the speaking phases 8, 9, 14, 18 and 22, day
        // break (6), and wolves in state 4 switch it back on below.
        if (null != mVideoManager)
            mVideoManager.setCurrentGameState(GRLPlayerManager.CURRENTSTATE);
        if (null != mVideoManager)
            mVideoManager.mediaAvailable(false);
        // Per-state restore with the seconds from the matched GameStatus entry. Most cases start
        // the timer and save TIME_CD, then set the clickable seats, where USER_STATE == 1 limits
        // selection to guests.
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
                // Dealing phase: only the night timer is restored.
                grlTimerManager.setStart(status.getSeconds(), getNightTitle());
                GRLPlayerManager.TIME_CD = status.getSeconds();
                break;
            // 狼人环节结束开始女巫
            case 3:
                // Nightfall: the witch skill is reset, the night background is shown with the
                // quick 200 ms fade, and the night overlay is shown.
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
                // As in live state 4, startNight(-1) restarts the night countdown with the
                // configured times.
                startNight(-1);
                // Only careers 1 and 7 get their media back.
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
                // Day break: the night overlay is hidden if shown and the wolf caches are cleared.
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
                // This state only saves TIME_CD and does not start the timer.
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
        // A single redraw after all member and state changes.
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

    /**
     * Returning true has BaseFragment route key presses to onKeyDown(int, KeyEvent) below.
     */
    @Override
    protected boolean registerKeyEvent() {
        return true;
    }

    /**
     * Key press before the game starts (state below 2): the user's own audio is unpublished
     * whatever the key, with an empty ID when no user is logged in. The base class result is
     * returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.i("onkeydown-tester", "keyCode = " + keyCode + "     ");
        // From state 2 onward a key press leaves publishing untouched.
        if (null != mVideoManager && GRLPlayerManager.CURRENTSTATE < 2) {
            if (WereWolfKilledApplication.getmUserBase() != null)
                mVideoManager.unPublishAudio(WereWolfKilledApplication.getmUserBase().getUid());//关闭自己的音频
            else
                mVideoManager.unPublishAudio("");//关闭自己的音频
        }
        return super.onKeyDown(keyCode, event);
    }
}
