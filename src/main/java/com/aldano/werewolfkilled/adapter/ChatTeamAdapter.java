/*
 * Backs a team chat list by binding each ChatTeamBean row to a sent or a received layout, chosen
 * by whether the row's user id matches the logged-in user, and filling in colored text, avatars,
 * timestamps and room invitation cards. Tapping an invitation copies its room id, mode, password
 * and subtype into ShouyeFragment's static fields and calls fashSelectRoom, which asks the server
 * to enter that room. On success it either reuses the current game connection or points
 * WereWolfKilledApplication at the returned ip and port and reconnects through ClientManager,
 * whose events come back to mHandler. Server error codes become toasts, dialogs or a logout.
 */
package com.aldano.werewolfkilled.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.aldano.werewolfkilled.bean.ChatTeamBean;
import com.aldano.werewolfkilled.bean.MatchRoomResult;
import com.aldano.werewolfkilled.bean.RoomMap;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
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

import java.util.ArrayList;

import org.apache.http.Header;

public class ChatTeamAdapter extends BaseAdapter {

    /**
     * Passed unchanged to OUIDActivity when a received avatar is tapped.
     */
    private String teamshortname;

    /**
     * Held by reference, so the caller's later changes to this list show up once the adapter is
     * told the data changed.
     */
    private ArrayList<ChatTeamBean.ResultBean.TeamChatListBean> mData;
    private Context context;
    /**
     * The two row kinds; their values 0 and 1 stay below getViewTypeCount, which returns 2, as
     * ListView requires for recycling.
     */
    private static final int ITEM_RECEIVE = 0;
    private static final int ITEM_SEND = 1;

    /**
     * Passed to ClientManager.init before each reconnect in fashSelectRoom. Only what 4000 with
     * arg1 0 is handled; every other message is left to the base handler.
     */
    private Handler mHandler = new KernelBaseHandler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4000:
                    switch (msg.arg1) {
                        case 0:
                            // The check needs a logged-in user and isAuthInroom false.
                            // fashSelectRoom clears that flag before reconnecting, so a fresh
                            // connection always passes it.
                            if (WereWolfKilledApplication.getmUserBase() != null && !WereWolfKilledApplication.isAuthInroom) {
                                // 连接成功,开启心跳定时器,发送认证请求
                                ClientManager.getInstance().startkeepAlive();
                                // Sends the same broadcast as the same-server branch of
                                // fashSelectRoom, so either path leads to the same follow-up.
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("from", true);
                                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_shouye_method_1",
                                        1048581,
                                        bundle);
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The context must be an AppCompatActivity, because the avatar click and the error dialogs
     * cast it.
     */
    public ChatTeamAdapter(Context context, ArrayList<ChatTeamBean.ResultBean.TeamChatListBean> data, String teamshortname) {
        this.context = context;
        mData = data;
        this.teamshortname = teamshortname;
    }

    /**
     * Logs the size under the ChatTeamActivity tag on every call.
     */
    @Override
    public int getCount() {
        AppLog.i("ChatTeamActivity", "getCount=" + mData.size());
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or recycles a row view. Every visibility and listener is set again on each bind,
     * because a recycled view keeps whatever state its previous row left behind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // With no list there is no view to return, and the method returns null.
        if (mData == null) {
            convertView = null;
            return convertView;
        } else {
            ViewHolder vh = null;
            AppLog.i("ChatTeamActivity", "position=" + position);
            if (convertView == null) {
                // A new view is inflated only when none is offered for recycling. The layout
                // follows getItemViewType, so views offered later are always of the same kind.
                if (getItemViewType(position) == ITEM_SEND) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_right_send_view_team, null);
                } else if (getItemViewType(position) == ITEM_RECEIVE) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_left_receive_view_team, null);
                }

