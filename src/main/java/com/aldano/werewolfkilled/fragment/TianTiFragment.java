/*
 * Runs the ladder tab. It loads the player's season standing over HTTP and shows rank, points and
 * win statistics, and it runs ranked matchmaking. Pressing start passes permission, credit,
 * season-window and cooldown checks, asks the server for an unfinished game, and otherwise
 * requests a matching server and connects TianTiManager with mHandler. Matching events update
 * shared application state, namely the ready flag, the matched users and the ready client ids.
 * When a game is assigned, the room details go into fields and ClientManager reconnects with
 * mGameHandler, whose connect event opens GameRoomActivity. A slide-up panel pages through ladder
 * rooms, and broadcasts refresh the points, the stats panel and the avatar frame.
 */
package com.aldano.werewolfkilled.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.BillAllBoardActivity;
import com.aldano.werewolfkilled.activity.GameRoomActivity;
import com.aldano.werewolfkilled.activity.LoginActivity;
import com.aldano.werewolfkilled.activity.SearchRoomActivity;
import com.aldano.werewolfkilled.activity.SubPageActivity;
import com.aldano.werewolfkilled.activity.TianTiHistoryActivity;
import com.aldano.werewolfkilled.activity.TianTiPiPeiActivity;
import com.aldano.werewolfkilled.activity.TianTiSaiJiJiangLiActivity;
import com.aldano.werewolfkilled.activity.ZhanjiActivity;
import com.aldano.werewolfkilled.adapter.GameRoomTiantiAdapter;
import com.aldano.werewolfkilled.bean.ContestPageBean;
import com.aldano.werewolfkilled.bean.GameRoomBean;
import com.aldano.werewolfkilled.bean.MatchRoomResult;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.ConvertDialogFragment;
import com.aldano.werewolfkilled.dialog.PasswordDialogFragment;
import com.aldano.werewolfkilled.dialog.SettingAudioCameraDialogFragment;
import com.aldano.werewolfkilled.dialog.TianTiDuanWeiFragment;
import com.aldano.werewolfkilled.dialog.TianTiDuanWeiJiangliDialog;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.InputBuilder;
import com.aldano.werewolfkilled.kernel.KernelBaseHandler;
import com.aldano.werewolfkilled.kernel.TianTiKernelBaseHandler;
import com.aldano.werewolfkilled.kernel.TianTiManager;
import com.aldano.werewolfkilled.manager.BackgroundMusicManager;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CheckPermiss;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.FloatViewService;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.common.VibratorUtil;
import com.aldano.werewolfkilled.util.gameroom.GameRoomRequest;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * There are two handlers, one per socket client: mHandler gets matching-server events from
 * TianTiManager, and mGameHandler gets game-server events from ClientManager. The fields roomid,
 * psd, roomMode and matchToken carry the room to enter from whichever path stored them (a match
 * start or a room pick) to the game-server connect callback that finally opens the room.
 */
