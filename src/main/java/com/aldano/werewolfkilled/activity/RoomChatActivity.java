package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.adapter.ChatAdapter;
import com.aldano.werewolfkilled.bean.BaseResultInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.database.ChatMessageBean;
import com.aldano.werewolfkilled.database.Dao.ConversationDao;
import com.aldano.werewolfkilled.database.Dao.MessageDao;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

public class RoomChatActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView room_chat_back;
    private ImageView room_chat_finish;
    private TextView room_chat_shortname;
    private TextView room_chat_title;
    private ListView room_chat_list;
    private EditText room_chat_input;
    private TextView room_chat_send;
    private String userid;
    private String name;
    private String headicon;
    private String headbox;
    private String shortname;

    public static void startRoomChatActivity(Activity activity, String userId, String name, String headicon, String headbox, String shortname) {
        Intent intent = new Intent(activity, RoomChatActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("name", name);
        intent.putExtra("headicon", headicon);
        intent.putExtra("headbox", headbox);
        intent.putExtra("shortname", shortname);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WereWolfKilledApplication.push_userid = "";
        unregisterReceiver(receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_chat);
        userid = getIntent().getStringExtra("userid");
        name = getIntent().getStringExtra("name");
        headicon = getIntent().getStringExtra("headicon");
        headbox = getIntent().getStringExtra("headbox");
        shortname = getIntent().getStringExtra("shortname");


        try {
            ConversationDao.updateUnread(Long.valueOf(userid), 0L);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        WereWolfKilledApplication.push_userid = userid;

        room_chat_back = (ImageView) findViewById(R.id.room_chat_back);
        room_chat_finish = (ImageView) findViewById(R.id.room_chat_finish);
        room_chat_shortname = (TextView) findViewById(R.id.room_chat_shortname);
        room_chat_title = (TextView) findViewById(R.id.room_chat_title);
        room_chat_list = (ListView) findViewById(R.id.room_chat_list);
        room_chat_input = (EditText) findViewById(R.id.room_chat_input);
        room_chat_send = (TextView) findViewById(R.id.room_chat_send);

        ShortNameUtils.formatShortName(shortname, room_chat_shortname);

        room_chat_back.setOnClickListener(this);
        room_chat_finish.setOnClickListener(this);
        room_chat_send.setOnClickListener(this);
        room_chat_list.setAdapter(chatAdapter = new ChatAdapter(this, true));
        findViewById(R.id.touch_layout).setOnClickListener(this);

        if (name.contains("&") && name.contains("#"))//例：简称&#CF6507&5
        {
            ShortNameUtils.formatShortName(name.split("&")[0], room_chat_shortname);
            room_chat_title.setText(name.split("&")[1]);
        } else {
            room_chat_title.setText(name);
        }

        if(TextUtils.equals(userid,"1000000")){
            room_chat_title.setText("官方助手");
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.aldano.active_update_msg");
        registerReceiver(receiver, intentFilter, WereWolfConstants.WWK_BROADCAST_PERMISSION, null);

        getPushMsg();

        room_chat_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //如果滚动到顶部
                if (scrollState == SCROLL_STATE_IDLE && firstItem == 0) {
                    if (msgFlag) {
                        return;
                    }
                    msgFlag = true;
                    if (mMessages.size() > 19) {
                        getPushByMsgId(mMessages.get(0).getMsgId());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstItem = firstVisibleItem;
            }
        });
    }

    private ChatAdapter chatAdapter;
    private int firstItem;
    private ArrayList<ChatMessageBean> msgByIdSize;


    private void getPushMsg() {
        try {
            msgByIdSize = (ArrayList<ChatMessageBean>) MessageDao.getBuddyMessageFrom(Long.parseLong(userid), 20);
            //若要实现聊天记录(详细)必须把ListView装配器中要显示的项目的List顺序反转即可。
            Collections.reverse(msgByIdSize);
            mMessages.addAll(msgByIdSize);
            chatAdapter.notifyDataSetChanged(mMessages);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        room_chat_list.setVisibility(View.VISIBLE);
    }

    private void getPushByMsgId(String msgId) {
        try {
            msgByIdSize = (ArrayList<ChatMessageBean>) MessageDao.getMessageFromMsgID(Long.parseLong(userid), msgId, -20);
            mMessages.addAll(0, msgByIdSize);
            chatAdapter.notifyDataSetChanged(mMessages);
            handler.sendEmptyMessageDelayed(LISTVIEW_SELECTION,10);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        msgFlag = false;
    }

    private final int LISTVIEW_SELECTION = 10004;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LISTVIEW_SELECTION:
                    room_chat_list.setSelection(msgByIdSize.size() + 1);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_layout:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.room_chat_back:
                Intent intent = new Intent(AldaNoSDK.mContext, RoomChatListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AldaNoSDK.mContext.startActivity(intent);
                finish();
                break;
            case R.id.room_chat_finish:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.room_chat_send:
                if (!TextUtils.isEmpty(room_chat_input.getText().toString().trim())) {
                    mMessages.add(createSendMessage(room_chat_input.getText().toString().trim()));
                    sendMessageApi(room_chat_input.getText().toString().trim());
                    room_chat_input.setText("");
                    chatAdapter.notifyDataSetChanged(mMessages);
                }
                break;
            default:
                break;
        }
    }

    private void sendMessageApi(final String msg) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("clientId", WereWolfKilledApplication.getmUserBase().getClient_id());
        params.put("destId", userid+"");
        params.put("msg", msg);
        params.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());

        client.get(WereWolfConstants.WWK_SET_SENDMSG, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            protected BaseResultInfo parseResponse(String s, boolean b) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo sourceBeans = null;
                try {
                    sourceBeans = gson.fromJson(s, BaseResultInfo.class);
                } catch (JsonSyntaxException t) {
                    t.printStackTrace();
                }
                return sourceBeans;
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, BaseResultInfo baseResultInfo) {
                if (baseResultInfo!=null&&baseResultInfo.isOk()) {

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, BaseResultInfo baseResultInfo) {
                if (TextUtils.isEmpty(room_chat_input.getText().toString())) {
                    room_chat_input.setText(msg);
                    room_chat_input.setSelection(msg.length());
                }
            }
        });
    }

    private List<ChatMessageBean> mMessages = new ArrayList<ChatMessageBean>();

    private ChatMessageBean createSendMessage(String message) {
        ChatMessageBean msg = new ChatMessageBean();
        msg.setUserID(Long.parseLong(WereWolfKilledApplication.getmUserBase().getUid()));
        msg.setMsgId(System.currentTimeMillis()/1000+"");
        if (!TextUtils.isEmpty(shortname)) {
            msg.setNickName(shortname + "&" + name);
        } else {
            msg.setNickName(name);
        }
        msg.setHeadimage(headicon);
        msg.setGender(WereWolfKilledApplication.getmUserBase().getUserinfo().getGender());
        msg.setMsg(message);
        msg.setSendtime(System.currentTimeMillis()/1000);
        msg.setRelation(1);
        msg.setMsgType(0);
        msg.setDstNickname(name);
        msg.setHeadbox(headbox);
        msg.setUid(userid);
        msg.setIsSend("1");
        //插入并改变会话表
        try {
            AppLog.i("daodao","执行=======roomchat=======");
            MessageDao.insertOrUpdate(msg);
            ConversationDao.updateMsg(msg);
            setUnReadMsg();
            sendBroadcast(new Intent("com.aldano.active_update_msg"));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return msg;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null&&TextUtils.equals(intent.getAction(),"com.aldano.active_update_msg")) {
                if (intent.getSerializableExtra("chatbean") != null) {
                    mMessages.add(mMessages.size(), (ChatMessageBean) intent.getSerializableExtra("chatbean"));
                    chatAdapter.notifyDataSetChanged(mMessages);
                    setUnReadMsg();
                }
            }
        }
    };

    private void setUnReadMsg() {
        try {
            MessageDao.updateMsgToRead(Long.parseLong(userid));

            sendBroadcast(new Intent("com.aldano.active_update_msg"));
            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_close_red_point");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private boolean msgFlag = false;

    @Override
    protected void onResume() {
        super.onResume();
        setUnReadMsg();
    }
}