                vh = new ViewHolder();
                vh.chatTeamRel = convertView.findViewById(R.id.chatTeamRel);
                vh.chatTxt = convertView.findViewById(R.id.chatTxt);
                vh.chatTeamMsg = convertView.findViewById(R.id.chatTeamMsg);
                vh.chatTeamName = convertView.findViewById(R.id.chatTeamName);
                vh.chatTime = convertView.findViewById(R.id.chatTime);
                vh.chatIcon = convertView.findViewById(R.id.chatIcon);
                vh.chatMessage = convertView.findViewById(R.id.chatMessage);
                vh.rel_invite = convertView.findViewById(R.id.rel_invite);
                vh.txtFangjiaming = convertView.findViewById(R.id.txt_fangjianming);
                vh.txtFangjianhao = convertView.findViewById(R.id.txt_fangjiahao);
                vh.logoid = convertView.findViewById(R.id.logoid);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The app icon goes into logoid on every bind, for both layouts.
            vh.logoid.setImageDrawable(CommonUtils.getAppIcon(WereWolfKilledApplication.getApp()));
            // A received row starts with its raw content in chatTeamMsg. The marker check below
            // may then replace it with colored text.
            if (getItemViewType(position) == ITEM_RECEIVE) {
                vh.chatTeamMsg.setText(mData.get(position).getContent());
                vh.chatTeamMsg.setVisibility(View.VISIBLE);
                // Recoloring runs only when the content holds both '&' and '#'.
                if (mData.get(position).getContent().contains("&") && mData.get(position).getContent().contains("#")) {
                    // 内容格式: &颜色&文字#&颜色文字#, 每段文字按其颜色着色
                    StringBuilder strb = new StringBuilder();
                    // First pass: split on '&', and from each piece keep the text before its first
                    // '#'. For "Hi&Bob#ff0000&!" the pieces are "Hi", "Bob#ff0000" and "!", and
                    // the joined text is "HiBob!".
                    String[] split = mData.get(position).getContent().split("&");
                    for (int i = 0; i < split.length; i++) {
                        String[] split1 = split[i].split("#");
                        if (split1.length > 0) {
                            strb.append(split1[0]);
                        }
                    }
                    // The span builder is built from the joined text, so the markers and color
                    // codes never reach the screen.
                    SpannableStringBuilder style = new SpannableStringBuilder(strb.toString());
                    // Second pass: only pieces that have text after a '#' supply a color for their
                    // own text.
                    for (int i = 0; i < split.length; i++) {
                        String[] split1 = split[i].split("#");
                        if (split1.length < 2) {
                            continue;
                        }
                        // A color written as "0xff0000" becomes "#ff0000" and a bare "ff0000" gets
                        // a leading '#', so both forms reach Color.parseColor as "#ff0000".
                        String status = split1[1];
                        if (status.contains("0x")) {
                            status = status.replace("0x", "#");
                        } else {
                            if (!status.contains("#")) {
                                status = "#" + status;
                            }
                        }
                        int color;
                        try {
                            // A code that Color.parseColor rejects leaves that piece uncolored,
                            // and the rest of the row still renders.
                            color = Color.parseColor(status);
                        } catch (IllegalArgumentException e) {
                            continue;
                        }
                        // indexOf finds the first match in the joined text. In "HiBob!", "Bob"
                        // starts at 2, so the span covers 2 to 5. If the same text appears
                        // earlier, the earlier copy is the one that gets colored.
                        int start = strb.indexOf(split1[0]);
                        if (start < 0) {
                            continue;
                        }
                        style.setSpan(new ForegroundColorSpan(color), start, start + split1[0].length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    vh.chatTeamMsg.setText(style);
                }


                // Received rows with user id "0" show only chatTeamMsg. The avatar, message bubble
                // and name block are hidden for them, and shown for every other received row.
                if (TextUtils.equals(mData.get(position).getUserId(), "0")) {
                    vh.chatTeamMsg.setVisibility(View.VISIBLE);
                    vh.chatIcon.setVisibility(View.GONE);
                    vh.chatMessage.setVisibility(View.GONE);
                    vh.chatTeamRel.setVisibility(View.GONE);
                } else {
                    vh.chatTeamMsg.setVisibility(View.GONE);
                    vh.chatIcon.setVisibility(View.VISIBLE);
                    vh.chatMessage.setVisibility(View.VISIBLE);
                    vh.chatTeamRel.setVisibility(View.VISIBLE);
                }
            } else if (getItemViewType(position) == ITEM_SEND) {
                // Sent rows never show chatTeamMsg, so a view recycled from a received row loses
                // it.
                vh.chatTeamMsg.setVisibility(View.GONE);
            }
            vh.chatTeamName.setText("" + mData.get(position).getNick());


            // The avatar tag caches the row's head URL, so images load again only when a view
            // shows a different head than before. A new view has a null tag and always loads.
            if (vh.chatIcon.getTag() == null || !TextUtils.equals(mData.get(position).getHead(), (String) vh.chatIcon.getTag())) {
                // Sent rows use the logged-in user's picture and frame, not the row's head. An
                // empty frame URL shows a transparent frame.
                if (getItemViewType(position) == ITEM_SEND) {
                    WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getHeadpic(), (ImageView) vh.chatIcon.getAvatar());
                    if (TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox())) {
                        vh.chatIcon.getTouxiangkuang().setImageResource(R.color.transparent);
                    } else {
                        WereWolfKilledApplication.displayImage(WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox(),
                                (ImageView) vh.chatIcon.getTouxiangkuang());
                    }
                } else if (getItemViewType(position) == ITEM_RECEIVE) {
                    // Received rows first clear the frame to transparent and then load the row's
                    // frame URL. A stale frame from a recycled view is therefore not left showing
                    // while the new one loads.
                    WereWolfKilledApplication.displayImage((mData.get(position).getHead()), (ImageView) vh.chatIcon.getAvatar());
                    vh.chatIcon.getTouxiangkuang().setImageResource(R.color.transparent);
                    WereWolfKilledApplication.displayImage(mData.get(position).getHeadFrame(),
                            (ImageView) vh.chatIcon.getTouxiangkuang());
                }
                // The tag is always the row's head, even for sent rows, which display the user's
                // own picture.
                vh.chatIcon.setTag(mData.get(position).getHead());
            }

