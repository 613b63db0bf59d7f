/*
 * Shows a full-screen dialog with one tab and one room-list page for each entry in
 * WereWolfKilledApplication.roomVipConfig, and lets the player browse, search, create, quick-match
 * or join rooms. Every join path ends in fashSelectRoom, which asks the server for the game
 * server's address and a match token. It then either calls enterRoom at once, when the socket is
 * already connected to that same ip and port, or reconnects the socket and lets mHandler call
 * enterRoom once connection message 4000 arrives. Because that second path is asynchronous, the
 * target room's id, password, sub type, mode and token are kept in fields rather than passed
 * along. Tabs, pages and the title views share one index, so the config list, the fragments list
 * and both title lists must stay the same length and order.
 */
package com.aldano.werewolfkilled.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.GameRoomActivity;
import com.aldano.werewolfkilled.activity.LoginActivity;
import com.aldano.werewolfkilled.activity.SearchRoomActivity;
import com.aldano.werewolfkilled.bean.CreatRoomInfo;
import com.aldano.werewolfkilled.bean.ErrorResult;
import com.aldano.werewolfkilled.bean.GoldConfigBean;
import com.aldano.werewolfkilled.bean.MatchRoomResult;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.fragment.GameRoomFragment;
import com.aldano.werewolfkilled.fragment.RoomListFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.KernelBaseHandler;
import com.aldano.werewolfkilled.manager.CallBack;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.CheckPermiss;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.common.animation.AnimationUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 游戏房间列表
 */

