/*
 * Runs the home tab of a werewolf game client. It fills the player's header card, the banner, the
 * scrolling notice, the card icons and the task dot from HTTP calls. Taps on game tiles, the
 * room-type picker, search, create and list items become match, create and enter-room requests.
 * Room entry goes through fashSelectRoom, which gets a game server address and either starts
 * GameRoomActivity at once or reconnects ClientManager with mHandler; that connect message returns
 * as the active_shouye_method_1 broadcast, which calls enterRoom. The chosen type lives in
 * gameListRoomsubtype and mode, which the picker saves and onCreateView restores.
 */
package com.aldano.werewolfkilled.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.GameRoomActivity;
import com.aldano.werewolfkilled.activity.GongGaoActivity;
import com.aldano.werewolfkilled.activity.H5Activity;
import com.aldano.werewolfkilled.activity.LoginActivity;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.activity.SearchRoomActivity;
import com.aldano.werewolfkilled.adapter.GameRoomAdapter;
import com.aldano.werewolfkilled.bean.BagResult;
import com.aldano.werewolfkilled.bean.BannerBean;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.bean.CenterBaseResult;
import com.aldano.werewolfkilled.bean.CreatRoomInfo;
import com.aldano.werewolfkilled.bean.DaySignBean;
import com.aldano.werewolfkilled.bean.ErrorResult;
import com.aldano.werewolfkilled.bean.GameRoomBean;
import com.aldano.werewolfkilled.bean.JumpUrlBean;
import com.aldano.werewolfkilled.bean.MatchRoomResult;
import com.aldano.werewolfkilled.bean.PaomadengResult;
import com.aldano.werewolfkilled.bean.RoomCfg;
import com.aldano.werewolfkilled.bean.RoomInfoResult;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.UnTaskBean;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserCurrencyResult;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.bean.UserRecordInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.BagItemDialogFragment;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.ConvertDialogFragment;
import com.aldano.werewolfkilled.dialog.CreatRoomEasyDialogFragment;
import com.aldano.werewolfkilled.dialog.CreatRoomEasySearchDialogFragment;
import com.aldano.werewolfkilled.dialog.DaySignDialogFragment;
import com.aldano.werewolfkilled.dialog.GameRoomListDialog;
import com.aldano.werewolfkilled.dialog.PasswordDialogFragment;
import com.aldano.werewolfkilled.dialog.SettingAudioCameraDialogFragment;
import com.aldano.werewolfkilled.dialog.SettingDialogShouyeFragment;
import com.aldano.werewolfkilled.dialog.ShopAndPayFragment;
import com.aldano.werewolfkilled.dialog.TaskFragment;
import com.aldano.werewolfkilled.dialog.UserInfoDialogNewFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.KernelBaseHandler;
import com.aldano.werewolfkilled.manager.CallBack;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CheckPermiss;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.common.PreferenceUtils;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.util.common.animation.AnimationUtils;
import com.aldano.werewolfkilled.util.gameroom.GameRoomModeRequest;
import com.aldano.werewolfkilled.util.gameroom.GameRoomRequest;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;
import com.aldano.werewolfkilled.view.MarqueeView;
import com.aldano.werewolfkilled.view.banner.BannerView;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;

/**
 * 首页
 */
public class ShouyeFragment extends BaseFragment implements View.OnClickListener {
    public static String TAG = "WWK_Log " + ShouyeFragment.class.getSimpleName();
    /**
     * Match token from the latest ok enter-room reply in fashSelectRoom. enterRoom passes it to
     * the room activity, both on the direct path and from the active_shouye_method_1 handler after
     * a reconnect.
     */
    public static String matchToken;
    /**
     * Room id, password and mode read by the active_shouye_method_1 handler when its bundle has
     * from set to true, and by the active_reenter_room handler. No method of this class assigns
     * them.
     */
    public static String staticRoomId;
    public static String staticPsd;
    public static String staticMode;
    /**
     * Subtype that goes with the static room fields above; its default is the six-player newbie
     * type.
     */
    public static RoomSubType roomsubType = RoomSubType.RoomType_Newbie_New;
    /**
     * Room id and password of the last non-invite request made through fashSelectRoom. They are
     * kept for the active_shouye_method_1 handler, which opens that room once a restarted
     * connection reports in.
     */
    private String enterRoomId;
    private String psd;
    private View rootView;
    private CircularAvatarView main_usericon;
    private TextView main_username;
    private TextView user_wwk_mvp;
    private TextView user_wwk_count;
    private TextView user_id;
    private TextView main_shorname;
    private TextView main_winrate;
    private TextView user_level;
    private Intent intent;
    private TextView gonggong;
    private ImageView box_red_point;
    private ImageView room_ready;
    private LinearLayout room_ready_all;

    private RelativeLayout game_room_all;// 全部
    private RelativeLayout room_list_rel;// 快速开始进入房间

    private RelativeLayout game_check_room_ll;//列表
    private RelativeLayout game_room_close;
    private TextView game_room_title;
    private RelativeLayout bottom_di_;
    private TextView game_room_name;// 全部 6人 9人 12人
    private Button create_room;
    private ListView listView;
    private RelativeLayout shouye_search_room;// 查找房间
    private RelativeLayout shouye_create_room;// 创建房间
    private RelativeLayout shouye_room_search;// 搜索房间
    private ImageView tv_chaxu;// 查询按钮
    private ImageView shouye_quick;
    private LinearLayout loading_layout;
    private ImageView game_image1;//场景图片1
    private ImageView game_image2;
    private ImageView game_image3;
    private ImageView game_image4;
    private ImageView game_image5;
    private ImageView shouye_roomtype_select;
    private RelativeLayout game_image4_rel;
    private Button quick;

    private MarqueeView mMarqueeView;
    private GameRoomAdapter roomAdapter;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ImageView shouye_room_look;
    private BannerView banner;
    /**
     * Both dialogs are created once in initView and reused for every show, so their callbacks
     * capture this fragment.
     */
    CreatRoomEasyDialogFragment creatRoomManager;
    CreatRoomEasySearchDialogFragment searchRoomManager;
    private RoomCfg roomCfgNew;
    private RoomCfg roomCfgNormal;
    private RoomCfg roomCfgAdvanced;
    private RoomCfg roomCfgVip;
    private RelativeLayout shouye_pop_six_rel;
    private RelativeLayout shouye_pop_nine_rel;
    private RelativeLayout shouye_pop_tw_rel;
    private RelativeLayout shouye_pop_tw_rel_lang;
    private RelativeLayout shouye_pop_tw_rel_lang_white;
    private RelativeLayout shouye_pop_tw_rel_vip;

    private ImageView shouye_pop_six_iv;
    private ImageView shouye_pop_nine_iv;
    private ImageView shouye_pop_tw_iv;
    private ImageView shouye_pop_tw_iv_lang;
    private ImageView shouye_pop_tw_iv_white_lang;
    private ImageView shouye_pop_tw_iv_vip;

    private ImageView shouye_room_close;
    private TextView shouye_room_dec;

    /**
     * Created only when the list is opened for RoomType_Vip_1; the active_refresh_room handler
     * refreshes it when it exists.
     */
    private GameRoomListDialog gameRoomListPop;
    private ImageView iconBig1;
    private ImageView iconBig2;

    /**
     * resultBeenList backs roomAdapter and collects pages in the normal view; resultBeanReadyList
     * is rebuilt on each reply while isOnlyReadingData is on. The item-click handler picks between
     * them with the same flag, so a tapped position indexes the list the adapter was last given.
     */
    List<GameRoomBean.ResultBean> resultBeenList = new ArrayList<>();
    List<GameRoomBean.ResultBean> resultBeanReadyList = new ArrayList<>();

    /**
     * Kept so the drop-down's own item click can dismiss it; each showPullDown call replaces it.
     */
    private PopupWindow popupWindow;// 下拉筛选弹出框
    private Dialog progressDialog;
    private PopupWindow rooTypePopup;

    /**
     * Whole seconds that must pass after a successful fast match before another may be requested.
     * fashMatchRoom shows the seconds still left in a dialog.
     */
    private final long MATCHTIME_CD = 30;//匹配过程CD时间
    private final int ROOM_NEW = 0x3e9;//新手房标签
    private final int ROOM_NORMAL = 0x3ea;//标准场标签
    private final int ROOM_SENIOR = 0x3eb;//高级场标签
    private static final int ROOM_VIP = 0x3ec;//VIP场标签
    private final int ROOM_QUIK = 0x3ed;//快速进房
    private View popupView;

