/*
 * Binds stored Conversation records to the message list, one row per conversation, showing avatar,
 * name, last message body, time and an unread badge. The list is held by reference, so a delete
 * removes the entry from that same list. Names may be stored as "shortname&nickname", and are
 * split for display and for opening a chat. A tap opens ChatActivity. A long press offers to
 * delete the conversation, except for user id "1000000", first from the database and then from the
 * list. The context must be an Activity for taps and a MainActivity for long presses, because both
 * listeners cast it.
 */
package com.aldano.werewolfkilled.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.ChatActivity;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.database.Conversation;
import com.aldano.werewolfkilled.database.Dao.ConversationDao;
import com.aldano.werewolfkilled.database.Dao.MessageDao;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.view.CircularAvatarView;
import com.aldano.werewolfkilled.view.emojiview.EmojiconTextView;

import java.sql.SQLException;
import java.util.List;

/******************************************************
 * 描述：消息列表数据适配
 ******************************************************/

public class MessageAdapter extends BaseAdapter {
    Context context;
    /**
     * This is the caller's list, not a copy; it is changed directly when a conversation is
     * deleted.
     */
    List<Conversation> list;

    public MessageAdapter(Context context, List<Conversation> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the Conversation; callers read list directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled; a new view is inflated only when convertView is null, and the holder
        // is kept as its tag.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context,R.layout.adapter_message,null);
            holder.msg_rel = (RelativeLayout) convertView.findViewById(R.id.msg_rel);
            holder.shejiao_msg_red_point = (RelativeLayout) convertView.findViewById(R.id.shejiao_msg_red_point);
            holder.shejiao_msg_red_point_text = (TextView) convertView.findViewById(R.id.shejiao_msg_red_point_text);
            holder.shejiao_shortname = (TextView) convertView.findViewById(R.id.shejiao_shortname);
            holder.shejiao_icon = (CircularAvatarView) convertView.findViewById(R.id.shejiao_icon);
            holder.shejiao_level = (TextView) convertView.findViewById(R.id.shejiao_level);
            holder.shejiao_sex = (ImageView) convertView.findViewById(R.id.shejiao_sex);
            holder.shejiao_name = (TextView) convertView.findViewById(R.id.shejiao_name);
            holder.shejiao_time = (TextView) convertView.findViewById(R.id.shejiao_time);
            holder.tv_person_crown_lv = (TextView) convertView.findViewById(R.id.tv_person_crown_lv);
            holder.shejiao_address = (EmojiconTextView) convertView.findViewById(R.id.shejiao_address);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Row 0 is treated as the official assistant: level and gender are hidden and a fixed name
        // is set, though the name is replaced below if the conversation has one.
        if (position == 0){
            holder.shejiao_level.setVisibility(View.GONE);
            holder.shejiao_sex.setVisibility(View.GONE);
            holder.shejiao_name.setText("官方助手");
        }else{
            holder.shejiao_level.setVisibility(View.VISIBLE);
            holder.shejiao_sex.setVisibility(View.VISIBLE);
        }

        //头像 头像框
        if (list.get(position).getHeadImage() != null){
            WereWolfKilledApplication.displayImage(list.get(position).getHeadImage(), holder.shejiao_icon.getAvatar());
            if (TextUtils.isEmpty(list.get(position).getHeadBox())) {
                holder.shejiao_icon.getTouxiangkuang().setImageResource(R.color.transparent);
            } else {
                WereWolfKilledApplication.displayImage(list.get(position).getHeadBox(), holder.shejiao_icon.getTouxiangkuang());
            }
        }
        //等级
        AppLog.e("message_string",""+list.get(position).toString());
        if (list.get(position).getLevel() != null){
            holder.shejiao_level.setText("Lv." + list.get(position).getLevel());
        }
        //性别
        holder.shejiao_sex.setBackgroundResource(list.get(position).getGender()== 1?R.drawable.img_nan:R.drawable.img_nv);
        //昵称
        if (list.get(position).getName() != null){
            // For "ABC&Tom" the short name is "ABC" and the name is "Tom"; with several
            // separators, as in "A&B&C", the first part is the short name and the last part is the
            // name.
            if(list.get(position).getName().contains("&")){
                ShortNameUtils.formatShortName(list.get(position).getName().split("&")[0],holder.shejiao_shortname);
                holder.shejiao_name.setText("" + list.get(position).getName().split("&")[list.get(position).getName().split("&").length - 1]);
            }else{
                holder.shejiao_shortname.setText("");
                holder.shejiao_name.setText("" + list.get(position).getName());
            }
        }
        //最新一条聊天信息 未读条数
        if (list.get(position).getBody() != null){
            holder.shejiao_address.setText("" + list.get(position).getBody());
            // Counts above 99 are capped; 150 unread shows "99".
            if (list.get(position).getUnReadCount() > 99){
                holder.shejiao_msg_red_point_text.setText("99");
            }else{
                holder.shejiao_msg_red_point_text.setText("" + list.get(position).getUnReadCount());
            }
        }
        //不显示皇冠等级
        holder.tv_person_crown_lv.setVisibility(View.GONE);

        //发送时间
        holder.shejiao_time.setText(CommonUtils.chatDate(list.get(position).getTime()));
        holder.shejiao_time.setVisibility(View.VISIBLE);
        //消息条数
        if (list.get(position).getUnReadCount() == 0){
            holder.shejiao_msg_red_point_text.setVisibility(View.GONE);
            holder.shejiao_msg_red_point.setVisibility(View.GONE);
        }else{
            holder.shejiao_msg_red_point.setVisibility(View.VISIBLE);
            holder.shejiao_msg_red_point_text.setVisibility(View.VISIBLE);
        }
        //消息点击
        holder.msg_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full stored name goes to the chat screen, along with the short-name prefix
                // before "&", or an empty string if the name has none.
                if(list.get(position).getName() != null && list.get(position).getName().contains("&")){
                    ChatActivity.startChatActivity((Activity) context, list.get(position).getToUserID(), list.get(position).getName(), list.get(position).getHeadImage(),list.get(position).getHeadBox(),list.get(position).getName().split("&")[0]);
                }else{
                    ChatActivity.startChatActivity((Activity) context, list.get(position).getToUserID(), list.get(position).getName(), list.get(position).getHeadImage(),list.get(position).getHeadBox(),"");
                }
            }
        });
        //长按删除消息
        holder.msg_rel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The conversation with user id "1000000" cannot be deleted; a long press on it
                // does nothing except consume the event.
                if (!list.get(position).getToUserID().equals("1000000")) {
                    CommentDialogFragment.newInstance(true, true, "提示", "是否删除本条信息?", new CommentDialogFragment.IDilaogListener() {
                        @Override
                        public void onAction() {
                            // The conversation record is deleted, then the records for its user
                            // id, then its messages by the peer id, which must parse as a long.
                            // Only after all three succeed is the entry removed from the list and
                            // the view refreshed; an SQLException skips the list change.
                            try {
                                ConversationDao.delete(list.get(position));
                                ConversationDao.delete(list.get(position).getUserID());
                                MessageDao.deleteConversation(Long.parseLong(list.get(position).getToUserID()));
                                list.remove(position);
                                notifyDataSetChanged();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show(((MainActivity)context).getSupportFragmentManager(),"CommentDialogFragment");
                }
                // Returning true consumes the long press, so the click listener does not also open
                // the chat.
                return true;
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views and is stored as the row's tag.
     */
    class ViewHolder{
        RelativeLayout msg_rel;
        RelativeLayout shejiao_msg_red_point;
        TextView shejiao_msg_red_point_text;
        TextView shejiao_shortname;
        CircularAvatarView shejiao_icon;
        TextView shejiao_level;
        ImageView shejiao_sex;
        TextView shejiao_name;
        TextView shejiao_time;
        TextView tv_person_crown_lv;
        EmojiconTextView shejiao_address;
    }
}
