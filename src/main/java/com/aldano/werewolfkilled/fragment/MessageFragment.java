package com.aldano.werewolfkilled.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.ChatActivity;
import com.aldano.werewolfkilled.activity.ChatTeamActivity;
import com.aldano.werewolfkilled.adapter.MessageAdapter;
import com.aldano.werewolfkilled.bean.ChatTeamBean;
import com.aldano.werewolfkilled.bean.TeamDetailBean;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.database.ChatMessageBean;
import com.aldano.werewolfkilled.database.Conversation;
import com.aldano.werewolfkilled.database.Dao.ConversationDao;
import com.aldano.werewolfkilled.database.Dao.MessageDao;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.GlideUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularImageView;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrClassicFrameLayout;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrDefaultHandler;
import com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayout;
import com.aldano.werewolfkilled.view.emojiview.EmojiconTextView;

import java.sql.SQLException;
import java.util.LinkedList;

import org.apache.http.Header;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment {
    private final String TAG = "wwk_log MessageFragment";
    private LinearLayout loading_layout;
    private LinkedList<Conversation> daos = new LinkedList<>();
    private ListView listview;
    private MessageAdapter adapter;
    private View messageHeader;
    private CircularImageView shejiao_icon;
    private RelativeLayout shejiao_msg_red_point;
    private TextView shejiao_msg_red_point_text;
    private TextView shejiao_name;
    private TextView shejiao_time;
    private EmojiconTextView shejiao_address;
    private CircularImageView shejiao_icon_team;
    private RelativeLayout shejiao_msg_red_point_team;
    private TextView shejiao_msg_red_point_text_team;
    private TextView shejiao_short_name_team;
    private TextView shejiao_name_team;
    private TextView shejiao_time_team;
    private EmojiconTextView shejiao_address_team;
    private RelativeLayout shejiao_rel_team;
    private RelativeLayout shejiao_rel;
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (TextUtils.equals(intent.getAction(), "com.aldano.active_view_team_last_chat")) {
                    AppLog.e("chatTeam", "接受战队消息广播");
                    shejiao_msg_red_point_team.setVisibility(View.VISIBLE);
                    ChatTeamBean.ResultBean.TeamChatListBean bean = (ChatTeamBean.ResultBean.TeamChatListBean) intent.getSerializableExtra("chatTeamBean");
                    shejiao_time_team.setText(CommonUtils.chatDate(bean.getCreatDate()));
                    shejiao_address_team.setText(bean.getContent() + "");
                } else if (TextUtils.equals(intent.getAction(), "com.aldano.active_view_team_last_chat2")) {
                    ChatTeamBean.ResultBean.TeamChatListBean bean = (ChatTeamBean.ResultBean.TeamChatListBean) intent.getSerializableExtra("chatTeamBean");
                    shejiao_time_team.setText(CommonUtils.chatDate(bean.getCreatDate()));
                    shejiao_address_team.setText(bean.getContent() + "");
                } else {
                    updateMsg();
                }
            }
        }
    };

    public void allRead() {
        for (int i = 0; i < daos.size(); i++) {
            try {
                MessageDao.updateMsgToRead(Long.parseLong(daos.get(i).getToUserID()));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        getActivity().sendBroadcast(new Intent("com.aldano.active_update_msg"));
    }

    private void updateMsg() {
        try {
            daos.clear();
            for (Conversation conversation : ConversationDao.getAll()) {
                if (TextUtils.equals("" + conversation.getToUserID(), "1000000")) {
                    loadHeaderData(conversation);
                } else {
                    daos.addLast(conversation);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void loadHeaderData(final Conversation conversation) {
        if (messageHeader != null) {
            if (conversation.getHeadImage() != null) {
                WereWolfKilledApplication.displayImage(conversation.getHeadImage(), shejiao_icon);
            }
            if (conversation.getBody() != null) {
                shejiao_address.setText("" + conversation.getBody());
                if (conversation.getUnReadCount() > 99) {
                    shejiao_msg_red_point_text.setText("99");
                } else {
                    shejiao_msg_red_point_text.setText(conversation.getUnReadCount() + "");
                }
            } else {
                shejiao_address.setText("");
            }
            shejiao_time.setText(CommonUtils.chatDate(conversation.getTime()));
            if (conversation.getTime() != 0) {
                shejiao_time.setVisibility(View.VISIBLE);
            } else {
                shejiao_time.setVisibility(View.GONE);
            }
            if (conversation.getUnReadCount() == 0) {
                shejiao_msg_red_point_text.setVisibility(View.GONE);
                shejiao_msg_red_point.setVisibility(View.GONE);
            } else {
                shejiao_msg_red_point.setVisibility(View.VISIBLE);
                shejiao_msg_red_point_text.setVisibility(View.VISIBLE);
            }
            shejiao_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatActivity.startChatActivity(getActivity(), conversation.getToUserID(), conversation.getName(), conversation.getHeadImage(), conversation.getHeadBox(), "");
                }
            });
        }
    }

    private View rootView;

    public static MessageFragment newInstance() {
        MessageFragment newFragment = new MessageFragment();
        Bundle args = new Bundle();
        newFragment.setArguments(args);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_message, null);
            setGuanFangZhuShou();
            initView(rootView);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.aldano.active_update_msg");
            intentFilter.addAction("com.aldano.active_view_team_last_chat");
            intentFilter.addAction("com.aldano.active_view_team_last_chat2");
            getActivity().registerReceiver(receiver, intentFilter);
            getTeamMsg();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    private PtrClassicFrameLayout ptrClassicFrameLayout;

    private void initView(View rootView) {

        loading_layout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                updateMsg();
                ptrClassicFrameLayout.refreshComplete();
            }
        });
        listview = (ListView) rootView.findViewById(R.id.listview);
        listview.setCacheColorHint(0);
        listview.setDivider(null);
        adapter = new MessageAdapter(getActivity(), daos);
        messageHeader = LayoutInflater.from(getContext()).inflate(R.layout.header_message, null);
        initHeaderView(messageHeader);
        listview.addHeaderView(messageHeader);
        listview.setAdapter(adapter);
        try {
            AppLog.i(TAG, "ConversationDao.getAll()==" + ConversationDao.getAll().size());
            for (Conversation conversation : ConversationDao.getAll()) {
                AppLog.i(TAG, conversation.getToUserID() + "");
                if (TextUtils.equals("" + conversation.getToUserID(), "1000000")) {
                    loadHeaderData(conversation);
                } else {
                    daos.addLast(conversation);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_close_red_point");
    }

    private void initHeaderView(View messageHeader) {
        shejiao_rel = (RelativeLayout) messageHeader.findViewById(R.id.shejiao_rel);
        shejiao_icon = (CircularImageView) messageHeader.findViewById(R.id.shejiao_icon);
        shejiao_msg_red_point = (RelativeLayout) messageHeader.findViewById(R.id.shejiao_msg_red_point);
        shejiao_msg_red_point_text = (TextView) messageHeader.findViewById(R.id.shejiao_msg_red_point_text);
        shejiao_name = (TextView) messageHeader.findViewById(R.id.shejiao_name);
        shejiao_time = (TextView) messageHeader.findViewById(R.id.shejiao_time);
        shejiao_address = (EmojiconTextView) messageHeader.findViewById(R.id.shejiao_address);


        shejiao_rel_team = (RelativeLayout) messageHeader.findViewById(R.id.shejiao_rel_team);
        shejiao_icon_team = (CircularImageView) messageHeader.findViewById(R.id.shejiao_icon_team);
        shejiao_msg_red_point_team = (RelativeLayout) messageHeader.findViewById(R.id.shejiao_msg_red_point_team);
        shejiao_msg_red_point_text_team = (TextView) messageHeader.findViewById(R.id.shejiao_msg_red_point_text_team);
        shejiao_short_name_team = (TextView) messageHeader.findViewById(R.id.shejiao_short_name_team);
        shejiao_name_team = (TextView) messageHeader.findViewById(R.id.shejiao_name_team);
        shejiao_time_team = (TextView) messageHeader.findViewById(R.id.shejiao_time_team);
        shejiao_address_team = (EmojiconTextView) messageHeader.findViewById(R.id.shejiao_address_team);

        shejiao_rel_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shejiao_msg_red_point_team.setVisibility(View.GONE);
                ChatTeamActivity.startChatActivity(getActivity(), userBaseResult.getResult().getData().getTeamInfo().getTeamId() + "", userBaseResult.getResult().getData().getTeamInfo().getName(), userBaseResult.getResult().getData().getTeamInfo().getShortName());
            }
        });
    }

    public void initZhanDuiChat() {
        try {
            if (WereWolfKilledApplication.getmUserBase().getUserinfo().isHasTeam()
                    && !TextUtils.isEmpty(WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId())) {
                getDetailMessage();
                AppLog.e("wwk_log MessageFragment", "有战队");
            } else {
                shejiao_rel_team.setVisibility(View.GONE);
                AppLog.e("wwk_log MessageFragment", "无战队");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setGuanFangZhuShou() {
        try {
            AppLog.i(TAG, "___________________________" + (ConversationDao.queryForToUserID(1000000L) == null));
            long time = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            object.put("gender", 0);
            object.put("gid", 0);
            object.put("headbox", "");
            object.put("headimage", "http://static.example/package/sys_head.png");
            object.put("level", 1);
            object.put("msg", "夜晚首刀预言家，女巫毒死悍跳狼，美女主播陪玩，大神亲手教学。\n" +
                    "《我是预言家》全新版本邀您加入，群内定期组织群成员进行比赛，来自天南地北的帅哥萌妹一起互 啄，进行一场真实与谎言的对战。\n\n" +
                    "更多资讯请关注：\n" +
                    "官方微信公众号：\n\t\t\t我是预言家OL\n" +
                    "官方微信订阅号：\n\t\t\t全民狼人杀OL\n" +
                    "官方客服QQ群：\n\t\t\t100000000\n");
            object.put("msgId", "9999999");
            object.put("msgType", 0);
            object.put("nickName", "官方助手");
            object.put("relation", "4");
            object.put("sendtime", "" + time / 1000);
            object.put("uid", "1000000");
            if (MessageDao.getMessageForMsgID("9999999") == null) {
                AppLog.i(TAG, "____________come in_______________");
                ChatMessageBean message = new ChatMessageBean((byte) 1, "1000000", "9999999", time / 1000, object.toString());
                MessageDao.insertOrUpdate(message);
                ConversationDao.updateMsg(message);
            }
            AppLog.i(TAG, "___________________________" + (ConversationDao.queryForToUserID(1000000L) == null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    TeamDetailBean userBaseResult = null;

    private void getDetailMessage() {
        NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        params.put("teamId", WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId());
        nsAsyncHttpClient.post(WereWolfConstants.WWK_GET_TEAMDETAIL, params, new BaseJsonHttpResponseHandler<TeamDetailBean>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected TeamDetailBean parseResponse(String rawJsonData, boolean isFailure)
                    throws Throwable {
                AppLog.logE("lishi", rawJsonData);
                Gson gson = new GsonBuilder().create();
                userBaseResult = null;
                try {
                    userBaseResult = gson.fromJson(rawJsonData, TeamDetailBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return userBaseResult;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                  TeamDetailBean response) {
                if (response == null
                        || response.getResult() == null
                        || response.getResult().getData() == null
                        || response.getResult().getData().getTeamInfo() == null)
                    return;

                shejiao_rel_team.setVisibility(View.VISIBLE);

                GlideUtils.loadImage(getActivity(), response.getResult().getData().getTeamInfo().getIcon(), shejiao_icon_team);

                shejiao_name_team.setText(response.getResult().getData().getTeamInfo().getName() + "");

                String shortName = response.getResult().getData().getTeamInfo().getShortName();

                // shortName has the form "name#colorhex"
                shejiao_short_name_team.setTextColor(Color.parseColor("#" + shortName.split("#")[1]));
                shejiao_short_name_team.setText("[" + shortName.split("#")[0] + "]");


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String rawJsonData, TeamDetailBean errorResponse) {
                loading_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取战队聊天信息
     */
    private void getTeamMsg() {
        NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        params.put("teamId", WereWolfKilledApplication.getmUserBase().getUserinfo().getTeamId() + "");
        params.put("page", "0");
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getMatchToken());
        AppLog.i("wwk_log MessageFragment", WereWolfConstants.WWK_GET_SENDMSG_TEAM);
        nsAsyncHttpClient.get(WereWolfConstants.WWK_GET_SENDMSG_TEAM, params, new BaseJsonHttpResponseHandler<ChatTeamBean>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected ChatTeamBean parseResponse(String rawJsonData, boolean isFailure)
                    throws Throwable {
                AppLog.i("wwk_log MessageFragment", rawJsonData);
                Gson gson = new GsonBuilder().create();
                ChatTeamBean userBase = null;
                try {
                    userBase = gson.fromJson(rawJsonData, ChatTeamBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return userBase;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                  ChatTeamBean response) {
                if (response != null && response.isOk()) {
                    if (response.getResult() != null && response.getResult().getTeamChatList() != null) {
                        if(!WereWolfConstants.isOpenTeamChat && response.getResult().getTeamChatList().size() != 0){
                            shejiao_time_team.setText(CommonUtils.chatDate(response.getResult().getTeamChatList().get(response.getResult().getTeamChatList().size() - 1).getCreatDate()));
                            shejiao_address_team.setText(response.getResult().getTeamChatList().get(response.getResult().getTeamChatList().size() - 1).getContent() + "");
                        }
                        if (response.getResult().getTeamChatList().size() == 0) {
                            shejiao_rel_team.setVisibility(View.GONE);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String rawJsonData, ChatTeamBean errorResponse) {

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        getTeamMsg();
    }
}