    /**
     * Receives ClientManager messages, because fashSelectRoom passes it to client.init, and also
     * the ROOM_VIP message from the room-list button. It turns each into a broadcast that
     * onReceive handles. Message 4000 is acted on only when arg1 is 0.
     */
    private Handler mHandler = new KernelBaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ROOM_VIP:
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_shouye_method_2");
                    break;
                case 4000:
                    switch (msg.arg1) {
                        case 0:
                            // fashSelectRoom clears isAuthInroom before each reconnect, so this
                            // branch runs for that connection: it starts keep-alive and broadcasts
                            // active_shouye_method_1, whose handler opens the remembered room.
                            // With no logged-in user, or with isAuthInroom already true, the
                            // message is ignored.
                            if (WereWolfKilledApplication.getmUserBase() != null && !WereWolfKilledApplication.isAuthInroom) {
                                ClientManager.getInstance().startkeepAlive();
                                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_shouye_method_1");
                            }
                            break;
                    }
            }
        }
    };
    /**
     * Zero-based page of the room list. showRoomList, refresh, the filter drop-down and
     * active_refresh_room reset it to 0, and each load-more raises it by one.
     */
    private int page = 0;
    /**
     * Room type used for matching, creating, listing and the picker's check mark. The field starts
     * at the six-player type, but onCreateView moves it to RoomType_Newbie_Advanced unless a saved
     * roomType preference names another type.
     */
    private RoomSubType gameListRoomsubtype = RoomSubType.RoomType_Newbie_New;
    private RoomMode roomMode_ = RoomMode.RoomMode_Six;
    /**
     * Toggled by room_ready_all. While true, requestRoomList asks for page -1 and keeps only rooms
     * whose gamestate is not 1, held in resultBeanReadyList.
     */
    private boolean isOnlyReadingData = false;
    /**
     * Labels of the filter drop-down. showPullDown matches a tap against these exact strings and
     * writes the shorter 全部, 6人, 9人 or 12人 into game_room_name, which refresh and load-more
     * compare against.
     */
    String roomAll[] = new String[]{"全部", "6人房", "9人房", "12人房"};
    private int roomTypeY[] = new int[]{R.drawable.shouye_room_high_y, R.drawable.shouye_room_quick, R.drawable.shouye_room_new_y, R.drawable.shouye_room_bigger_y};
    private int roomTypeN[] = new int[]{R.drawable.shouye_room_high_nn, R.drawable.shouye_room_quick, R.drawable.shouye_room_new_yy, R.drawable.shouye_room_bigger_yy};
    /**
     * Empty until initNanYangBei gets a URL; once it is set, every close of the room list shows
     * the nanyangbei entry again.
     */
    private String jumpUrl = "";
    int current = -1;
    /**
     * Name of a RoomMode, such as RoomMode_Twelve, sent as the mode parameter when entering or
     * creating a room. A successful fast match replaces it with the mode the server picked, and
     * fashSelectRoom overwrites it on non-invite requests.
     */
    private String mode = null;
    /**
     * Load-more runs only while this is true. showRoomList sets it for every type except
     * RoomType_Vip_1, and the active_xinshoufang handler clears it when it closes the list.
     */
    private boolean loadMoreLock = false;
    private int gameMvpCount = 0;
    private ImageView nanyangbei;
    /**
     * 专门用于从分享跳转过来
     */
    Bundle bundle;

    /**
     * The framework uses this constructor when it re-creates the fragment, so a re-created
     * instance has no bundle and skips the share step in onCreateView.
     */
    public ShouyeFragment() {

    }

    /**
     * 用于从分享跳转过来
     */
    public ShouyeFragment(Bundle bundle) {
        // The bundle is read once in onCreateView, which expects the room id under r and an
        // optional password under pw.
        this.bundle = bundle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_shouye_fragment, null);
        // initView must run first. Everything below writes into views it looks up, such as
        // shouye_roomtype_select and shouye_room_dec, and its notice requests read the logged-in
        // user.
        initView();
        if (WereWolfKilledApplication.getmUserBase() != null) {
            // Passing false lets the reply go on to getLastRoom, which offers to return to an
            // unfinished game. The update broadcasts pass true and skip that check.
            getUserInfo(false);
        }
        // Runs only on a first login. The profile dialog's choices go to updateUserInfoFirst,
        // which posts them and redraws the header; sex arrives as a boolean and is sent as 1 or 0.
        if (WereWolfKilledApplication.getmUserBase() != null && WereWolfKilledApplication.getmUserBase().getIsfirstlogin() == 1) {
            UserInfoDialogNewFragment.newInstance(new UserInfoDialogNewFragment.OnAvatarSetListener() {
                @Override
                public void onOkClick(String avatar, String avatarthumb, boolean sex, String name) {
                    updateUserInfoFirst(avatar, avatarthumb, sex ? 1 : 0, name);
                }
            }).show(getChildFragmentManager(), "UserInfoDialogFragment");
        }
        // Set only through the share constructor. The r and pw values are renamed roomId and
        // roomPwd and sent as active_enter_room, an action listed in setBroadcastFilter, whose
        // handler enters that room by id. pw is left out when empty, so the handler reads a null
        // roomPwd and sends an empty password.
        if (bundle != null) {
            AppLog.i(TAG, "bundle ！= null 说明是从分享跳转过来的");
            Bundle bundle_ = new Bundle();
            bundle_.putString("roomId", bundle.getString("r")); // 房间id
            if (!TextUtils.isEmpty(bundle.getString("pw")))
                bundle_.putString("roomPwd", bundle.getString("pw")); // 房间密码
            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_enter_room", 1048581, bundle_);
        }

        // These fill application-level caches; setShenKa reads the bag items back when the
        // active.get.bags broadcast arrives.
        WereWolfKilledApplication.getApp().getBagList();
        WereWolfKilledApplication.getApp().getShopList();
        WereWolfKilledApplication.getApp().getShopBindList();
        getUnOpenBox();
        getNewMoney();
        getBanner();
        // The twelve-player standard type is the default before the saved preference is read. Its
        // description is shown only if roomCfgMap already holds that type.
        shouye_roomtype_select.setBackgroundResource(R.drawable.img_shouye_tw);
        gameListRoomsubtype = RoomSubType.RoomType_Newbie_Advanced;
        roomMode_ = RoomMode.RoomMode_Twelve;
        mode = RoomMode.RoomMode_Twelve.name();
        if (WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()) != null)
            shouye_room_dec.setText(WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason());
        // Restores the type the picker last saved by comparing the stored text with enum names;
        // any other value keeps the default above. Each branch changes the description only when
        // roomCfgMap has a non-null reason for the type, so with an empty map the previous text
        // stays. A restored RoomType_Vip_1 is not checked against gold here; the
        // active_check_room_channel handler moves a player below 1000 gold back to the six-player
        // type.
        if (!TextUtils.isEmpty(PreferenceUtils.getInstance().getString("roomType"))) {
            if (TextUtils.equals(PreferenceUtils.getInstance().getString("roomType"), "RoomType_Newbie_New")) {
                shouye_roomtype_select.setBackgroundResource(R.drawable.img_shouye_six);
                gameListRoomsubtype = RoomSubType.RoomType_Newbie_New;
                roomMode_ = RoomMode.RoomMode_Six;
                mode = RoomMode.RoomMode_Six.name();
                if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()) != null && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason() != null)
                    shouye_room_dec.setText("" + WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason());
            } else if (TextUtils.equals(PreferenceUtils.getInstance().getString("roomType"), "RoomType_Newbie_Normal")) {
                shouye_roomtype_select.setBackgroundResource(R.drawable.img_shouye_nine);
                gameListRoomsubtype = RoomSubType.RoomType_Newbie_Normal;
                roomMode_ = RoomMode.RoomMode_Nine;
                mode = RoomMode.RoomMode_Nine.name();
                if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()) != null && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason() != null)
                    shouye_room_dec.setText(WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason());
            } else if (TextUtils.equals(PreferenceUtils.getInstance().getString("roomType"), "RoomType_Newbie_Advanced")) {
                shouye_roomtype_select.setBackgroundResource(R.drawable.img_shouye_tw);
                gameListRoomsubtype = RoomSubType.RoomType_Newbie_Advanced;
                roomMode_ = RoomMode.RoomMode_Twelve;
                mode = RoomMode.RoomMode_Twelve.name();
                if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()) != null && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason() != null)
                    shouye_room_dec.setText("" + WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason());
            } else if (TextUtils.equals(PreferenceUtils.getInstance().getString("roomType"), "RoomType_Newbie_Advanced_Wolf")) {
                shouye_roomtype_select.setBackgroundResource(R.drawable.img_shouye_tw_lang);
                gameListRoomsubtype = RoomSubType.RoomType_Newbie_Advanced_Wolf;
                roomMode_ = RoomMode.RoomMode_Twelve;
                mode = RoomMode.RoomMode_Twelve.name();
                if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()) != null && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason() != null)
                    shouye_room_dec.setText(WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason());
            } else if (TextUtils.equals(PreferenceUtils.getInstance().getString("roomType"), "RoomType_Vip_1")) {
                shouye_roomtype_select.setBackgroundResource(R.drawable.img_shouye_tw_vip);
                gameListRoomsubtype = RoomSubType.RoomType_Vip_1;
                roomMode_ = RoomMode.RoomMode_Twelve;
                mode = RoomMode.RoomMode_Twelve.name();
                if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()) != null && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason() != null)
                    shouye_room_dec.setText(WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason());
            } else if (TextUtils.equals(PreferenceUtils.getInstance().getString("roomType"), "RoomType_Newbie_Advanced_WhiteWolf")) {
                shouye_roomtype_select.setBackgroundResource(R.drawable.img_shouye_tw_lang_white);
                gameListRoomsubtype = RoomSubType.RoomType_Newbie_Advanced_WhiteWolf;
                roomMode_ = RoomMode.RoomMode_Twelve;
                mode = RoomMode.RoomMode_Twelve.name();
                if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()) != null && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason() != null)
                    shouye_room_dec.setText(WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason());
            }
        }
        return rootView;
    }

    /**
     * Fetches the day's sign-in details and opens DaySignDialogFragment only when the data says
     * the user has not signed yet. Nothing is shown with no logged-in user, an unparseable reply,
     * missing data or a failed call.
     */
    private void getQianDao() {
        if (WereWolfKilledApplication.getmUserBase() != null) {
            NSAsyncHttpClient client = new NSAsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
            params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
            client.get(WereWolfConstants.WWK_GET_SIGN_DETAIL, params, new BaseJsonHttpResponseHandler<DaySignBean>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        protected DaySignBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                            AppLog.i(TAG, "获取签到数据  结束  ");
                            AppLog.i(TAG, "返回签到数据解析  " + rawJsonData);
                            Gson gson = new GsonBuilder().create();
                            DaySignBean data = null;
                            // A JSON syntax error is printed and turns into a null result, so
                            // onSuccess must check for null before reading anything. Every parser
                            // in this class follows this pattern.
                            try {
                                data = gson.fromJson(rawJsonData, DaySignBean.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            return data;
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final DaySignBean response) {
                            if (response != null && response.getResult() != null && response.getResult().getData() != null) {
                                if (!response.getResult().getData().isIsSign()) {
                                    DaySignDialogFragment.newInstance(response.getResult().getData()).show(getChildFragmentManager(), DaySignDialogFragment.TAG);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, DaySignBean errorResponse) {
                        }
                    }

            );
        }
    }

    /**
     * Binds the home views and listeners and sizes the game tiles from the screen width. It also
     * builds the create and search dialogs once and starts the notice and jump-URL requests.
     */
    private void initView() {
        game_image4_rel = (RelativeLayout) rootView.findViewById(R.id.game_image4_rel);
        game_image1 = (ImageView) rootView.findViewById(R.id.game_image1);
        game_image2 = (ImageView) rootView.findViewById(R.id.game_image2);
        game_image3 = (ImageView) rootView.findViewById(R.id.game_image3);
        game_image4 = (ImageView) rootView.findViewById(R.id.game_image4);
        game_image5 = (ImageView) rootView.findViewById(R.id.game_image5);
        game_image4_rel.setOnClickListener(this);
        game_image1.setOnClickListener(this);
        game_image2.setOnClickListener(this);
        game_image3.setOnClickListener(this);
        game_image4.setOnClickListener(this);
        game_image5.setOnClickListener(this);
        // Two half-width tiles: screen width minus 36 dp of margins, halved, at a 338 to 259 ratio
        // with integer division. Example: on a 1080 px screen where 36 dp is 108 px, the width is
        // (1080 - 108) / 2 = 486 and the height is 486 * 259 / 338 = 372.
        game_image1.getLayoutParams().width = (WereWolfKilledApplication.getScreenWidth(getActivity()) - CommonUtils.dip2px(getActivity(), 36)) / 2;
        game_image1.getLayoutParams().height = ((WereWolfKilledApplication.getScreenWidth(getActivity()) - CommonUtils.dip2px(getActivity(), 36)) / 2) * 259 / 338;
        game_image2.getLayoutParams().width = (WereWolfKilledApplication.getScreenWidth(getActivity()) - CommonUtils.dip2px(getActivity(), 36)) / 2;
        game_image2.getLayoutParams().height = ((WereWolfKilledApplication.getScreenWidth(getActivity()) - CommonUtils.dip2px(getActivity(), 36)) / 2) * 259 / 338;
        // Full-width tiles leave 24 dp of margin at a 704 to 259 ratio. Example: on 1080 px where
        // 24 dp is 72 px, the width is 1008 and the height is 1008 * 259 / 704 = 370.
        game_image3.getLayoutParams().width = WereWolfKilledApplication.getScreenWidth(getActivity()) - CommonUtils.dip2px(getActivity(), 24);
        game_image3.getLayoutParams().height = (WereWolfKilledApplication.getScreenWidth(getActivity()) - CommonUtils.dip2px(getActivity(), 24)) * 259 / 704;
        game_image4.getLayoutParams().width = WereWolfKilledApplication.getScreenWidth(getActivity()) - CommonUtils.dip2px(getActivity(), 24);
        game_image4.getLayoutParams().height = (WereWolfKilledApplication.getScreenWidth(getActivity()) - CommonUtils.dip2px(getActivity(), 24)) * 259 / 704;
        game_image5.getLayoutParams().width = WereWolfKilledApplication.getScreenWidth(getActivity()) - CommonUtils.dip2px(getActivity(), 24);
        game_image5.getLayoutParams().height = (WereWolfKilledApplication.getScreenWidth(getActivity()) - CommonUtils.dip2px(getActivity(), 24)) * 259 / 704;
        // game_image4_rel gets the same size as game_image4. getUserInfo shows it for players
        // below level 5, and its click only shows the level toast.
        game_image4_rel.getLayoutParams().width = WereWolfKilledApplication.getScreenWidth(getActivity()) - CommonUtils.dip2px(getActivity(), 24);
        game_image4_rel.getLayoutParams().height = (WereWolfKilledApplication.getScreenWidth(getActivity()) - CommonUtils.dip2px(getActivity(), 24)) * 259 / 704;

        banner = (BannerView) rootView.findViewById(R.id.banner);

        shouye_room_look = (ImageView) rootView.findViewById(R.id.shouye_room_look);

        shouye_search_room = (RelativeLayout) rootView.findViewById(R.id.shouye_search_room);
        shouye_create_room = (RelativeLayout) rootView.findViewById(R.id.shouye_create_room);
        shouye_quick = (ImageView) rootView.findViewById(R.id.shouye_quick);
        shouye_room_search = (RelativeLayout) rootView.findViewById(R.id.shouye_room_search);
        shouye_roomtype_select = (ImageView) rootView.findViewById(R.id.shouye_roomtype_select);
        shouye_roomtype_select.setOnClickListener(this);
        shouye_room_search.setOnClickListener(this);
        shouye_quick.setOnClickListener(this);
        shouye_room_look.setOnClickListener(this);
        shouye_create_room.setOnClickListener(this);
        shouye_search_room.setOnClickListener(this);
        box_red_point = (ImageView) rootView.findViewById(R.id.box_red_point);
        iconBig1 = (ImageView) rootView.findViewById(R.id.icon_big_1);
        iconBig2 = (ImageView) rootView.findViewById(R.id.icon_big_2);

        main_usericon = (CircularAvatarView) rootView.findViewById(R.id.main_usericon);
        shouye_room_dec = (TextView) rootView.findViewById(R.id.shouye_room_dec);
        main_username = (TextView) rootView.findViewById(R.id.main_username);
        user_wwk_mvp = (TextView) rootView.findViewById(R.id.user_wwk_mvp);
        user_wwk_count = (TextView) rootView.findViewById(R.id.user_wwk_count);
        user_id = (TextView) rootView.findViewById(R.id.user_id);
        main_shorname = (TextView) rootView.findViewById(R.id.main_shorname);
        main_winrate = (TextView) rootView.findViewById(R.id.main_winrate);
        user_level = (TextView) rootView.findViewById(R.id.user_level);
        room_ready_all = (LinearLayout) rootView.findViewById(R.id.room_ready_all);
        room_ready = (ImageView) rootView.findViewById(R.id.room_ready);
        // The tick follows the filter flag, which starts false, so it begins hidden.
        room_ready.setVisibility(isOnlyReadingData ? View.VISIBLE : View.GONE);
        room_ready_all.setOnClickListener(this);

        main_usericon.setOnClickListener(this);

        roomCfgNew = WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_New.name());
        roomCfgNormal = WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Normal.name());
        roomCfgAdvanced = WereWolfKilledApplication.roomCfgMap.get(RoomSubType.RoomType_Newbie_Advanced.name());
        roomCfgVip = WereWolfKilledApplication.roomCfgMap.get("RoomType_Vip");

        rootView.findViewById(R.id.gonggao).setOnClickListener(this);
        rootView.findViewById(R.id.bangzhu).setOnClickListener(this);
        rootView.findViewById(R.id.notice).setOnClickListener(this);
        rootView.findViewById(R.id.chengjiu).setOnClickListener(this);
        rootView.findViewById(R.id.iv_shop).setOnClickListener(this);
        if (WereWolfKilledApplication.PAY_TAB) {
        }

        // Built with six-player defaults; each show from the create button first calls
        // setRoomSubType with the current mode and type. On success the new room is entered
        // through fashSelectRoom with cause normal, and the dialog closes whatever the outcome.
        creatRoomManager = CreatRoomEasyDialogFragment.newInstance(RoomMode.RoomMode_Six.name(), RoomSubType.RoomType_Newbie_New, new CallBack() {
            @Override
            public void success(Object object) {
                CreatRoomInfo roomInfo = (CreatRoomInfo) object;
                if (roomInfo != null && roomInfo.getRoom() != null) {
                    fashSelectRoom(false, "normal", roomInfo.getRoom().getRoomId(), roomInfo.getRoom().getPassword(), roomInfo.getRoom().getRoomSubType().name(), roomInfo.getRoom().getMode().name());
                }
                if (creatRoomManager != null) {
                    creatRoomManager.dismiss();
                }
            }

            @Override
            public void neterror(int errorCode, String reasonphrase, String raw) {
                if (creatRoomManager != null) {
                    creatRoomManager.dismiss();
                }
            }

            @Override
            public void error(int error) {
                if (creatRoomManager != null) {
                    creatRoomManager.dismiss();
                }
            }
        });
        // When creating fails, the room id, password, subtype and mode from the error result are
        // entered with cause reconnect.
        creatRoomManager.setListener(new CreatRoomEasyDialogFragment.ICreateRoomFaildCallback() {
            @Override
            public void onCreateRoomFaild(ErrorResult errorResult) {
                fashSelectRoom(false, "reconnect", errorResult.getRoomId(), errorResult.getPass(), errorResult.getSubType(), errorResult.getMode());
            }
        });

        // A search picks a type and mode that become the current selection before showRoomList
        // opens the list for that type. mode + "" stores the enum's string form.
        searchRoomManager = CreatRoomEasySearchDialogFragment.newInstance(new CreatRoomEasySearchDialogFragment.SearchCallBack() {
            @Override
            public void success(RoomSubType subType, RoomMode mode) {
                gameListRoomsubtype = subType;
                roomMode_ = mode;
                ShouyeFragment.this.mode = mode + "";
                showRoomList(gameListRoomsubtype);
                if (searchRoomManager != null) {
                    searchRoomManager.dismiss();
                }
            }
        });

        initNewRoomView();

        gonggong = (TextView) rootView.findViewById(R.id.gonggong);
        // The notice request shows the shared progress dialog until its reply arrives.
        initGongGao();

        nanyangbei = (ImageView) rootView.findViewById(R.id.nanyangbei);
        nanyangbei.setOnClickListener(this);
        // initGongGao and initNanYangBei read the logged-in user without a null check, so initView
        // expects a user to be present.
        initNanYangBei();
    }

    /**
     * Loads the scrolling notice into gonggong. Every entry's content is appended, each followed
     * by ten spaces when there is more than one entry. The text colour is set from each entry in
     * turn, so the last entry's colour is what remains. An empty list, a non-ok reply or a failed
     * call hides the view.
     */
    private void initGongGao() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("os", "1");
        params.put("channel", CommonUtils.getChannelName(getContext()));
        params.put("packageName", getContext().getPackageName());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        AppLog.i(TAG, "getLastRoom   paomadengParams");

        client.get(WereWolfConstants.WWK_GET_PAOMADENG, params, new BaseJsonHttpResponseHandler<PaomadengResult>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            protected PaomadengResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "getPaomadeng   " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                PaomadengResult data = null;
                try {
                    data = gson.fromJson(rawJsonData, PaomadengResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final PaomadengResult response) {
                AppLog.i(TAG, "getLastRoom   获取数据成功");
                dismissProgressDialog();
                if (response != null && response.isOk() && response.getResult() != null && response.getResult().getBarn_list() != null && response.getResult().getBarn_list().size() != 0) {
                    StringBuilder builder = new StringBuilder();
                    for (PaomadengResult.PmdResult result : response.getResult().getBarn_list()) {
                        builder.append(result.getContent());
                        if (response.getResult().getBarn_list().size() > 1) {
                            builder.append("          ");
                        }
                        gonggong.setTextColor(Color.parseColor(result.getColour()));
                    }
                    gonggong.setVisibility(View.VISIBLE);
                    gonggong.setText(builder.toString());
                } else {
                    gonggong.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, PaomadengResult errorResponse) {
                gonggong.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks the server for a jump URL. When one comes back, it is stored with clientId and
     * login_token appended and the nanyangbei entry is shown. An empty URL, a non-ok reply or a
     * failed call hides the entry and leaves jumpUrl as it was.
     */
    private void initNanYangBei() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("os", "1");
        params.put("channel", CommonUtils.getChannelName(this.getContext()));
        params.put("packageName", this.getContext().getPackageName());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        client.get(WereWolfConstants.WWK_GET_NANYANGBEI, params, new BaseJsonHttpResponseHandler<JumpUrlBean>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected JumpUrlBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "nanyangbei =====  " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                JumpUrlBean data = null;
                try {
                    data = gson.fromJson(rawJsonData, JumpUrlBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final JumpUrlBean response) {
                if (response != null && response.getResult() != null && response.isOk()) {
                    if (!TextUtils.isEmpty(response.getResult().getJump_url())) {
                        // The query is added with a leading ?, so the server URL must carry no
                        // query of its own. Example: a URL U becomes
                        // U?clientId=<uid>&login_token=<token>.
                        jumpUrl = response.getResult().getJump_url() + "?clientId=" + WereWolfKilledApplication.getmUserBase().getUid() + "&login_token=" + WereWolfKilledApplication.getmUserBase().getToken();
                        nanyangbei.setVisibility(View.VISIBLE);
                    } else {
                        nanyangbei.setVisibility(View.GONE);
                    }
                } else {
                    nanyangbei.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, JumpUrlBean errorResponse) {
                nanyangbei.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handles every view that registered this fragment as its listener, after dropping fast
     * repeated taps. Actions that lead into a room share one guard order. A pending match
     * (isReadyTT) toasts and returns; then a permission check and a camera check each open
     * SettingAudioCameraDialogFragment, with "1" or "2", instead of going on.
     */
    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastDoubleClick())
            return;
        switch (v.getId()) {
            // Closes the list panel: clears the data and sets the adapter again so the list
            // redraws empty, shows the nanyangbei entry if a URL was loaded, marks the list closed
            // and broadcasts that the bottom bar may show.
            case R.id.game_room_close:
                AnimationUtils.getInstance().appButtonClickAnimation(v);
                resultBeenList.clear();
                listView.setAdapter(roomAdapter);
                game_check_room_ll.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(jumpUrl)) {
                    nanyangbei.setVisibility(View.VISIBLE);
                }
                WereWolfKilledApplication.roomListIsOpen = false;
                game_check_room_ll.setAnimation(android.view.animation.AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out));
                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_show_bottom");
                break;
            // Flipping the filter reloads from page 0 with the all-rooms request; while the filter
            // is on, requestRoomList asks for page -1 instead.
            case R.id.room_ready_all:
                isOnlyReadingData = !isOnlyReadingData;
                room_ready.setVisibility(isOnlyReadingData ? View.VISIBLE : View.GONE);
                requestRoomList(0, gameListRoomsubtype);
                break;
            case R.id.create_room:
                // Creates a room named after the user, with no password, for the current type and
                // mode.
                creatGameRoom(WereWolfKilledApplication.getmUserBase().getNickname(), "", gameListRoomsubtype.name(), mode);
                break;
            case R.id.quick:
            // The list panel's quick button and the home quick button both fast-match into the
            // current type.
            case R.id.shouye_quick://快速匹配
                if (WereWolfKilledApplication.isReadyTT) {
                    MyToastUtils.makeToast(getActivity(), "正在匹配中...");
                    return;
                }
                if (!CheckPermiss.isHasPermission(getActivity())) {
                    SettingAudioCameraDialogFragment.newInstance("1").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                } else if (!CheckPermiss.isCameraCanUse()) {
                    SettingAudioCameraDialogFragment.newInstance("2").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                } else {
                    //vip场是否符合要求
                    if (WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum() < 1000 && (gameListRoomsubtype == RoomSubType.RoomType_Vip_1 || gameListRoomsubtype == RoomSubType.RoomType_Vip_2 || gameListRoomsubtype == RoomSubType.RoomType_Vip_3 || gameListRoomsubtype == RoomSubType.RoomType_Vip_Custom)) {
                        CommentDialogFragment.newInstance(true, true, "提示", "所持金币不足，是否进行兑换？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                if (ConvertDialogFragment.newInstance("2") == null || !ConvertDialogFragment.newInstance("2").isVisible())
                                    ConvertDialogFragment.newInstance("2").show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show(getFragmentManager(), "jinbibuzudialog");
                    } else {
                        fashMatchRoomClick(true, false, "", "", gameListRoomsubtype.name());
                    }
                }
                break;
            case R.id.game_room_all:
                showPullDown(game_room_all, roomAll);
                break;
            case R.id.shouye_room_search:
                // The wolf-king type needs a credit score of 70 or more; below that, this action
                // is refused with a toast before the match and permission checks run.
                if (gameListRoomsubtype == RoomSubType.RoomType_Newbie_Advanced_Wolf && WereWolfKilledApplication.getmUserBase().getUserinfo().getCreditIntegral() < 70) {
                    MyToastUtils.makeToast(getActivity(), "信誉积分不足70，暂时无法进入");
                } else {
                    if (WereWolfKilledApplication.isReadyTT) {
                        MyToastUtils.makeToast(getActivity(), "正在匹配中...");
                        return;
                    }
                    if (!CheckPermiss.isHasPermission(getActivity())) {
                        SettingAudioCameraDialogFragment.newInstance("1").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                    } else if (!CheckPermiss.isCameraCanUse()) {
                        SettingAudioCameraDialogFragment.newInstance("2").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                    } else {
                        startActivity(new Intent(getContext(), SearchRoomActivity.class));
                    }
                }
                break;
            case R.id.shouye_create_room:
                if (gameListRoomsubtype == RoomSubType.RoomType_Newbie_Advanced_Wolf && WereWolfKilledApplication.getmUserBase().getUserinfo().getCreditIntegral() < 70) {
                    MyToastUtils.makeToast(getActivity(), "信誉积分不足70，暂时无法进入");
                } else {
                    if (WereWolfKilledApplication.isReadyTT) {
                        MyToastUtils.makeToast(getActivity(), "正在匹配中...");
                        return;
                    }
                    if (!CheckPermiss.isHasPermission(getActivity())) {
                        SettingAudioCameraDialogFragment.newInstance("1").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                    } else if (!CheckPermiss.isCameraCanUse()) {
                        SettingAudioCameraDialogFragment.newInstance("2").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                    } else {
                        // The shared dialog is pointed at the current type before showing, and the
                        // show is skipped when the dialog is already added.
                        creatRoomManager.setRoomSubType(mode, gameListRoomsubtype);
                        if (creatRoomManager != null && !creatRoomManager.isAdded()) {
                            creatRoomManager.show(getActivity().getSupportFragmentManager(), CreatRoomEasyDialogFragment.TAG);
                        }
                    }
                }
                break;
            case R.id.shouye_search_room:
                if (WereWolfKilledApplication.isReadyTT) {
                    MyToastUtils.makeToast(getActivity(), "正在匹配中...");
                    return;
                }
                if (!CheckPermiss.isHasPermission(getActivity())) {
                    SettingAudioCameraDialogFragment.newInstance("1").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                } else if (!CheckPermiss.isCameraCanUse()) {
                    SettingAudioCameraDialogFragment.newInstance("2").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                } else {
                    if (searchRoomManager != null && !searchRoomManager.isAdded()) {
                        searchRoomManager.show(getActivity().getSupportFragmentManager(), CreatRoomEasySearchDialogFragment.TAG);
                    }
                }
                break;
            case R.id.main_usericon:
                ((MainActivity) getActivity()).setBottomAction(4);
                break;
            case R.id.icon_big_1:
            case R.id.icon_big_2:
                // The tag is the bag item setShenKa attached; these icons get this listener only
                // once setShenKa has run.
                BagItemDialogFragment.newInstance((BagResult.BagItem) v.getTag()).show(getFragmentManager(), "wwk BagItemDialogFragment");
                break;
            case R.id.gonggao:
                startActivity(new Intent(getActivity(), GongGaoActivity.class));
                break;
            case R.id.iv_shop:
                if (ShopAndPayFragment.newInstance("") == null
                        || !ShopAndPayFragment.newInstance("").isVisible())
                    ShopAndPayFragment.newInstance("").show(getFragmentManager(), TAG);
                break;
            case R.id.chengjiu:
                if (TaskFragment.newInstance() == null
                        || !TaskFragment.newInstance().isVisible())
                    TaskFragment.newInstance().show(getChildFragmentManager(), "TaskFragment");
                break;
            case R.id.bangzhu:
                intent = new Intent(getActivity(), H5Activity.class);
                intent.putExtra("type", 7);
                startActivity(intent);
                break;
            case R.id.notice:
                SettingDialogShouyeFragment.newInstance().show(getChildFragmentManager(), "WWK SettingDialogFragment");
                break;
            // Each tile sets the type and mode it stands for, then fast-matches at once after the
            // same guards as quick match.
            case R.id.game_image1://六人
                if (WereWolfKilledApplication.isReadyTT) {
                    MyToastUtils.makeToast(getActivity(), "正在匹配中...");
                    return;
                }
                if (!CheckPermiss.isHasPermission(getActivity())) {
                    SettingAudioCameraDialogFragment.newInstance("1").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                } else if (!CheckPermiss.isCameraCanUse()) {
                    SettingAudioCameraDialogFragment.newInstance("2").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                } else {
                    gameListRoomsubtype = RoomSubType.RoomType_Newbie_New;
                    roomMode_ = RoomMode.RoomMode_Six;
                    mode = RoomMode.RoomMode_Six.name();
                    fashMatchRoomClick(true, false, "", "", gameListRoomsubtype.name());
                }
                break;
            case R.id.game_image2://九人娱乐场
                if (WereWolfKilledApplication.isReadyTT) {
                    MyToastUtils.makeToast(getActivity(), "正在匹配中...");
                    return;
                }
                if (!CheckPermiss.isHasPermission(getActivity())) {
                    SettingAudioCameraDialogFragment.newInstance("1").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                } else if (!CheckPermiss.isCameraCanUse()) {
                    SettingAudioCameraDialogFragment.newInstance("2").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                } else {
                    gameListRoomsubtype = RoomSubType.RoomType_Newbie_Normal;
                    roomMode_ = RoomMode.RoomMode_Nine;
                    mode = RoomMode.RoomMode_Nine.name();
                    fashMatchRoomClick(true, false, "", "", gameListRoomsubtype.name());
                }
                break;
            case R.id.game_image3://12人标准场
                if (WereWolfKilledApplication.isReadyTT) {
                    MyToastUtils.makeToast(getActivity(), "正在匹配中...");
                    return;
                }
                if (!CheckPermiss.isHasPermission(getActivity())) {
                    SettingAudioCameraDialogFragment.newInstance("1").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                } else if (!CheckPermiss.isCameraCanUse()) {
                    SettingAudioCameraDialogFragment.newInstance("2").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                } else {
                    gameListRoomsubtype = RoomSubType.RoomType_Newbie_Advanced;
                    roomMode_ = RoomMode.RoomMode_Twelve;
                    mode = RoomMode.RoomMode_Twelve.name();
                    fashMatchRoomClick(true, false, "", "", gameListRoomsubtype.name());
                }
                break;
            case R.id.game_image4://狼王
                if (WereWolfKilledApplication.isReadyTT) {
                    MyToastUtils.makeToast(getActivity(), "正在匹配中...");
                    return;
                }
                if (!CheckPermiss.isHasPermission(getActivity())) {
                    SettingAudioCameraDialogFragment.newInstance("1").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                } else if (!CheckPermiss.isCameraCanUse()) {
                    SettingAudioCameraDialogFragment.newInstance("2").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                } else {
                    gameListRoomsubtype = RoomSubType.RoomType_Newbie_Advanced_Wolf;
                    roomMode_ = RoomMode.RoomMode_Twelve;
                    mode = RoomMode.RoomMode_Twelve.name();
                    fashMatchRoomClick(true, false, "", "", gameListRoomsubtype.name());
                }
                break;
            case R.id.game_image4_rel://狼王 等级不足
                MyToastUtils.makeToast(getActivity(), "等级不足5级");
                break;
            case R.id.game_image5://白狼王
                if (WereWolfKilledApplication.isReadyTT) {
                    MyToastUtils.makeToast(getActivity(), "正在匹配中...");
                    return;
                }
                if (!CheckPermiss.isHasPermission(getActivity())) {
                    SettingAudioCameraDialogFragment.newInstance("1").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                } else if (!CheckPermiss.isCameraCanUse()) {
                    SettingAudioCameraDialogFragment.newInstance("2").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                } else {
                    gameListRoomsubtype = RoomSubType.RoomType_Newbie_Advanced_WhiteWolf;
                    roomMode_ = RoomMode.RoomMode_Twelve;
                    mode = RoomMode.RoomMode_Twelve.name();
                    fashMatchRoomClick(true, false, "", "", gameListRoomsubtype.name());
                }
                break;
            // The picker is blocked during a pending match and is anchored on the point view.
            case R.id.shouye_roomtype_select:
                if (WereWolfKilledApplication.isReadyTT) {
                    MyToastUtils.makeToast(getActivity(), "正在匹配中...");
                    return;
                }
                showRoomType(rootView.findViewById(R.id.point));
                break;
            case R.id.shouye_room_look://进入房间
                // Opening the list goes through mHandler as ROOM_VIP, which broadcasts
                // active_shouye_method_2; that handler repeats the permission checks and calls
                // showRoomList. The bottom bar is enabled only for non-VIP types, whose list is a
                // panel; showRoomList opens a dialog for RoomType_Vip_1 instead.
                if (gameListRoomsubtype == RoomSubType.RoomType_Newbie_Advanced_Wolf && WereWolfKilledApplication.getmUserBase().getUserinfo().getCreditIntegral() < 70) {
                    MyToastUtils.makeToast(getActivity(), "信誉积分不足70，暂时无法进入");
                } else {
                    if (WereWolfKilledApplication.isReadyTT) {
                        MyToastUtils.makeToast(getActivity(), "正在匹配中...");
                        return;
                    }
                    mHandler.sendEmptyMessageDelayed(ROOM_VIP, 1);
                    if (gameListRoomsubtype != RoomSubType.RoomType_Vip_1 && gameListRoomsubtype != RoomSubType.RoomType_Vip_2 && gameListRoomsubtype != RoomSubType.RoomType_Vip_3 && gameListRoomsubtype != RoomSubType.RoomType_Vip_Custom) {
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_bottom_enable");
                    }
                }

                break;
            case R.id.nanyangbei://南洋杯
                intent = new Intent(getActivity(), H5Activity.class);
                intent.putExtra("type", 8);
                intent.putExtra("url", jumpUrl);
                intent.putExtra("name", "南洋杯");
                startActivity(intent);
                break;
        }
    }

    /**
     * Loads banner items for a logged-in user. A non-empty list sizes the banner to a 398 to 95
     * ratio of the screen width, starts looping and shows it. An empty list or a non-ok reply
     * hides it, and a failed call leaves it as it is. Example: a 1080 px screen gives a height of
     * 1080 * 95 / 398 = 257 px.
     */
    private void getBanner() {

        if (WereWolfKilledApplication.getmUserBase() == null) {
            return;
        }
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        client.get(WereWolfConstants.WWK_GET_BANNER, params, new BaseJsonHttpResponseHandler<BannerBean>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected BannerBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BannerBean data = null;
                try {
                    data = gson.fromJson(rawJsonData, BannerBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            public void onSuccess(int i, Header[] headers, String rawJsonResponse, final BannerBean response) {
                AppLog.e("bannerJsonResponse", rawJsonResponse + "");
                // An ok result must carry a non-null banner list, since its size is read without a
                // null check.
                if (response != null && response.isOk() && response.getResult() != null && response.getResult().getBanner_list().size() != 0) {
                    banner.getLayoutParams().height = WereWolfKilledApplication.getScreenWidth(getActivity()) * 95 / 398;
                    banner.startLoop(true);
                    banner.setViewList(response.getResult().getBanner_list());
                    banner.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String rawJsonData, BannerBean rawJsonResponse) {
            }
        });
    }

    /**
     * 初始化
     */
    private void initNewRoomView() {
        // Wires the room list panel. The adapter shares resultBeenList, tapping a room enters it
        // by id, refresh and load-more pick their request from the filter label, and tv_chaxu
        // opens search for the current type.
        game_room_all = (RelativeLayout) rootView.findViewById(R.id.game_room_all);
        room_list_rel = (RelativeLayout) rootView.findViewById(R.id.room_list_rel);
        game_check_room_ll = (RelativeLayout) rootView.findViewById(R.id.game_check_room_ll);
        loading_layout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        quick = (Button) rootView.findViewById(R.id.quick);
        game_room_close = (RelativeLayout) rootView.findViewById(R.id.game_room_close);
        game_room_title = (TextView) rootView.findViewById(R.id.game_room_title);
        bottom_di_ = (RelativeLayout) rootView.findViewById(R.id.bottom_di_);
        game_room_name = (TextView) rootView.findViewById(R.id.game_room_name);
        tv_chaxu = (ImageView) rootView.findViewById(R.id.tv_chaxu);
        create_room = (Button) rootView.findViewById(R.id.create_room);
        listView = (ListView) rootView.findViewById(R.id.listview);
        roomAdapter = new GameRoomAdapter(getActivity(), resultBeenList);
        listView.setAdapter(roomAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                AppLog.i(TAG, "onItemClick=" + position);
                final List<GameRoomBean.ResultBean> tempList;
                if (isOnlyReadingData) {
                    tempList = resultBeanReadyList;
                } else {
                    tempList = resultBeenList;
                }

                if (tempList == null || tempList.size() == 0 || position >= tempList.size()) {
                    return;
                }

                // A room with a non-empty password opens PasswordDialogFragment with it, and
                // whatever the dialog passes back is sent as the password; other rooms are entered
                // with an empty one. Either way the request runs in search mode, so it enters by
                // id using the current mode.
                if (tempList.get(position).getPassword() != null && !tempList.get(position).getPassword().equals("")) {
                    AppLog.i(TAG, "选择有密码的房间");
                    PasswordDialogFragment.newInstance(tempList.get(position).getPassword(), new PasswordDialogFragment.PwdCallBack() {
                        @Override
                        public void getPwd(String pwd) {
                            fashMatchRoomClick(false, true, tempList.get(position).getRoomId(), pwd, gameListRoomsubtype.name());
                        }
                    }).show(getChildFragmentManager(), "WWK_log PasswordDialogFragment");
                } else {
                    AppLog.i(TAG, "选择没有密码的房间");
                    fashMatchRoomClick(false, true, tempList.get(position).getRoomId(), "", gameListRoomsubtype.name());
                }

            }
        });
        room_list_rel.setOnClickListener(this);
        create_room.setOnClickListener(this);
        quick.setOnClickListener(this);
        game_room_close.setOnClickListener(this);
        game_room_all.setOnClickListener(this);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // Ignored until showRoomList has opened a list. Load-more is then disabled while
                // the request runs, and the reply turns it back on only when it is ok. Example:
                // after page 0, a pull-up asks for page 1 with the same filter.
                if(!loadMoreLock){
                    return;
                }
                page++;
                ptrClassicFrameLayout.setLoadMoreEnable(false);
                ptrClassicFrameLayout.loadMoreComplete(false);
                // The filter is read back from the label text, so these strings must match the
                // ones showPullDown writes.
                if (game_room_name.getText().toString().trim().equals("全部")) {
                    requestRoomList(page, gameListRoomsubtype);
                } else if (game_room_name.getText().toString().trim().equals("6人")) {
                    requestRoomModeList(page, gameListRoomsubtype, RoomMode.RoomMode_Six);
                } else if (game_room_name.getText().toString().trim().equals("9人")) {
                    requestRoomModeList(page, gameListRoomsubtype, RoomMode.RoomMode_Nine);
                } else if (game_room_name.getText().toString().trim().equals("12人")) {
                    requestRoomModeList(page, gameListRoomsubtype, RoomMode.RoomMode_Twelve);
                }
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts at page 0, so the reply replaces the list instead of appending
                // to it.
                page = 0;
                if (game_room_name.getText().toString().trim().equals("全部")) {
                    requestRoomList(page, gameListRoomsubtype);
                } else if (game_room_name.getText().toString().trim().equals("6人")) {
                    requestRoomModeList(page, gameListRoomsubtype, RoomMode.RoomMode_Six);
                } else if (game_room_name.getText().toString().trim().equals("9人")) {
                    requestRoomModeList(page, gameListRoomsubtype, RoomMode.RoomMode_Nine);
                } else if (game_room_name.getText().toString().trim().equals("12人")) {
                    requestRoomModeList(page, gameListRoomsubtype, RoomMode.RoomMode_Twelve);
                }
            }
        });

        tv_chaxu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.getInstance().appButtonClickAnimation(v);
                SearchRoomActivity.startSearchActivity(getActivity(), gameListRoomsubtype.name());
            }
        });

        // Shows the remaining match cooldown when the last successful match was under MATCHTIME_CD
        // seconds ago. lastMatchTime belongs to the fragment, so this applies only when the view
        // is rebuilt for an instance that has already matched; a new fragment holds 0 and gets no
        // dialog.
        long nowTime = System.currentTimeMillis();
        long seconds = (nowTime - lastMatchTime) / 1000;
        if (seconds < MATCHTIME_CD) {
            CommentDialogFragment.newInstance(true, false, "提示", "", (int) (MATCHTIME_CD - seconds)).show(getChildFragmentManager(), "CommentDialogFragment");
        }
    }

    /**
     * 展示房间列表
     * subtype
     */
    private void showRoomList(RoomSubType subtype) {

        // Opens the list for a type. For every type except RoomType_Vip_1 it sets loadMoreLock,
        // shows the spinner, slides the panel in, hides the nanyangbei entry and the bottom bar,
        // and fetches page 0 after 300 ms. RoomType_Vip_1 opens GameRoomListDialog and makes no
        // request here. A type not named below keeps the previous title and mode.
        gameListRoomsubtype = subtype;
        page = 0;
        if (gameListRoomsubtype != RoomSubType.RoomType_Vip_1) {
            loadMoreLock = true;
            loading_layout.setVisibility(View.VISIBLE);
            game_check_room_ll.setVisibility(View.VISIBLE);
            nanyangbei.setVisibility(View.INVISIBLE);
            WereWolfKilledApplication.roomListIsOpen = true;
            game_check_room_ll.setAnimation(android.view.animation.AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_hide_bottom");
        }

        if (gameListRoomsubtype == RoomSubType.RoomType_Newbie_New) {
            game_room_title.setText("6人新手场");
            mode = RoomMode.RoomMode_Six.name();
        } else if (gameListRoomsubtype == RoomSubType.RoomType_Newbie_Normal) {
            game_room_title.setText("9人娱乐场");
            mode = RoomMode.RoomMode_Nine.name();
        } else if (gameListRoomsubtype == RoomSubType.RoomType_Newbie_Advanced) {
            game_room_title.setText("12人标准场");
            mode = RoomMode.RoomMode_Twelve.name();
        } else if (gameListRoomsubtype == RoomSubType.RoomType_Newbie_Advanced_Wolf) {
            game_room_title.setText("12人狼王竞技");
            mode = RoomMode.RoomMode_Twelve.name();
        } else if (gameListRoomsubtype == RoomSubType.RoomType_Newbie_Advanced_WhiteWolf) {
            game_room_title.setText("12人白狼王");
            mode = RoomMode.RoomMode_Twelve.name();
        } else if (gameListRoomsubtype == RoomSubType.RoomType_Vip_1) {
            gameRoomListPop = new GameRoomListDialog();
            gameRoomListPop.show(getFragmentManager(), "roomlistdialog");
        }
        // Pull-to-refresh stays off until the delayed requestRoomList turns it back on.
        ptrClassicFrameLayout.setEnabled(false);
        if (gameListRoomsubtype != RoomSubType.RoomType_Vip_1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // gameListRoomsubtype and page are read when the runnable runs, 300 ms later,
                    // not when it is posted.
                    requestRoomList(page, gameListRoomsubtype);
                }
            }, 300);
        }

    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // Adds the actions onReceive handles to those the base class sets.
        super.setBroadcastFilter(filter);
        filter.addAction("com.aldano.active_update_ui");
        filter.addAction("com.aldano.active_xinshoufang");
        filter.addAction("com.aldano.active_enter_room");
        filter.addAction("main_enter_room");
        filter.addAction("com.aldano.active_refresh_room");
        filter.addAction("com.aldano.active_update_user_info");
        filter.addAction("com.aldano.active_update_money");
        filter.addAction("com.aldano.active_location_update_money");
        filter.addAction("com.aldano.active.get.bags");
        filter.addAction("com.aldano.active_is_check_task");
        filter.addAction("com.aldano.active_refresh_xiangkuang");
        filter.addAction("com.aldano.active_check_room_channel");
        filter.addAction("com.aldano.active_shouye_method_1");// 首页调用方法广播
        filter.addAction("com.aldano.active_shouye_method_2");// 首页调用方法广播
        filter.addAction("com.aldano.active_reenter_room");// 重新进入房间
        filter.addAction("com.aldano.active_refresh_team_info");
        filter.addAction("com.aldano.active_gonggao");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void onReceive(String action, int msgId, Bundle data) {
        super.onReceive(action, msgId, data);
        if (TextUtils.equals(action, "com.aldano.active_update_ui")) {
            // Refreshes the header without the unfinished-game check.
            getUserInfo(true);
        } else if (action.equals("com.aldano.active_gonggao")) {
            startActivity(new Intent(getActivity(), GongGaoActivity.class));
        } else if (TextUtils.equals(action, "com.aldano.active_xinshoufang")) {
            // Closes the list only when it is open, and also clears loadMoreLock so a later
            // load-more does nothing.
            if (game_check_room_ll.getVisibility() == View.VISIBLE) {
                loadMoreLock = false;
                resultBeenList.clear();
                listView.setAdapter(roomAdapter);
                game_check_room_ll.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(jumpUrl)) {
                    nanyangbei.setVisibility(View.VISIBLE);
                }
                WereWolfKilledApplication.roomListIsOpen = false;
                game_check_room_ll.setAnimation(android.view.animation.AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out));
                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_show_bottom");
            }
        } else if (TextUtils.equals(action, "com.aldano.active_enter_room")) {
            AppLog.i(TAG, "roomPwd=接受广播");
            // The bundle must be present, and a missing roomPwd means no password. The subtype
            // sent is the current selection, since the bundle carries only the room id and
            // password.
            if (data.getString("roomPwd") != null) {
                AppLog.i(TAG, "roomPwd=" + data.getString("roomPwd"));
                fashMatchRoomClick(false, true, data.getString("roomId"), data.getString("roomPwd"), gameListRoomsubtype.name());
            } else {
                fashMatchRoomClick(false, true, data.getString("roomId"), "", gameListRoomsubtype.name());
            }
        } else if (TextUtils.equals(action, "com.aldano.active_refresh_room")) {
            // Reloads from page 0 with the all-rooms request and refreshes the VIP dialog if one
            // was ever created.
            page = 0;
            requestRoomList(page, gameListRoomsubtype);
            if (gameRoomListPop != null) {
                gameRoomListPop.refreshList();
            }
        } else if (TextUtils.equals(action, "com.aldano.active_update_user_info")) {
            getUserInfo(true);
        } else if (action.equals("com.aldano.active_update_money")) {
            // Only the cached totals change here; nothing on screen is redrawn.
            getNewMoney();
        }
        if (action.equals("com.aldano.active_location_update_money")) {
        } else if (TextUtils.equals(action, "com.aldano.active.get.bags")) {
            setShenKa();
        } else if (TextUtils.equals(action, "com.aldano.active_is_check_task")) {
            getUnOpenBox();
        } else if (TextUtils.equals(action, "com.aldano.active_refresh_xiangkuang")) {
            // Redraws the header from the cached user, for example after an avatar frame change.
            initData(WereWolfKilledApplication.getmUserBase().getUserinfo(), WereWolfKilledApplication.getmUserBase().getRecordInfo());
        } else if (TextUtils.equals(action, "com.aldano.active_refresh_team_info")) {
            // Redraws only the team tag, from the cached user.
            ShortNameUtils.formatShortName(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamShortName(), main_shorname);
        } else if (TextUtils.equals(action, "com.aldano.active_check_room_channel")) {
            //  如果在VIP场并且金币少于1000   首页切回新手房房间
            if (WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum() < 1000 && (gameListRoomsubtype == RoomSubType.RoomType_Vip_1 || gameListRoomsubtype == RoomSubType.RoomType_Vip_2 || gameListRoomsubtype == RoomSubType.RoomType_Vip_3 || gameListRoomsubtype == RoomSubType.RoomType_Vip_Custom)) {
                shouye_roomtype_select.setBackgroundResource(R.drawable.img_shouye_six);
                gameListRoomsubtype = RoomSubType.RoomType_Newbie_New;
                roomMode_ = RoomMode.RoomMode_Six;
                mode = RoomMode.RoomMode_Six.name();
                if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()) != null && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason() != null) {
                    shouye_room_dec.setText(WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason());
                    PreferenceUtils.getInstance().putString("roomType", "RoomType_Newbie_New");
                }
            }
        } else if (TextUtils.equals(action, "com.aldano.active_shouye_method_1")) {
            // With from set to true in the bundle, the static room fields and roomsubType are
            // entered. Otherwise the room last remembered by fashSelectRoom is entered with
            // gameListRoomsubtype and mode; a null bundle, or one without from, takes this second
            // path. fashSelectRoom stores CAUSE and matchToken from each ok reply.
            boolean isFromNotNill = false;
            if (null != data) {
                isFromNotNill = data.getBoolean("from", false);
            }
            if (isFromNotNill) {
                enterRoom(staticRoomId, WereWolfKilledApplication.CAUSE, matchToken, staticPsd, roomsubType.name(), staticMode);
            } else {
                enterRoom(enterRoomId, WereWolfKilledApplication.CAUSE, matchToken, psd, gameListRoomsubtype.name(), mode);
            }
        } else if (TextUtils.equals(action, "com.aldano.active_shouye_method_2")) {
            // Reached from the room-list button through mHandler. Permission and camera are
            // checked again, and the list opens only once the user's info is loaded.
            if (!CheckPermiss.isHasPermission(getActivity())) {
                SettingAudioCameraDialogFragment.newInstance("1").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
            } else if (!CheckPermiss.isCameraCanUse()) {
                SettingAudioCameraDialogFragment.newInstance("2").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
            } else {
                if (WereWolfKilledApplication.getmUserBase() != null && WereWolfKilledApplication.getmUserBase().getUserinfo() != null) {
                    showRoomList(gameListRoomsubtype);
                }
            }
        } else if (TextUtils.equals(action, "com.aldano.active_reenter_room")) {
            // Re-enters the static room with isInvite true, so the remembered room, password, type
            // and mode stay unchanged.
            fashSelectRoom(true, "normal", staticRoomId, staticPsd, roomsubType.name(), staticMode);
        }
    }

    /**
     * Shows up to two card icons from the cached bag: iconBig1 for gid 36 or 35 and iconBig2 for
     * gid 34 or 33. Items are sorted by descending gid, so the lower gid is handled last and wins;
     * holding 36 and 35 leaves iconBig1 with icon_big_lang and item 35 as its tag. An icon with no
     * matching item keeps its earlier state. Listeners are set only when the bag list exists.
     */
    private void setShenKa() {
        List<BagResult.BagItem> bags = WereWolfKilledApplication.getApp().getBagItems();
        //遍历卡片
        if (bags != null) {
            Collections.sort(bags, new Comparator<BagResult.BagItem>() {
                @Override
                public int compare(BagResult.BagItem lhs, BagResult.BagItem rhs) {
                    return lhs.getGid() > rhs.getGid() ? -1 : 1;
                }
            });
            for (BagResult.BagItem bag : bags) {
                if (bag.getGid() == 36) {
                    iconBig1.setVisibility(View.VISIBLE);
                    iconBig1.setImageResource(R.drawable.icon_small_lang);
                    iconBig1.setTag(bag);
                }
                if (bag.getGid() == 35) {
                    iconBig1.setVisibility(View.VISIBLE);
                    iconBig1.setImageResource(R.drawable.icon_big_lang);
                    iconBig1.setTag(bag);
                }
                if (bag.getGid() == 34) {
                    iconBig2.setVisibility(View.VISIBLE);
                    iconBig2.setImageResource(R.drawable.icon_small_shen);
                    iconBig2.setTag(bag);
                }
                if (bag.getGid() == 33) {
                    iconBig2.setVisibility(View.VISIBLE);
                    iconBig2.setImageResource(R.drawable.icon_big_shen);
                    iconBig2.setTag(bag);
                }
            }

            iconBig1.setOnClickListener(this);
            iconBig2.setOnClickListener(this);
        }
    }

    /**
     * 获取用户钻石、绑钻、金币
     */
    private void getNewMoney() {
        // Refreshes diamonds, bound diamonds, gold and team coins in the cached user. Nothing on
        // screen changes, but the gold checks in onClick, the picker and the VIP fallback read
        // these values. It returns early without a user, uid or token, and a failed call or
        // unparseable reply leaves the cache alone.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        if (WereWolfKilledApplication.getmUserBase() == null
                || WereWolfKilledApplication.getmUserBase().getUid() == null
                || null == WereWolfKilledApplication.getmUserBase()
                || WereWolfKilledApplication.getmUserBase().getToken() == null) {
            return;
        }
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i(TAG, WereWolfConstants.WWK_USER_CURRENCY);
        client.get(WereWolfConstants.WWK_USER_CURRENCY, params, new BaseJsonHttpResponseHandler<UserCurrencyResult>() {
            @Override
            protected UserCurrencyResult parseResponse(String s, boolean b) throws Throwable {
                AppLog.w(TAG, s);
                Gson gson = new GsonBuilder().create();
                UserCurrencyResult data = null;
                try {
                    data = gson.fromJson(s, UserCurrencyResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, final UserCurrencyResult userCurrencyResult) {
                if (userCurrencyResult != null && userCurrencyResult.getResult() != null) {
                    // The cached UserInfo is updated in place and stored again through
                    // setmUserBase.
                    UserInfo userInfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
                    userInfo.setDiamond(userCurrencyResult.getResult().getDiamondnum());
                    userInfo.setBinddiamond(userCurrencyResult.getResult().getBinddiamondnum());
                    userInfo.setGoldnum(userCurrencyResult.getResult().getGoldnum());
                    userInfo.setTeamCoin(userCurrencyResult.getResult().getTeamCoin());
                    UserBase currentUserInfo = WereWolfKilledApplication.getmUserBase();
                    currentUserInfo.setUserinfo(userInfo);
                    WereWolfKilledApplication.setmUserBase(currentUserInfo);
                    AppLog.i(TAG, "金钻 = " + userInfo.getDiamond() + "；绑钻 = " + userInfo.getBinddiamond() + "；金币 = " + userInfo.getGoldnum());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, UserCurrencyResult userCurrencyResult) {

            }
        });
    }

    /**
     * 初始化  用户信息
     */
    private void initData(UserInfo userInfo2, UserRecordInfo uRecord2) {
        // Fills the header card; a null userInfo2 does nothing. A null record, as after the
        // first-login update, leaves the MVP, game count, ID and win-rate text as they were. Name,
        // team tag and level always update, and the avatar updates when one is available.
        if (userInfo2 == null) {
            return;
        }
        if (uRecord2 != null) {
            gameMvpCount = uRecord2.getMvpnum();
            user_wwk_mvp.setText("MVP:" + uRecord2.getMvpnum());
            user_wwk_count.setText("局数:" + (uRecord2.getDefeatnum() + uRecord2.getVictorynum()));
            // The luck ID replaces the uid in the ID line unless it is empty or the literal text
            // null.
            if (!TextUtils.isEmpty(userInfo2.getLuckId()) && !TextUtils.equals(userInfo2.getLuckId(), "null")) {
                user_id.setText("ID:" + userInfo2.getLuckId());
            } else {
                user_id.setText("ID:" + userInfo2.getUid());
            }
        }
        ShortNameUtils.formatShortName(userInfo2.getTeamShortName(), main_shorname);
        AppLog.i(TAG, WereWolfKilledApplication.getmUserBase().getUserinfo().toString());
        // With an album, its first comma-separated entry is the avatar. Otherwise a non-empty
        // headpic is used when it differs from the avatar view's tag. In both cases an empty
        // headbox clears the frame image.
        if (!TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getAlbum())) {
            WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getUserinfo().getAlbum().split(",")[0], main_usericon.getAvatar());
            if (TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox())) {
                main_usericon.getTouxiangkuang().setImageResource(R.color.transparent);
            } else {
                WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox(), main_usericon.getTouxiangkuang());
            }
        } else if (!TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic()) && (main_usericon.getTag() == null || !TextUtils.equals(String.valueOf(main_usericon.getTag()), WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic()))) {
            WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic(), main_usericon.getAvatar());
            if (TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox())) {
                main_usericon.getTouxiangkuang().setImageResource(R.color.transparent);
            } else {
                WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox(), main_usericon.getTouxiangkuang());
            }
        }
        main_username.setText(userInfo2.getNickname());
        if (uRecord2 != null) {
            // Win rate is wins / (wins + losses) as a percentage with one decimal. Example: 7 wins
            // and 3 losses give 70.0%; with no games the text is 0% and no division happens. The
            // #.0 pattern prints no leading zero, so 1 win in 200 games shows .5%.
            if (uRecord2.getVictorynum() == 0 && uRecord2.getDefeatnum() == 0) {
                main_winrate.setText("胜率:0%");
            } else {
                double d = Double.valueOf(uRecord2.getVictorynum()) / (uRecord2.getVictorynum() + uRecord2.getDefeatnum());
                DecimalFormat dF = new DecimalFormat("#.0");
                main_winrate.setText("胜率:" + dF.format(d * 100) + "%");
            }
        }
        user_level.setText("Lv. " + userInfo2.getLv());
    }

    /**
     * 进入房间
     */
    private void enterRoom(String id, String cause, String matchToken, String psd, String roomSubType, String mode) {
        // Starts GameRoomActivity hosting GameRoomFragment, with the room id, cause, match token,
        // password, subtype and mode in a bundle under the key bundle. Nothing happens without an
        // attached activity or with an empty id. The host activity starts it with request code
        // 100, so the result reaches the activity's onActivityResult, not this fragment.
        AppLog.v(TAG, "----------------enterRoom--------------");
        if (getActivity() == null || TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent(getActivity(), GameRoomActivity.class);
        intent.putExtra("FRAGMENTCLASS_TYPE", GameRoomFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("roomId", id);
        bundle.putString("cause", cause);
        bundle.putString("token", matchToken);
        bundle.putString("pass", psd);
        bundle.putString("roomSubType", roomSubType);
        bundle.putString("mode", mode);
        intent.putExtra("bundle", bundle);
        getActivity().startActivityForResult(intent, 100);
    }

    /**
     * 首次更新用户信息
     */

    private void updateUserInfoFirst(final String userheader, final String userheader_s, final int sex, final String nickname) {
        // Posts the first-login profile: avatar, thumbnail, gender as 1 or 0, and nickname. On an
        // ok reply the same values are copied into the cached user and the header is redrawn with
        // no record, so the stats lines keep their text. A failed call changes nothing.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("headpic", userheader);
        params.put("headpicthumb", userheader_s);
        params.put("gender", sex + "");
        params.put("nickname", nickname);
        AppLog.i(TAG, "getUserInfo    -------------  开始 = " + WereWolfConstants.WWK_USERINFO_FIRST);
        client.post(WereWolfConstants.WWK_USERINFO_FIRST, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean ist) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo login = null;
                try {
                    login = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return login;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                AppLog.i(TAG, "getUserInfo    -------------  获取数据成功  rawJsonResponse = " + rawJsonResponse);
                if (response != null && response.isOk()) {
                    UserInfo userInfo1 = WereWolfKilledApplication.getmUserBase().getUserinfo();
                    userInfo1.setHeadpic(userheader);
                    userInfo1.setHeadpicthumb(userheader_s);
                    userInfo1.setGender(sex);
                    userInfo1.setNickname(nickname);
                    UserBase currentUserInfo = WereWolfKilledApplication.getmUserBase();
                    currentUserInfo.setUserinfo(userInfo1);
                    WereWolfKilledApplication.setmUserBase(currentUserInfo);
                    initData(userInfo1, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {

            }
        });
    }

    /**
     * 获取用户信息 并加载显示
     */

    private void getUserInfo(final boolean isFromMine) {
        // Loads the user's own profile and record, since uid and viewuid are the same, and
        // replaces the cached UserInfo and record outright. The reply sets the level cover on the
        // wolf-king tile, redraws the header and refreshes currency. When isFromMine is false it
        // also checks for an unfinished game.
        NSAsyncHttpClient client = new NSAsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("viewuid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        AppLog.i(TAG, WereWolfConstants.CURRENT_SERVER_URL);
        AppLog.i(TAG, "getUserInfo    -------------  开始  " + WereWolfConstants.WWK_GET_USERCENTER);
        client.post(WereWolfConstants.WWK_GET_USERCENTER, params, new BaseJsonHttpResponseHandler<CenterBaseResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected CenterBaseResult parseResponse(String rawJsonData, boolean ist) throws Throwable {
                Gson gson = new GsonBuilder().create();
                CenterBaseResult login = null;
                try {
                    login = gson.fromJson(rawJsonData, CenterBaseResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return login;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CenterBaseResult response) {
                AppLog.i(TAG, "getUserInfo    -------------  获取数据成功  rawJsonResponse = " + rawJsonResponse);
                if (response != null && response.getResult() != null) {
                    UserBase currentUserInfo = WereWolfKilledApplication.getmUserBase();
                    currentUserInfo.setUserinfo(response.getResult().getCenter());
                    currentUserInfo.setRecordInfo(response.getResult().getRecord());
                    WereWolfKilledApplication.setmUserBase(currentUserInfo);
                    // Below level 5 the game_image4_rel cover is shown and its click only toasts;
                    // from level 5 on it is hidden.
                    if (response.getResult().getCenter().getLv() < 5) {
                        game_image4_rel.setVisibility(View.VISIBLE);
                    } else {
                        game_image4_rel.setVisibility(View.GONE);
                    }
                    initData(response.getResult().getCenter(), response.getResult().getRecord());
                    // Currency is fetched after the center data is stored because that store
                    // replaces the whole UserInfo. The later currency reply then writes its totals
                    // into the new object.
                    getNewMoney();
                    if (isFromMine == false && WereWolfKilledApplication.getmUserBase() != null) {
                        getLastRoom();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CenterBaseResult errorResponse) {

            }
        });
    }

    /**
     * 获取未结算的房间信息
     */
    private void getLastRoom() {
        // Asks whether the user has a game still running. An ok reply with a non-empty room id
        // offers to rejoin it with cause reconnect; an ok reply without one does nothing. A non-ok
        // reply toasts its reason, and an unparseable one toasts a generic server error.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("matchToken", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        AppLog.i(TAG, "getLastRoom    -------------  开始   " + WereWolfConstants.WWK_GET_LAST_ROOM);
        client.get(WereWolfConstants.WWK_GET_LAST_ROOM, params, new BaseJsonHttpResponseHandler<MatchRoomResult>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            protected MatchRoomResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "getLastRoom   " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                MatchRoomResult data = null;
                try {
                    data = gson.fromJson(rawJsonData, MatchRoomResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final MatchRoomResult response) {
                AppLog.i(TAG, "getLastRoom   获取数据成功");
                dismissProgressDialog();
                if (response != null && response.isOk() && response.getResult() != null) {
                    if (!TextUtils.isEmpty(response.getResult().getRoomId())) {
                        CommentDialogFragment.newInstance(true, true, "提示", "您有一局尚未结束的游戏，是否前往？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                fashSelectRoom(false, "reconnect", response.getResult().getRoomId(), response.getResult().getPass(), response.getResult().getSubType(), response.getResult().getMode());
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getFragmentManager(), "CommentDialogFragment");
                    }

                } else if (response != null && !response.isOk()) {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                } else {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MatchRoomResult errorResponse) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Time of the last successful fast match in milliseconds. It is 0 until then, so the first
     * match is never held back by the cooldown.
     */
    private long lastMatchTime;

    /**
     * 匹配房间
     */
    private void fashMatchRoomClick(boolean needChange, boolean isSearch, String roomId, String pass, String subtype) {

        // With isSearch, the given room is entered by id using the current mode. Otherwise the
        // subtype is fast-matched and roomId and pass are not used. Nothing happens without a
        // logged-in user.
        if (WereWolfKilledApplication.getmUserBase() == null) {
            return;
        }
        if (isSearch) {
            fashSelectRoom(false, "normal", roomId, pass, subtype, mode);
        } else {
            fashMatchRoom(subtype);
        }

    }

    /**
     * 匹配房间
     */
    private void fashMatchRoom(final String roomSubType) {
        // Asks the server to pick a room of the subtype, then passes its id, password, subtype and
        // mode to fashSelectRoom. Error codes branch: 7011 offers to create a room, 7008 offers to
        // rejoin the room in the reply's context, and 7025 offers a gold exchange. The rest toast
        // the reason, and code 3 also logs out.
        long nowTime = System.currentTimeMillis();
        long seconds = (nowTime - lastMatchTime) / 1000;
        if (seconds < MATCHTIME_CD) {
            // Example: a match 12 seconds ago gives seconds = 12, which is below 30, so the dialog
            // gets 30 - 12 = 18 and no request is sent.
            CommentDialogFragment.newInstance(true, false, "提示", "", (int) (MATCHTIME_CD - seconds)).show(getChildFragmentManager(), "CommentDialogFragment");
            return;
        }
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("matchToken", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("subType", roomSubType);
        params.put("money", 1);
        AppLog.i(TAG, "fashMatchRoom    -------------  开始  " + WereWolfConstants.WWK_GET_FASTMATCH_ROOM);
        client.get(WereWolfConstants.WWK_GET_FASTMATCH_ROOM, params, new BaseJsonHttpResponseHandler<MatchRoomResult>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            protected MatchRoomResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "fashMatchRoom  " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                MatchRoomResult data = null;
                try {
                    data = gson.fromJson(rawJsonData, MatchRoomResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final MatchRoomResult response) {
                dismissProgressDialog();
                AppLog.i(TAG, "fashMatchRoom    -------------  获取数据成功  ");
                if (response != null && response.isOk() && response.getResult() != null) {
                    // Only a successful match starts the cooldown, so errors let the user try
                    // again at once.
                    lastMatchTime = System.currentTimeMillis();
                    mode = response.getResult().getMode();
                    fashSelectRoom(false, "normal", response.getResult().getRoomId(), response.getResult().getPass(), response.getResult().getSubType(), response.getResult().getMode());
                } else if (response != null && !response.isOk()) {
                    if (response.getError() == 7011) {
                        CommentDialogFragment.newInstance(true, true, "创建房间提示", "当前没有可以进入的房间，快去创建吧", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                // The create dialog is pointed at the requested subtype using the
                                // current mode, since a failed match leaves mode unchanged. A
                                // subtype outside the list keeps whatever the dialog last had.
                                if (creatRoomManager != null) {
                                    if (roomSubType.equals(RoomSubType.RoomType_Newbie_New.name())) {
                                        creatRoomManager.setRoomSubType(mode, RoomSubType.RoomType_Newbie_New);
                                    } else if (roomSubType.equals(RoomSubType.RoomType_Newbie_Normal.name())) {
                                        creatRoomManager.setRoomSubType(mode, RoomSubType.RoomType_Newbie_Normal);
                                    } else if (roomSubType.equals(RoomSubType.RoomType_Newbie_Advanced.name())) {
                                        creatRoomManager.setRoomSubType(mode, RoomSubType.RoomType_Newbie_Advanced);
                                    } else if (roomSubType.equals(RoomSubType.RoomType_Newbie_Advanced_Wolf.name())) {
                                        creatRoomManager.setRoomSubType(mode, RoomSubType.RoomType_Newbie_Advanced_Wolf);
                                    } else if (roomSubType.equals(RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())) {
                                        creatRoomManager.setRoomSubType(mode, RoomSubType.RoomType_Newbie_Advanced_WhiteWolf);
                                    } else if (roomSubType.equals(RoomSubType.RoomType_Vip_1.name())) {
                                        creatRoomManager.setRoomSubType(mode, RoomSubType.RoomType_Vip_1);
                                    }
                                    creatRoomManager.show(getActivity().getSupportFragmentManager(), CreatRoomEasyDialogFragment.TAG);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getFragmentManager(), "CommentDialogFragment");
                    } else {
                        if (response.getError() == 7777) {
                            MyToastUtils.makeToast(getActivity(), response.getReason() + "");
                        } else if (response.getError() == 7008) {
                            CommentDialogFragment.newInstance(true, true, "提示", "您有一局尚未结束的游戏，是否前往？", new CommentDialogFragment.IDilaogListener() {
                                @Override
                                public void onAction() {
                                    if (response != null && response.getContext() != null) {
                                        fashSelectRoom(false, "reconnect", response.getContext().getRoomId(), response.getContext().getPass(), response.getContext().getSubType(), response.getContext().getMode());
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show(getFragmentManager(), "CommentDialogFragment");
                            return;
                        } else if (response.getError() == 7025) {//判断金币不足
                            CommentDialogFragment.newInstance(true, true, "提示", "所持金币不足，是否进行兑换？", new CommentDialogFragment.IDilaogListener() {
                                @Override
                                public void onAction() {
                                    if (ConvertDialogFragment.newInstance("2") == null || !ConvertDialogFragment.newInstance("2").isVisible())
                                        ConvertDialogFragment.newInstance("2").show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                                }

                                @Override
                                public void onCancel() {
                                }
                            }).show(getFragmentManager(), "jinbibuzudialog");
                            return;
                        }
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                        // Code 3 clears the session, logs out of the SDK, opens LoginActivity and
                        // finishes the host activity with RESULT_OK.
                        if (response.getError() == 3) {
                            WereWolfKilledApplication.logout();
                            AldaNoSDK.ins().logout(getActivity());
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(i);
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }

                } else {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MatchRoomResult errorResponse) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 选择房间
     *
     * @param isInvite 是否是邀请的
     * @param cause    进入该房间的方式
     * @param roomId   房间号
     * @param psd      密码
     * @param subtype  子类型
     * @param mode     模式
     */
    private void fashSelectRoom(final boolean isInvite, final String cause, final String roomId, final String psd, final String subtype, final String mode) {
        // Non-invite requests remember the room, password, type and mode, which the
        // active_shouye_method_1 handler uses to open the room after a reconnect; invites leave
        // them alone. A subtype outside these six names keeps the previous type.
        if (!isInvite) {
            enterRoomId = roomId;  // 记录点下的房间号
            this.psd = psd;
            if (TextUtils.equals(subtype, RoomSubType.RoomType_Newbie_New.name())) {
                gameListRoomsubtype = RoomSubType.RoomType_Newbie_New;
            } else if (TextUtils.equals(subtype, RoomSubType.RoomType_Newbie_Normal.name())) {
                gameListRoomsubtype = RoomSubType.RoomType_Newbie_Normal;
            } else if (TextUtils.equals(subtype, RoomSubType.RoomType_Newbie_Advanced.name())) {
                gameListRoomsubtype = RoomSubType.RoomType_Newbie_Advanced;
            } else if (TextUtils.equals(subtype, RoomSubType.RoomType_Newbie_Advanced_Wolf.name())) {
                gameListRoomsubtype = RoomSubType.RoomType_Newbie_Advanced_Wolf;
            } else if (TextUtils.equals(subtype, RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())) {
                gameListRoomsubtype = RoomSubType.RoomType_Newbie_Advanced_WhiteWolf;
            } else if (TextUtils.equals(subtype, RoomSubType.RoomType_Vip_1.name())) {
                gameListRoomsubtype = RoomSubType.RoomType_Vip_1;
            }
            this.mode = mode;
        }

        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // login_type carries the cause, which is normal or reconnect from the callers here. The
        // match token is sent as login_token together with the client id, not the uid.
        params.put("login_type", cause);
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("roomId", roomId);
        params.put("pass", psd);
        params.put("subType", subtype);
        params.put("mode", mode);
        params.put("money", 1);
        AppLog.i(TAG, "fashSelectRoom    -------------  开始  " + WereWolfConstants.WWK_ENTER_ROOM);
        client.get(WereWolfConstants.WWK_ENTER_ROOM, params, new BaseJsonHttpResponseHandler<MatchRoomResult>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            protected MatchRoomResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "fashSelectRoom  " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                MatchRoomResult data = null;
                try {
                    data = gson.fromJson(rawJsonData, MatchRoomResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final MatchRoomResult response) {
                dismissProgressDialog();
                AppLog.i(TAG, "fashSelectRoom    -------------  获取数据成功  ");
                // An ok reply names the game server's ip and port plus a new match token. If
                // ClientManager is connected to that same ip and port, the room opens now.
                // Otherwise the client is restarted against the new address and the room opens
                // later, when mHandler's connect message arrives.
                if (null != response && response.isOk() && null != response.getResult()) {
                    String port = response.getResult().getPort();
                    String ip = response.getResult().getIp();
                    matchToken = response.getResult().getMatchToken();
                    // CAUSE is stored on the application because the deferred enterRoom call in
                    // onReceive reads it there.
                    WereWolfKilledApplication.CAUSE = cause;
                    ClientManager client = ClientManager.getInstance();
                    if (client.getConnectStatus()) {
                        AppLog.i(TAG, "fashSelectRoom   聊天服务器处于连接状态");
                        // Same ip and port as the open connection: reuse it and start the room
                        // activity right away.
                        if (TextUtils.equals(WereWolfKilledApplication.GAME_IP, ip)
                                && TextUtils.equals(WereWolfKilledApplication.GAME_PORT, port)) {
                            enterRoom(roomId, WereWolfKilledApplication.CAUSE, matchToken, psd, subtype, mode);// 进入房间
                            AppLog.i(TAG, "fashSelectRoom    -------------  直接进入房间  ");
                        } else {
                            // Record the new address, clear isAuthInroom so mHandler acts on the
                            // next connect message, and restart the client with mHandler as its
                            // target.
                            WereWolfKilledApplication.GAME_IP = ip;
                            WereWolfKilledApplication.GAME_PORT = port;
                            WereWolfKilledApplication.isAuthInroom = false;
                            client.exit();
                            client.init(mHandler);
                            client.connectToChatServer();
                            AppLog.i(TAG, "fashSelectRoom   游戏服务器ip和port的数据发生改变  断开连接，重新开始连接游戏服务器  ip = " + WereWolfKilledApplication.GAME_IP + " port = " + WereWolfKilledApplication.GAME_PORT);
                        }
                    } else {
                        // Not connected at all: the same restart as for a changed address.
                        WereWolfKilledApplication.GAME_IP = ip;
                        WereWolfKilledApplication.GAME_PORT = port;
                        WereWolfKilledApplication.isAuthInroom = false;
                        client.exit();
                        client.init(mHandler);
                        client.connectToChatServer();
                        AppLog.i(TAG, "fashSelectRoom  游戏服务器处于断开状态    开始连接游戏服务器   ip = " + WereWolfKilledApplication.GAME_IP + " port = " + WereWolfKilledApplication.GAME_PORT);
                    }
                } else if (null != response && !response.isOk()) {
                    // 7011 returns before the code-3 check below; the other branches fall through
                    // to it, where only code 3 does anything.
                    if (response.getError() == 7009) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason() + "");

                    } else if (response.getError() == 7777) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason() + "");
                    } else if (response.getError() == 7011) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason() + "");
                        return;
                    } else if (response.getError() == 7025) {//判断金币不足
                        CommentDialogFragment.newInstance(true, true, "提示", "所持金币不足，是否进行兑换？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                if (ConvertDialogFragment.newInstance("2") == null || !ConvertDialogFragment.newInstance("2").isVisible())
                                    ConvertDialogFragment.newInstance("2").show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show(getFragmentManager(), "jinbibuzudialog");
                    } else if (response.getError() == 7008) {
                        CommentDialogFragment.newInstance(true, true, "提示", "您有一局尚未结束的游戏，是否前往？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                if (response != null && response.getContext() != null) {
                                    // The rejoin keeps this call's isInvite flag, so an invite
                                    // request still leaves the remembered room alone.
                                    fashSelectRoom(isInvite, "reconnect", response.getContext().getRoomId(), response.getContext().getPass(), response.getContext().getSubType(), response.getContext().getMode());
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getFragmentManager(), "CommentDialogFragment");
                    } else {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                    }
                    if (response.getError() == 3) {
                        WereWolfKilledApplication.logout();
                        AldaNoSDK.ins().logout(getActivity());
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(i);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                } else {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MatchRoomResult errorResponse) {
                dismissProgressDialog();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending ROOM_VIP and connection messages so that none is handled after the
        // fragment is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void showProgressDialog() {
        // One dialog is shared by every request. It is created on first use unless the activity is
        // finishing, and shown again if it exists but is hidden. A reply that dismisses it closes
        // it for any request still running.
        if (progressDialog == null && !getActivity().isFinishing()) {
            progressDialog = CommonUtils.showProgressDialog(getActivity(), "正在加载中...", false);
            progressDialog.show();
        } else if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Dismisses only while showing and with a live activity, then forgets the dialog so the
        // next show creates a new one. An IllegalArgumentException, as when its window is already
        // gone, is ignored.
        if (getActivity() != null && progressDialog != null && progressDialog.isShowing() && !getActivity().isFinishing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (IllegalArgumentException ex) {
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.a(getClass().getSimpleName());
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b(getClass().getSimpleName());
    }


    /**
     * 查询房间列表--展示所有全部
     */
    private void requestRoomList(final int pageNo, final RoomSubType roomSubType) {
        // Fetches one page of all rooms of a type; the callback has only onSuccess. With
        // isOnlyReadingData on, it asks for page -1 and rebuilds resultBeanReadyList from rooms
        // whose gamestate is not 1; otherwise page 0 replaces resultBeenList and later pages
        // append. The spinner hides on any reply except error 7777, which only toasts.
        final GameRoomRequest request = new GameRoomRequest();
        // Turns refresh back on, undoing showRoomList, before the reply returns.
        ptrClassicFrameLayout.setEnabled(true);
        request.getGameRoomDetail(isOnlyReadingData ? -1 : pageNo, roomSubType.name(), new GameRoomRequest.RoomCallBack() {
            @Override
            public void onSuccess(GameRoomBean result) {
                // Both the refresh and load-more indicators end on every reply, whichever of them
                // started the request.
                ptrClassicFrameLayout.refreshComplete();
                ptrClassicFrameLayout.loadMoreComplete(true);
                if (result != null && !result.isOk() && result.getError() == 7777) {
                    MyToastUtils.makeToast(getActivity(), result.getReason() + "");
                } else {
                    if (result != null && result.isOk()) {
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                        if (isOnlyReadingData) {
                            resultBeanReadyList.clear();
                            if (result.getResult() != null) {
                                for (GameRoomBean.ResultBean bean : result.getResult()) {
                                    // Example: rooms with gamestate 0, 1 and 2 leave only the
                                    // rooms with 0 and 2.
                                    if (bean.getGamestate() != 1) {
                                        resultBeanReadyList.add(bean);
                                    }
                                }
                            }
                        } else {
                            if (pageNo == 0) {
                                resultBeenList.clear();
                            }
                            if (result.getResult() != null) {
                                resultBeenList.addAll(result.getResult());
                            }
                        }
                        if (result.getResult() != null) {
                            // The adapter gets the list matching the filter, and only when the
                            // reply has a result array.
                            roomAdapter.notifyDataSetChanged(isOnlyReadingData ? resultBeanReadyList : resultBeenList);
                        }
                    }
                    loading_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 查询房间列表--6、9、12
     */
    private void requestRoomModeList(final int pageNo, final RoomSubType roomSubType, final RoomMode mode) {
        // Like requestRoomList for one player count, but it ignores isOnlyReadingData, always
        // feeds resultBeenList, does not enable refresh itself and hides the spinner on every
        // reply.
        final GameRoomModeRequest request = new GameRoomModeRequest();
        request.getGameRoomModeDetail(pageNo, roomSubType, mode, new GameRoomModeRequest.RoomModeCallBack() {
            @Override
            public void onSuccess(GameRoomBean result) {
                ptrClassicFrameLayout.refreshComplete();
                ptrClassicFrameLayout.loadMoreComplete(true);
                if (result != null && result.isOk()) {
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                    if (pageNo == 0) {
                        resultBeenList.clear();
                    }
                    if (result.getResult() != null) {
                        resultBeenList.addAll(result.getResult());
                    }
                    roomAdapter.notifyDataSetChanged(resultBeenList);
                }
                loading_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示房间人数筛选列表
     */
    private void showPullDown(RelativeLayout v, final String textList[]) {
        // Shows the filter drop-down over the anchor. A pick restarts at page 0, runs the request
        // matching the label and stores the short label that refresh and load-more read back. The
        // item handler indexes roomAll by position, so textList must list the same entries in the
        // same order.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.creat_all_room_pulldown, null);
        ListView pullDown_List = (ListView) contentView.findViewById(R.id.pulldown_list);
        pullDown_List.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return textList.length;
            }

            @Override
            public Object getItem(int i) {
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                Holder holder;
                if (view == null) {
                    holder = new Holder();
                    view = View.inflate(getActivity(), R.layout.creatroom_pulldown_item_allroom, null);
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

        pullDown_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AppLog.i(TAG, "roomAll==" + roomAll[i]);
                page = 0;
                if (roomAll[i].equals("全部")) {
                    requestRoomList(page, gameListRoomsubtype);
                    game_room_name.setText("全部");
                } else if (roomAll[i].equals("6人房")) {
                    requestRoomModeList(page, gameListRoomsubtype, RoomMode.RoomMode_Six);
                    game_room_name.setText("6人");
                } else if (roomAll[i].equals("9人房")) {
                    requestRoomModeList(page, gameListRoomsubtype, RoomMode.RoomMode_Nine);
                    game_room_name.setText("9人");
                } else if (roomAll[i].equals("12人房")) {
                    requestRoomModeList(page, gameListRoomsubtype, RoomMode.RoomMode_Twelve);
                    game_room_name.setText("12人");
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // The popup is as wide as the anchor; a focusable popup with a background drawable is
        // dismissed by touches outside it.
        popupWindow = new PopupWindow(contentView, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        contentView.getMeasuredHeight();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup is placed above the anchor: y is the anchor's top minus its height minus two
        // thirds of the content's measured width. Example: an anchor at y = 1500 that is 120 px
        // tall, with content measuring 300 px wide, gives 1500 - 200 - 120 = 1180.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - width * 2 / 3 - v.getHeight());
    }

    public void goneRoomList() {
        // Same close steps as the close button in onClick, but without the button animation or the
        // roomListIsOpen reset, and loadMoreLock is left as it is.
        resultBeenList.clear();
        listView.setAdapter(roomAdapter);
        game_check_room_ll.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(jumpUrl)) {
            nanyangbei.setVisibility(View.VISIBLE);
        }
        game_check_room_ll.setAnimation(android.view.animation.AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out));
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_show_bottom");
    }

    /**
     * 获取未打开的宝箱
     */
    public void getUnOpenBox() {
        // Sets box_red_point from the daily task check: shown when isover is true, hidden when it
        // is false. A missing user, uid or token, a non-ok reply, a missing result or a failed
        // call leave the dot as it was.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        if (WereWolfKilledApplication.getmUserBase() == null
                || WereWolfKilledApplication.getmUserBase().getUid() == null
                || null == WereWolfKilledApplication.getmUserBase()
                || WereWolfKilledApplication.getmUserBase().getToken() == null) {
            return;
        }
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());

        client.get(WereWolfConstants.WWK_DAY_CHECK_TASK, params, new BaseJsonHttpResponseHandler<UnTaskBean>() {
            @Override
            protected UnTaskBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                UnTaskBean data = null;
                try {
                    data = gson.fromJson(rawJsonData, UnTaskBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UnTaskBean response) {
                AppLog.i(TAG, "getUnOpenBox     -------------  成功  -------" + rawJsonResponse);
                if (response != null && response.isOk()) {
                    if (response.getResult() != null) {
                        if (response.getResult().isIsover()) {
                            box_red_point.setVisibility(View.VISIBLE);
                        } else {
                            box_red_point.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UnTaskBean errorResponse) {

            }
        });
    }


    public void showRoomType(View v) {
        // Opens a full-screen room-type picker. Each call inflates new content, reassigns the
        // shouye_pop_* fields, marks the current type and wires six rows. A chosen type is saved
        // to the roomType preference only when its config has a non-null reason, and onCreateView
        // restores it on the next start.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.shouye_popup_room, null);
        final PopupWindow rooTypePopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        rooTypePopup.setTouchable(true);
        rooTypePopup.setOutsideTouchable(true);
        rooTypePopup.setFocusable(true);
        // A transparent background, together with the outside-touchable flag, lets touches outside
        // the content dismiss the popup.
        rooTypePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        rooTypePopup.setAnimationStyle(R.style.bottomAnimation);
        rooTypePopup.update();
        // 设置好参数之后再show
        rooTypePopup.showAtLocation(v, Gravity.CENTER, 0, 0);

        shouye_pop_six_rel = (RelativeLayout) contentView.findViewById(R.id.shouye_pop_six_rel);
        shouye_pop_nine_rel = (RelativeLayout) contentView.findViewById(R.id.shouye_pop_nine_rel);
        shouye_pop_tw_rel = (RelativeLayout) contentView.findViewById(R.id.shouye_pop_tw_rel);
        shouye_pop_tw_rel_lang = (RelativeLayout) contentView.findViewById(R.id.shouye_pop_tw_rel_lang);
        shouye_pop_tw_rel_lang_white = (RelativeLayout) contentView.findViewById(R.id.shouye_pop_tw_rel_white_lang);
        shouye_pop_tw_rel_vip = (RelativeLayout) contentView.findViewById(R.id.shouye_pop_tw_rel_vip);

        shouye_pop_six_iv = (ImageView) contentView.findViewById(R.id.shouye_pop_six_iv);

        shouye_pop_nine_iv = (ImageView) contentView.findViewById(R.id.shouye_pop_nine_iv);
        shouye_pop_tw_iv = (ImageView) contentView.findViewById(R.id.shouye_pop_tw_iv);
        shouye_pop_tw_iv_lang = (ImageView) contentView.findViewById(R.id.shouye_pop_tw_iv_lang);
        shouye_pop_tw_iv_white_lang = (ImageView) contentView.findViewById(R.id.shouye_pop_tw_iv_white_lang);
        shouye_pop_tw_iv_vip = (ImageView) contentView.findViewById(R.id.shouye_pop_tw_iv_vip);

        // All marks start hidden and only the current type's mark is shown; VIP types other than
        // RoomType_Vip_1 mark none.
        shouye_pop_six_iv.setVisibility(View.INVISIBLE);
        shouye_pop_nine_iv.setVisibility(View.INVISIBLE);
        shouye_pop_tw_iv.setVisibility(View.INVISIBLE);
        shouye_pop_tw_iv_lang.setVisibility(View.INVISIBLE);
        shouye_pop_tw_iv_white_lang.setVisibility(View.INVISIBLE);
        shouye_pop_tw_iv_vip.setVisibility(View.INVISIBLE);
        if (gameListRoomsubtype == RoomSubType.RoomType_Newbie_New) {
            shouye_pop_six_iv.setVisibility(View.VISIBLE);
        } else if (gameListRoomsubtype == RoomSubType.RoomType_Newbie_Normal) {
            shouye_pop_nine_iv.setVisibility(View.VISIBLE);
        } else if (gameListRoomsubtype == RoomSubType.RoomType_Newbie_Advanced) {
            shouye_pop_tw_iv.setVisibility(View.VISIBLE);
        } else if (gameListRoomsubtype == RoomSubType.RoomType_Newbie_Advanced_Wolf) {
            shouye_pop_tw_iv_lang.setVisibility(View.VISIBLE);
        } else if (gameListRoomsubtype == RoomSubType.RoomType_Newbie_Advanced_WhiteWolf) {
            shouye_pop_tw_iv_white_lang.setVisibility(View.VISIBLE);
        } else if (gameListRoomsubtype == RoomSubType.RoomType_Vip_1) {
            shouye_pop_tw_iv_vip.setVisibility(View.VISIBLE);
        }

        shouye_room_close = (ImageView) contentView.findViewById(R.id.shouye_room_close);
        shouye_room_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rooTypePopup.dismiss();
            }
        });
        // Plain rows always close the popup and switch type; the description and the saved
        // preference change only when the config has a reason.
        shouye_pop_six_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rooTypePopup.dismiss();
                shouye_roomtype_select.setBackgroundResource(R.drawable.img_shouye_six);
                gameListRoomsubtype = RoomSubType.RoomType_Newbie_New;
                roomMode_ = RoomMode.RoomMode_Six;
                mode = RoomMode.RoomMode_Six.name();
                if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()) != null && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason() != null) {
                    shouye_room_dec.setText(WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason());
                    PreferenceUtils.getInstance().putString("roomType", "RoomType_Newbie_New");
                }
            }
        });
        shouye_pop_nine_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rooTypePopup.dismiss();
                shouye_roomtype_select.setBackgroundResource(R.drawable.img_shouye_nine);
                gameListRoomsubtype = RoomSubType.RoomType_Newbie_Normal;
                roomMode_ = RoomMode.RoomMode_Nine;
                mode = RoomMode.RoomMode_Nine.name();
                if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()) != null && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason() != null) {
                    shouye_room_dec.setText(WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason());
                    PreferenceUtils.getInstance().putString("roomType", "RoomType_Newbie_Normal");
                }
            }
        });
        shouye_pop_tw_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rooTypePopup.dismiss();
                shouye_roomtype_select.setBackgroundResource(R.drawable.img_shouye_tw);
                gameListRoomsubtype = RoomSubType.RoomType_Newbie_Advanced;
                roomMode_ = RoomMode.RoomMode_Twelve;
                mode = RoomMode.RoomMode_Twelve.name();
                if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()) != null && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason() != null) {
                    shouye_room_dec.setText(WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason() + "");
                    PreferenceUtils.getInstance().putString("roomType", "RoomType_Newbie_Advanced");
                }
            }
        });
        shouye_pop_tw_rel_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wolf-king row needs a roomCfgMap entry with canenter 1; otherwise it toasts
                // the entry's title and the popup stays open. With no entry, the tap does nothing.
                if (WereWolfKilledApplication.roomCfgMap.get("RoomType_Newbie_Advanced_Wolf") != null) {
                    if (WereWolfKilledApplication.roomCfgMap.get("RoomType_Newbie_Advanced_Wolf").getCanenter() == 1) {
                        rooTypePopup.dismiss();
                        shouye_roomtype_select.setBackgroundResource(R.drawable.img_shouye_tw_lang);
                        gameListRoomsubtype = RoomSubType.RoomType_Newbie_Advanced_Wolf;
                        roomMode_ = RoomMode.RoomMode_Twelve;
                        mode = RoomMode.RoomMode_Twelve.name();
                        if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()) != null && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason() != null) {
                            shouye_room_dec.setText(WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason());
                            PreferenceUtils.getInstance().putString("roomType", "RoomType_Newbie_Advanced_Wolf");
                        }
                    } else {
                        MyToastUtils.makeToast(getActivity(), WereWolfKilledApplication.roomCfgMap.get("RoomType_Newbie_Advanced_Wolf").getTitle());
                    }
                }
            }
        });
        shouye_pop_tw_rel_lang_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the wolf-king row, applied to the white-wolf entry.
                if (WereWolfKilledApplication.roomCfgMap.get("RoomType_Newbie_Advanced_WhiteWolf") != null) {
                    if (WereWolfKilledApplication.roomCfgMap.get("RoomType_Newbie_Advanced_WhiteWolf").getCanenter() == 1) {
                        rooTypePopup.dismiss();
                        shouye_roomtype_select.setBackgroundResource(R.drawable.img_shouye_tw_lang_white);
                        gameListRoomsubtype = RoomSubType.RoomType_Newbie_Advanced_WhiteWolf;
                        roomMode_ = RoomMode.RoomMode_Twelve;
                        mode = RoomMode.RoomMode_Twelve.name();
                        if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()) != null && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason() != null) {
                            shouye_room_dec.setText(WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason());
                            PreferenceUtils.getInstance().putString("roomType", "RoomType_Newbie_Advanced_WhiteWolf");
                        }
                    } else {
                        MyToastUtils.makeToast(getActivity(), WereWolfKilledApplication.roomCfgMap.get("RoomType_Newbie_Advanced_WhiteWolf").getTitle());
                    }
                }
            }
        });
        shouye_pop_tw_rel_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WereWolfKilledApplication.roomCfgMap.get("RoomType_Vip_1") != null) {
                    // The VIP row closes the popup as soon as its entry exists, then requires
                    // canenter 1 and enough gold.
                    rooTypePopup.dismiss();
                    if (WereWolfKilledApplication.roomCfgMap.get("RoomType_Vip_1").getCanenter() == 1) {
                        // The entry's title is read as the minimum gold and must be a whole number
                        // for Long.valueOf. Example: a title of 1000 with 800 gold opens the
                        // exchange prompt and keeps the old type; with 1200 gold the type switches
                        // to RoomType_Vip_1.
                        if (WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum() < Long.valueOf(WereWolfKilledApplication.roomCfgMap.get("RoomType_Vip_1").getTitle())) {
                            CommentDialogFragment.newInstance(true, true, "提示", "您的金币＜" + WereWolfKilledApplication.roomCfgMap.get("RoomType_Vip_1").getTitle() + "，是否前往兑换？", new CommentDialogFragment.IDilaogListener() {
                                @Override
                                public void onAction() {
                                    if (ConvertDialogFragment.newInstance("2") == null || !ConvertDialogFragment.newInstance("2").isVisible())
                                        ConvertDialogFragment.newInstance("2").show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                                }

                                @Override
                                public void onCancel() {
                                }
                            }).show(getFragmentManager(), "jinbibuzudialog");
                        } else {
                            shouye_roomtype_select.setBackgroundResource(R.drawable.img_shouye_tw_vip);
                            gameListRoomsubtype = RoomSubType.RoomType_Vip_1;
                            roomMode_ = RoomMode.RoomMode_Twelve;
                            mode = RoomMode.RoomMode_Twelve.name();
                            if (WereWolfKilledApplication.roomCfgMap.size() != 0 && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()) != null && WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason() != null) {
                                shouye_room_dec.setText(WereWolfKilledApplication.roomCfgMap.get(gameListRoomsubtype.name()).getReason());
                                PreferenceUtils.getInstance().putString("roomType", "RoomType_Vip_1");
                            }
                        }
                    } else {
                        MyToastUtils.makeToast(getActivity(), WereWolfKilledApplication.roomCfgMap.get("RoomType_Vip_1").getTitle());
                    }
                }
            }
        });
    }


    public void creatGameRoom(final String roomName, String password, final String subType, String mode) {
        // Posts a create-room request with the user as owner. An ok reply enters the new room
        // through fashSelectRoom with cause normal. Codes 7777 and 7021 toast the reason, and 7008
        // offers to rejoin the room in the reply's result. Other replies and network failures only
        // close the progress dialog.
        NSAsyncHttpClient client = new NSAsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("ownerNick", WereWolfKilledApplication.getmUserBase().getNickname());
        params.put("ownerHead", WereWolfKilledApplication.getmUserBase().getHeadpic());
        params.put("roomOwner", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("roomName", roomName);
        params.put("password", password);
        params.put("subType", subType);
        params.put("mode", mode);
        params.put("money", 1);
        AppLog.i(TAG, "creatGameRoom    -------------  开始 = " + WereWolfConstants.WWK_CREAT_GAMEROOM);
        client.post(WereWolfConstants.WWK_CREAT_GAMEROOM, params, new BaseJsonHttpResponseHandler<RoomInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
                super.onStart();
            }

            @Override
            protected RoomInfoResult parseResponse(String rawJsonData, boolean ist) throws Throwable {
                Gson gson = new GsonBuilder().create();
                RoomInfoResult login = null;
                try {
                    login = gson.fromJson(rawJsonData, RoomInfoResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return login;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final RoomInfoResult response) {
                AppLog.i(TAG, "creatGameRoom    -------------  获取数据成功  rawJsonResponse = " + rawJsonResponse);
                dismissProgressDialog();
                if (response != null && response.isOk() && response.getResult() != null) {
                    // 成功后进入房间
                    fashSelectRoom(false, "normal", response.getResult().getRoom().getRoomId(), response.getResult().getRoom().getPassword(), response.getResult().getRoom().getRoomSubType().name(), response.getResult().getRoom().getMode().name());
                } else if (response != null && !response.isOk() && response.getError() == 7777) {
                    MyToastUtils.makeToast(getActivity(), response.getReason() + "");
                } else if (response != null && !response.isOk() && response.getError() == 7021) {
                    MyToastUtils.makeToast(getActivity(), response.getReason() + "");
                } else if (response != null && !response.isOk() && response.getError() == 7008) {
                    CommentDialogFragment.newInstance(true, true, "提示", "您有一局尚未结束的游戏，是否前往？", new CommentDialogFragment.IDilaogListener() {
                        @Override
                        public void onAction() {
                            // This reads the room from the 7008 reply's result, so that reply must
                            // carry result.room.
                            fashSelectRoom(false, "reconnect", response.getResult().getRoom().getRoomId(), response.getResult().getRoom().getPassword(), response.getResult().getRoom().getRoomSubType().name(), response.getResult().getRoom().getMode().name());
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show(getFragmentManager(), "CommentDialogFragment");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, RoomInfoResult errorResponse) {
                AppLog.i(TAG, "creatGameRoom    -------------  onFailure   rawJsonResponse = " + rawJsonData);
                dismissProgressDialog();
            }
        });
    }
}
