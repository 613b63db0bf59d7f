/*
 * Drives a chat list that shows messages between the current user and another user. Messages are
 * drawn on the right or left by their send flag, and a time stamp appears only after a gap of more
 * than five minutes. Messages of type 5 with invitation data are drawn as room invitation cards.
 * Tapping a card first copies the room id, mode, password and sub type into ShouyeFragment's
 * static fields. Then, if a room is already open, it broadcasts a re-enter and closes the
 * activity; otherwise fashSelectRoom asks the server for a game address, reconnects ClientManager
 * if needed, and mHandler tells the home page once the connection succeeds.
 */
package com.aldano.werewolfkilled.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.LoginActivity;
import com.aldano.werewolfkilled.activity.OUIDActivity;
import com.aldano.werewolfkilled.bean.MatchRoomResult;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.database.ChatMessageBean;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.ConvertDialogFragment;
import com.aldano.werewolfkilled.fragment.ShouyeFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.KernelBaseHandler;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;
import com.aldano.werewolfkilled.view.emojiview.EmojiconTextView;

import java.util.List;

import org.apache.http.Header;

/**
 * List adapter over a list of ChatMessageBean. The context must be an Activity, and for the dialog
 * and logout paths an AppCompatActivity, because click handlers and server replies cast it.
 */
public class ChatAdapter extends BaseAdapter {
    private Context context;
    private boolean clickfinish;
    /**
     * View type ids returned by getItemViewType; they must stay within 0..getViewTypeCount()-1 so
     * ListView recycles each layout only into rows of the same type.
     */
    private static final int ITEM_RECEIVE = 0;
    private static final int ITEM_SEND = 1;
    /**
     * Null until the first notifyDataSetChanged(List) call; every accessor treats null as an empty
     * list.
     */
    private List<ChatMessageBean> mData;

    public ChatAdapter(Context context, boolean clickfinish) {
        super();
        this.context = context;
        this.clickfinish=clickfinish;
    }

