/*
 * Shows a paged, pull-to-refresh list of the users the player follows and lets the player join the
 * game room a followed user is in. A pull-down, the refreshApi hook or a matching broadcast
 * reloads page 1, and load-more asks for the next page, all through requestUrl, which shares the
 * page counter and the follows list with the adapter. A join starts from the adapter callback,
 * which checks permissions, stores roomMap and calls fashSelectRoom to get the game server address
 * and a match token. If the chat client is already connected to that same address, enterRoom opens
 * the room at once. Otherwise the client reconnects and mHandler opens the room when the
 * connection answers, reading the roomMap and matchToken fields set earlier.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.aldano.werewolfkilled.adapter.FollowsAdapter;
import com.aldano.werewolfkilled.bean.MatchRoomResult;
import com.aldano.werewolfkilled.bean.MyFollowBean;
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
 * 关注列表
 */
public class FollowsFragment extends BaseFragment {
    /**
     * Log tag passed to every AppLog call in this class.
     */
    private final String TAG="wwk_log FollowsFragment";
    private View rootView;

    private LinearLayout message_ll;
    private LinearLayout loading_layout;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ListView listview;

    private FollowsAdapter adapter;
    /**
     * One-based number of the last page asked for: refresh paths reset it to 1, load-more raises
     * it, and requestUrl's failure handler steps it back when it is above 1.
     */
    private int page=1;
    /**
     * The adapter is built over this same list instance, so requestUrl edits it in place and only
     * needs notifyDataSetChanged to redraw.
     */
    private ArrayList<MyFollowBean.ResultBean.FollowsBean> follows=new ArrayList<>();

    /**
     * Room of the latest join attempt, read by fashSelectRoom, its response handler and mHandler
     * after a reconnect; the 7008 dialog rewrites it in place.
     */
    private RoomMap roomMap;
    /**
     * Match token from the last successful enter-room response, passed to enterRoom both on the
     * direct path and from mHandler.
     */
    private String matchToken;
    /**
     * Builds the fragment with an empty argument bundle; nothing in this class reads arguments.
     */
    public static FollowsFragment newInstance() {
        FollowsFragment fragment = new FollowsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params from the container are applied to the
        // root.
        rootView = inflater.inflate(R.layout.fragment_message,null);
        initView(rootView);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aldano.active.my.follows");
        // Registered on the host activity, so the receiver keeps working while the activity lives
        // and is removed in onDestroy.
        getActivity().registerReceiver(receiver,filter);
        return rootView;
    }

