/*
 * Shows a paged, pull-to-refresh list of the user's fans and lets the user join a game room
 * offered by a row of that list. requestUrl posts a page number to the fans-list endpoint: page 1
 * replaces the list, later pages append to it, and a failed later page rolls the counter back. A
 * row's take action checks audio and camera access, stores its RoomMap and calls fashSelectRoom,
 * which asks the server for a game server address and a match token. If the chat client is already
 * connected to that address, GameRoomActivity starts at once; otherwise the client reconnects and
 * mHandler opens the room when the connection succeeds. roomMap and matchToken are fields because
 * the HTTP callback sets them and the handler reads them later.
 */
package com.aldano.werewolfkilled.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.GameRoomActivity;
import com.aldano.werewolfkilled.activity.LoginActivity;
import com.aldano.werewolfkilled.adapter.FansAdapter;
import com.aldano.werewolfkilled.bean.MatchRoomResult;
import com.aldano.werewolfkilled.bean.MyFansBean;
import com.aldano.werewolfkilled.bean.RoomMap;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.ConvertDialogFragment;
import com.aldano.werewolfkilled.dialog.SettingAudioCameraDialogFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.KernelBaseHandler;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CheckPermiss;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 粉丝列表界面
 */
public class FansFragment extends BaseFragment {
    private View rootView;
    private final String TAG = "wwk_log MessageFragment";
    private LinearLayout loading_layout;
    private LinearLayout message_ll;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ListView listview;
    /**
     * One-based page counter: load-more increments it before requesting, refresh resets it to 1,
     * and a failed request for a page above 1 decrements it again.
     */
    private int page = 1;
    /**
     * Passed to the adapter at creation; it is only cleared and appended in place, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<MyFansBean.ResultBean.FansBean> follows = new ArrayList<>();
    private FansAdapter adapter;
    /**
     * Set from a row's take action and rewritten when the server reports an unfinished game;
     * mHandler reads it after a reconnect.
     */
    private RoomMap roomMap;//邀请你参赛房间信息
    /**
     * Kept as a field because enterRoom may run later from mHandler, after the reconnect started
     * in fashSelectRoom completes.
     */
    private String matchToken;


