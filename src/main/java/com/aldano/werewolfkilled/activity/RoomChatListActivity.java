package com.aldano.werewolfkilled.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.database.Conversation;
import com.aldano.werewolfkilled.database.Dao.ConversationDao;
import com.aldano.werewolfkilled.database.Dao.MessageDao;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.CircularAvatarView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RoomChatListActivity extends BaseActivity implements View.OnClickListener {
    private List<Conversation> daos = new ArrayList<>();
    private ListView room_list;
    private RoomChatListAdapter mAdapter;
    private ImageView room_list_back;
    private TextView room_list_unread;
    private View message_content;
    private View message_ll;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_room_chat_list);
    }

    private void updateMsg() {
        try {
            daos.clear();
            daos.addAll(ConversationDao.getAll());
            mAdapter.notifyDataSetChanged();

            if (daos.size() == 0){
                message_ll.setVisibility(View.VISIBLE);
            }else {
                message_ll.setVisibility(View.GONE);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message_content = findViewById(R.id.layout);
        message_ll = findViewById(R.id.message_ll);
        room_list_back = (ImageView) findViewById(R.id.room_chat_list_back);
        room_list_unread = (TextView) findViewById(R.id.room_chat_list_unread);
        room_list_unread.setOnClickListener(this);
        room_list = (ListView) findViewById(R.id.room_chat_list);
        room_list.setAdapter(mAdapter = new RoomChatListAdapter());
        room_list_back.setOnClickListener(this);
        mAdapter.notifyDataSetChanged();
        room_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!CommonUtils.isFastDoubleClick()){
                    RoomChatActivity.startRoomChatActivity(RoomChatListActivity.this, daos.get(position).getToUserID(),
                            daos.get(position).getName(), daos.get(position).getHeadImage(), daos.get(position).getHeadBox(), "");
                    finish();
                }
            }
        });
        findViewById(R.id.touch_layout).setOnClickListener(this);
        updateMsg();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aldano.active_update_msg");
        registerReceiver(receiver, filter, WereWolfConstants.WWK_BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateMsg();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_layout:
                finish();
                break;
            case R.id.room_chat_list_back:
                finish();
                break;
            case R.id.room_chat_list_unread:
                for (int i = 0; i < daos.size(); i++) {
                    try {
                        MessageDao.updateMsgToRead(Long.parseLong(daos.get(i).getToUserID()));
                        sendBroadcast(new Intent("com.aldano.active_update_msg"));
                        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_close_red_point");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**聊天列表
     */
    class RoomChatListAdapter extends BaseAdapter {

        public RoomChatListAdapter() {
        }

        @Override
        public int getCount() {
            return daos == null ? 0 : daos.size();
        }

        @Override
        public Object getItem(int position) {
            return daos == null ? null : daos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (daos == null)
                return null;
            View view = convertView;
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(RoomChatListActivity.this).inflate(R.layout.item_room_chat_list, null);
                holder.shejiao_msg_red_point = (RelativeLayout) view.findViewById(R.id.shejiao_msg_red_point);
                holder.shejiao_msg_red_point_text = (TextView) view.findViewById(R.id.shejiao_msg_red_point_text);
                holder.avatar = (CircularAvatarView) view.findViewById(R.id.room_chat_list_avatar);
                holder.shortName = (TextView) view.findViewById(R.id.room_chat_list_shortname);
                holder.name = (TextView) view.findViewById(R.id.room_chat_list_name);
                holder.content = (TextView) view.findViewById(R.id.room_chat_list_content);
                holder.time = (TextView) view.findViewById(R.id.room_chat_list_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final Conversation vo = daos.get(position);
            if (holder.avatar.getTag() == null || !TextUtils.equals(vo.getHeadImage(), (String)holder.avatar.getTag())) {
                WereWolfKilledApplication.displayImage(vo.getHeadImage(), holder.avatar.getAvatar());
                holder.avatar.setTag(vo.getHeadImage());
                if (TextUtils.isEmpty(vo.getHeadBox()))
                    holder.avatar.getTouxiangkuang().setImageResource(R.color.transparent);
                else
                    WereWolfKilledApplication.displayImage(vo.getHeadBox(), holder.avatar.getTouxiangkuang());
            }
            // a name of the form "<short name>&<name>" carries a short-name prefix
            if (vo.getName().contains("&") && vo.getName().contains("#")){
                ShortNameUtils.formatShortName(vo.getName().split("&")[0], holder.shortName);
                holder.name.setText(vo.getName().split("&")[1]);
            }else {
                holder.name.setText(vo.getName());
            }
            if (TextUtils.equals(vo.getToUserID(), "1000000")) {
                holder.name.setText("官方助手");
            }
            if (vo.getUnReadCount() == 0) {
                holder.shejiao_msg_red_point_text.setVisibility(View.GONE);
                holder.shejiao_msg_red_point.setVisibility(View.GONE);
            } else {
                holder.shejiao_msg_red_point.setVisibility(View.VISIBLE);
                holder.shejiao_msg_red_point_text.setVisibility(View.VISIBLE);
                if (vo.getUnReadCount() > 99) {
                    holder.shejiao_msg_red_point_text.setText("" + 99);
                } else {
                    holder.shejiao_msg_red_point_text.setText("" + vo.getUnReadCount());
                }
            }
            holder.content.setText(vo.getBody());
            holder.time.setText(CommonUtils.chatDate(vo.getTime()));
            if (vo.getBody() != null) {
                if (vo.getUnReadCount() <= 999 && vo.getUnReadCount() > 0) {
                    holder.content.setText(vo.getBody());
                } else if (vo.getUnReadCount() == 0) {
                    holder.content.setText(vo.getBody());
                } else {
                    holder.content.setText(vo.getBody());
                }
            }
            return view;
        }

        class ViewHolder {
            private CircularAvatarView avatar;
            private TextView shortName;
            private TextView name;
            private TextView content;
            private TextView time;
            RelativeLayout shejiao_msg_red_point;
            TextView shejiao_msg_red_point_text;
        }
    }
}