public class GameRoomListDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Pages are RoomListFragment instances taken from the fragments list; the current item index
     * picks the room sub type for the search, create and quick buttons.
     */
    private ViewPager viewPager;
    private RoomsAdapter roomsAdapter;
    private ImageView room_ready;
    private LinearLayout rll_title;
    private Button quick;

    /**
     * Built once in onCreateView and reused for every create request; its sub type is reset before
     * each show, so it must exist before any click handler runs.
     */
    private CreatRoomDialogFragment creatRoomManager;
    /**
     * Wall-clock time in milliseconds of the last quick match that returned a room; it starts at
     * 0, so the first quick match is never throttled.
     */
    private long lastMatchTime;
    /**
     * Cooldown in seconds, because fashMatchRoom divides the elapsed milliseconds by 1000 before
     * comparing.
     */
    private final long MATCHTIME_CD = 30;

    /**
     * Token returned by the enter-room request; it is set in onSuccess and read later by mHandler
     * once the socket connects.
     */
    private String matchToken;
    /**
     * These fields are written by fashSelectRoom before its request is sent, so mHandler can still
     * enter the right room after a reconnect finishes.
     */
    private String enterRoomId;
    private String psd;
    private RoomSubType roomsubType;
    private String enterSubType;
    private String enterMode;


    /**
     * The window size is set in onStart because getDialog() exists by then; setting the layout
     * earlier would be overwritten when the dialog window is laid out.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * STYLE_NO_TITLE with RoomListTheme has to be set in onCreate, before the dialog is built, or
     * it has no effect.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.RoomListTheme);
    }

    /**
     * Receives socket events from ClientManager after init(mHandler) in fashSelectRoom; a what of
     * 4000 with arg1 of 0 is the signal used here to continue into the room.
     */
    private Handler mHandler = new KernelBaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4000: {
                    switch (msg.arg1) {
                        case 0:
                            // Enters only when a user is logged in and not yet marked as
                            // authenticated in a room, so a repeated signal cannot open
                            // GameRoomActivity twice once that flag is set elsewhere; the
                            // keep-alive starts first so the new connection stays up while the
                            // game screen loads.
                            if (WereWolfKilledApplication.getmUserBase() != null && !WereWolfKilledApplication.isAuthInroom) {
                                ClientManager.getInstance().startkeepAlive();// 开启心跳
                                enterRoom(enterRoomId, WereWolfKilledApplication.CAUSE, matchToken, psd,
                                        enterSubType, enterMode);
                            }
                            break;
                        default:
                            break;
                    }
                }
                default:
                    break;
            }
        }

    };

    /**
     * Builds the view in a fixed order: setTitleView fills the title lists, initCates fills the
     * fragments list, the adapter reads that list, and only then can clickPosition(0) style tab 0
     * and read its fragment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除状态栏
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCancelable(true);
        View view = inflater.inflate(R.layout.game_check_room_jinbi_view, null);
        view.findViewById(R.id.game_room_close).setOnClickListener(this);
        view.findViewById(R.id.room_ready_all).setOnClickListener(this);
        view.findViewById(R.id.tv_chaxu).setOnClickListener(this);
        view.findViewById(R.id.create_room).setOnClickListener(this);
        view.findViewById(R.id.quick).setOnClickListener(this);
        // The quick button gets a click listener above and is also kept as a field, because
        // clickPosition enables or disables it per tab.
        quick = (Button) view.findViewById(R.id.quick);
        room_ready = (ImageView) view.findViewById(R.id.room_ready);
        rll_title = (LinearLayout) view.findViewById(R.id.rll_title);
        setTitleView();
        viewPager = (ViewPager) view.findViewById(R.id.gameViewPager);
        initCates(WereWolfKilledApplication.roomVipConfig);

        // The child fragment manager is used so the page fragments belong to this dialog and are
        // removed along with it.
        roomsAdapter = new RoomsAdapter(getChildFragmentManager());
        viewPager.setAdapter(roomsAdapter);
        viewPager.setCurrentItem(0);
        clickPosition(0);
        // The offscreen limit equals the page count, so no page is torn down while swiping and
        // each fragment in the list keeps its loaded data.
        viewPager.setOffscreenPageLimit(WereWolfKilledApplication.roomVipConfig.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                clickPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The create dialog starts with twelve-player mode and Vip_1; onClick and the quick-match
        // fallback change the sub type to match the current tab before showing it.
        creatRoomManager = CreatRoomDialogFragment.newInstance(RoomMode.RoomMode_Twelve.name(),
                RoomSubType.RoomType_Vip_1, new CallBack() {
                    @Override
                    public void success(Object obj) {
                        // On success the created room's id and password are used to join it as a
                        // normal entry, with the sub type the create dialog currently holds;
                        // whatever the outcome, the create dialog is then dismissed.
                        CreatRoomInfo mCreatRoomInfo = (CreatRoomInfo) obj;
                        if (mCreatRoomInfo != null && mCreatRoomInfo.getRoom() != null) {
                            String roomID = mCreatRoomInfo.getRoom().getRoomId();
                            fashSelectRoom("normal", roomID,
                                    mCreatRoomInfo.getRoom().getPassword(), creatRoomManager.getRoomSubType().name(),
                                    RoomMode.RoomMode_Twelve.name());
                        }

                        if (creatRoomManager != null)
                            creatRoomManager.dismiss();
                    }

                    @Override
                    public void neterror(int code, String msg, String forcedupdate) {
                        if (creatRoomManager != null)
                            creatRoomManager.dismiss();
                    }

                    @Override
                    public void error(int code) {
                        if (creatRoomManager != null)
                            creatRoomManager.dismiss();

                    }
                });
        // When room creation fails, the returned ErrorResult carries an existing room's id,
        // password, sub type and mode, and the player is sent there with the reconnect cause.
        creatRoomManager.setListener(new CreatRoomDialogFragment.ICreateRoomFaildCallback() {
            @Override
            public void onCreateRoomFaild(ErrorResult result) {
                fashSelectRoom("reconnect", result.getRoomId(), result.getPass(),
                        result.getSubType(), result.getMode());
            }
        });
        return view;
    }

    /**
     * 刷新当前页的房间列表
     */
    public void refreshList() {
        // Does nothing before the pages exist; otherwise it reloads only the page that is visible.
        if (fragments == null || fragments.size() == 0)
            return;
        RoomListFragment cf = (RoomListFragment) fragments.get(viewPager.getCurrentItem());
        cf.refreshListData();
    }

    /**
     * Each button reads viewPager.getCurrentItem() to pick a sub type: 0 gives Vip_1, 1 gives
     * Vip_2, 2 gives Vip_3, 3 gives Vip_Custom, and any other index falls back to Vip_1.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.game_room_close) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.room_ready_all) {
            // Toggles the current page's filter for rooms that are ready to play, then shows the
            // room_ready marker only while that filter is on.
            RoomListFragment cf = (RoomListFragment) fragments.get(viewPager.getCurrentItem());
            cf.clickReadList();
            room_ready.setVisibility(cf.isOnlyReadingData() ? View.VISIBLE : View.GONE);
        } else if (v.getId() == R.id.tv_chaxu) {//查询功能
            // The dialog closes before the search screen opens; for example, on page 2 the search
            // starts with RoomType_Vip_3.
            dismissAllowingStateLoss();
            AnimationUtils.getInstance().appButtonClickAnimation(v);
            Bundle bundle = new Bundle();
            String type = RoomSubType.RoomType_Vip_1.name();
            if (viewPager.getCurrentItem() == 0) {
                type = RoomSubType.RoomType_Vip_1.name();
            } else if (viewPager.getCurrentItem() == 1) {
                type = RoomSubType.RoomType_Vip_2.name();
            } else if (viewPager.getCurrentItem() == 2) {
                type = RoomSubType.RoomType_Vip_3.name();
            } else if (viewPager.getCurrentItem() == 3) {
                type = RoomSubType.RoomType_Vip_Custom.name();
            }
            SearchRoomActivity.startSearchActivity(getContext(), type);
        } else if (v.getId() == R.id.create_room) {
            // Creating a room needs the audio and camera permissions and a camera that works; the
            // argument "1" or "2" tells the settings dialog which of the two checks failed.
            if (!CheckPermiss.isHasPermission(getActivity())) {
                SettingAudioCameraDialogFragment.newInstance("1")
                        .show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
            } else if (!CheckPermiss.isCameraCanUse()) {
                SettingAudioCameraDialogFragment.newInstance("2")
                        .show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
            } else {// 弹出创建房间dialog
                RoomSubType type = RoomSubType.RoomType_Vip_1;
                if (viewPager.getCurrentItem() == 0) {
                    type = RoomSubType.RoomType_Vip_1;
                } else if (viewPager.getCurrentItem() == 1) {
                    type = RoomSubType.RoomType_Vip_2;
                } else if (viewPager.getCurrentItem() == 2) {
                    type = RoomSubType.RoomType_Vip_3;
                } else if (viewPager.getCurrentItem() == 3) {
                    type = RoomSubType.RoomType_Vip_Custom;
                }
                // The sub type is set before show, so the create dialog and its success callback,
                // which reads getRoomSubType, both use the tab the player is on.
                creatRoomManager.setRoomSubType(RoomMode.RoomMode_Twelve.name(), type);
                // The isAdded check stops a second tap from showing a fragment that is already
                // shown, which would throw.
                if (creatRoomManager != null && !creatRoomManager.isAdded()) {
                    creatRoomManager.show(getActivity().getSupportFragmentManager(), CreatRoomDialogFragment.TAG);
                }
            }
        } else if (v.getId() == R.id.quick) {
            // Custom rooms can reach this point only if the button is enabled; clickPosition
            // disables it on tabs whose config sub type is Vip_Custom.
            RoomSubType roomType = RoomSubType.RoomType_Vip_1;
            if (viewPager.getCurrentItem() == 0) {
                roomType = RoomSubType.RoomType_Vip_1;
            } else if (viewPager.getCurrentItem() == 1) {
                roomType = RoomSubType.RoomType_Vip_2;
            } else if (viewPager.getCurrentItem() == 2) {
                roomType = RoomSubType.RoomType_Vip_3;
            } else if (viewPager.getCurrentItem() == 3) {
                roomType = RoomSubType.RoomType_Vip_Custom;
            }
            fashMatchRoom(roomType.name());
        }
    }

    /**
     * Adds one weighted tab per config entry, so the tabs share the title bar width equally, and
     * records each tab's label and indicator at the same index as its page.
     */
    private void setTitleView() {
        for (int i = 0; i < WereWolfKilledApplication.roomVipConfig.size(); i++) {
            GoldConfigBean gcb = WereWolfKilledApplication.roomVipConfig.get(i);
            RelativeLayout item_tab_view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_tab_view, null);
            TextView tx_jine = (TextView) item_tab_view.findViewById(R.id.txt_jinbi);
            tx_jine.setText(gcb.getName());
            txtTitleList.add(tx_jine);
            ImageView img_jinbi = (ImageView) item_tab_view.findViewById(R.id.img_jinbi);
            imgTitleList.add(img_jinbi);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lParams.weight = 1;
            item_tab_view.setLayoutParams(lParams);

            rll_title.addView(item_tab_view);
            // Each listener captures its own final copy of i; for example, tapping the third tab
            // selects page 2, and onPageSelected then runs clickPosition again for that page.
            final int position = i;
            item_tab_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPosition(position);
                    viewPager.setCurrentItem(position, true);
                }
            });

        }
    }

    /**
     * 点击某个Title 位置
     * @param position
     */
    private void clickPosition(int position) {
        // The size check guards the calls made while the fragments list is still short or empty.
        if (fragments != null && position < fragments.size()) {
            RoomListFragment cf = (RoomListFragment) fragments.get(position);
            cf.refreshListData();
        }
        // Only the selected tab gets the light text colour and a visible indicator; all other tabs
        // get the muted colour and a hidden indicator.
        for (int i = 0; i < txtTitleList.size(); i++) {
            TextView txt = txtTitleList.get(i);
            if (i == position) {
                txt.setTextColor(Color.parseColor("#f4f8ff"));
            } else {
                txt.setTextColor(Color.parseColor("#9b9dd5"));
            }
        }
        for (int i = 0; i < imgTitleList.size(); i++) {
            ImageView img = imgTitleList.get(i);
            if (i == position) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
        }
        // This lookup has no bounds check, so position must be below fragments.size() whenever the
        // list is not empty.
        if (fragments.size() != 0) {
            RoomListFragment cf = (RoomListFragment) fragments.get(position);
            room_ready.setVisibility(cf.isOnlyReadingData() ? View.VISIBLE : View.GONE);
        }
        // 自定义场禁用快速匹配
        if (WereWolfKilledApplication.roomVipConfig.size() > position) {
            // The quick button follows the sub type in the config at this index, not the fixed
            // index mapping used in onClick; the two agree only when the config lists the sub
            // types in that order.
            if (TextUtils.equals(WereWolfKilledApplication.roomVipConfig.get(position).getRoom_sub_type(), RoomSubType.RoomType_Vip_Custom.name())) {
                quick.setEnabled(false);
                quick.setBackgroundResource(R.drawable.bg_btn_gray);
            } else {
                quick.setEnabled(true);
                quick.setBackgroundResource(R.drawable.bg_btn_yellow);
            }
        }
    }

    /**
     * All three lists are filled once in onCreateView and are read by index, so entry i of each
     * belongs to tab i and page i.
     */
    private List<TextView> txtTitleList = new ArrayList<>();
    private List<ImageView> imgTitleList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Reads the application's config list directly rather than the parameter; each page is created
     * for its entry's sub type and in the same order.
     */
    private void initCates(List<GoldConfigBean> roomVipConfig) {// 每个房间类型创建一个列表页
        for (int i = 0; i < WereWolfKilledApplication.roomVipConfig.size(); i++) {
            RoomListFragment fragement = RoomListFragment.createRoomListFragment(
                    WereWolfKilledApplication.roomVipConfig.get(i).getRoom_sub_type());
            fragments.add(fragement);
        }
    }

    /**
     * Asks the server to admit the player to a given room; cause is "normal" for a fresh join or
     * "reconnect" for a return to a room the server reports the player is already in.
     */
    private void fashSelectRoom(final String cause, final String roomId, final String pass,
                                final String subType, final String mode) {
        if (TextUtils.equals(subType, RoomSubType.RoomType_Vip_1.name())) {
            roomsubType = RoomSubType.RoomType_Vip_1;
        } else if (TextUtils.equals(subType, RoomSubType.RoomType_Vip_2.name())) {
            roomsubType = RoomSubType.RoomType_Vip_2;
        } else if (TextUtils.equals(subType, RoomSubType.RoomType_Vip_3.name())) {
            roomsubType = RoomSubType.RoomType_Vip_3;
        } else if (TextUtils.equals(subType, RoomSubType.RoomType_Vip_Custom.name())) {
            roomsubType = RoomSubType.RoomType_Vip_Custom;
        }

        // These are stored before the request so that both the immediate entry and the delayed
        // entry through mHandler use the same room data.
        enterRoomId = roomId;
        psd = pass;
        enterSubType = subType;
        enterMode = mode;
        // The user's client id and match token come from the logged-in user, so this method
        // assumes getmUserBase() is not null.
        NSAsyncHttpClient mNSAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("login_type", cause);
        mRequestParams.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        mRequestParams.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        mRequestParams.put("roomId", roomId);
        mRequestParams.put("pass", pass);
        mRequestParams.put("subType", subType);
        mRequestParams.put("mode", mode);
        mRequestParams.put("money", 1);
        mNSAsyncHttpClient.get(WereWolfConstants.WWK_ENTER_ROOM, mRequestParams,
                new BaseJsonHttpResponseHandler<MatchRoomResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected MatchRoomResult parseResponse(String s, boolean b) throws Throwable {
                        Gson gson = new GsonBuilder().create();
                        MatchRoomResult response = null;
                        try {
                            response = gson.fromJson(s, MatchRoomResult.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, final String s, MatchRoomResult response) {
                        // A usable reply needs isOk and a result; the result gives the game
                        // server's ip and port plus a matchToken that enterRoom forwards to the
                        // game screen.
                        if (response != null && response.isOk() && response.getResult() != null) {
                            String port = response.getResult().getPort();
                            String ip = response.getResult().getIp();
                            matchToken = response.getResult().getMatchToken();
                            // CAUSE is stored globally because mHandler reads it, rather than the
                            // local cause, when it enters the room after connecting.
                            WereWolfKilledApplication.CAUSE = cause;
                            ClientManager mClientManager = ClientManager.getInstance();
                            // When the socket is connected to the same ip and port, the player
                            // enters at once; otherwise the old connection is closed and a new one
                            // is opened.
                            if (mClientManager.getConnectStatus()) {// 已处于连接状态
                                if (TextUtils.equals(WereWolfKilledApplication.GAME_IP, ip) &&
                                        TextUtils.equals(WereWolfKilledApplication.GAME_PORT, port)) {
                                    enterRoom(enterRoomId, WereWolfKilledApplication.CAUSE, matchToken, psd, subType, mode);
                                } else {
                                    // The new address is stored before connecting and isAuthInroom
                                    // is cleared, which lets mHandler's check pass when the
                                    // connection signal arrives.
                                    WereWolfKilledApplication.GAME_IP = ip;
                                    WereWolfKilledApplication.GAME_PORT = port;
                                    WereWolfKilledApplication.isAuthInroom = false;
                                    mClientManager.exit();
                                    mClientManager.init(mHandler);
                                    mClientManager.connectToChatServer();// 连接socket
                                }
                            } else {
                                WereWolfKilledApplication.GAME_IP = ip;
                                WereWolfKilledApplication.GAME_PORT = port;
                                WereWolfKilledApplication.isAuthInroom = false;
                                mClientManager.exit();
                                mClientManager.init(mHandler);
                                mClientManager.connectToChatServer();// 连接socket
                            }

                        } else if (response != null && !response.isOk()) {
                            // Errors 7009, 7777 and 7011 only show the server's reason; 7025
                            // offers the coin exchange, 7008 offers to return to the unfinished
                            // game, and any other code shows the reason too.
                            if (response.getError() == 7009) {
                                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                            } else if (response.getError() == 7777) {
                                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                            } else if (response.getError() == 7011) {
                                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                            } else if (response.getError() == 7025) {
                                CommentDialogFragment.newInstance(true, true, "提示", "所持金币不足，是否进行兑换？",
                                        new CommentDialogFragment.IDilaogListener() {
                                            @Override
                                            public void onAction() {
                                                // Opens the exchange screen with argument "2" inside
                                                // this dialog's child fragment manager, so it
                                                // appears above the room list.
                                                if (ConvertDialogFragment.newInstance("2") == null
                                                        || !ConvertDialogFragment.newInstance("2").isVisible()) {
                                                    ConvertDialogFragment.newInstance("2").show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                                                }
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        }).show(getFragmentManager(), "jinbibuzudialog");
                            } else if (response.getError() == 7008) {
                                CommentDialogFragment.newInstance(true, true, "提示",
                                        "您有一局尚未结束的游戏，是否前往？", new CommentDialogFragment.IDilaogListener() {
                                            @Override
                                            public void onAction() {
                                                // 重连
                                                if (response != null && response.getContext() != null) {

                                                    // Joining the server-reported room with the
                                                    // reconnect cause runs this same method again with
                                                    // that room's data.
                                                    fashSelectRoom("reconnect",
                                                            response.getContext().getRoomId(), response.getContext().getPass(),
                                                            response.getContext().getSubType(), response.getContext().getMode());
                                                }
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        }).show(getFragmentManager(), "CommentDialogFragment");
                            } else {
                                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                            }
                            // This check runs after the toast above, so for error 3 the reason is
                            // shown first, then the session is cleared, the SDK is logged out and
                            // the host activity is swapped for LoginActivity.
                            if (response.getError() == 3) {
                                WereWolfKilledApplication.logout();
                                Activity activity = getActivity();
                                if (activity != null) {
                                    AldaNoSDK.ins().logout(activity);
                                    Intent mlogin = new Intent(activity, LoginActivity.class);
                                    activity.startActivity(mlogin);
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }
                            }
                        } else {
                            // Reached when the reply is null, for example when parseResponse could
                            // not read it, or when isOk is true but no result came back.
                            MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, String s, MatchRoomResult response) {

                    }
                });
    }

    /**
     * 快速匹配
     */
    private void fashMatchRoom(String type) {
        // Elapsed time is truncated to whole seconds; for example, a tap 12.7 s after the last
        // match gives 12, which is below 30, so a countdown of 18 seconds is shown and no request
        // is sent.
        long intervalTime = (System.currentTimeMillis() - lastMatchTime) / 1000;//距离上一次快速匹配的时间
        if (intervalTime < MATCHTIME_CD) {
            CommentDialogFragment.newInstance(true, false, "提示", "", (int) (MATCHTIME_CD - intervalTime))
                    .show(getChildFragmentManager(), "CommentDialogFragment");
            return;
        }
        // The quick-match request sends the user's uid and match token with the chosen sub type; a
        // found room is then joined through fashSelectRoom.
        if (TextUtils.equals(type, RoomSubType.RoomType_Vip_1.name())) {
            roomsubType = RoomSubType.RoomType_Vip_1;
        } else if (TextUtils.equals(type, RoomSubType.RoomType_Vip_2.name())) {
            roomsubType = RoomSubType.RoomType_Vip_2;
        } else if (TextUtils.equals(type, RoomSubType.RoomType_Vip_3.name())) {
            roomsubType = RoomSubType.RoomType_Vip_3;
        } else if (TextUtils.equals(type, RoomSubType.RoomType_Vip_Custom.name())) {
            roomsubType = RoomSubType.RoomType_Vip_Custom;
        }
        NSAsyncHttpClient mNSAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        mRequestParams.put("matchToken", WereWolfKilledApplication.getmUserBase().getMatchToken());
        mRequestParams.put("subType", type);
        mRequestParams.put("money", 1);
        mNSAsyncHttpClient.get(WereWolfConstants.WWK_GET_FASTMATCH_ROOM, mRequestParams,
                new BaseJsonHttpResponseHandler<MatchRoomResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected MatchRoomResult parseResponse(String s, boolean b) throws Throwable {
                        Gson gson = new GsonBuilder().create();
                        MatchRoomResult response = null;
                        try {
                            response = gson.fromJson(s, MatchRoomResult.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s, MatchRoomResult response) {
                        if (response != null && response.isOk() && response.getResult() != null) {
                            // The cooldown clock is reset only when a room is found, so failed
                            // attempts do not start the 30-second wait.
                            lastMatchTime = System.currentTimeMillis();
                            // A matched room is joined with the normal cause, using the room id,
                            // password, sub type and mode the server returned.
                            fashSelectRoom("normal", response.getResult().getRoomId(),
                                    response.getResult().getPass(), response.getResult().getSubType(), response.getResult().getMode());
                        } else if (response != null && !response.isOk()) {
                            // Error 7011 offers to create a room of the same sub type; it, 7008
                            // and 7025 each show their own dialog and return before the generic
                            // toast below.
                            if (response.getError() == 7011) {
                                CommentDialogFragment.newInstance(true, true, "创建房间提示", "当前没有可以进入的房间，快去创建吧",
                                        new CommentDialogFragment.IDilaogListener() {
                                            @Override
                                            public void onAction() {
                                                // The dialog's sub type is set from the type that
                                                // was matched, so the new room belongs to the same
                                                // tab as the failed quick match.
                                                if (creatRoomManager != null) {
                                                    // 弹出创建房间dialog
                                                    if (type.equals(RoomSubType.RoomType_Vip_1.name())) {
                                                        creatRoomManager.setRoomSubType(RoomMode.RoomMode_Twelve.name(),
                                                                RoomSubType.RoomType_Vip_1);
                                                    } else if (type.equals(RoomSubType.RoomType_Vip_2.name())) {
                                                        creatRoomManager.setRoomSubType(RoomMode.RoomMode_Twelve.name(),
                                                                RoomSubType.RoomType_Vip_2);
                                                    } else if (type.equals(RoomSubType.RoomType_Vip_3.name())) {
                                                        creatRoomManager.setRoomSubType(RoomMode.RoomMode_Twelve.name(),
                                                                RoomSubType.RoomType_Vip_3);
                                                    } else if (type.equals(RoomSubType.RoomType_Vip_Custom.name())) {
                                                        creatRoomManager.setRoomSubType(RoomMode.RoomMode_Twelve.name(),
                                                                RoomSubType.RoomType_Vip_Custom);
                                                    }
                                                    creatRoomManager.show(getActivity().getSupportFragmentManager(),
                                                            CreatRoomDialogFragment.TAG);
                                                }
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        }).show(getFragmentManager(), "CommentDialogFragment");
                                return;
                            } else if (response.getError() == 7777) {
                                // 7777 shows the reason here and then falls through to the generic
                                // toast below, so that reason is shown twice.
                                MyToastUtils.makeToast(getActivity(), "" + response.getReason());
                            } else if (response.getError() == 7008) {
                                CommentDialogFragment.newInstance(true, true, "提示",
                                        "您有一局尚未结束的游戏，是否前往？", new CommentDialogFragment.IDilaogListener() {
                                            @Override
                                            public void onAction() {
                                                // 重连
                                                if (response != null && response.getContext() != null) {
                                                    fashSelectRoom("reconnect",
                                                            response.getContext().getRoomId(), response.getContext().getPass(),
                                                            response.getContext().getSubType(), response.getContext().getMode());
                                                }
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        }).show(getFragmentManager(), "CommentDialogFragment");
                                return;
                            } else if (response.getError() == 7025) {
                                CommentDialogFragment.newInstance(true, true, "提示", "所持金币不足，是否进行兑换？",
                                        new CommentDialogFragment.IDilaogListener() {
                                            @Override
                                            public void onAction() {
                                                if (ConvertDialogFragment.newInstance("2") == null
                                                        || !ConvertDialogFragment.newInstance("2").isVisible()) {
                                                    ConvertDialogFragment.newInstance("2").show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                                                }
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        }).show(getFragmentManager(), "jinbibuzudialog");
                                return;
                            }
                            // Every error code not handled above shows the server's reason; error
                            // 3 then also logs the user out and goes to LoginActivity.
                            MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                            if (response.getError() == 3) {
                                WereWolfKilledApplication.logout();
                                Activity activity = getActivity();
                                if (activity != null) {
                                    AldaNoSDK.ins().logout(activity);
                                    Intent mlogin = new Intent(activity, LoginActivity.class);
                                    activity.startActivity(mlogin);
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }
                            }
                        } else {
                            // Reached when the reply could not be read into a result, so there is
                            // no server reason to show.
                            MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, String s, MatchRoomResult response) {

                    }
                });
    }

    /**
     * 进入房间
     *
     * @param roomId      房间ID
     * @param cause       进入房间方式
     * @param matchToken  加入房间的凭证
     * @param pass        房间密码
     * @param roomSubType 房间类型
     * @param mode        游戏的规则
     */
    private void enterRoom(String roomId, String cause, String matchToken, String pass,
                           String roomSubType, String mode) {
        // Returns without doing anything when the fragment is detached or no room id is known, for
        // example if mHandler fires before fashSelectRoom has set enterRoomId.
        if (getActivity() == null || TextUtils.isEmpty(roomId))
            return;

        // GameRoomActivity is told which fragment class to host, and the room data is passed in a
        // nested bundle stored under the key "bundle".
        Intent intent = new Intent(getActivity(), GameRoomActivity.class);
        intent.putExtra("FRAGMENTCLASS_TYPE", GameRoomFragment.class);
        Bundle building_bundle = new Bundle();
        building_bundle.putString("roomId", roomId);
        building_bundle.putString("cause", cause);
        building_bundle.putString("token", matchToken);
        building_bundle.putString("pass", pass);
        building_bundle.putString("roomSubType", roomSubType);
        building_bundle.putString("mode", mode);
        intent.putExtra("bundle", building_bundle);
        // The host activity starts the game screen, so its onActivityResult, not this fragment's,
        // receives the result for request code 100.
        getActivity().startActivityForResult(intent, 100);
    }

    /**
     * Serves the prebuilt fragments list, so the page count and the fragment at each index come
     * from initCates rather than being created on demand.
     */
    class RoomsAdapter extends FragmentStatePagerAdapter {

        public RoomsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
