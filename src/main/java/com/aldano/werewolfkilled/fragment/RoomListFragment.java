/*
 * Shows a paged, pull-to-refresh list of game rooms for one room subtype, and takes the user from
 * a tapped room into the game. Room data comes from GameRoomRequest into one of two lists: the
 * paged list, or a filtered list used while the read-only toggle is on. A tap checks the user's
 * gold and any room password, then fashSelectRoom asks the enter-room endpoint for a game server
 * address and a match token. If the client is already connected to that same address,
 * GameRoomActivity opens at once; otherwise the client reconnects, and mHandler opens the room
 * when the connection message arrives. The enterRoomId, psd, matchToken, mode and enterRoomSubType
 * fields carry the pending room across that asynchronous gap.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.GameRoomActivity;
import com.aldano.werewolfkilled.activity.LoginActivity;
import com.aldano.werewolfkilled.adapter.GameRoomAdapter;
import com.aldano.werewolfkilled.bean.GameRoomBean;
import com.aldano.werewolfkilled.bean.MatchRoomResult;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.ConvertDialogFragment;
import com.aldano.werewolfkilled.dialog.PasswordDialogFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.KernelBaseHandler;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.gameroom.GameRoomRequest;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class RoomListFragment extends BaseFragment {
    /**
     * Receives ClientManager messages once fashSelectRoom has called init(mHandler). It acts only
     * when the connection succeeds (arg1 0), and then only if a user is logged in and isAuthInroom
     * is false. fashSelectRoom clears that flag before every reconnect, so each new connection
     * leads to one room launch.
     */
    private Handler mHandler = new KernelBaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // private client message: connection to the game server
                case 4000:
                    switch (msg.arg1) {
                        // connection established
                        case 0:
                            if (WereWolfKilledApplication.getmUserBase() != null && !WereWolfKilledApplication.isAuthInroom) {
                                // Keep-alive starts on the fresh connection before the room screen
                                // opens.
                                ClientManager.getInstance().startkeepAlive();
                                // Uses the fields saved by fashSelectRoom and onSuccess. The
                                // subtype is sent as enterRoomSubType.name(), the value resolved
                                // in fashSelectRoom, rather than the raw string from the server.
                                enterRoom(enterRoomId, WereWolfKilledApplication.CAUSE, matchToken, psd, enterRoomSubType.name(), mode);
                            }
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private ListView mListView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private GameRoomAdapter gameRoomAdapter;
    private View rootView;
    /**
     * The pending room entry, written in fashSelectRoom and read back in mHandler after an
     * asynchronous reconnect. matchToken arrives later, from the enter-room response.
     */
    private String enterRoomId;
    private String psd;
    private String matchToken;
    private String mode;
    /**
     * The subtype this tab lists, taken from the "subtype" argument in onCreateView. It stays
     * Vip_1 when the argument matches no known name.
     */
    private RoomSubType roomsubType = RoomSubType.RoomType_Vip_1;
    /**
     * Subtype of the room being entered. It can differ from roomsubType when a reconnect response
     * names another subtype.
     */
    private RoomSubType enterRoomSubType = RoomSubType.RoomType_Vip_1;
    /**
     * Page index sent for the paged list: 0 on the first load and on refresh, and one higher on
     * each load-more.
     */
    private  int page = 0;
    /**
     * Accumulates pages of rooms. The adapter is built on this list.
     */
    List<GameRoomBean.ResultBean> resultBeenList = new ArrayList<>();

    /**
     * Rebuilt from scratch on every response while isOnlyReadingData is on. It holds only rooms
     * whose gamestate is not 1.
     */
    List<GameRoomBean.ResultBean> resultBeanReadyList = new ArrayList<>();
    private View loading_view;

    private boolean isOnlyReadingData = false;

    public boolean isOnlyReadingData() {
        return isOnlyReadingData;
    }

    /**
     * Stores the subtype name under "subtype", which onCreateView maps back to the enum.
     */
    public static RoomListFragment createRoomListFragment(String subType) {
        RoomListFragment roomListFragment = new RoomListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subtype",subType);
        roomListFragment.setArguments(bundle);
        return roomListFragment;
    }

    /**
     * Flips between the paged list and the filtered list, then reloads. The page field is left as
     * it is; the request sends 0, or -1 in reading mode.
     */
    public void clickReadList() {
        isOnlyReadingData = !isOnlyReadingData;
        requestRoomList(0, roomsubType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_roomslist, null);
        loading_view = rootView.findViewById(R.id.loading_view);

        // Expects the fragment to come from createRoomListFragment. Without arguments,
        // getArguments() returns null here.
        String subtype = getArguments().getString("subtype");
        if (TextUtils.equals(subtype, RoomSubType.RoomType_Vip_1.name())) {
            roomsubType = RoomSubType.RoomType_Vip_1;
        } else if (TextUtils.equals(subtype, RoomSubType.RoomType_Vip_2.name())) {
            roomsubType = RoomSubType.RoomType_Vip_2;
        } else if (TextUtils.equals(subtype, RoomSubType.RoomType_Vip_3.name())) {
            roomsubType = RoomSubType.RoomType_Vip_3;
        } else if (TextUtils.equals(subtype, RoomSubType.RoomType_Vip_Custom.name())) {
            roomsubType = RoomSubType.RoomType_Vip_Custom;
        }

        ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // The page advances before the request. For example, the second load-more sends
                // page 2, and onSuccess appends that response because p is not 0.
                page++;
                ptrClassicFrameLayout.setLoadMoreEnable(false);
                ptrClassicFrameLayout.loadMoreComplete(false);
                requestRoomList(page, roomsubType);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 0 makes onSuccess clear resultBeenList before adding the fresh
                // results.
                page = 0;
                requestRoomList(page, roomsubType);
            }
        });
        mListView = (ListView) rootView.findViewById(R.id.listview);
        gameRoomAdapter = new GameRoomAdapter(getContext(), resultBeenList);
        mListView.setAdapter(gameRoomAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Reads from the same list the adapter is showing, so a position maps to the room
                // the user saw. Out-of-range or empty cases return without acting.
                final List<GameRoomBean.ResultBean> readyList = isOnlyReadingData ? resultBeanReadyList : resultBeenList;
                if (readyList == null || readyList.size() == 0 || position >= readyList.size()) {
                    return;
                }
                // A room costs more gold than the user holds (for example 50 held against a room
                // gold of 100): offer the exchange dialog instead of entering. This assumes a
                // logged-in user.
                if (WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum() < readyList.get(position).getGold()) {
                    CommentDialogFragment.newInstance(true, true, "提示", "您的金币不足，是否前往兑换？", new CommentDialogFragment.IDilaogListener() {
                        @Override
                        public void onAction() {
                            // Shows the exchange dialog with argument "2" on the child fragment
                            // manager unless an instance reports itself visible.
                            if (ConvertDialogFragment.newInstance("2") == null || !ConvertDialogFragment.newInstance("2").isVisible()) {
                                ConvertDialogFragment.newInstance("2").show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show(getFragmentManager(), "jinbibuzudialog");
                } else if (readyList.get(position).getPassword() != null && !readyList.get(position).getPassword().equals("")) {
                    // For a room with a non-empty password, the dialog is given that password, and
                    // the value it returns is sent with the enter request.
                    PasswordDialogFragment.newInstance(readyList.get(position).getPassword(), new PasswordDialogFragment.PwdCallBack() {
                        @Override
                        public void getPwd(String pwd) {
                            // Taps always enter with cause "normal", the tab's subtype and
                            // twelve-player mode.
                            fashSelectRoom("normal", readyList.get(position).getRoomId(), pwd, roomsubType.name(), RoomMode.RoomMode_Twelve.name());
                        }
                    }).show(getChildFragmentManager(), "WWK_log PasswordDialogFragment");
                } else {
                    fashSelectRoom("normal", readyList.get(position).getRoomId(), "", roomsubType.name(), RoomMode.RoomMode_Twelve.name());
                }

            }
        });
        // First load, for page 0.
        requestRoomList(page, roomsubType);
        return rootView;
    }

    /**
     * Public equivalent of pull-to-refresh: back to page 0, and the paged list is replaced.
     */
    public void refreshListData() {
        page = 0;
        requestRoomList(page, roomsubType);
    }

    /**
     * Does nothing until onCreateView has set loading_view. In reading mode it sends -1 in place
     * of the page number.
     */
    private void requestRoomList(int p, RoomSubType mRoomsubType) {
        if (loading_view != null) {
            loading_view.setVisibility(View.VISIBLE);
            GameRoomRequest request = new GameRoomRequest();
            request.getGameRoomDetail(isOnlyReadingData ? -1 : p, mRoomsubType.name(), new GameRoomRequest.RoomCallBack() {
                @Override
                public void onSuccess(GameRoomBean gameRoomBean) {
                    loading_view.setVisibility(View.GONE);
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                    // Reading mode ignores pagination. The filtered list is cleared and refilled
                    // from each response, skipping rooms with gamestate 1.
                    if (isOnlyReadingData) {
                        resultBeanReadyList.clear();
                        if (gameRoomBean.getResult() != null) {
                            for (GameRoomBean.ResultBean resultBean : gameRoomBean.getResult()) {
                                if (resultBean.getGamestate() != 1) {
                                    resultBeanReadyList.add(resultBean);
                                }
                            }
                        }
                    } else {
                        // Uses the captured argument p, not the current page field. Page 0
                        // replaces the list, and any later page appends to it.
                        if (p == 0) {
                            resultBeenList.clear();
                        }
                        if (gameRoomBean.getResult() != null) {
                            resultBeenList.addAll(gameRoomBean.getResult());
                        }
                    }
                    // The adapter receives whichever list matches the current mode, and only when
                    // the response carries a result.
                    if (gameRoomBean.getResult() != null) {
                        gameRoomAdapter.notifyDataSetChanged(isOnlyReadingData ? resultBeanReadyList : resultBeenList);
                    }

                }
            });
        }
    }


    /**
     * Asks the server to place the user in a room, then either opens it or reconnects to the
     * server it names. cause is "normal" from a list tap and "reconnect" from the unfinished-game
     * dialog.
     */
    private void fashSelectRoom(final String cause, final String enterRoomId, final String psd, final String subtype, final String roomMode) {
        // Starts from the tab's subtype and overrides it when the given string names a known
        // subtype. Unknown strings keep the tab's value.
        enterRoomSubType = roomsubType;
        if (TextUtils.equals(subtype, RoomSubType.RoomType_Vip_1.name())) {
            enterRoomSubType = RoomSubType.RoomType_Vip_1;
        } else if (TextUtils.equals(subtype, RoomSubType.RoomType_Vip_2.name())) {
            enterRoomSubType = RoomSubType.RoomType_Vip_2;
        } else if (TextUtils.equals(subtype, RoomSubType.RoomType_Vip_3.name())) {
            enterRoomSubType = RoomSubType.RoomType_Vip_3;
        } else if (TextUtils.equals(subtype, RoomSubType.RoomType_Vip_Custom.name())) {
            enterRoomSubType = RoomSubType.RoomType_Vip_Custom;
        }
        // Saved so that mHandler can enter the room after a reconnect finishes.
        this.enterRoomId = enterRoomId;
        this.psd = psd;
        this.mode = roomMode;
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        final RequestParams prarams = new RequestParams();
        prarams.put("login_type", cause);
        prarams.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        prarams.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        prarams.put("roomId", enterRoomId);
        prarams.put("pass", psd);
        prarams.put("subType", subtype);
        prarams.put("mode", roomMode);
        // The request always sends money as 1.
        prarams.put("money", 1);
        client.get(WereWolfConstants.WWK_ENTER_ROOM, prarams, new BaseJsonHttpResponseHandler<MatchRoomResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected MatchRoomResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Malformed JSON makes this return null. onSuccess then falls through to the
                // generic server-error toast.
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
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MatchRoomResult response) {
                // The response names the game server's ip and port and the match token that the
                // room screen needs.
                if (response != null && response.isOk() && null != response.getResult()) {
                    String gamePort = response.getResult().getPort();
                    String gameIp = response.getResult().getIp();
                    matchToken = response.getResult().getMatchToken();
                    WereWolfKilledApplication.CAUSE = cause;
                    ClientManager client = ClientManager.getInstance();
                    // A new connection is avoided only when the client is connected and its stored
                    // ip and port both equal the ones returned.
                    if (client.getConnectStatus()) {
                        if (TextUtils.equals(WereWolfKilledApplication.GAME_IP, gameIp) && TextUtils.equals(WereWolfKilledApplication.GAME_PORT, gamePort)) {
                            // Same server: opens the room directly. This passes the subtype string
                            // as received, whereas the handler path uses enterRoomSubType.
                            RoomListFragment.this.enterRoom(RoomListFragment.this.enterRoomId, WereWolfKilledApplication.CAUSE, RoomListFragment.this.matchToken, RoomListFragment.this.psd, subtype, roomMode);
                        } else {
                            // Another server: store its address and clear isAuthInroom so the
                            // handler will enter the room. Then drop the old connection and
                            // reconnect with mHandler as the listener.
                            WereWolfKilledApplication.GAME_IP = gameIp;
                            WereWolfKilledApplication.GAME_PORT = gamePort;
                            WereWolfKilledApplication.isAuthInroom = false;
                            client.exit();
                            client.init(mHandler);
                            client.connectToChatServer();
                        }
                    } else {
                        // Not connected at all: the same reconnect sequence as for a different
                        // server.
                        WereWolfKilledApplication.GAME_IP = gameIp;
                        WereWolfKilledApplication.GAME_PORT = gamePort;
                        WereWolfKilledApplication.isAuthInroom = false;
                        client.exit();
                        client.init(mHandler);
                        client.connectToChatServer();
                    }
                } else if (response != null && !response.isOk()) {
                    // These three codes toast the reason as text. "" + reason shows a null reason
                    // as "null".
                    if (response.getError() == 7009) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                    } else if (response.getError() == 7777) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                    } else if (response.getError() == 7011) {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                    } else if (response.getError() == 7025) {
                        // For this code, offers the same gold-exchange dialog as the local gold
                        // check.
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
                        // Offers to resume an unfinished game. Accepting re-runs this method with
                        // cause "reconnect" and the room id, password, subtype and mode from the
                        // response context.
                        CommentDialogFragment.newInstance(true, true, "提示", "您有一局尚未结束的游戏，是否前往？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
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
                    // Checked after the toast chain above, so the reason appears first. The user
                    // is then logged out in both the app and the SDK, sent to LoginActivity, and
                    // the host activity finishes with result -1 (Activity.RESULT_OK).
                    if (response.getError() == 3) {
                        WereWolfKilledApplication.logout();
                        AldaNoSDK.ins().logout(getActivity());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().setResult(-1);
                        getActivity().finish();
                    }

                } else {
                    // Covers a null response, including one whose JSON could not be parsed.
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MatchRoomResult errorResponse) {

            }
        });
    }

    /**
     * Opens the room screen, and does nothing if the fragment is detached or no room id is set. It
     * is started from the host activity with request code 100, so the result goes to that
     * activity. The bundle keys set here are the ones the room screen receives.
     */
    private void enterRoom(String enterRoomId, String cause, String matchToken, String psd, String roomSubtype, String mode) {
        if (getActivity() == null || TextUtils.isEmpty(enterRoomId)) {
            return;
        }
        Intent intent = new Intent(getActivity(), GameRoomActivity.class);
        intent.putExtra("FRAGMENTCLASS_TYPE", GameRoomFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("roomId", enterRoomId);
        bundle.putString("cause", cause);
        bundle.putString("token", matchToken);
        bundle.putString("pass", psd);
        bundle.putString("roomSubType", roomSubtype);
        bundle.putString("mode", mode);
        intent.putExtra("bundle", bundle);
        getActivity().startActivityForResult(intent, 100);
    }
}