            // The time text is set for every row. The gap check below only decides whether it is
            // visible.
            vh.chatTime.setText(CommonUtils.communityM2S(mData.get(position).getCreatDate()));

            // A non-empty invitationDesc is read as RoomMap JSON. A row becomes an invitation card
            // only if that JSON carries a room id.
            if (!TextUtils.isEmpty(mData.get(position).getInvitationDesc())) {
                Gson gson = new Gson();
                final RoomMap bean = gson.fromJson(mData.get(position).getInvitationDesc(), RoomMap.class);
                if (bean != null && !TextUtils.isEmpty(bean.getRoomId())) {
                    vh.chatMessage.setVisibility(View.GONE);
                    vh.rel_invite.setVisibility(View.VISIBLE);
                    // The card shows the room id followed by a fixed room suffix.
                    vh.txtFangjianhao.setText(bean.getRoomId() + "号房间");
                    // Each known subtype maps to a fixed label. The four VIP subtypes share one
                    // label, and an unknown subtype leaves the label empty.
                    StringBuilder strb = new StringBuilder();
                    if (TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Newbie_New.name())) {
                        strb.append("6人新手场");
                    } else if (TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Newbie_Normal.name())) {
                        strb.append("9人娱乐场");
                    } else if (TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Newbie_Advanced.name())) {
                        strb.append("12人标准场");
                    } else if (TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Newbie_Advanced_Wolf.name())) {
                        strb.append("12人狼王竞技");
                    } else if (TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())) {
                        strb.append("12人白狼王");
                    } else if (TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Vip_1.name())
                            || TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Vip_2.name())
                            || TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Vip_3.name())
                            || TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Vip_Custom.name())) {
                        strb.append("金币房");
                    }
                    vh.txtFangjiaming.setText(strb.toString().trim());
                    // A new listener is set on every bind, so a recycled card always opens the
                    // room of the row it now shows.
                    vh.rel_invite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // fashSelectRoom reads these static fields rather than taking
                            // arguments, so they must all be written before it is called.
                            ShouyeFragment.staticRoomId = bean.getRoomId();
                            ShouyeFragment.staticMode = bean.getMode();
                            ShouyeFragment.staticPsd = bean.getPass();
                            // Matches the subtype string to the RoomSubType constant of the same
                            // name. An unknown subtype leaves ShouyeFragment.roomsubType at its
                            // previous value.
                            if (TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Newbie_New.name())) {
                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_New;
                            } else if (TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Newbie_Normal.name())) {
                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_Normal;
                            } else if (TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Newbie_Advanced.name())) {
                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_Advanced;
                            } else if (TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Newbie_Advanced_Wolf.name())) {
                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_Advanced_Wolf;
                            } else if (TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())) {
                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Newbie_Advanced_WhiteWolf;
                            } else if (TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Vip_1.name())) {
                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Vip_1;
                            } else if (TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Vip_2.name())) {
                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Vip_2;
                            } else if (TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Vip_3.name())) {
                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Vip_3;
                            } else if (TextUtils.equals(bean.getSubType(), RoomSubType.RoomType_Vip_Custom.name())) {
                                ShouyeFragment.roomsubType = RoomSubType.RoomType_Vip_Custom;
                            }
                            // "normal" is sent to the server as login_type and cached in CAUSE on
                            // success.
                            fashSelectRoom("normal");
                        }
                    });
                } else {
                    // The JSON has no room id, so the row falls back to a plain message bubble.
                    vh.chatMessage.setVisibility(View.VISIBLE);
                    vh.rel_invite.setVisibility(View.GONE);
                    vh.chatMessage.setText(mData.get(position).getContent());
                }
            } else {
                vh.chatMessage.setVisibility(View.VISIBLE);
                vh.rel_invite.setVisibility(View.GONE);
                vh.chatMessage.setText(mData.get(position).getContent());
            }

            // chatTxt is hidden on every bind and never shown anywhere in this adapter.
            vh.chatTxt.setVisibility(View.GONE);


            // 与上一条消息间隔超过10分钟才显示时间
            if (position != 0) {
                // Row 0 has no earlier row to compare with, so its time keeps whatever visibility
                // the view already had.
                long preDate = mData.get(position - 1).getCreatDate();
                long curDate = mData.get(position).getCreatDate();
                // Dates are compared in milliseconds. The limit is 1000 * 60 * 10 = 600000, so a
                // gap of 600001 ms shows the time and a gap of exactly 600000 hides it.
                if (curDate - preDate > 1000 * 60 * 10) {
                    vh.chatTime.setVisibility(View.VISIBLE);
                    vh.chatTime.setText(CommonUtils.communityM2S(mData.get(position).getCreatDate()));
                } else {
                    vh.chatTime.setVisibility(View.GONE);
                }
            }

            // The position is captured per bind, and the click reads mData at that index when it
            // fires.
            vh.chatIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with user id "0" do nothing when tapped. Any other row opens
                    // OUIDActivity for that user.
                    if (!TextUtils.equals(mData.get(position).getUserId(), "0")) {
                        User user = new User();
                        user.setUid(mData.get(position).getUserId());
                        user.setNickname(mData.get(position).getNick());
                        user.setHeadpicthumb(mData.get(position).getHead());
                        // The context is cast to Activity here. The User is built fresh and its
                        // head box is never set, so whatever getHeadbox returns by default is what
                        // gets passed.
                        OUIDActivity.startActivity((Activity) context, user.getUid(), user.getNickname(), user.getHeadpicthumb(),
                                user.getHeadbox(), teamshortname, true);
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * A row is SEND when its user id equals the logged-in user's uid, and RECEIVE otherwise. With
     * no list it reports SEND.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData != null)
            if (TextUtils.equals(mData.get(position).getUserId(), WereWolfKilledApplication.getmUserBase().getUid()))
                return ITEM_SEND;
            else
                return ITEM_RECEIVE;
        else
            return ITEM_SEND;
    }

    /**
     * Two layouts, so ListView keeps a separate recycle pool for each kind.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Filled once per inflated view by findViewById, then reached through the view's tag. Both
     * layouts must define every id looked up here.
     */
    class ViewHolder {
        private RelativeLayout chatTeamRel;
        private FrameLayout chatTxt;
        private TextView chatTeamMsg;
        private TextView chatTeamName;
        private TextView chatTime;
        private CircularAvatarView chatIcon;
        private EmojiconTextView chatMessage;
        private RelativeLayout rel_invite;
        private TextView txtFangjiaming;
        private TextView txtFangjianhao;
        private ImageView logoid;
    }

    /**
     * 选房
     *
     * @param cause 登录类型normal普通登录，reconnect断线重连
     */
    private void fashSelectRoom(final String cause) {
        // Builds a GET to WWK_ENTER_ROOM from the logged-in user's client id and match token plus
        // the ShouyeFragment room fields. ShouyeFragment.roomsubType must be set before this call,
        // because its name is sent.
        NSAsyncHttpClient ns = new NSAsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("login_type", cause);// normal普通登录，reconnect断线重连
        requestParams.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        requestParams.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        requestParams.put("roomId", ShouyeFragment.staticRoomId);
        requestParams.put("pass", ShouyeFragment.staticPsd);
        requestParams.put("subType", ShouyeFragment.roomsubType.name());
        requestParams.put("mode", ShouyeFragment.staticMode);
        // money is always sent as 1.
        requestParams.put("money", 1);
        // BaseJsonHttpResponseHandler runs parseResponse on the raw body and hands the result to
        // onSuccess or onFailure.
        ns.get(WereWolfConstants.WWK_ENTER_ROOM, requestParams, new BaseJsonHttpResponseHandler<MatchRoomResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            // Returns null instead of throwing on malformed JSON. onSuccess then treats the null
            // as a server error.
            @Override
            protected MatchRoomResult parseResponse(String response, boolean isFailure) throws Throwable {
                Gson m_gson = new GsonBuilder().create();
                MatchRoomResult bean = null;
                try {
                    bean = m_gson.fromJson(response, MatchRoomResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return bean;
            }

            // Success needs a non-null bean with isOk true and a result. Anything else goes to the
            // error branch.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, final MatchRoomResult response) {
                if (response != null && response.isOk() && response.getResult() != null) {
                    String port = response.getResult().getPort();
                    String ip = response.getResult().getIp();
                    // The new match token is stored before any connection step runs.
                    ShouyeFragment.matchToken = response.getResult().getMatchToken();
                    // The login type ("normal" or "reconnect") is cached in CAUSE only when entry
                    // succeeds.
                    WereWolfKilledApplication.CAUSE = cause;//缓存当前登录类型
                    ClientManager mClient = ClientManager.getInstance();
                    // 已连接
                    if (mClient.getConnectStatus()) {
                        //之前的ip和端口是否相同
                        if (TextUtils.equals(WereWolfKilledApplication.GAME_IP, ip)
                                && TextUtils.equals(WereWolfKilledApplication.GAME_PORT, port)) {
                            // The connection is live and already points at the returned ip and
                            // port, so no reconnect happens. Only the broadcast is sent.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("from", true);
                            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_shouye_method_1",
                                    1048581,
                                    bundle);
                        } else {
                            // 房间端口或ip与原来的房间不同,需要重新定向并连接新的房间
                            WereWolfKilledApplication.GAME_IP = ip;
                            WereWolfKilledApplication.GAME_PORT = port;
                            // Clearing this flag lets mHandler's connect check pass once the new
                            // connection reports.
                            WereWolfKilledApplication.isAuthInroom = false;
                            // Order matters: the old connection is closed first, then init
                            // receives mHandler, and only then does connectToChatServer run.
                            // GAME_IP and GAME_PORT are updated beforehand.
                            mClient.exit();
                            mClient.init(mHandler);
                            mClient.connectToChatServer();
                        }
                    } else {
                        // 未连接,直接连接房间
                        WereWolfKilledApplication.GAME_IP = ip;
                        // Same steps as the other-server branch; exit is still called although the
                        // status reported no connection.
                        WereWolfKilledApplication.GAME_PORT = port;
                        WereWolfKilledApplication.isAuthInroom = false;
                        mClient.exit();
                        mClient.init(mHandler);
                        mClient.connectToChatServer();
                    }
                } else {
                    // A parsed bean with isOk false is sorted by error code. A null bean, or an ok
                    // bean without a result, falls through to the generic server-error toast.
                    if (response != null && response.isOk() == false) {
                        // Codes 7009, 7777 and 7011 all show the server's reason text.
                        if (response.getError() == 7009) {
                            MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                        } else if (response.getError() == 7777) {
                            MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                        } else if (response.getError() == 7011) {
                            MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "" + response.getReason());
                        } else if (response.getError() == 7025) {
                            // Code 7025 opens a confirm dialog. Its action shows
                            // ConvertDialogFragment with argument "2" unless that instance reports
                            // itself visible.
                            CommentDialogFragment
                                    .newInstance(true, true, "提示",
                                            "所持金币不足，是否进行兑换？", new CommentDialogFragment.IDilaogListener() {
                                                @Override
                                                public void onAction() {
                                                    // Each newInstance call returns its own object, so
                                                    // this check and the show below act on separate
                                                    // instances.
                                                    if (ConvertDialogFragment.newInstance("2") == null ||
                                                            !ConvertDialogFragment.newInstance("2").isVisible()) {
                                                        ConvertDialogFragment.newInstance("2").show(((AppCompatActivity) context).getSupportFragmentManager(), ConvertDialogFragment.TAG);
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            })
                                    .show(((AppCompatActivity) context).getSupportFragmentManager(), "jinbibuzudialog");
                        } else if (response.getError() == 7008) {
                            CommentDialogFragment
                                    .newInstance(true, true, "提示",
                                            "您有一局尚未结束的游戏，是否前往？", new CommentDialogFragment.IDilaogListener() {
                                                @Override
                                                public void onAction() {
                                                    // Nothing happens if the response has no context for
                                                    // the unfinished game.
                                                    if (response == null || response.getContext() == null) {
                                                        return;
                                                    }
                                                    // The unfinished game's room details replace the
                                                    // static fields, and an unknown subtype leaves
                                                    // roomsubType as it was. The request is then
                                                    // repeated as a reconnect.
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
                                                    // Calls fashSelectRoom again with "reconnect". That
                                                    // call can itself bring up this same dialog if the
                                                    // server answers 7008 again.
                                                    fashSelectRoom("reconnect");
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            })
                                    .show(((AppCompatActivity) context).getSupportFragmentManager(), "CommentDialogFragment");
                        } else
                            MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, response.getReason());
                        // This check runs after the chain above, so code 3 first shows its reason
                        // toast and then logs out of the app and the SDK. It then opens
                        // LoginActivity and finishes the hosting activity.
                        if (response.getError() == 3) {
                            WereWolfKilledApplication.logout();
                            AldaNoSDK.ins().logout(context);
                            Intent login_intent = new Intent(context, LoginActivity.class);
                            context.startActivity(login_intent);
                            ((AppCompatActivity) context).finish();
                        }
                    } else {
                        // Covers a null bean from unparseable JSON, and a bean with isOk true but
                        // no result.
                        MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "服务器异常，请稍后重试");
                    }
                }
            }

            // Transport or HTTP failures show only a generic retry toast. The static room fields
            // and the connection stay untouched.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MatchRoomResult errorResponse) {
                MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "请稍后重试");
            }
        });
    }
}