    private void initView(View view){
        loading_layout= (LinearLayout) view.findViewById(R.id.loading_layout);
        message_ll= (LinearLayout) view.findViewById(R.id.message_ll);

        ptrClassicFrameLayout= (PtrClassicFrameLayout) view.findViewById(R.id.ptrpFrameLayout);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // The page is raised before the request; if it fails, onFailure lowers it again so
                // the next load-more retries the same page.
                page++;
                requestUrl(false,page);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes the success handler clear the list before adding, so a
                // pull-down replaces rather than appends.
                page=1;
                requestUrl(true,page);
            }
        });
        listview= (ListView) view.findViewById(R.id.listview);
        // A transparent cache hint and no divider between rows.
        listview.setCacheColorHint(0);
        listview.setDivider(null);
        adapter=new FollowsAdapter(getActivity(), follows, new FollowsAdapter.IFollowTakeGameListener() {
            @Override
            public void onTake(RoomMap map) {
                // The checks run in order, with dialog "1" shown for missing permission and then
                // dialog "2" for an unusable camera; either failure returns before roomMap
                // changes.
                if(!CheckPermiss.isHasPermission(getActivity())){
                    SettingAudioCameraDialogFragment.newInstance("1").show(getFragmentManager(),
                            "WWK SettingAudioCameraDialogFragment");
                    return;
                }
                if(!CheckPermiss.isCameraCanUse()){
                    SettingAudioCameraDialogFragment.newInstance("2").show(getFragmentManager(),
                            "WWK SettingAudioCameraDialogFragment");
                    return;
                }
                // Kept in a field rather than passed on, because the HTTP callbacks and mHandler
                // read it later.
                roomMap=map;
                fashSelectRoom();
            }
        });
        listview.setAdapter(adapter);
    }

    /**
     * Public hook for the host to reload from page 1, the same as a pull-down.
     */
    public void refreshApi(){
        page=1;
        requestUrl(true,page);
    }

    private BroadcastReceiver receiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or null action is ignored; only this action reloads page 1.
            if(intent!=null&&intent.getAction()!=null&&
                    TextUtils.equals(intent.getAction(),"com.aldano.active.my.follows")){
                page=1;
                requestUrl(true,page);
            }

        }


    };


    /**
     * Sends a GET to the enter-room endpoint with the room fields from roomMap, the user's client
     * id and match token, and money fixed at 1. Both roomMap and the user base must already be
     * set, since they are read without null checks.
     */
    private void fashSelectRoom(){
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("login_type", roomMap.getLogin_type());
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("roomId", roomMap.getRoomId());
        params.put("pass", roomMap.getPass());
        params.put("subType", roomMap.getSubType());
        params.put("mode", roomMap.getMode());
        params.put("money", 1);
        AppLog.i(TAG,"fashSelectRoom    -------------  开始  "+ WereWolfConstants.WWK_ENTER_ROOM);
        client.get(WereWolfConstants.WWK_ENTER_ROOM, params, new BaseJsonHttpResponseHandler<MatchRoomResult>(){
            @Override
            public void onStart() {
                super.onStart();
                // The loading layout shown here is hidden again in both onSuccess and onFailure.
                loading_layout.setVisibility(View.VISIBLE);
            }

            @Override
            protected MatchRoomResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG,"fashSelectRoom  "+rawJsonData);
                Gson gson = new GsonBuilder().create();
                MatchRoomResult mMatchSelectRoomJson=null;
                try {
                    mMatchSelectRoomJson = gson.fromJson(rawJsonData, MatchRoomResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return mMatchSelectRoomJson;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MatchRoomResult response) {
                loading_layout.setVisibility(View.GONE);
                AppLog.i(TAG,"fashSelectRoom    -------------  获取数据成功  ");
                // Three outcomes: ok with a result connects or enters; not ok is handled by error
                // code; anything else shows a toast. For example, ok with a null result fails the
                // first test and also the second, which needs !isOk, so it reaches the toast.
                if (response != null && response.isOk() && response.getResult() != null) {
                    String port=response.getResult().getPort();
                    String gameIp=response.getResult().getIp();
                    matchToken=response.getResult().getMatchToken();
                    // Stored app-wide so mHandler can pass the same cause to enterRoom after a
                    // reconnect.
                    WereWolfKilledApplication.CAUSE=roomMap.getLogin_type();
                    ClientManager client=ClientManager.getInstance();
                    if (client.getConnectStatus()) {
                        AppLog.i(TAG,"fashSelectRoom   聊天服务器处于连接状态");
                        // Entering at once needs both a live connection and an unchanged server
                        // address; any other case stores the new address and rebuilds the client.
                        if(TextUtils.equals(WereWolfKilledApplication.GAME_IP,gameIp)&&
                                TextUtils.equals(WereWolfKilledApplication.GAME_PORT, port)) {
                            enterRoom(roomMap.getRoomId(),WereWolfKilledApplication.CAUSE, matchToken,roomMap.getPass(),
                                    roomMap.getSubType(),roomMap.getMode());
                            AppLog.i(TAG,"fashSelectRoom    -------------  直接进入房间  ");
                        }else{
                            WereWolfKilledApplication.GAME_IP = gameIp;
                            WereWolfKilledApplication.GAME_PORT = port;
                            // Clearing isAuthInroom lets mHandler's 4000 case go on to enterRoom
                            // once the new connection answers.
                            WereWolfKilledApplication.isAuthInroom=false;
                            client.exit();
                            // mHandler is given to init before connectToChatServer; its 4000 case
                            // is what finishes the join on this path.
                            client.init(mHandler);
                            client.connectToChatServer();

                            AppLog.i(TAG,"fashSelectRoom   游戏服务器ip和port的数据发生改变  断开连接，重新开始连接游戏服务器  ip = "+WereWolfKilledApplication.GAME_IP+" port = "+WereWolfKilledApplication.GAME_PORT);
                        }
                    } else {
                        // A disconnected client always reconnects, whether or not the address
                        // changed.
                        WereWolfKilledApplication.GAME_IP = gameIp;
                        WereWolfKilledApplication.GAME_PORT = port;
                        WereWolfKilledApplication.isAuthInroom=false;
                        client.exit();
                        client.init(mHandler);
                        client.connectToChatServer();
                        AppLog.i(TAG,"fashSelectRoom  游戏服务器处于断开状态    开始连接游戏服务器   ip = "+WereWolfKilledApplication.GAME_IP+" port = "+WereWolfKilledApplication.GAME_PORT);
                    }
                } else if (response != null && !response.isOk()) {
                    // Codes 7009, 7777 and 7011 only toast the reason; the "" + prefix turns a
                    // null reason into the text "null".
                    if(response.getError()==7009){
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                    }else if(response.getError()==7777){
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                    }else if(response.getError()==7011){
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                    }else if(response.getError()==7025){
                        //金币不足
                        CommentDialogFragment.newInstance(true, true, "提示", "所持金币不足，是否进行兑换？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                if(ConvertDialogFragment.newInstance("2")==null||!ConvertDialogFragment.newInstance("2").isVisible()){
                                    ConvertDialogFragment.newInstance("2").show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                                }
                            }
                            @Override
                            public void onCancel() {
                            }
                        }).show(getFragmentManager(), "jinbibuzudialog");
                    }else if(response.getError()==7008){
                        //重连
                        CommentDialogFragment.newInstance(true, true, "提示", "您有一局尚未结束的游戏，是否前往？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                if(response!=null&&response.getContext()!=null){
                                    roomMap.setLogin_type("reconnect");
                                    roomMap.setRoomId(response.getContext().getRoomId());
                                    roomMap.setPass(response.getContext().getPass());
                                    roomMap.setSubType(response.getContext().getSubType());
                                    roomMap.setMode(response.getContext().getMode());
                                    fashSelectRoom();
                                }
                            }
                            @Override
                            public void onCancel() {
                            }
                        }).show(getFragmentManager(), "CommentDialogFragment");
                    }else{
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                    }
                    // Checked after the toast chain, so code 3 first shows its reason through the
                    // final else, then logs out locally and through the SDK, opens LoginActivity,
                    // sets result -1 and finishes the host activity.
                    if (response.getError() == 3) {
                        WereWolfKilledApplication.logout();
                        AldaNoSDK.ins().logout(getActivity());
                        Intent intent= new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().setResult(-1);
                        getActivity().finish();
                    }
                } else {
                    // Reached for a null response, including one that could not be parsed, or for
                    // an ok response without a result.
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MatchRoomResult errorResponse) {
                // A failed request only hides the loading layout; no message is shown.
                loading_layout.setVisibility(View.GONE);
            }

        });

    }
    /**
     * Opens GameRoomActivity naming GameRoomFragment as the class to show, with the room values in
     * a nested bundle stored under "bundle". Request code 100 sends the result to the host
     * activity; the call is skipped when the fragment is detached or the room id is empty.
     */
    private void enterRoom(String roomid,String cause,String token,String pass,String roomSubType,String mode){
        AppLog.v(TAG, "----------------enterRoom--------------");

        if(getActivity()!=null&&!TextUtils.isEmpty(roomid)){
            Intent intent=new Intent(getActivity(),GameRoomActivity.class);
            intent.putExtra("FRAGMENTCLASS_TYPE", GameRoomFragment.class);
            Bundle bundle=new Bundle();
            bundle.putString("roomId",roomid);
            bundle.putString("cause",cause);
            bundle.putString("token",token);
            bundle.putString("pass",pass);
            bundle.putString("roomSubType",roomSubType);
            bundle.putString("mode",mode);
            intent.putExtra("bundle",bundle);
            getActivity().startActivityForResult(intent,100);
        }
    }
    /**
     * Acts only on message 4000 with arg1 0; every other message is left to KernelBaseHandler.
     */
    private Handler mHandler = new KernelBaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // chat server login result
                case 4000:
                    switch (msg.arg1){
                        case 0:
                            if(WereWolfKilledApplication.getmUserBase()!=null) {
                                // Enters only while isAuthInroom is false, which fashSelectRoom
                                // ensures before reconnecting; keep-alive starts before the room
                                // opens.
                                if(!WereWolfKilledApplication.isAuthInroom) {
                                    ClientManager.getInstance().startkeepAlive();
                                    enterRoom(roomMap.getRoomId(), WereWolfKilledApplication.CAUSE, matchToken,
                                            roomMap.getPass(), roomMap.getSubType(), roomMap.getMode());
                                }
                            }
                            break;

                    }
                    break;
            }
        }
    };

    /**
     * Posts to the follow-list endpoint with page as a string, type 1 and an empty subType. With
     * no user base it returns at once, leaving any refresh indicator running. The final page
     * parameter hides the field, so the callbacks use the page that was asked for.
     */
    private void requestUrl(final boolean isRefresh , final int page){
        if(WereWolfKilledApplication.getmUserBase()==null){
            return;
        }
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        params.put("page", page+"");
        params.put("type", 1);
        params.put("subType", "");
        client.post(WereWolfConstants.WWK_FOLLOW_LIST, params, new BaseJsonHttpResponseHandler<MyFollowBean>(){

            @Override
            public void onStart() {
                // The loading layout appears only for a non-refresh request of page 1; refreshes
                // and later pages rely on the pull header and load-more footer.
                if(!isRefresh){
                    if(page == 1){
                        loading_layout.setVisibility(View.VISIBLE);
                    }
                }
                super.onStart();
            }
            @Override
            protected MyFollowBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i(TAG,"获取 数据  结束  ");
                AppLog.i(TAG,"follow返回数据解析  "+rawJsonData);

                Gson gson= new GsonBuilder().create();
                MyFollowBean itemBean = null;
                try {
                    itemBean = gson.fromJson(rawJsonData, MyFollowBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return itemBean;
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MyFollowBean response) {
                // Both indicators end on every success, and loadMoreComplete is always passed true
                // whatever the page held.
                loading_layout.setVisibility(View.GONE);
                if(ptrClassicFrameLayout!=null){
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }

                if(response!=null&&response.getResult()!=null&&response.getResult().getFollows()!=null){
                    AppLog.i(TAG, "onSuccess 有数据  ");
                    // The requested page decides: page 1 replaces the list and later pages append;
                    // for example, page 2 with 10 follows grows a 20-row list to 30.
                    if(page==1)
                        follows.clear();
                    follows.addAll(response.getResult().getFollows());
                    adapter.notifyDataSetChanged();
                    message_ll.setVisibility(View.GONE);
                    // The empty message shows when the list ends empty, such as page 1 returning
                    // no follows; a null result also shows it but keeps the old rows.
                    if(follows.size()==0){
                        message_ll.setVisibility(View.VISIBLE);
                    }
                }else{
                    AppLog.i(TAG, "onSuccess   数据为0  ");
                    message_ll.setVisibility(View.VISIBLE);
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MyFollowBean errorResponse) {
                loading_layout.setVisibility(View.GONE);
                if(ptrClassicFrameLayout!=null){
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                // Rolls the field back using the requested page: if load-more asks for page 3 and
                // fails, the field goes to 2, so the next load-more asks for 3 again.
                if (page > 1) {
                    FollowsFragment.this.page = page - 1;
                }
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses getActivity(), so the fragment must still be attached when onDestroy runs for the
        // receiver to be removed.
        getActivity().unregisterReceiver(receiver);
    }
}
