/*
 * Binds fan entries into rows of a message-row layout and reuses recycled rows through a
 * ViewHolder stored as the view tag. Each row shows the avatar, avatar frame, level badge, gender
 * icon, nickname, crown level, city and team short name; the time and red-point parts of the
 * layout are hidden. Tapping the join button passes the entry's RoomMap to the
 * IFansTakeGameListener given at construction, and tapping the row opens the fan's profile through
 * OUIDActivity. The list is held by reference, so changes made to it show once the list view
 * redraws.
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
import com.aldano.werewolfkilled.bean.MyFansBean;
import com.aldano.werewolfkilled.bean.RoomMap;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.view.CircularAvatarView;

import java.util.ArrayList;

public class FansAdapter extends BaseAdapter {

    Context context;
    ArrayList<MyFansBean.ResultBean.FansBean> list;
    String tabType;
    private IFansTakeGameListener listener;

    public FansAdapter(Context context, ArrayList<MyFansBean.ResultBean.FansBean> list, IFansTakeGameListener listener) {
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
        // Views are looked up only when a new row is inflated; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_message, null);

            holder.shejiao_msg_red_point = (RelativeLayout) convertView.findViewById(R.id.shejiao_msg_red_point);
            holder.msg_rel = (RelativeLayout) convertView.findViewById(R.id.msg_rel);//点击进去个人中心
            holder.shejiao_icon = (CircularAvatarView) convertView.findViewById(R.id.shejiao_icon);//用户头像
            holder.shejiao_level = (TextView) convertView.findViewById(R.id.shejiao_level);//用户等级显示
            holder.shejiao_sex = (ImageView) convertView.findViewById(R.id.shejiao_sex);//用户性别显示
            holder.shejiao_name = (TextView) convertView.findViewById(R.id.shejiao_name);//用户昵称
            holder.shejiao_time = (TextView) convertView.findViewById(R.id.shejiao_time);//信件时间
            holder.tv_person_crown_lv = (TextView) convertView.findViewById(R.id.tv_person_crown_lv);
            holder.shejiao_address = (TextView) convertView.findViewById(R.id.shejiao_address);
            holder.shejiao_shortname = (TextView) convertView.findViewById(R.id.shejiao_shortname);
            holder.idTakeGame = (TextView) convertView.findViewById(R.id.idTakeGame);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list.get(position).getHeadpic() != null) {
            WereWolfKilledApplication.displayImage(list.get(position).getHeadpic(), holder.shejiao_icon.getAvatar());
        }

        // An empty frame URL resets the frame to transparent, so a recycled row does not keep the
        // frame of the entry it showed before.
        if (TextUtils.isEmpty(list.get(position).getHeadbox())) {
            holder.shejiao_icon.getTouxiangkuang().setImageResource(R.color.transparent);
        } else {
            WereWolfKilledApplication.displayImage(list.get(position).getHeadbox(), holder.shejiao_icon.getTouxiangkuang());
        }

        // The level picks a badge background in bands of six up to 30, then one band from 31 to
        // 40. For example, level 7 falls in the second band and level 35 in the sixth. Levels
        // above 40 match no branch and leave the background unchanged.
        if (list.get(position).getLevel() <= 6) {
            holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_1);
        } else if (list.get(position).getLevel() <= 12) {
            holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_2);
        } else if (list.get(position).getLevel() <= 18) {
            holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_3);
        } else if (list.get(position).getLevel() <= 24) {
            holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_4);
        } else if (list.get(position).getLevel() <= 30) {
            holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_5);
        } else if (list.get(position).getLevel() <= 40) {
            holder.shejiao_level.setBackgroundResource(R.drawable.shap_rank_6);
        }

        holder.shejiao_level.setText("Lv." + list.get(position).getLevel());
        ShortNameUtils.formatShortName(list.get(position).getTeamShortName(), holder.shejiao_shortname);

        // The join button is visible only when the entry has a RoomMap with a non-empty room id
        // and its status is 1.
        if (list.get(position).getRoomMap() != null && !TextUtils.isEmpty(list.get(position).getRoomMap().getRoomId()) && list.get(position).getStatus() == 1) {
            holder.idTakeGame.setVisibility(View.VISIBLE);
        } else {
            holder.idTakeGame.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so a recycled row reports the room at its
        // current position rather than at the one it was first built for. With a null listener the
        // click does nothing.
        holder.idTakeGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTake(list.get(position).getRoomMap());
                }
            }
        });
        // Gender 1 selects one icon; any other value, 0 included, selects the other.
        holder.shejiao_sex.setBackgroundResource(list.get(position).getGender() == 1 ? R.drawable.img_nan : R.drawable.img_nv);
        if (list.get(position).getNickname() != null) {
            holder.shejiao_name.setText("" + list.get(position).getNickname());//赋值名字
        } else {
            // A null nickname clears the field so a recycled row shows no earlier name.
            holder.shejiao_name.setText("");
        }

        // Appending an empty string turns the int into text; passing the int alone would make
        // setText read it as a string resource id.
        holder.tv_person_crown_lv.setText(list.get(position).getCrownlv() + "");

        if (list.get(position).getCity() != null) {
            holder.shejiao_address.setText(list.get(position).getCity());//赋值地址
        }
        holder.shejiao_time.setVisibility(View.GONE);
        holder.shejiao_msg_red_point.setVisibility(View.GONE);

        // Builds a User only to carry the uid, nickname and thumbnail into OUIDActivity. The
        // context given to the constructor must be an Activity, or the cast fails when the row is
        // tapped.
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
        TextView shejiao_shortname;
        TextView idTakeGame;

    }

    /**
     * Callback for the join button. It receives the tapped entry's RoomMap, which has already been
     * checked to hold a non-empty room id.
     */
    public interface IFansTakeGameListener {
        void onTake(RoomMap roomMap);
    }
}
