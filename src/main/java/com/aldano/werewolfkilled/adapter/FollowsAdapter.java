/*
 * Binds followed users into rows of a message-row layout and reuses recycled rows through a
 * ViewHolder kept in the view tag. Each row shows the avatar and frame, a level badge, team short
 * name, gender, nickname, city and crown level, and hides the time and red-point parts. Here the
 * level arrives as a string and is parsed for the badge band. The join button passes the entry's
 * RoomMap to the IFollowTakeGameListener supplied at construction, and tapping the row opens that
 * user's profile through OUIDActivity.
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
import com.aldano.werewolfkilled.activity.OUIDActivity;
import com.aldano.werewolfkilled.bean.MyFollowBean;
import com.aldano.werewolfkilled.bean.RoomMap;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.view.CircularAvatarView;

import java.util.ArrayList;

public class FollowsAdapter extends BaseAdapter {

    Context context;
    ArrayList<MyFollowBean.ResultBean.FollowsBean> list;
    private IFollowTakeGameListener listener;

    public FollowsAdapter(Context context, ArrayList<MyFollowBean.ResultBean.FollowsBean> list, IFollowTakeGameListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list must not be null; nothing here checks it.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are looked up only for a newly inflated row; a recycled row takes its holder from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_message, null);

            holder.msg_rel = (RelativeLayout) convertView.findViewById(R.id.msg_rel);//点击进去个人中心
            holder.shejiao_msg_red_point = (RelativeLayout) convertView.findViewById(R.id.shejiao_msg_red_point);
            holder.shejiao_icon = (CircularAvatarView) convertView.findViewById(R.id.shejiao_icon);//用户头像
            holder.shejiao_level = (TextView) convertView.findViewById(R.id.shejiao_level);//用户等级显示
            holder.shejiao_sex = (ImageView) convertView.findViewById(R.id.shejiao_sex);//用户性别显示
            holder.shejiao_name = (TextView) convertView.findViewById(R.id.shejiao_name);//用户昵称
            holder.shejiao_time = (TextView) convertView.findViewById(R.id.shejiao_time);//信件时间
            holder.shejiao_address = (TextView) convertView.findViewById(R.id.shejiao_address);//用户地址
            holder.tv_person_crown_lv = (TextView) convertView.findViewById(R.id.tv_person_crown_lv);//用户皇冠等级
            holder.shejiao_shortname = (TextView) convertView.findViewById(R.id.shejiao_shortname);
            holder.idTakeGame = (TextView) convertView.findViewById(R.id.idTakeGame);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list.get(position).getHeadpic() != null) {
            WereWolfKilledApplication.displayImage(list.get(position).getHeadpic(), holder.shejiao_icon.getAvatar());//赋值头像
        }

        // An empty frame URL resets the frame to transparent so a recycled row does not carry over
        // an earlier frame.
        if (TextUtils.isEmpty(list.get(position).getHeadbox())) {
            holder.shejiao_icon.getTouxiangkuang().setImageResource(R.color.transparent);//头像框
        } else {
            WereWolfKilledApplication.displayImage(list.get(position).getHeadbox(), holder.shejiao_icon.getTouxiangkuang());//头像框
        }

        // A null level skips the badge, leaving its text and background as they were. Otherwise
        // the string must hold a whole number, because Integer.parseInt throws
        // NumberFormatException on anything else. Example: "13" parses to 13 and falls in the
        // third band, 13 to 18. Values above 40 match no branch and leave the background
        // unchanged.
        if (list.get(position).getLevel() != null) {
            if (Integer.parseInt(list.get(position).getLevel()) <= 6) {
                holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_1);
            } else if (Integer.parseInt(list.get(position).getLevel()) <= 12) {
                holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_2);
            } else if (Integer.parseInt(list.get(position).getLevel()) <= 18) {
                holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_3);
            } else if (Integer.parseInt(list.get(position).getLevel()) <= 24) {
                holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_4);
            } else if (Integer.parseInt(list.get(position).getLevel()) <= 30) {
                holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_5);
            } else if (Integer.parseInt(list.get(position).getLevel()) <= 40) {
                holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_6);
            }
            // The raw string is shown, so "13" displays as "Lv.13".
            holder.shejiao_level.setText("Lv." + list.get(position).getLevel());
        }

        if (list.get(position).getRoomMap() != null && !TextUtils.isEmpty(list.get(position).getRoomMap().getRoomId()) && list.get(position).getStatus() == 1) {
            //如果有房间号，表示有组队
            holder.idTakeGame.setVisibility(View.VISIBLE);
        } else {
            holder.idTakeGame.setVisibility(View.GONE);
        }

        // Set again on every bind so a recycled row reports the room at its current position. With
        // a null listener the click does nothing.
        holder.idTakeGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入组队
                if (listener != null) {
                    listener.onTake(list.get(position).getRoomMap());
                }
            }
        });

        ShortNameUtils.formatShortName(list.get(position).getTeamShortName(), holder.shejiao_shortname);

        // Gender 1 selects one icon; any other value selects the other.
        holder.shejiao_sex.setBackgroundResource(list.get(position).getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv);//赋值性别

        // A null nickname or city leaves that field as it was.
        if (list.get(position).getNickname() != null) {
            holder.shejiao_name.setText("" + list.get(position).getNickname());//赋值名字
        }

        if (list.get(position).getCity() != null) {
            holder.shejiao_address.setText(list.get(position).getCity());//赋值地址
        }

        // Appending an empty string makes the crown level text; an int alone would make setText
        // treat it as a string resource id.
        holder.tv_person_crown_lv.setText(list.get(position).getCrownlv() + "");
        holder.shejiao_time.setVisibility(View.GONE);
        holder.shejiao_msg_red_point.setVisibility(View.GONE);

        // The User only carries the uid, nickname and thumbnail to OUIDActivity. The constructor's
        // context must be an Activity, or the cast fails when the row is tapped.
        holder.msg_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = new User();
                user.setUid(list.get(position).getUid());
                user.setNickname(list.get(position).getNickname());
                user.setHeadpicthumb(list.get(position).getHeadpicthumb());
                OUIDActivity.startActivity((Activity) context, user.getUid(), user.getNickname(), user.getHeadpicthumb(), user.getHeadbox(), list.get(position).getTeamShortName(), true);
            }
        });
        return convertView;
    }

    class ViewHolder {
        CircularAvatarView shejiao_icon;
        RelativeLayout msg_rel;
        TextView shejiao_level;
        ImageView shejiao_sex;
        TextView shejiao_name, shejiao_time, shejiao_address;
        RelativeLayout shejiao_msg_red_point;
        TextView tv_person_crown_lv;
        TextView shejiao_shortname, idTakeGame;

    }

    /**
     * Callback for the join button. It receives the tapped entry's RoomMap, already checked to
     * hold a non-empty room id with status 1.
     */
    public interface IFollowTakeGameListener {
        void onTake(RoomMap roomMap);
    }
}