public class TianTiFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key under which the com.aldano.active_tianti_refresh_jifen broadcast carries the new
     * point total. onReceive reads it with getInt, so a sender must put an int there, and a
     * missing key reads as 0.
     */
    public static final String INTEGRAL_VALUES = "integral_values";

    private final static String TAG = "wwk TianTiFragment";
    /**
     * Cancel-match confirmation dialog, kept in a field so that its own listener callbacks can
     * dismiss it after acting.
     */
    private CommentDialogFragment dialogFragment;
    /**
     * Match token for the pending room entry. It is set by the game-assigned message (155) or by
     * the enter-room response, and it is passed to enterRoom when the game server reports a
     * connection.
     */
    private String matchToken;
    /**
     * Group id from the match-found message, forwarded to TianTiPiPeiActivity when that screen
     * opens.
     */
    private String groupId;
    private Intent intent;
    /**
     * Assigned only in mainPiPeiStart; the connect branch of mHandler calls startkeepAlive on it,
     * so that branch depends on mainPiPeiStart having run first.
     */
    private TianTiManager tianTiManager;
    private ImageView tv_chaxu;
    private RelativeLayout game_room_close;
    private TextView game_room_title;
    private ListView listView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private GameRoomTiantiAdapter roomAdapter;
    /**
     * Backing list for the spectate panel. Page 0 replaces its contents and later pages append to
     * it; item clicks index into it by list position.
     */
    private List<GameRoomBean.ResultBean> resultList = new ArrayList<>();
    private LinearLayout loading_layout;
    /**
     * Together with matchToken, roomid, psd and roomMode describe the room to enter once
     * mGameHandler sees the game-server connect event.
     */
    private String roomid;
    private String psd;
    private String roomMode;
    private RelativeLayout room_list_rel;
    private RelativeLayout game_check_room_ll;
    private RelativeLayout saiji_history;

    /**
     * Empty public constructor, needed because the framework recreates fragments through a
     * no-argument constructor.
     */
    public TianTiFragment() {
    }

    /**
     * Receives ClientManager events. Only what 4000 with arg1 0 (connected) is acted on. When a
     * user is logged in and isAuthInroom is false, it starts the keep-alive and opens the room
     * described by the pending fields. Every other message is passed to the base handler only.
     */
    private Handler mGameHandler = new KernelBaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            // The base handler sees every message before the switch below.
            super.handleMessage(msg);
            switch (msg.what) {
                case 4000:
                    switch (msg.arg1) {
                        case 0:// 连接
                            if (WereWolfKilledApplication.getmUserBase() != null && !WereWolfKilledApplication.isAuthInroom) {
                                AppLog.i(TAG, "mGameHandler====== 心跳");
                                ClientManager.getInstance().startkeepAlive();
                                // CAUSE is read from the application rather than passed in.
                                // fashSelectRoom sets it to normal or reconnect, and the
                                // match-start path leaves whatever value was stored last.
                                enterRoom(roomid, WereWolfKilledApplication.CAUSE, matchToken, psd, RoomSubType.RoomType_Ladder.name(), roomMode);
                            }
                            break;
                    }
                    break;

            }
        }
    };

    /**
     * Shows the button in its matching state. onClick compares the button text with this label to
     * choose the cancel branch, so the label acts as the matching state and must stay in step with
     * the string checked there.
     */
    private void waitGame() {
        mTvTiantiStartGame.setVisibility(View.VISIBLE);
        mTvTiantiStartGame.setBackgroundResource(R.drawable.bg_btn_blue);
        mTvTiantiStartGame.setText("取消匹配");
    }

    /**
     * Shows the button in its idle state; onClick compares against this label to start matching.
     * It is called whenever matching ends: on cancel, on timeout, on game start, and after a
     * failed last-room query.
     */
    private void startGame() {
        mTvTiantiStartGame.setVisibility(View.VISIBLE);
        mTvTiantiStartGame.setBackgroundResource(R.drawable.bg_btn_yellow);
        mTvTiantiStartGame.setText("开始匹配");
    }

    /**
     * Receives TianTiManager (matching server) events. All of them arrive under what 4000 and are
     * told apart by arg1: 0 connected, 154 match found, 155 game server assigned, 156 match timed
     * out, 158 cancel acknowledged, 159 connection timeout notice, 160 a player ready. Each case
     * casts msg.obj to its InputBuilder type, so each message must carry that payload.
     */
    private Handler mHandler = new TianTiKernelBaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppLog.i(TAG, "   在线推送登录服务器验证  msg.what=" + msg.what);
            AppLog.i(TAG, "   在线推送登录服务器验证  msg.arg1=" + msg.arg1);
            switch (msg.what) {
                case 4000:
                    switch (msg.arg1) {
                        case 0:// 连接
                            // Runs once the matching socket is up after mainPiPeiStart. The
                            // floating view service starts only while the fragment is attached,
                            // because getActivity returns null after detach.
                            if (WereWolfKilledApplication.getmUserBase() != null && !WereWolfKilledApplication.isAuthInroom) {
                                AppLog.e(TAG, "启动 匹配 心跳");
                                tianTiManager.startkeepAlive();
                                Activity activity = getActivity();
                                if (activity != null) {
                                    Intent intent = new Intent(activity, FloatViewService.class);
                                    activity.startService(intent);
                                }
                            }
                            break;
                        // Match found. The service started on connect is stopped, and the shared
                        // ready list is emptied. ttUserList is cleared before addAll, so players
                        // from an earlier match never remain. The match screen then opens with the
                        // group id.
                        case 154://匹配成功
                        {
                            BackgroundMusicManager.getInstance().playBackGroundMusic(8, false);
                            //开启震动
                            VibratorUtil.Vibrate(getActivity(), 500L);
                            // msg.obj must be a TianTiSuccess here, or the cast throws.
                            InputBuilder.TianTiSuccess tianTiSuccess = (InputBuilder.TianTiSuccess) msg.obj;
                            AppLog.i(TAG, "getGroupId=" + tianTiSuccess.getGroupId() + ", list size =" + tianTiSuccess.getList().size());
                            Intent intent = new Intent(getActivity(), FloatViewService.class);
                            getActivity().stopService(intent);
                            WereWolfKilledApplication.clientIdList.clear();
                            WereWolfKilledApplication.ttUserList.clear();
                            WereWolfKilledApplication.ttUserList.addAll(tianTiSuccess.getList());
                            groupId = tianTiSuccess.getGroupId();
                            TianTiPiPeiActivity.startActivity(getActivity(), groupId);
                        }
                        break;

                        // Game server assigned, so matching is over: isReadyTT is cleared and the
                        // button returns to idle. The assigned IP, port, room id, token and mode
                        // are stored. Then ClientManager is torn down and reconnected with
                        // mGameHandler. Entering the room waits for that handler's connect event;
                        // it does not happen here.
                        case 155://匹配开始
                        {
                            WereWolfKilledApplication.isReadyTT = false;
                            startGame();
                            InputBuilder.TianTiStart tianTiStart = (InputBuilder.TianTiStart) msg.obj;
                            AppLog.i(TAG, "tianTiStart=" + tianTiStart.toString());
                            // Broadcasts that the matching phase is finished, for other screens
                            // listening for that action.
                            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_tt_finish");
                            //获取得到游戏服务器，跳转到对应游戏服务器
                            WereWolfKilledApplication.GAME_PORT = tianTiStart.getPort() + "";
                            // GAME_IP and GAME_PORT are later compared by fashSelectRoom to decide
                            // whether an existing game connection can be reused.
                            WereWolfKilledApplication.GAME_IP = tianTiStart.getIp();
                            AppLog.e(TAG, "clientManager.getConnectStatus()=======" + ClientManager.getInstance().getConnectStatus());
                            roomid = tianTiStart.getRoomId();
                            matchToken = tianTiStart.getmToken();
                            // Assigned games carry no password here, so the pending password is
                            // reset to empty.
                            psd = "";
                            roomMode = tianTiStart.getMode();

                            ClientManager clientManager = ClientManager.getInstance();
                            // exit runs before init so that any earlier game connection is dropped
                            // and only mGameHandler receives the new connection's events.
                            clientManager.exit();
                            clientManager.init(mGameHandler);
                            clientManager.connectToChatServer();
                        }
                        break;

                        // Match timed out. The shared match lists and the ready flag are reset.
                        // Stamping lastMatchTime starts the 60-second cooldown that onClick checks
                        // before the next start.
                        case 156://匹配超时
                        {
                            InputBuilder.TianTiOut tianTiOut = (InputBuilder.TianTiOut) msg.obj;
                            AppLog.i(TAG, "tianTiOut=" + tianTiOut.getReason() + ",  groupid=" + tianTiOut.getGroupId());
                            WereWolfKilledApplication.clientIdList.clear();
                            WereWolfKilledApplication.ttUserList.clear();
                            WereWolfKilledApplication.isReadyTT = false;
                            lastMatchTime = System.currentTimeMillis();
                            startGame();
                        }
                        break;

                        // Cancel acknowledged. This also stamps lastMatchTime, so a user who
                        // cancels must wait out the cooldown. For example, pressing start 20
                        // seconds after cancelling shows a dialog counting 40.
                        case 158://取消回调
                        {
                            InputBuilder.TianTiCancelResponse cancelResponse = (InputBuilder.TianTiCancelResponse) msg.obj;
                            AppLog.i(TAG, "cancelResponse=" + cancelResponse.getClientId() + ",  code =" + cancelResponse.getCode());
                            lastMatchTime = System.currentTimeMillis();
                            WereWolfKilledApplication.isReadyTT = false;
                            startGame();
                        }
                        break;

                        // Only code 3 is handled: it restarts the floating view service and puts
                        // the button back in the matching state. Other codes are logged only.
                        case 159://tcp超时弹窗
                        {
                            InputBuilder.TianTiTimeOut timeOut = (InputBuilder.TianTiTimeOut) msg.obj;
                            AppLog.i(TAG, "cancelResponse=" + timeOut.getClientId() + ",  code =" + timeOut.getCode());
                            if (timeOut.getCode() == 3) {
                                Intent intent = new Intent(getActivity(), FloatViewService.class);
                                getActivity().startService(intent);
                                waitGame();
                            }
                        }
                        break;

                        // A matched player reported ready. Its client id is appended to the shared
                        // list, which cases 154 and 156 clear, and a broadcast is sent so
                        // listening screens can refresh.
                        case 160://天梯准备好
                        {
                            InputBuilder.TianTiReady tianTiReady = (InputBuilder.TianTiReady) msg.obj;
                            AppLog.i(TAG, "cancelResponse=" + tianTiReady.getClientId() + ",  code =" + tianTiReady.getGroudId());
                            WereWolfKilledApplication.clientIdList.add(tianTiReady.getClientId());
                            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_tt_user_ready");
                        }
                        break;

                    }
                    break;

            }
        }
    };

    /**
     * Opens GameRoomActivity hosting GameRoomFragment, with the room parameters in a nested bundle
     * under the key bundle. Nothing happens when the fragment is detached or roomId is empty. The
     * host activity starts it for result with request code 100, so the result goes to the
     * activity's onActivityResult and not to this fragment's.
     */
    private void enterRoom(String roomId, String cause, String matchToken, String psd, String subTyp, String mode) {
        AppLog.v(TAG, "----------------enterRoom--------------");
        if (getActivity() != null && !TextUtils.isEmpty(roomId)) {
            Intent intent = new Intent(getActivity(), GameRoomActivity.class);
            intent.putExtra("FRAGMENTCLASS_TYPE", GameRoomFragment.class);
            Bundle bundle = new Bundle();
            bundle.putString("roomId", roomId);
            bundle.putString("cause", cause);
            bundle.putString("token", matchToken);
            bundle.putString("pass", psd);
            bundle.putString("roomSubType", subTyp);
            bundle.putString("mode", mode);
            intent.putExtra("bundle", bundle);
            getActivity().startActivityForResult(intent, 100);
        }
    }

    /**
     * Inflated layout. It is assigned in onCreateView before initView runs, so lookups through
     * rootView and through initView's parameter hit the same view tree.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // refreshPage runs right after the views are bound, because updateUI writes to those views
        // when the standing arrives.
        rootView = inflater.inflate(R.layout.fragment_tianti, null);
        initView(rootView);
        refreshPage();
        return rootView;
    }

    /**
     * Opens the matching connection. A connected game client is exited first. TianTiManager is
     * then exited, initialised with mHandler and connected; the connect event arrives later in
     * mHandler with arg1 0. fashMatchRoom stores TIANTI_IP and TIANTI_PORT just before calling
     * this.
     */
    private void mainPiPeiStart() {
        if (ClientManager.getInstance().getConnectStatus()) {
            ClientManager.getInstance().exit();
        }
        tianTiManager = TianTiManager.getInstance();
        tianTiManager.exit();
        tianTiManager.init(mHandler);
        tianTiManager.connectToChatServer();
    }

    private View view;

    /**
     * Binds every view, wires the list clicks, paging and pull-to-refresh, and routes the button
     * clicks to onClick. The top section and the stats panel start hidden; updateUI shows them
     * once a standing has loaded.
     */
    private void initView(final View view) {
        mLLRootView = view.findViewById(R.id.ll_root_view);
        mLoadingLayout = view.findViewById(R.id.loading_layout2);
        tv_tianti_wating = (LinearLayout) view.findViewById(R.id.tv_tianti_wating);
        mTvTiantiShijian = (TextView) view.findViewById(R.id.tv_tianti_shijian);
        mTvTiantiCurrentDanDes = (TextView) view.findViewById(R.id.tv_tianti_current_dan_des);
        mTvTiantiCurrentIntegration = (TextView) view.findViewById(R.id.tv_tianti_current_integration);
        mTvTiantiCurrentSeason = (TextView) view.findViewById(R.id.tv_tianti_current_season);
        mTiandiGuize = (ImageView) view.findViewById(R.id.tiandi_guize);
        mTiandiPaihang = (ImageView) view.findViewById(R.id.tiandi_paihang);
        mTiandiDuanwei = (ImageView) view.findViewById(R.id.tiandi_duanwei);
        mTiandiWatchView = (ImageView) view.findViewById(R.id.iv_tiandi_watch_view);
        mTiandiSaiji = (ImageView) view.findViewById(R.id.tiandi_saiji);
        mTiantiRank = (ImageView) view.findViewById(R.id.tianti_rank);
        mJifenLl = (LinearLayout) view.findViewById(R.id.jifen_ll);
        mTiantiArrowLeft = (ImageView) view.findViewById(R.id.tianti_arrow_left);
        mTiantiMsgBtn = (RelativeLayout) view.findViewById(R.id.tianti_msg_btn);
        mTiantiMsgRel = (LinearLayout) view.findViewById(R.id.tianti_msg_rel);
        mTiantiMsgRight = (LinearLayout) view.findViewById(R.id.tianti_msg_right);
        mVTiantiRightMark = (View) view.findViewById(R.id.v_tianti_right_mark);
        mTvTiantiStartGame = (TextView) view.findViewById(R.id.tv_tianti_start_game);

        // Views of the spectate panel. The room-ready bar and bottom bar of this shared layout are
        // hidden because they do not apply to spectating.
        room_list_rel = (RelativeLayout) rootView.findViewById(R.id.room_list_rel);
        game_room_close = (RelativeLayout) rootView.findViewById(R.id.game_room_close);
        game_room_title = (TextView) rootView.findViewById(R.id.game_room_title);
        tv_chaxu = (ImageView) rootView.findViewById(R.id.tv_chaxu);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
        listView = (ListView) rootView.findViewById(R.id.listview);
        loading_layout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        game_room_title.setText("天梯观战");
        rootView.findViewById(R.id.room_ready_all).setVisibility(View.GONE);
        rootView.findViewById(R.id.rl_bottom).setVisibility(View.GONE);
        game_check_room_ll = (RelativeLayout) rootView.findViewById(R.id.game_check_room_ll);
        // The adapter starts empty; requestRoomList fills it page by page.
        roomAdapter = new GameRoomTiantiAdapter(getActivity());
        listView.setAdapter(roomAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // isFastDoubleClickGameRoom debounces taps so that a fast double tap does not
                // start two joins.
                if (!CommonUtils.isFastDoubleClickGameRoom()) {
                    AppLog.i(TAG, "onItemClick=" + position);
                    if (resultList.size() == 0) {
                        return;
                    }
                    // The bound check ignores any tapped position outside resultList.
                    if (position < resultList.size()) {
                        roomid = resultList.get(position).getRoomId();
                        psd = resultList.get(position).getPassword();
                        roomMode = resultList.get(position).getMode();
                        // A non-empty password opens PasswordDialogFragment with the room's
                        // password; its callback joins with the entered text. Otherwise the room
                        // is joined with an empty password. Both paths use cause normal and the
                        // ladder subtype.
                        if (resultList.get(position).getPassword() != null && !resultList.get(position).getPassword().equals("")) {
                            AppLog.i(TAG, "选择有密码的房间");
                            PasswordDialogFragment.newInstance(resultList.get(position).getPassword(), new PasswordDialogFragment.PwdCallBack() {
                                @Override
                                public void getPwd(String pwd) {
                                    // position is final so the callback can read the room after
                                    // the dialog closes; it indexes resultList at that later time.
                                    fashSelectRoom("normal", resultList.get(position).getRoomId(), pwd, RoomSubType.RoomType_Ladder.name(), resultList.get(position).getMode());
                                }
                            }).show(getChildFragmentManager(), "WWK_log PasswordDialogFragment");
                        } else {
                            AppLog.i(TAG, "选择没有密码的房间");
                            fashSelectRoom("normal", resultList.get(position).getRoomId(), "", RoomSubType.RoomType_Ladder.name(), resultList.get(position).getMode());
                        }
                    }
                }
            }
        });
        // Load-more increments page and disables itself until a successful requestRoomList
        // re-enables it, so only one page request runs at a time. For example, after the first
        // load page is 0, and the first scroll to the end asks for page 1.
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                page = page + 1;
                ptrClassicFrameLayout.setLoadMoreEnable(false);
                ptrClassicFrameLayout.loadMoreComplete(false);
                requestRoomList(page);
            }
        });
        // Pull-to-refresh resets to page 0, which makes requestRoomList clear resultList before
        // adding the new rows.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 0;
                requestRoomList(page);
            }
        });
        tv_chaxu.setOnClickListener(this);
        game_room_close.setOnClickListener(this);
        mTiantiMsgBtn.setOnClickListener(this);
        mVTiantiRightMark.setOnClickListener(this);
        mTiandiSaiji.setOnClickListener(this);
        mTvTiantiStartGame.setOnClickListener(this);
        mTiandiDuanwei.setOnClickListener(this);
        mTiandiWatchView.setOnClickListener(this);
        mTiandiGuize.setOnClickListener(this);
        mTiandiPaihang.setOnClickListener(this);

        // mLLRootView stays hidden until updateUI has a contest to show. mTiantiMsgRight stays
        // hidden until victor statistics exist.
        initRightView();
        mLLRootView.setVisibility(View.GONE);
        mTiantiMsgRight.setVisibility(View.GONE);
    }

    /**
     * Asks the enter-room endpoint which game server hosts a room. On success it records the
     * pending room fields and CAUSE. If ClientManager is connected to the same IP and port, it
     * enters at once. Otherwise it stores the new address, clears isAuthInroom and reconnects with
     * mGameHandler, whose connect event enters the room. It serves both joining a listed room and
     * resuming an unfinished game.
     */
    private void fashSelectRoom(final String cause, final String rommid, final String pass, final String subType, final String modeName) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("login_type", cause);
        // getmUserBase is dereferenced without a null check, so a logged-in user is a precondition
        // of this call.
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("roomId", rommid);// 房间号
        params.put("pass", pass);// 密码
        params.put("subType", subType);// 游戏类型
        params.put("mode", modeName);// 游戏模式
        params.put("money", 1);
        AppLog.i(TAG, "fashSelectRoom    -------------  开始  " + WereWolfConstants.WWK_ENTER_ROOM);
        client.get(WereWolfConstants.WWK_ENTER_ROOM, params, new BaseJsonHttpResponseHandler<MatchRoomResult>() {

            @Override
            public void onStart() {
                super.onStart();
                loading_layout.setVisibility(View.VISIBLE);
            }

            @Override
            protected MatchRoomResult parseResponse(String s, boolean b) throws Throwable {
                AppLog.i(TAG, "fashSelectRoom  " + s);
                Gson gson = new GsonBuilder().create();
                MatchRoomResult mMatchRoomResult;
                try {
                    mMatchRoomResult = gson.fromJson(s, MatchRoomResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    mMatchRoomResult = null;
                }
                return mMatchRoomResult;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final MatchRoomResult response) {
                loading_layout.setVisibility(View.GONE);
                AppLog.i(TAG, "fashSelectRoom    -------------  获取数据成功  ");
                // There are three outcomes: ok with a result enters or reconnects; a non-ok
                // response is handled by error code; a null response, including one that could not
                // be parsed, shows a generic server error.
                if (response != null && response.isOk() && response.getResult() != null) {
                    final String port = response.getResult().getPort();
                    final String ip = response.getResult().getIp();
                    matchToken = response.getResult().getMatchToken();
                    roomid = rommid;
                    psd = pass;
                    roomMode = modeName;
                    WereWolfKilledApplication.CAUSE = cause;
                    final ClientManager clientManager = ClientManager.getInstance();
                    if (clientManager.getConnectStatus()) {
                        AppLog.i(TAG, "fashSelectRoom   聊天服务器处于连接状态");
                        //有可用连接，判断IP和端口是否改变
                        if (TextUtils.equals(WereWolfKilledApplication.GAME_IP, ip) && TextUtils.equals(WereWolfKilledApplication.GAME_PORT, port)) {
                            //直接进入房间
                            enterRoom(rommid, WereWolfKilledApplication.CAUSE, matchToken, pass, subType, modeName);
                            AppLog.i(TAG, "fashSelectRoom    -------------  直接进入房间  ");
                        } else {
                            //ip或port改变，重新连接
                            WereWolfKilledApplication.GAME_IP = ip;
                            WereWolfKilledApplication.GAME_PORT = port;
                            // Clearing isAuthInroom lets the guard in mGameHandler's connect
                            // branch pass, so enterRoom runs after the reconnect.
                            WereWolfKilledApplication.isAuthInroom = false;//重置进入房间状态
                            clientManager.exit();
                            clientManager.init(mGameHandler);
                            clientManager.connectToChatServer();
                            AppLog.i(TAG, "fashSelectRoom   游戏服务器ip和port的数据发生改变  " + "断开连接，重新开始连接游戏服务器  ip = " + WereWolfKilledApplication.GAME_IP + " port = " + WereWolfKilledApplication.GAME_PORT);
                        }
                    } else {
                        // Not connected: this follows the same reconnect sequence as an address
                        // change.
                        WereWolfKilledApplication.GAME_IP = ip;
                        WereWolfKilledApplication.GAME_PORT = port;
                        WereWolfKilledApplication.isAuthInroom = false;//重置进入房间状态
                        clientManager.exit();
                        clientManager.init(mGameHandler);
                        clientManager.connectToChatServer();
                        AppLog.i(TAG, "fashSelectRoom  游戏服务器处于断开状态" + "    开始连接游戏服务器   ip = " + WereWolfKilledApplication.GAME_IP + " port = " + WereWolfKilledApplication.GAME_PORT);
                    }
                } else if (response != null && !response.isOk()) {
                    // 7009 and 7777 just show the server's reason. 7025 offers a coin-conversion
                    // dialog. 7008 offers to resume an unfinished game by calling this method
                    // again with cause reconnect and the room details from the response context.
                    // Any other code toasts its reason.
                    if (response.getError() == 7009) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                    } else if (response.getError() == 7777) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                    } else if (response.getError() == 7025) {
                        //兑换筹码
                        CommentDialogFragment.newInstance(true, true, "提示", "所持金币不足，是否进行兑换？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                if (ConvertDialogFragment.newInstance("2") == null || !ConvertDialogFragment.newInstance("2").isVisible()) {
                                    ConvertDialogFragment.newInstance("2").show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getFragmentManager(), "jinbibuzudialog");
                    } else if (response.getError() == 7008) {
                        //断线重连
                        CommentDialogFragment.newInstance(true, true, "提示", "您有一局尚未结束的游戏，是否前往？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                // The 7008 branch did not check the context before showing the
                                // dialog, so it is checked here before the nested call.
                                if (response != null && response.getContext() != null) {
                                    fashSelectRoom("reconnect", response.getContext().getRoomId(), response.getContext().getPass(), response.getContext().getSubType(), response.getContext().getMode());
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getFragmentManager(), "CommentDialogFragment");
                    } else {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                    }
                    // This check runs after the toast chain, so error 3 first shows its reason
                    // through the final else. Then the local session and the SDK session are
                    // logged out, LoginActivity opens and the host activity finishes with
                    // RESULT_OK.
                    if (response.getError() == 3) {
                        WereWolfKilledApplication.logout();
                        // 结束第三方
                        AldaNoSDK.ins().logout(getActivity());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                } else {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                }
            }

            // A network failure only hides the spinner; no message is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MatchRoomResult errorResponse) {
                loading_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Current page of the spectate list. The load-more and refresh handlers share it, and it is
     * reset to 0 when the panel opens.
     */
    private int page = 0;

    /**
     * Fetches one page of ladder rooms. The refresh and load-more indicators are completed on
     * every callback. A 7777 error shows its reason. An ok response replaces the list (page 0) or
     * extends it, then re-enables load-more. Other responses only hide the loading layout. The
     * parameter shadows the field, so the value at call time decides whether the list is cleared.
     */
    private void requestRoomList(final int page) {
        new GameRoomRequest().getGameRoomDetail(page, RoomSubType.RoomType_Ladder.name(), new GameRoomRequest.RoomCallBack() {
            @Override
            public void onSuccess(GameRoomBean response) {
                ptrClassicFrameLayout.refreshComplete();
                ptrClassicFrameLayout.loadMoreComplete(true);
                if (response != null && !response.isOk() && response.getError() == 7777) {
                    MyToastUtils.makeToast(getActivity(), "" + response.getReason());
                } else {
                    if (response != null && response.isOk()) {
                        if (page == 0) {
                            resultList.clear();
                        }
                        resultList.addAll(response.getResult());
                        roomAdapter.notifyDataSetChanged(resultList);
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                    }
                    loading_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    private TextView test;
    private RelativeLayout mRlTiantiTopLastRecord;

    /**
     * Binds the stats panel views and makes the last-record row and the season history clickable.
     * It runs from initView after rootView is set.
     */
    private void initRightView() {
        test = (TextView) rootView.findViewById(R.id.test);
        mSlTiantiRightScrollLayout = (ScrollView) rootView.findViewById(R.id.sl_tianti_right_scroll_layout);
        mIvTiantiRightAvatar = (CircularAvatarView) rootView.findViewById(R.id.iv_tianti_right_avatar);
        mIvTiantiRightLastGame = (TextView) rootView.findViewById(R.id.iv_tianti_right_last_game);
        mIvTiantiRightLastGameTime = (TextView) rootView.findViewById(R.id.iv_tianti_right_last_game_time);
        mIvTiantiRightAllGameNum = (TextView) rootView.findViewById(R.id.iv_tianti_right_all_game_num);
        mIvTiantiRightWinNum = (TextView) rootView.findViewById(R.id.iv_tianti_right_win_num);
        mIvTiantiRightWinRate = (TextView) rootView.findViewById(R.id.iv_tianti_right_win_rate);
        mIvTiantiRightHighestWinningStreak = (TextView) rootView.findViewById(R.id.iv_tianti_right_highest_winning_streak);
        mIvTiantiRightCurrentSeason = (TextView) rootView.findViewById(R.id.iv_tianti_right_current_season);
        mIvTiantiRightCurrentSeasonTime = (TextView) rootView.findViewById(R.id.iv_tianti_right_current_season_time);
        mIvTiantiRightCurrentSeasonModel = (TextView) rootView.findViewById(R.id.iv_tianti_right_current_season_model);
        mIvTiantiRighWerewolfNum = (TextView) rootView.findViewById(R.id.iv_tianti_righ_werewolf_num);
        mLlTiantiRighWerewolf = (LinearLayout) rootView.findViewById(R.id.ll_tianti_righ_werewolf);
        mIvTiantiRighCivilianNum = (TextView) rootView.findViewById(R.id.iv_tianti_righ_civilian_num);
        mLlTiantiRighCivilian = (LinearLayout) rootView.findViewById(R.id.ll_tianti_righ_civilian);
        mIvTiantiRighProphetNum = (TextView) rootView.findViewById(R.id.iv_tianti_righ_prophet_num);
        mLlTiantiRighProphet = (LinearLayout) rootView.findViewById(R.id.ll_tianti_righ_prophet);
        mIvTiantiRighHunterNum = (TextView) rootView.findViewById(R.id.iv_tianti_righ_hunter_num);
        mLlTiantiRighHunter = (LinearLayout) rootView.findViewById(R.id.ll_tianti_righ_hunter);
        mIvTiantiRighWitchNum = (TextView) rootView.findViewById(R.id.iv_tianti_righ_witch_num);
        mLlTiantiRighWitch = (LinearLayout) rootView.findViewById(R.id.ll_tianti_righ_witch);
        mIvTiantiRighGuardNum = (TextView) rootView.findViewById(R.id.iv_tianti_righ_guard_num);
        mLlTiantiRighGuard = (LinearLayout) rootView.findViewById(R.id.ll_tianti_righ_guard);
        saiji_history = (RelativeLayout) rootView.findViewById(R.id.saiji_history);
        mRlTiantiTopLastRecord = (RelativeLayout) rootView.findViewById(R.id.rl_tianti_top_last_record);
        mRlTiantiTopLastRecord.setOnClickListener(this);
        saiji_history.setOnClickListener(this);
    }

    /**
     * Closes the spectate panel from outside the fragment. It empties the list and broadcasts that
     * the bottom bar should reappear.
     */
    public void goneRoomList() {
        resultList.clear();
        roomAdapter.notifyDataSetChanged(resultList);
        game_check_room_ll.setVisibility(View.GONE);
        game_check_room_ll.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out));
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_show_bottom");
    }

    /**
     * Time of the last timeout or cancel, in epoch milliseconds. It is 0 until one happens, which
     * makes the first cooldown check pass.
     */
    private long lastMatchTime;
    /**
     * Cooldown in seconds; it is compared with elapsed milliseconds divided by 1000.
     */
    private final long MATCHTIME_CD = 60;

    /**
     * Dispatches all clicks by view id. Most branches are debounced with isFastDoubleClick and
     * play the shared button animation before acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tiandi_guize:
                if (!CommonUtils.isFastDoubleClick()) {
                    com.aldano.werewolfkilled.util.common.animation.AnimationUtils.getInstance().appButtonClickAnimation(v);
                    Bundle bundle = new Bundle();
                    bundle.putInt("params_which", 1);
                    SubPageActivity.startActivity(getActivity(), CreditIntegralRulesFragment.class, bundle);
                }

                break;
            case R.id.tiandi_paihang:
                if (!CommonUtils.isFastDoubleClick()) {
                    com.aldano.werewolfkilled.util.common.animation.AnimationUtils.getInstance().appButtonClickAnimation(v);
                    Intent intent = new Intent(getActivity(), BillAllBoardActivity.class);
                    intent.putExtra("position", "6");
                    startActivity(intent);
                }

                break;
            case R.id.tiandi_duanwei:
                if (!CommonUtils.isFastDoubleClick()) {
                    com.aldano.werewolfkilled.util.common.animation.AnimationUtils.getInstance().appButtonClickAnimation(v);
                    TianTiDuanWeiJiangliDialog.newInstance().show(getChildFragmentManager(), TianTiDuanWeiJiangliDialog.TAG);
                }
                break;
            case R.id.tiandi_saiji:

                if (!CommonUtils.isFastDoubleClick()) {
                    com.aldano.werewolfkilled.util.common.animation.AnimationUtils.getInstance().appButtonClickAnimation(v);
                    startActivity(new Intent(getActivity(), TianTiSaiJiJiangLiActivity.class));
                }

                break;
            // Start/cancel button. Audio and camera permission are checked first, then whether the
            // camera is usable, and each failure opens its own settings dialog. Nothing else
            // happens until a standing has loaded, that is, while mCurrentResult is null.
            case R.id.tv_tianti_start_game:
                if (!CommonUtils.isFastDoubleClick()) {
                    com.aldano.werewolfkilled.util.common.animation.AnimationUtils.getInstance().appButtonClickAnimation(v);
                    if (!CheckPermiss.isHasPermission(getActivity())) {
                        SettingAudioCameraDialogFragment.newInstance("1").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                        return;
                    }
                    if (!CheckPermiss.isCameraCanUse()) {
                        SettingAudioCameraDialogFragment.newInstance("2").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                        return;
                    }
                    if (mCurrentResult != null) {
                        // A credit score below 85 blocks the button. The check sits before the
                        // label test, so it applies to the cancel branch as well.
                        if (mCurrentResult.getContest().getCreditintegral() < 85) {
                            MyToastUtils.makeToast(getActivity(), "信誉积分不足85，暂时无法匹配");
                            return;
                        }
                        // The button text decides the action, as set by startGame and waitGame.
                        if (mTvTiantiStartGame.getText().toString().trim().equals("开始匹配")) {
                            // start and end are compared with currentTimeMillis, so both are epoch
                            // milliseconds. Outside that window the press is refused.
                            if (System.currentTimeMillis() < mCurrentResult.getContest().getStart()
                                    || System.currentTimeMillis() > mCurrentResult.getContest().getEnd()) {
                                MyToastUtils.makeToast(getActivity(), "不在比赛时间内！");
                                return;
                            }
                            // Cooldown check. For example, a timeout 15 seconds ago gives pastTime
                            // 15, which is below 60, so the dialog is shown with 45 remaining and
                            // matching does not start.
                            final long pastTime = (System.currentTimeMillis() - lastMatchTime) / 1000;
                            if (pastTime < MATCHTIME_CD) {
                                CommentDialogFragment.newInstance(true, false, "提示", "", (int) (MATCHTIME_CD - pastTime)).show(getChildFragmentManager(), "CommentDialogFragment");
                                return;
                            }

                            //查询断线重连
                            getLastRoom();
                        } else if (mTvTiantiStartGame.getText().toString().trim().equals("取消匹配")) {
                            // Confirming resets the button at once, sends the cancel with the user
                            // id and stops the floating view service. The server's 158 reply later
                            // stamps the cooldown.
                            dialogFragment = CommentDialogFragment.newInstance(true, true, "提示", "是否取消匹配?", new CommentDialogFragment.IDilaogListener() {
                                @Override
                                public void onAction() {
                                    startGame();
                                    TianTiManager.getInstance().cancelTianTi(WereWolfKilledApplication.getmUserBase().getUid());
                                    Intent intent = new Intent(getActivity(), FloatViewService.class);
                                    getActivity().stopService(intent);
                                    dialogFragment.dismissAllowingStateLoss();
                                }

                                @Override
                                public void onCancel() {
                                    dialogFragment.dismissAllowingStateLoss();
                                }
                            });
                            dialogFragment.show(getChildFragmentManager(), "CommentDialogFragment");

                        }
                    }
                }

                break;
            // Spectate panel. It is refused while matching, when isReadyTT is true. It opens the
            // panel at page 0, flags it open for the rest of the app and hides the bottom bar by
            // broadcast. The first page loads 300 ms later, once the slide-in animation is under
            // way.
            case R.id.iv_tiandi_watch_view:
                if (!CommonUtils.isFastDoubleClick()) {
                    if (WereWolfKilledApplication.isReadyTT) {
                        MyToastUtils.makeToast(getActivity(), "正在匹配中...");
                        return;
                    }
                    com.aldano.werewolfkilled.util.common.animation.AnimationUtils.getInstance().appButtonClickAnimation(v);
                    page = 0;
                    loading_layout.setVisibility(View.VISIBLE);
                    game_check_room_ll.setVisibility(View.VISIBLE);
                    WereWolfKilledApplication.roomTiantiListIsOpen = true;
                    game_check_room_ll.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_hide_bottom");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestRoomList(page);
                        }
                    }, 300);


                }

                break;
            // A tap on the dimmed overlay closes the stats panel and restores the arrow icon.
            case R.id.v_tianti_right_mark:
                mTiantiArrowLeft.setImageResource(R.drawable.tianti_msg_arrow);
                mTiantiMsgRel.setVisibility(View.GONE);
                mVTiantiRightMark.setVisibility(View.GONE);
                break;
            // Toggles the stats panel. Opening reloads the avatar and frame from the current user
            // and scrolls the panel to y 20; an empty headbox gives a transparent frame.
            case R.id.tianti_msg_btn:
                if (mTiantiMsgRel.getVisibility() == View.VISIBLE) {
                    mTiantiMsgRel.setVisibility(View.GONE);
                    mVTiantiRightMark.setVisibility(View.GONE);
                    mTiantiArrowLeft.setImageResource(R.drawable.tianti_msg_arrow);
                } else {
                    mTiantiMsgRel.setVisibility(View.VISIBLE);
                    mVTiantiRightMark.setVisibility(View.VISIBLE);
                    mTiantiArrowLeft.setImageResource(R.drawable.tianti_msg_arrow_close);
                    mTiantiMsgRel.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in));
                    mTiantiMsgBtn.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in));
                    if (mIvTiantiRightAvatar != null) {
                        WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic(), mIvTiantiRightAvatar.getAvatar());
                        if (TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox())) {
                            mIvTiantiRightAvatar.getTouxiangkuang().setImageResource(R.color.transparent);
                        } else {
                            WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox(), mIvTiantiRightAvatar.getTouxiangkuang());
                        }
                    }
                    if (mSlTiantiRightScrollLayout != null) {
                        mSlTiantiRightScrollLayout.smoothScrollTo(0, 20);
                    }
                }
                break;
            // Closes the spectate panel and clears the open flag. Unlike goneRoomList, it keeps
            // the loaded rows.
            case R.id.game_room_close:
                if (!CommonUtils.isFastDoubleClick()) {
                    com.aldano.werewolfkilled.util.common.animation.AnimationUtils.getInstance().appButtonClickAnimation(v);
                    game_check_room_ll.setVisibility(View.GONE);
                    WereWolfKilledApplication.roomTiantiListIsOpen = false;
                    game_check_room_ll.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out));
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_show_bottom");
                }
                break;
            case R.id.tv_chaxu:
                if (!CommonUtils.isFastDoubleClick()) {
                    com.aldano.werewolfkilled.util.common.animation.AnimationUtils.getInstance().appButtonClickAnimation(v);
                    SearchRoomActivity.startSearchActivity(getActivity(), RoomSubType.RoomType_Ladder.name());
                }
                break;
            case R.id.rl_tianti_top_last_record:
                if (!CommonUtils.isFastDoubleClick()) {
                    ZhanjiActivity.startZhanjiActivityFromTianti(getActivity(), WereWolfKilledApplication.getmUserBase().getUid(), WereWolfKilledApplication.getmUserBase().getUid(), WereWolfKilledApplication.getmUserBase().getNickname(), WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic(), WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox(), WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamShortName());
                }
                break;
            case R.id.saiji_history:
                if (!CommonUtils.isFastDoubleClick()) {
                    startActivity(new Intent(getActivity(), TianTiHistoryActivity.class));
                }

                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Loads the standing only when a user with a non-empty uid and token is present; otherwise the
     * page stays hidden. It is called on creation and on the refresh broadcast.
     */
    private void refreshPage() {
        UserBase userBase = WereWolfKilledApplication.getmUserBase();
        if (userBase != null) {
            String uid = userBase.getUid();
            String tocken = userBase.getToken();
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(tocken)) {
                requestNet(uid, tocken);
            }
        }
    }

    /**
     * Fetches the contest page. A success with a result goes to updateUI. A null result, which
     * includes JSON that could not be parsed, shows one toast; a network failure shows another.
     * The loading layout covers the request from onStart until either callback.
     */
    private void requestNet(String uid, String tocken) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", "" + uid);
        params.put("login_token", "" + tocken);
        params.put("deviceType", "android");//当前操作系统
        AppLog.i(TAG, "开始获取用户天梯信息  " + WereWolfConstants.WWK_GET_CONTESTPAGE);
        client.get(WereWolfConstants.WWK_GET_CONTESTPAGE, params, new BaseJsonHttpResponseHandler<ContestPageBean>() {
            @Override
            public void onStart() {
                mLoadingLayout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            protected ContestPageBean parseResponse(String s, boolean b) throws Throwable {
                AppLog.i(TAG, "返回数据解析  " + s);
                Gson gson = new GsonBuilder().create();
                ContestPageBean mContestPageBean;
                try {
                    mContestPageBean = gson.fromJson(s, ContestPageBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    mContestPageBean = null;
                }
                return mContestPageBean;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ContestPageBean response) {
                mLoadingLayout.setVisibility(View.GONE);
                if (response != null && response.getResult() != null) {
                    updateUI(response.getResult());
                } else {
                    MyToastUtils.makeToast(getActivity(), "服务器异常，获取用户信息失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ContestPageBean errorResponse) {
                mLoadingLayout.setVisibility(View.GONE);
                MyToastUtils.makeToast(getActivity(), "网络异常，获取用户信息失败！");
            }
        });
    }

    /**
     * Latest standing. updateUI sets it, the start button is gated on it, and the points broadcast
     * patches it in place.
     */
    private ContestPageBean.ResultBean mCurrentResult;
    private View mLLRootView;
    private View mLoadingLayout;
    private TextView mTvTiantiShijian;
    private LinearLayout mJifenLl;
    private TextView mTvTiantiCurrentDanDes;
    private TextView mTvTiantiCurrentIntegration;
    private TextView mTvTiantiCurrentSeason;
    private ImageView mTiantiArrowLeft;
    private TextView mTvTiantiStartGame;
    private ImageView mTiandiGuize;
    private ImageView mTiandiPaihang;
    private ImageView mTiandiDuanwei;
    private ImageView mTiandiWatchView;
    private ImageView mTiandiSaiji;
    private CircularAvatarView mIvTiantiRightAvatar;
    private TextView mIvTiantiRightLastGame;
    private TextView mIvTiantiRightLastGameTime;
    private TextView mIvTiantiRightAllGameNum;
    private TextView mIvTiantiRightWinNum;
    private TextView mIvTiantiRightWinRate;
    private TextView mIvTiantiRightHighestWinningStreak;
    private TextView mIvTiantiRighWerewolfNum;
    private TextView mIvTiantiRighCivilianNum;
    private TextView mIvTiantiRighProphetNum;
    private TextView mIvTiantiRighHunterNum;
    private TextView mIvTiantiRighWitchNum;
    private TextView mIvTiantiRighGuardNum;
    private LinearLayout mLlTiantiRighWerewolf;
    private LinearLayout mLlTiantiRighCivilian;
    private LinearLayout mLlTiantiRighProphet;
    private LinearLayout mLlTiantiRighHunter;
    private LinearLayout mLlTiantiRighWitch;
    private LinearLayout mLlTiantiRighGuard;
    private ImageView mTiantiRank;

    private ScrollView mSlTiantiRightScrollLayout;
    private RelativeLayout mTiantiMsgBtn;
    private LinearLayout mTiantiMsgRel;
    private LinearLayout mTiantiMsgRight;
    private View mVTiantiRightMark;

    private TextView mIvTiantiRightCurrentSeason;
    private TextView mIvTiantiRightCurrentSeasonTime;
    private TextView mIvTiantiRightCurrentSeasonModel;
    private LinearLayout tv_tianti_wating;

    /**
     * Renders the standing. The result is cached even when it is null, but nothing is drawn
     * without a contest. The rank art, points and next-rank hint come from getCurrentDan,
     * getNextDanIntegral and getCurrentDanStr. The stats panel is filled only when victor data
     * exists.
     */
    private void updateUI(ContestPageBean.ResultBean result) {
        mCurrentResult = result;
        if (mCurrentResult == null) {
            return;
        }
        ContestPageBean.ResultBean.ContestBean contest = mCurrentResult.getContest();
        if (contest == null) {
            return;
        }
        if (rootView != null) {
            mLLRootView.setVisibility(View.VISIBLE);
            mTvTiantiCurrentSeason.setText(contest.getName() + "");
            mTvTiantiShijian.setText(CommonUtils.getTimeDateYMD(contest.getStart()) + "至" + CommonUtils.getTimeDateYMD(contest.getEnd()));
            setCurrentDan(getCurrentDan(contest.getIntegral()), mTiantiRank);
            mTvTiantiCurrentIntegration.setText(contest.getIntegral() + "");
            // At 2500 points and above there is no next rank. Otherwise, take 1750 points:
            // getCurrentDan gives 3, the threshold is 1800, and getCurrentDanStr(4) gives 铂金, so
            // the text reads 1800 followed by the promotion phrase and that label.
            if (contest.getIntegral() >= 2500) {
                mTvTiantiCurrentDanDes.setText("您已到达最高段位");
            } else {
                int nextDanIntegral = getNextDanIntegral(contest.getIntegral());
                mTvTiantiCurrentDanDes.setText(nextDanIntegral + "分可以晋升至" + getCurrentDanStr(getCurrentDan(contest.getIntegral()) + 1));
            }


            ContestPageBean.ResultBean.ContestBean.VictorVOBean victorVO = mCurrentResult.getContest().getVictorVO();
            if (victorVO != null) {
                mTiantiMsgRight.setVisibility(View.VISIBLE);
                // Last-result codes are -1 none, 0 draw, 1 win and 2 loss; any other value leaves
                // the previous text in place.
                if (victorVO.getLastgameisvictor() == -1) {
                    mIvTiantiRightLastGame.setText("无");
                } else if (victorVO.getLastgameisvictor() == 0) {
                    mIvTiantiRightLastGame.setText("平局");
                } else if (victorVO.getLastgameisvictor() == 1) {
                    mIvTiantiRightLastGame.setText("胜利");
                } else if (victorVO.getLastgameisvictor() == 2) {
                    mIvTiantiRightLastGame.setText("失败");
                }
                // A last game time of 0 means there is no last game, and it is shown as empty.
                if (victorVO.getLastgametime() == 0) {
                    mIvTiantiRightLastGameTime.setText("");
                } else {
                    mIvTiantiRightLastGameTime.setText(CommonUtils.getTimeDateYMD(victorVO.getLastgametime(), "MM-dd HH:mm") + "");
                }
                // Win rate example: 7 wins and 3 losses give 10 games, then 0.7, then 70.0, which
                // #0.00 formats as 70.00%. With no games the division is 0.0/0.0, which is NaN,
                // and any formatted text containing NaN is replaced by 0.
                int allGame = victorVO.getDefeatnum() + victorVO.getVictorynum();
                mIvTiantiRightAllGameNum.setText(allGame + "");
                mIvTiantiRightWinNum.setText(victorVO.getVictorynum() + "");
                double victoryRate = (double) victorVO.getVictorynum() / (double) (allGame);
                AppLog.i(TAG, "size = " + victoryRate);
                double victoryRateNum = victoryRate * 100;
                AppLog.i(TAG, "size = " + victoryRateNum);
                DecimalFormat df = new DecimalFormat("#0.00");
                String size = df.format(victoryRateNum);
                if (size.contains("NaN")) {
                    size = "0";
                }
                mIvTiantiRightWinRate.setText(size + "%");
                mIvTiantiRightHighestWinningStreak.setText(victorVO.getMaxserialvictor() + "");
                if (!TextUtils.isEmpty(contest.getName())) {
                    // Strips the season word from the name shown inside the parentheses.
                    mIvTiantiRightCurrentSeason.setText("本赛季时间(" + contest.getName().replace("赛季", "") + ")");
                }
                mIvTiantiRightCurrentSeasonTime.setText(CommonUtils.getTimeDateYMD(contest.getStart()) + "至" + CommonUtils.getTimeDateYMD(contest.getEnd()));
                mIvTiantiRightCurrentSeasonModel.setText(contest.getContestrolename());
                // The avatar and frame are refreshed on every render, with a transparent frame
                // when headbox is empty.
                WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadpic(), mIvTiantiRightAvatar.getAvatar());
                if (TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox())) {
                    mIvTiantiRightAvatar.getTouxiangkuang().setImageResource(R.color.transparent);
                } else {
                    WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox(), mIvTiantiRightAvatar.getTouxiangkuang());
                }

                // Each role row shows its count prefixed with × and is hidden when getWolfnum
                // returns 0.
                if (contest.getWolfnum() == 0) {
                    mLlTiantiRighWerewolf.setVisibility(View.GONE);
                } else {
                    mLlTiantiRighWerewolf.setVisibility(View.VISIBLE);
                    mIvTiantiRighWerewolfNum.setText("×" + mCurrentResult.getContest().getWolfnum());
                }
                if (contest.getWolfnum() == 0) {
                    mLlTiantiRighCivilian.setVisibility(View.GONE);
                } else {
                    mLlTiantiRighCivilian.setVisibility(View.VISIBLE);
                    mIvTiantiRighCivilianNum.setText("×" + contest.getCivynum());
                }
                if (contest.getWolfnum() == 0) {
                    mLlTiantiRighProphet.setVisibility(View.GONE);
                } else {
                    mLlTiantiRighProphet.setVisibility(View.VISIBLE);
                    mIvTiantiRighProphetNum.setText("×" + contest.getProphetnum());
                }
                if (contest.getWolfnum() == 0) {
                    mLlTiantiRighHunter.setVisibility(View.GONE);
                } else {
                    mLlTiantiRighHunter.setVisibility(View.VISIBLE);
                    mIvTiantiRighHunterNum.setText("×" + contest.getHunternum());
                }
                if (contest.getWolfnum() == 0) {
                    mLlTiantiRighWitch.setVisibility(View.GONE);
                } else {
                    mLlTiantiRighWitch.setVisibility(View.VISIBLE);
                    mIvTiantiRighWitchNum.setText("×" + contest.getMagicnum());
                }
                if (contest.getWolfnum() == 0) {
                    mLlTiantiRighGuard.setVisibility(View.GONE);
                } else {
                    mLlTiantiRighGuard.setVisibility(View.VISIBLE);
                    mIvTiantiRighGuardNum.setText("×" + contest.getGuardnum());
                }

                //弹出历史段位继承数据
                if (mCurrentResult.getInheritStatus() == 1) {
                    // Inheritance status 1 shows the carried-over rank dialog with the result's
                    // integral and the victor data's integral. updateUI reruns on the points
                    // broadcast, so this check runs again then.
                    TianTiDuanWeiFragment.newInstance(mCurrentResult.getIntegral(), mCurrentResult.getContest().getVictorVO().getIntegral()).show(getChildFragmentManager(), "wwk TianTiDuanWeiFragment");
                }
            }


        }


    }

    /*
    获取下一段位要求的分数
     */
    private int getNextDanIntegral(int integral) {
        // Returns the next rank's threshold for a point total, based on getCurrentDan. Ranks 1 to
        // 6 map to 1600, 1700, 1800, 2000, 2200 and 2500. Rank 7 yields 99999, which updateUI
        // never shows because it stops asking at 2500. For example, 1950 is rank 4, so the result
        // is 2000.
        int nextIntegral = 1600;
        switch (getCurrentDan(integral)) {
            case 1:
                nextIntegral = 1600;
                break;
            case 2:
                nextIntegral = 1700;
                break;
            case 3:
                nextIntegral = 1800;
                break;
            case 4:
                nextIntegral = 2000;
                break;
            case 5:
                nextIntegral = 2200;
                break;
            case 6:
                nextIntegral = 2500;
                break;
            case 7:
                nextIntegral = 99999;
                break;
        }
        return nextIntegral;
    }

    /*
   当前段位字符
    */
    public String getCurrentDanStr(int dan) {
        // Label for a rank id from 1 to 7; any other id falls back to the bronze label. updateUI
        // passes the current rank plus one, which is at most 7 because it asks only below 2500.
        String danStr = "青铜";
        switch (dan) {
            case 1:
                danStr = "青铜";
                break;
            case 2:
                danStr = "白银";
                break;
            case 3:
                danStr = "黄金";
                break;
            case 4:
                danStr = "铂金";
                break;
            case 5:
                danStr = "钻石";
                break;
            case 6:
                danStr = "大师";
                break;
            case 7:
                danStr = "王者";
                break;
        }
        return danStr;
    }


    /*
    获取当前段位id
     */
    public int getCurrentDan(int integral) {
        // Maps points to a rank id from 1 to 7. Totals below 1600, including negative ones, stay
        // at 1. Otherwise the half-open ranges [1600,1700), [1700,1800), [1800,2000), [2000,2200)
        // and [2200,2500) give 2 to 6, and 2500 or more gives 7. For example, 2000 lands in rank
        // 5.
        int dan = 1;
        if (integral >= 1600) {
            if (integral >= 1600 && integral < 1700) {//	白银
                dan = 2;
            } else if (integral >= 1700 && integral < 1800) {//	黄金
                dan = 3;
            } else if (integral >= 1800 && integral < 2000) {//	铂金
                dan = 4;
            } else if (integral >= 2000 && integral < 2200) {//	钻石
                dan = 5;
            } else if (integral >= 2200 && integral < 2500) {//大师
                dan = 6;
            } else if (integral >= 2500) {//	王者
                dan = 7;
            }
        }
        return dan;
    }


    /**
     * Sets the rank badge for ids 1 to 7; any other id leaves the current image unchanged.
     */
    private void setCurrentDan(int dan, ImageView tianti_rank) {
        switch (dan) {
            case 1:
//                青铜 - 1600以下
                tianti_rank.setImageResource(R.drawable.tianti_rank_qingtong);
                break;
            case 2:
//                白银 - 1600~1699
                tianti_rank.setImageResource(R.drawable.tianti_rank_baiyin);
                break;
            case 3:
//                黄金 - 1700~1799
                tianti_rank.setImageResource(R.drawable.tianti_rank_huangjin);
                break;
            case 4:
//                铂金 - 1800~1999
                tianti_rank.setImageResource(R.drawable.tianti_rank_bojin);
                break;
            case 5:
//                钻石 - 2000~2199
                tianti_rank.setImageResource(R.drawable.tianti_rank_zuanshi);
                break;
            case 6:
//                大师 - 2200~2499
                tianti_rank.setImageResource(R.drawable.tianti_rank_dashi);
                break;
            case 7:
//                王者 - 2500以上
                tianti_rank.setImageResource(R.drawable.tianti_rank_wangzhe);
                break;
        }
    }

    /**
     * Returning true opts this fragment into broadcasts. The actions are added in
     * setBroadcastFilter and handled in onReceive.
     */
    @Override
    public boolean registerReceiver() {
        return true;
    }

    /**
     * Adds four actions after the base class's filter setup; each has its own branch in onReceive.
     */
    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        filter.addAction("com.aldano.active_tianti_refresh");
        filter.addAction("com.aldano.active_tianti_right_view");
        filter.addAction("com.aldano.active_tianti_refresh_jifen");
        filter.addAction("com.aldano.active_refresh_xiangkuang");
    }

    /**
     * Handles the four actions. Refresh reloads the standing from the server. right_view collapses
     * the stats panel if it is open. refresh_jifen patches the cached contest points and
     * re-renders without a request. refresh_xiangkuang reloads only the avatar frame.
     */
    @Override
    public void onReceive(String action, int code, Bundle args) {
        if (TextUtils.equals(action, "com.aldano.active_tianti_refresh")) {
            refreshPage();
        } else if (TextUtils.equals(action, "com.aldano.active_tianti_right_view")) {
            if (rootView != null && mTiantiMsgRel != null && mTiantiMsgRel.getVisibility() == View.VISIBLE) {
                mTiantiMsgRel.setVisibility(View.GONE);
                mVTiantiRightMark.setVisibility(View.GONE);
                mTiantiArrowLeft.setImageResource(R.drawable.tianti_msg_arrow);
                if (mSlTiantiRightScrollLayout != null) {
                    mSlTiantiRightScrollLayout.smoothScrollTo(0, 20);
                }
            }
        } else if (TextUtils.equals(action, "com.aldano.active_tianti_refresh_jifen")) {
            // Needs both a loaded standing and extras; otherwise the event is only logged. For
            // example, 1820 in the extras re-renders as rank 4, with 2000 as the next threshold.
            if (mCurrentResult != null && args != null) {
                int integral_values = args.getInt(INTEGRAL_VALUES);
                AppLog.i(TAG, "ACTIVE_TIANTI_REFRESH_JIFEN  = " + integral_values);
                ContestPageBean.ResultBean.ContestBean contest = mCurrentResult.getContest();
                contest.setIntegral(integral_values);
                mCurrentResult.setContest(contest);
                updateUI(mCurrentResult);
            } else {
                AppLog.i(TAG, "ACTIVE_TIANTI_REFRESH_JIFEN  = " + mCurrentResult + "-------bundle = " + args);
            }

        } else if (TextUtils.equals(action, "com.aldano.active_refresh_xiangkuang")) {
            if (mIvTiantiRightAvatar != null) {
                if (TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox())) {
                    mIvTiantiRightAvatar.getTouxiangkuang().setImageResource(R.color.transparent);
                } else {
                    WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox(), mIvTiantiRightAvatar.getTouxiangkuang());
                }
            }
        }
    }

    /**
     * Requests a ladder matching server for a twelve-player game. On success the button switches
     * to cancel, the matching server address is stored, mainPiPeiStart connects, and isReadyTT is
     * set, which blocks spectating. Errors become dialogs or toasts, and error 3 logs the user
     * out.
     */
    private void fashMatchRoom() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("matchToken", WereWolfKilledApplication.getmUserBase().getMatchToken());

        params.put("subType", RoomSubType.RoomType_Ladder);// 游戏类型
        params.put("mode", RoomMode.RoomMode_Twelve.name());// 游戏模式
        params.put("deviceType", "android");//当前操作系统
        AppLog.i(TAG, "fashMatchRoom    -------------  开始  " + WereWolfConstants.WWK_GET_TIANTI_FASTMATCH_ROOM);
        client.get(WereWolfConstants.WWK_GET_TIANTI_FASTMATCH_ROOM, params, new BaseJsonHttpResponseHandler<MatchRoomResult>() {

            @Override
            public void onStart() {
                super.onStart();
                mLoadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            protected MatchRoomResult parseResponse(String s, boolean b) throws Throwable {
                AppLog.i(TAG, "fashMatchRoom  " + s);
                Gson gson = new GsonBuilder().create();
                MatchRoomResult mMatchRoomResult;
                try {
                    mMatchRoomResult = gson.fromJson(s, MatchRoomResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    mMatchRoomResult = null;
                }
                return mMatchRoomResult;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final MatchRoomResult response) {
                mLoadingLayout.setVisibility(View.GONE);
                AppLog.i(TAG, "fashMatchRoom    -------------  获取数据成功  ");
                if (response != null && response.isOk() && response.getResult() != null) {
                    // waitGame runs before connecting, so the button already offers cancel while
                    // the socket is still opening.
                    waitGame();
                    WereWolfKilledApplication.TIANTI_IP = response.getResult().getIp();
                    WereWolfKilledApplication.TIANTI_PORT = response.getResult().getPort();
                    mainPiPeiStart();
                    WereWolfKilledApplication.isReadyTT = true;
                } else if (response != null && !response.isOk()) {
                    // 7011 shows a no-room dialog, and 7008 with a context shows the
                    // unfinished-game prompt. 7777, 7024 and 20001 show the server's reason, and
                    // so does every other code.
                    if (response.getError() == 7011) {
                        CommentDialogFragment.newInstance(true, true, "创建房间提示", "当前没有可以进入的房间，快去创建吧", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getFragmentManager(), "CommentDialogFragment");
                    } else if (response.getError() == 7008 && response.getContext() != null) {
                        //断线重连
                        CommentDialogFragment.newInstance(true, true, "提示", "您有一局尚未结束的游戏，是否前往？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                if (response != null && response.getContext() != null) {

                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getFragmentManager(), "CommentDialogFragment");
                    } else if (response.getError() == 7777) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                    } else if (response.getError() == 7024) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                    } else if (response.getError() == 20001) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                    } else {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                        // Error 3 clears the local session, logs out of the SDK, opens
                        // LoginActivity and finishes the host activity with RESULT_OK.
                        if (response.getError() == 3) {
                            WereWolfKilledApplication.logout();
                            // 结束第三方
                            AldaNoSDK.ins().logout(getActivity());
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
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
                mLoadingLayout.setVisibility(View.GONE);
            }
        });
    }


    /*
    查询断线重连
    */
    private void getLastRoom() {
        // Asks the server for an unfinished game before matching. A non-empty room id prompts the
        // user to resume it through fashSelectRoom with cause reconnect; an empty one goes on to
        // fashMatchRoom. Non-ok responses show the reason, unparsable ones a generic error, and a
        // network failure resets the button to idle.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("matchToken", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());

        AppLog.i(TAG, "getLastRoom    -------------  开始   " + WereWolfConstants.WWK_GET_LAST_ROOM);
        client.get(WereWolfConstants.WWK_GET_LAST_ROOM, params, new BaseJsonHttpResponseHandler<MatchRoomResult>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected MatchRoomResult parseResponse(String s, boolean b) throws Throwable {
                AppLog.i(TAG, "getLastRoom   " + s);
                Gson gson = new GsonBuilder().create();
                MatchRoomResult mMatchRoomResult;
                try {
                    mMatchRoomResult = gson.fromJson(s, MatchRoomResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    mMatchRoomResult = null;
                }
                return mMatchRoomResult;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final MatchRoomResult response) {
                AppLog.i(TAG, "getLastRoom   获取数据成功=======" + rawJsonResponse);
                // A result with an empty room id means there is no game to resume, and only that
                // case proceeds to a fresh match.
                if (response != null && response.isOk() && response.getResult() != null) {
                    if (!TextUtils.isEmpty(response.getResult().getRoomId())) {
                        //断线重连
                        CommentDialogFragment.newInstance(true, true, "提示", "您有一局尚未结束的游戏，是否前往？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                fashSelectRoom("reconnect", response.getResult().getRoomId(), response.getResult().getPass(), response.getResult().getSubType(), response.getResult().getMode());
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getFragmentManager(), "CommentDialogFragment");
                    } else {
                        fashMatchRoom();
                    }
                } else if (response != null && !response.isOk()) {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                } else {
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MatchRoomResult errorResponse) {
                // Returns the button to its start label, since the press that led here did not
                // begin matching.
                startGame();
            }
        });


    }
}
