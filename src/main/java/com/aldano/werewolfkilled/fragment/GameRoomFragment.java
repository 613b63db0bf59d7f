package com.aldano.werewolfkilled.fragment;

import android.animation.AnimatorSet;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.aldano.werewolfkilled.bean.GiftToUserBean;
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.GameOverDialogFragment2;
import com.aldano.werewolfkilled.dialog.HunterToDeathDialogFragment;
import com.aldano.werewolfkilled.dialog.JudgeDialogFragment;
import com.aldano.werewolfkilled.dialog.PoliceDialogFragment;
import com.aldano.werewolfkilled.dialog.TextOnlyDialogFragment;
import com.aldano.werewolfkilled.dialog.VoteResultDialogFragment;
import com.aldano.werewolfkilled.dialog.WhiteWolfKillUserDialogFragment;
import com.aldano.werewolfkilled.dialog.ZibaoDialogFragment;
import com.aldano.werewolfkilled.kernel.InputBuilder;
import com.aldano.werewolfkilled.manager.GRLChatManager;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.manager.GRLTimerManager;
import com.aldano.werewolfkilled.manager.GRLTopManager;
import com.aldano.werewolfkilled.manager.video.IVideoManagerListener;
import com.aldano.werewolfkilled.manager.video.VideoManager;
import com.aldano.werewolfkilled.view.gift.MagicTextView;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class GameRoomFragment extends BaseFragment
{
    public static final String  TAG = "WWK_Log GameRoomFragment";
    /*------------- view ------------------------------------------------------*/
    private View room_bg;
    private ImageView gameNetBad;
    private ImageView gameCameraClosed;
    private ViewStub mVsRoomVideoStub;
    private View loadingView; //自己的loading View
    public  VideoManager mVideoManager;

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
    private int drawPoliceNum = 0;
    private int drawVoteNum = 0;
    public boolean fragmentIsStop = false;

    /*------------win关闭dialog--------------*/
    private CommentDialogFragment exitDialog;
    private InputBuilder.CameraToggleClient cmeraToggleClient;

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
    private static final int MSG_EXIT_ROOM = 5001;
    private static final int MSG_EXIT_ROOM_DELAY = 500*4;

    LinkedList<GiftToUserBean> linkedListAll= new LinkedList<>();
    LinkedList<GiftToUserBean> linkedList= new LinkedList<>();
    LinkedList<GiftToUserBean> linkedList1= new LinkedList<>();
    LinkedList<GiftToUserBean> linkedList2= new LinkedList<>();

    // gift display slot states, assigned in the constructor
    private final int GIFT_STATE_BOTTOM;
    private final int GIFT_STATE_CENTER;
    private final int GIFT_STATE_TOP;
    private final int GIFT_STATE;
    String str1;
    String str2;
    String str3;

    private String roomId;//房间id
    private int liveType;
    private int keyHeight;
    private int screenHeight;
    private String roomSubType;
    private String mode;
    private String pass;
    private String roomToken;
    private String token;
    private boolean isStart_BOTTOM,isStart_CENTER,isStart_TOP;
    Handler handler;
    private boolean mIsZego;
    public int CURRENTSTATE_CMA = -1;
    public int CURRENTSTATE_NET = -1;
    private BlockingQueue<String> mSpeakersList;
    private String mCurrentSpeakerID;
    private IVideoManagerListener mIVideoManagerListener;
    public RoomInfo roomInfo;

    private boolean isExit;
    private String cause;
}