    public static FansFragment newInstance() {
        FansFragment fragment = new FansFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run here, before any request, because every HTTP callback touches
        // loading_layout, message_ll or the list.
        rootView = inflater.inflate(R.layout.fragment_message, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        loading_layout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        message_ll = (LinearLayout) rootView.findViewById(R.id.message_ll);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // The counter moves before the request; onFailure undoes this step, so a failed
                // page 2 leaves the counter at 1.
                page = page + 1;
                requestUrl(false, page);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes onSuccess clear the list before adding the first page.
                page = 1;
                requestUrl(true, page);
            }
        });
        listview = (ListView) rootView.findViewById(R.id.listview);
        listview.setCacheColorHint(0);
        listview.setDivider(null);
        adapter = new FansAdapter(getActivity(), follows, new FansAdapter.IFansTakeGameListener() {
            @Override
            public void onTake(RoomMap roomMap) {
                // The permission dialog gets "1" when the app lacks permission and "2" when the
                // camera cannot be opened; both return before roomMap is replaced.
                if (!CheckPermiss.isHasPermission(getActivity())) {
                    SettingAudioCameraDialogFragment.newInstance("1").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                    return;
                }
                if (!CheckPermiss.isCameraCanUse()) {
                    SettingAudioCameraDialogFragment.newInstance("2").show(getFragmentManager(), "WWK SettingAudioCameraDialogFragment");
                    return;
                }
                // Must be stored before fashSelectRoom, which reads the field for its request
                // parameters, as does mHandler later.
                FansFragment.this.roomMap = roomMap;
                fashSelectRoom();
            }
        });
        listview.setAdapter(adapter);
    }

    /**
     * Same request as a pull-to-refresh; with isRefresh true the full-screen loading layout is not
     * shown.
     */
    public void refreshApi() {
        page = 1;
        requestUrl(true, page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Sends a GET to the enter-room endpoint with the stored room's fields plus the user's client
     * id and match token. Three outcomes follow: a usable result connects or enters, an error
     * result shows a toast or dialog, and an unparsable body shows a generic error.
     */
    private void fashSelectRoom() {
        final NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("login_type", roomMap.getLogin_type());
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("roomId", roomMap.getRoomId());
        params.put("pass", roomMap.getPass());
        params.put("subType", roomMap.getSubType());
        params.put("mode", roomMap.getMode());
        params.put("money", 1);
        AppLog.i(TAG, "fashSelectRoom    -------------  开始  " + WereWolfConstants.WWK_ENTER_ROOM);
        client.get(WereWolfConstants.WWK_ENTER_ROOM, params, new BaseJsonHttpResponseHandler<MatchRoomResult>() {
            @Override
            public void onStart() {
                super.onStart();
                loading_layout.setVisibility(View.VISIBLE);
            }

            @Override
            protected MatchRoomResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "fashSelectRoom  " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                MatchRoomResult result = null;
                try {
                    result = gson.fromJson(rawJsonData, MatchRoomResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final MatchRoomResult result) {
                loading_layout.setVisibility(View.GONE);
                AppLog.i(TAG, "fashSelectRoom    -------------  获取数据成功  ");
                if (result != null && result.isOk() && result.getResult() != null) {
                    String port = result.getResult().getPort();
                    String ip = result.getResult().getIp();
                    matchToken = result.getResult().getMatchToken();
                    // Stored globally so that enterRoom, when mHandler calls it after a reconnect,
                    // uses the same login type as this request.
                    WereWolfKilledApplication.CAUSE = roomMap.getLogin_type();
                    final ClientManager clientManger = ClientManager.getInstance();
                    if (clientManger.getConnectStatus()) {
                        AppLog.i(TAG, "fashSelectRoom   聊天服务器处于连接状态");
                        // The room is entered directly only when the client is connected and both
                        // ip and port equal the current ones; any difference forces a reconnect.
                        if (TextUtils.equals(WereWolfKilledApplication.GAME_IP, ip) && TextUtils.equals(WereWolfKilledApplication.GAME_PORT, port)) {
                            enterRoom(roomMap.getRoomId(), WereWolfKilledApplication.CAUSE, matchToken, roomMap.getPass(), roomMap.getSubType(), roomMap.getMode());
                            AppLog.i(TAG, "fashSelectRoom    -------------  直接进入房间  ");
                        } else {
                            WereWolfKilledApplication.GAME_IP = ip;
                            WereWolfKilledApplication.GAME_PORT = port;
                            // mHandler returns early while this flag is true, so clearing it lets
                            // the next successful connection open the room.
                            WereWolfKilledApplication.isAuthInroom = false;
                            // The handler is registered before connecting so that the
                            // connect-success message reaches this fragment's mHandler.
                            clientManger.exit();
                            clientManger.init(mHandler);
                            clientManger.connectToChatServer();
                            AppLog.i(TAG, "fashSelectRoom   游戏服务器ip和port的数据发生改变  断开连接，重新开始连接游戏服务器  ip = " + WereWolfKilledApplication.GAME_IP + " port = " + WereWolfKilledApplication.GAME_PORT);
                        }
                    } else {
                        WereWolfKilledApplication.GAME_IP = ip;
                        WereWolfKilledApplication.GAME_PORT = port;
                        WereWolfKilledApplication.isAuthInroom = false;
                        clientManger.exit();
                        clientManger.init(mHandler);
                        clientManger.connectToChatServer();
                        AppLog.i(TAG, "fashSelectRoom  游戏服务器处于断开状态    开始连接游戏服务器   ip = " + WereWolfKilledApplication.GAME_IP + " port = " + WereWolfKilledApplication.GAME_PORT);
                    }
                } else if (result != null && !result.isOk()) {
                    // These three codes, like the final else, only toast the server's reason.
                    if (result.getError() == 7009) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + result.getReason());
                    } else if (result.getError() == 7777) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + result.getReason());
                    } else if (result.getError() == 7011) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + result.getReason());
                    } else if (result.getError() == 7025) {   //7025  金币不足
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
                    } else if (result.getError() == 7008) {   // 7008 你有一局尚未结束的游戏，是否前往?
                        CommentDialogFragment.newInstance(true, true, "提示", "您有一局尚未结束的游戏，是否前往？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                // result is final, so the dialog reads this response; the stored
                                // room is rewritten from its context with login type "reconnect"
                                // and the request is sent again.
                                if (result != null && result.getContext() != null) {
                                    roomMap.setLogin_type("reconnect");
                                    roomMap.setRoomId(result.getContext().getRoomId());
                                    roomMap.setPass(result.getContext().getPass());
                                    roomMap.setSubType(result.getContext().getSubType());
                                    roomMap.setMode(result.getContext().getMode());
                                    fashSelectRoom();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }

                        }).show(getFragmentManager(), "CommentDialogFragment");
                    } else {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, result.getReason());
                    }
                    // Checked after the toast chain, so code 3 first shows the reason, then clears
                    // the session, logs out of the SDK, opens the login screen and finishes the
                    // host activity with RESULT_OK.
                    if (result.getError() == 3) {
                        WereWolfKilledApplication.logout();
                        AldaNoSDK.ins().logout(getActivity());
                        Intent toLogin = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(toLogin);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                } else {
                    // Reached when the body was empty or could not be parsed.
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MatchRoomResult result) {
                // Failure only hides the loading layout; no message is shown.
                loading_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing when the fragment is detached or roomId is empty. Otherwise the room arguments
     * travel in a nested Bundle under "bundle", and GameRoomActivity is told to host
     * GameRoomFragment.
     */
    private void enterRoom(String roomId, String cause, String token, String pass, String roomSubType, String mode) {
        AppLog.v(TAG, "----------------enterRoom--------------");
        if (getActivity() == null) return;
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        Intent intent = new Intent(getActivity(), GameRoomActivity.class);
        intent.putExtra("FRAGMENTCLASS_TYPE", GameRoomFragment.class);
        Bundle b = new Bundle();
        b.putString("roomId", roomId);
        b.putString("cause", cause);
        b.putString("token", token);
        b.putString("pass", pass);
        b.putString("roomSubType", roomSubType);
        b.putString("mode", mode);
        intent.putExtra("bundle", b);
        // Started from the activity, so request code 100 comes back to the host activity's
        // onActivityResult, not to this fragment's.
        getActivity().startActivityForResult(intent, 100);
    }

    /**
     * Returns without a request when no user is logged in. The parameters send the user's uid and
     * token, the page as a string, type 1 and an empty subType.
     */
    private void requestUrl(final boolean isRefresh, final int page) {
        if (WereWolfKilledApplication.getmUserBase() == null) {
            return;
        }
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        requestParams.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        requestParams.put("page", page + "");
        requestParams.put("type", 1);
        requestParams.put("subType", "");
        client.post(WereWolfConstants.WWK_FANS_LIST, requestParams, new BaseJsonHttpResponseHandler<MyFansBean>() {
            @Override
            public void onStart() {
                // Shown only for a non-refresh request of page 1; refresh and load-more rely on
                // the pull-to-refresh header and footer.
                if (!isRefresh && page == 1) {
                    loading_layout.setVisibility(View.VISIBLE);
                }
                super.onStart();
            }

            @Override
            protected MyFansBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG, "获取 数据  结束  ");
                AppLog.i(TAG, "返回数据解析  " + rawJsonData);
                MyFansBean result = null;
                Gson gson = new GsonBuilder().create();
                try {
                    result = gson.fromJson(rawJsonData, MyFansBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MyFansBean myAttentionBean) {
                loading_layout.setVisibility(View.GONE);
                // Both indicators are completed whichever action started the request, since the
                // callback does not know which one did.
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                if (myAttentionBean != null && myAttentionBean.getResult() != null && myAttentionBean.getResult().getFans() != null) {
                    AppLog.i(TAG, "onSuccess 有数据  ");
                    // This page is the captured parameter, not the field, so the response is
                    // merged as the page it asked for even if the field has moved since.
                    if (page == 1) {
                        follows.clear();
                    }
                    follows.addAll(myAttentionBean.getResult().getFans());
                    adapter.notifyDataSetChanged();
                    message_ll.setVisibility(View.GONE);
                    // The empty view reappears when the merged list is still empty, for example a
                    // first page with zero fans.
                    if (follows.size() == 0) {
                        message_ll.setVisibility(View.VISIBLE);
                    }
                } else {
                    AppLog.i(TAG, "onSuccess   数据为0  ");
                    // A missing result or fans list shows the empty view without clearing rows
                    // already loaded.
                    message_ll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MyFansBean myAttentionBean) {
                loading_layout.setVisibility(View.GONE);
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                // Uses the captured parameter: a failed page 3 sets the field to 2, so the next
                // load-more asks for page 3 again.
                if (page > 1) {
                    FansFragment.this.page = page - 1;
                }
            }
        });
    }

    /**
     * Given to ClientManager.init before each reconnect in fashSelectRoom; it acts only on
     * messages whose what is 4000 and arg1 is 0.
     */
    private Handler mHandler = new KernelBaseHandler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4000: {
                    switch (msg.arg1) {
                        case 0://连接成功
                        {
                            // Skips when no user is logged in or the flag is set; fashSelectRoom
                            // clears the flag before every reconnect.
                            if (WereWolfKilledApplication.getmUserBase() == null || WereWolfKilledApplication.isAuthInroom) {
                                return;
                            }
                            // Keep-alive starts first, then the room is entered with the roomMap
                            // and matchToken stored by fashSelectRoom.
                            ClientManager.getInstance().startkeepAlive();
                            enterRoom(roomMap.getRoomId(), WereWolfKilledApplication.CAUSE, matchToken, roomMap.getPass(), roomMap.getSubType(), roomMap.getMode());
                        }
                        break;
                    }
                }
            }
        }
    };
}