    /**
     * Swaps in the whole message list by reference and then triggers a redraw; the adapter keeps
     * no copy, so later changes to the caller's list show up on the next redraw.
     */
    public void notifyDataSetChanged(List<ChatMessageBean> datas) {
        this.mData = datas;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when messages are inserted above a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (mData == null) {
            return null;
        }
        View contentView = convertView;
        final ChatMessageBean data = mData.get(position);
        ChatMessageBean preData = null;//前一条聊天记录
        if (position != 0) {
            preData = mData.get(position - 1);
        }
        ViewHolder mHolder;
        // A new row is inflated only when ListView has nothing to recycle; because there are two
        // view types, a recycled convertView already has the layout matching this position's type.
        if (contentView == null) {
            mHolder = new ViewHolder();
            if (getItemViewType(position) == ITEM_SEND) {
                contentView = LayoutInflater.from(context).inflate(R.layout.item_chat_right_send_view, null);


            }
            else if (getItemViewType(position)==ITEM_RECEIVE){
                contentView=LayoutInflater.from(context).inflate(R.layout.item_chat_left_receive_view,null);
            }

            // Both the send and receive layouts must contain every one of these ids, since the
            // holder is filled the same way for either layout.
            mHolder.chatTxt = (FrameLayout) contentView
                    .findViewById(R.id.chatTxt);
            mHolder.chatTime = (TextView) contentView
                    .findViewById(R.id.chatTime);
            mHolder.chatIcon = (CircularAvatarView) contentView.findViewById(R.id.chatIcon);
            mHolder.chatMessage = (EmojiconTextView) contentView.findViewById(R.id.chatMessage);
            mHolder.rel_invite=(RelativeLayout)contentView.findViewById(R.id.rel_invite);
            mHolder.txtFangjiaming=(TextView)contentView.findViewById(R.id.txt_fangjianming);
            mHolder.txtFangjianhao=(TextView)contentView.findViewById(R.id.txt_fangjiahao);
            mHolder.logoid=(ImageView)contentView.findViewById(R.id.logoid);
            contentView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) contentView.getTag();
        }
        // The icon's tag holds the head image URL last shown in this recycled row, so the image is
        // reloaded only when that URL changes. For example, scrolling between two messages from
        // the same sender does not reload the picture.
        if (mHolder.chatIcon.getTag() == null
                || !TextUtils.equals(data.getHeadimage(), (String) mHolder.chatIcon.getTag())) {
            if (getItemViewType(position) == ITEM_SEND) {
                // Sent rows show the logged-in user's own head picture rather than the URL stored
                // in the message; the tag still records the message's URL for the comparison
                // above.
                WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getHeadpic(), mHolder.chatIcon.getAvatar());
                mHolder.chatIcon.getTouxiangkuang().setImageResource(R.color.transparent);

            } else if (getItemViewType(position) == ITEM_RECEIVE) {
                WereWolfKilledApplication.displayImage(data.getHeadimage(), mHolder.chatIcon.getAvatar());
                mHolder.chatIcon.getTouxiangkuang().setImageResource(R.color.transparent);
            }
            mHolder.chatIcon.setTag(data.getHeadimage());
        }

        // Type 5 with invitation data becomes a room invitation card; the text view is hidden and
        // the card is shown. A type 5 message without invitation data falls through to plain text.
        if(data.getMsgType()==5&&data.getInvitationDesc()!=null){
            mHolder.chatMessage.setVisibility(View.GONE);
            mHolder.logoid.setImageDrawable(CommonUtils.getAppIcon(WereWolfKilledApplication.getApp()));
            mHolder.rel_invite.setVisibility(View.VISIBLE);
            mHolder.txtFangjianhao.setText(data.getInvitationDesc().getRoomId()+"号房间");
            final StringBuilder fangjiaName=new StringBuilder();
            // Maps the invitation's sub type name to a display label. An unknown sub type leaves
            // the builder empty, so the room name line is blank.
            if(TextUtils.equals(data.getInvitationDesc().getSubType(), RoomSubType.RoomType_Newbie_New.name())){
                fangjiaName.append("6人新手场");
            }else if(TextUtils.equals(data.getInvitationDesc().getSubType(), RoomSubType.RoomType_Newbie_Normal.name())){
                fangjiaName.append("9人娱乐场");
            }else if(TextUtils.equals(data.getInvitationDesc().getSubType(), RoomSubType.RoomType_Newbie_Advanced.name())){
                fangjiaName.append("12人标准场");
            }else if(TextUtils.equals(data.getInvitationDesc().getSubType(), RoomSubType.RoomType_Newbie_Advanced_Wolf.name())){
                fangjiaName.append("12人狼王竞技");
            }else if(TextUtils.equals(data.getInvitationDesc().getSubType(), RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())){
                fangjiaName.append("12人白狼王");
            }else if(TextUtils.equals(data.getInvitationDesc().getSubType(),RoomSubType.RoomType_Vip_1.name())||
                    TextUtils.equals(data.getInvitationDesc().getSubType(),RoomSubType.RoomType_Vip_2.name())||
                    TextUtils.equals(data.getInvitationDesc().getSubType(),RoomSubType.RoomType_Vip_3.name())||
                    TextUtils.equals(data.getInvitationDesc().getSubType(),RoomSubType.RoomType_Vip_Custom.name())){
                fangjiaName.append("金币房");
            }
            mHolder.txtFangjiaming.setText(fangjiaName.toString().trim());
            // A new listener is set on every bind, so a recycled row always acts on the message
            // now at this position and not on the one it showed before.
            mHolder.rel_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both flags must be true to block the jump; if only roomIsOpen is set, the
                    // code below returns to the open room instead.
                    if(WereWolfKilledApplication.roomIsOpen&& WereWolfKilledApplication.isUserRead){
                        MyToastUtils.makeToast(WereWolfKilledApplication.getApp(),"您当前正在游戏中，不能跳转");
                    }else {
                        // These static fields are the hand-off to fashSelectRoom, which reads them
                        // when building its request, so they must be set before that call.
                        ShouyeFragment.staticRoomId = data.getInvitationDesc().getRoomId();
                        ShouyeFragment.staticMode = data.getInvitationDesc().getMode();
                        ShouyeFragment.staticPsd = data.getInvitationDesc().getPass();
                        // Converts the sub type string back to its enum. If nothing matches,
                        // roomsubType keeps whatever value it had before.
                        if (TextUtils.equals(data.getInvitationDesc().getSubType(), RoomSubType.RoomType_Newbie_New.name())) {
                            ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_New;
                        } else if (TextUtils.equals(data.getInvitationDesc().getSubType(), RoomSubType.RoomType_Newbie_Normal.name())) {
                            ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_Normal;

                        } else if (TextUtils.equals(data.getInvitationDesc().getSubType(), RoomSubType.RoomType_Newbie_Advanced.name())) {
                            ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_Advanced;

                        } else if (TextUtils.equals(data.getInvitationDesc().getSubType(), RoomSubType.RoomType_Newbie_Advanced_Wolf.name())) {
                            ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_Advanced_Wolf;

                        } else if (TextUtils.equals(data.getInvitationDesc().getSubType(), RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())) {
                            ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_Advanced_WhiteWolf;

                        } else if (TextUtils.equals(data.getInvitationDesc().getSubType(), RoomSubType.RoomType_Vip_1.name())) {
                            ShouyeFragment.roomsubType = RoomSubType.RoomType_Vip_1;

                        } else if (TextUtils.equals(data.getInvitationDesc().getSubType(), RoomSubType.RoomType_Vip_2.name())) {
                            ShouyeFragment.roomsubType = RoomSubType.RoomType_Vip_2;

                        } else if (TextUtils.equals(data.getInvitationDesc().getSubType(), RoomSubType.RoomType_Vip_3.name())) {
                            ShouyeFragment.roomsubType = RoomSubType.RoomType_Vip_3;

                        } else if (TextUtils.equals(data.getInvitationDesc().getSubType(), RoomSubType.RoomType_Vip_Custom.name())) {
                            ShouyeFragment.roomsubType = RoomSubType.RoomType_Vip_Custom;
                        }

                        // With a room already open, a broadcast is sent and this chat activity is
                        // finished instead of requesting a new room.
                        if (WereWolfKilledApplication.roomIsOpen) {
                            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active.reenter");//返回房间
                            ((Activity) context).finish();
                        } else {
                            //发起进入房间请求
                            fashSelectRoom("normal");

                        }
                    }

                }
            });
        }else {
            // Plain text rows must reset both visibilities, because a recycled row may have last
            // shown an invitation card.
            mHolder.chatMessage.setVisibility(View.VISIBLE);
            mHolder.rel_invite.setVisibility(View.GONE);
            mHolder.chatMessage.setText(data.getMsg());
        }


        // The chatTxt frame is hidden for every row.
        mHolder.chatTxt.setVisibility(View.GONE);

        // 发送时间以秒为单位，间隔超过5分钟才显示时间
        if (preData == null
                || (data.getSendtime()
                - preData.getSendtime() > 5 * 60)) {

            // Send times are in seconds, so 5 * 60 means a gap of more than 300 seconds. For
            // example, a previous message at 1000 and this one at 1301 gives 301, so the time is
            // shown; at 1300 the gap is exactly 300 and it is hidden. The first row always shows
            // its time. The value is multiplied by 1000L to get milliseconds before formatting.
            mHolder.chatTime.setVisibility(View.VISIBLE);
            mHolder.chatTime.setText(CommonUtils.communityM2S(data.getSendtime()*1000L));
        } else {
            mHolder.chatTime.setVisibility(View.GONE);
        }
       // Opens the profile of whoever is on this row. Sent rows use the logged-in user's data;
       // received rows use the sender data stored in the message.
       mHolder.chatIcon.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Rows whose uid equals this fixed value do not open a profile on tap.
               if(!TextUtils.equals(mData.get(position).getUid(), "1000000")) {
                   User u = new User();
                if(TextUtils.equals(data.getIsSend(),"1")){
                    u.setUid(WereWolfKilledApplication.getmUserBase().getUid());
                    u.setNickname(WereWolfKilledApplication.getmUserBase().getNickname());
                    u.setHeadpicthumb(WereWolfKilledApplication.getmUserBase().getHeadpic());
                }else {
                    u.setUid(data.getUid());
                    u.setNickname(data.getNickName());
                    u.setHeadpicthumb(data.getHeadimage());
                }
                   // Only uid, nickname and head picture are set on the User, so the head box
                   // passed here comes from a freshly created User.
                   OUIDActivity.startActivity((Activity)context, u.getUid(), u.getNickname(), u.getHeadpicthumb(), u.getHeadbox(), "", true);

               }
           }
       });
        return contentView;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns ITEM_SEND when isSend is "1" and ITEM_RECEIVE for any other value, including
        // null. With no data it defaults to ITEM_SEND.
        return mData == null ? ITEM_SEND : (TextUtils.equals(mData.get(position).getIsSend(),"1") ? ITEM_SEND : ITEM_RECEIVE);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type ids above, or ListView could hand a row of the wrong layout to
        // getView.
        return 2;
    }

    /**
     * Caches the row's child views in the row tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        private FrameLayout chatTxt;
        private TextView chatTime;
        private CircularAvatarView chatIcon;
        private EmojiconTextView chatMessage;
        private RelativeLayout rel_invite;
        private TextView txtFangjianhao;
        private TextView txtFangjiaming;
        private ImageView logoid;
    }
    //发起进入房间请求
    private void fashSelectRoom(final String cause){

        // Sends the room entry request using the room fields already stored in ShouyeFragment. The
        // cause is "normal" for a tap on an invitation and "reconnect" when the user accepts the
        // unfinished-game prompt.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("login_type", cause);
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("roomId", ShouyeFragment.staticRoomId);
        params.put("pass", ShouyeFragment.staticPsd);
        // roomsubType must be non-null here, or name() throws before the request is sent.
        params.put("subType", ShouyeFragment.roomsubType.name());
        params.put("mode", ShouyeFragment.staticMode);
        params.put("money", 1);

        // The reply is parsed by parseResponse below and then handled in onSuccess or onFailure.
        client.get(WereWolfConstants.WWK_ENTER_ROOM, params, new BaseJsonHttpResponseHandler<MatchRoomResult>() {

            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            protected MatchRoomResult parseResponse(String arg0, boolean arg1) throws Throwable {
                // Malformed JSON is caught and turned into a null result, which onSuccess then
                // reports with the generic server error toast.
                AppLog.logE("response", arg0);

                Gson gson = new GsonBuilder().create();
                MatchRoomResult response = null;
                try {
                    response = gson.fromJson(arg0, MatchRoomResult.class);
                } catch(JsonSyntaxException ex) {
                    ex.printStackTrace();
                }
                return response;
            }
            @Override
            public void onSuccess(int arg0,
                                  Header[] headers, String responseString,
                                  final MatchRoomResult response) {
                //成功时返回游戏服务器地址、端口和接入后需要使用的token
                if (response != null && response.isOk() && response.getResult() != null) {
                    // A good reply carries the game server's address, port and a match token. The
                    // token is stored statically for use after connecting.
                    String port = response.getResult().getPort();
                    String ip = response.getResult().getIp();

                    ShouyeFragment.matchToken = response.getResult().getMatchToken();
                    WereWolfKilledApplication.CAUSE = cause;
                    ClientManager mClientManager = ClientManager.getInstance();
                    // When a connection already exists, it is kept only if the address and port
                    // are unchanged. In that case the home page is notified at once by broadcast
                    // instead of reconnecting.
                    if (mClientManager.getConnectStatus()) {// 已经连接的前提下还是通知游戏服务器
                        if (TextUtils.equals(WereWolfKilledApplication.GAME_IP, ip) && TextUtils.equals(WereWolfKilledApplication.GAME_PORT, port)) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("from", true);
                            AppBroadcastHelper.getInstance().sendBroadcast(
                                    "com.aldano.active_shouye_method_1", 1048581, bundle);

                        } else {
                            // A different server means the old connection is dropped and a new one
                            // is opened. Clearing isAuthInroom lets mHandler's connect success
                            // branch run and notify the home page.
                            WereWolfKilledApplication.GAME_IP = ip;
                            WereWolfKilledApplication.GAME_PORT = port;
                            WereWolfKilledApplication.isAuthInroom = false;
                            mClientManager.exit();//断开用户连接
                            mClientManager.init(mHandler);// 初始化游戏服务器连接时提示信息
                            //连接到服务器，连接成功后在4000消息处理处通知首页
                            mClientManager.connectToChatServer();
                        }
                    } else {
                        WereWolfKilledApplication.GAME_IP = ip;
                        WereWolfKilledApplication.GAME_PORT = port;
                        WereWolfKilledApplication.isAuthInroom = false;

                        // Even when no connection is reported, exit() runs before init so that no
                        // earlier connection state carries into the new one.
                        mClientManager.exit();//保险语句
                        mClientManager.init(mHandler);// 初始化游戏服务器连接时提示信息
                        //连接到服务器，连接成功后在4000消息处理处通知首页
                        mClientManager.connectToChatServer();
                    }
                } else if (response != null && !response.isOk() ) {

                    // Errors 7009, 7777 and 7011 only show the server's reason text. The empty
                    // string prefix makes a null reason display as text instead of passing null.
                    if(response.getError()==7009){
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext,"" +response.getReason());
                    }else if(response.getError()==7777){
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext,"" +response.getReason());
                    }else if(response.getError()==7011){
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext,"" +response.getReason());
                    }else if(response.getError()==7025) {//金币不足，选择是否兑换
                        // Confirming opens the exchange dialog with argument "2" unless one is
                        // already visible.
                        CommentDialogFragment newInstance = CommentDialogFragment.newInstance(true, true, "提示", "所持金币不足，是否进行兑换？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                if (ConvertDialogFragment.newInstance("2") == null || !ConvertDialogFragment.newInstance("2").isVisible()) {
                                    ConvertDialogFragment.newInstance("2").show(((AppCompatActivity) context).getSupportFragmentManager(), ConvertDialogFragment.TAG);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        newInstance.show(((AppCompatActivity) context).getSupportFragmentManager(), "jinbibuzudialog");
                    }else if(response.getError()==7008){//有尚未结束的游戏，询问是否前往
                        // Confirming reads the unfinished game's room details from the reply's
                        // context, stores them in the same static fields, and requests entry again
                        // with cause "reconnect". If the context is missing, nothing happens.
                        CommentDialogFragment newInstance = CommentDialogFragment.newInstance(true, true, "提示","您有一局尚未结束的游戏，是否前往？", new CommentDialogFragment.IDilaogListener() {
                            @Override
                            public void onAction() {
                                if(response!=null&&response.getContext()!=null) {
                                    ShouyeFragment.staticRoomId = response.getContext().getRoomId();
                                    ShouyeFragment.staticPsd = response.getContext().getPass();
                                    ShouyeFragment.staticMode = response.getContext().getMode();

                                    if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Newbie_New.name())) {
                                        ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_New;
                                    } else if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Newbie_Normal.name())) {
                                        ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_Normal;

                                    } else if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Newbie_Advanced.name())) {
                                        ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_Advanced;

                                    } else if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Newbie_Advanced_Wolf.name())) {
                                        ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_Advanced_Wolf;

                                    } else if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())) {
                                        ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_Advanced_WhiteWolf;
                                    } else if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Vip_1.name())) {
                                        ShouyeFragment.roomsubType = RoomSubType.RoomType_Vip_1;

                                    } else if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Vip_2.name())) {
                                        ShouyeFragment.roomsubType = RoomSubType.RoomType_Vip_2;

                                    } else if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Vip_3.name())) {
                                        ShouyeFragment.roomsubType = RoomSubType.RoomType_Vip_3;

                                    } else if (TextUtils.equals(response.getContext().getSubType(), RoomSubType.RoomType_Vip_Custom.name())) {
                                        ShouyeFragment.roomsubType = RoomSubType.RoomType_Vip_Custom;
                                    }
                                    // Recursive call. The new request uses the static fields just
                                    // overwritten, so it targets the unfinished game's room rather
                                    // than the invited one.
                                    fashSelectRoom("reconnect");
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        newInstance.show(((AppCompatActivity) context).getSupportFragmentManager(), "CommentDialogFragment");
                    }else {
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                    }
                    // Checked after the toast branch, so error 3 first shows its reason. It then
                    // logs the user out of the app and the SDK, opens the login screen and
                    // finishes this activity.
                    if(response.getError()==3){
                        WereWolfKilledApplication.logout();
                        AldaNoSDK.ins().logout(ChatAdapter.this.context);
                        Intent it=new Intent(context, LoginActivity.class);
                        context.startActivity(it);
                        ((AppCompatActivity)context).finish();
                    }



                } else {
                    // A null result (an empty or unparseable body) or an ok reply without a result
                    // lands here.
                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");//服务器异常
                }
            }
            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, Throwable throwable,
                                  String errorResponse,
                                  MatchRoomResult errorResult) {
                // Transport or HTTP failures show only a generic retry toast; no shared state is
                // changed.
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext,"请稍后重试");//请求失败
            }
        });

    }
    /**
     * Passed to ClientManager.init before each connect, so the game connection reports its network
     * events here.
     */
    private Handler mHandler = new KernelBaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only network message 4000 is handled, and within it only arg1 0, meaning the
            // connection succeeded; every other message is ignored.
            switch (msg.what) {
                case 4000:// 网络消息
                    switch (msg.arg1) {
                        case 0:// 连接成功
                            // Runs only while a user is logged in and isAuthInroom is false, which
                            // fashSelectRoom sets before connecting. It starts the keep-alive and
                            // sends the same home page broadcast used when the server was already
                            // connected.
                            if (WereWolfKilledApplication.getmUserBase() != null && !WereWolfKilledApplication.isAuthInroom) {
                                /*
                                 * 用户登陆游戏服 用的
                                 */
                                ClientManager.getInstance().startkeepAlive();// 启动心跳包
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("from", true);
                                AppBroadcastHelper.getInstance().sendBroadcast(
                                        "com.aldano.active_shouye_method_1", 1048581, bundle);
                            }
                            break;

                    }
                    break;

                default:
                    break;
            }
        }
    };


}
