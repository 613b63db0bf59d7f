/*
 * Binds a list of UserInfo to audience rows that show team short name, avatar with frame, gender
 * icon, nickname, level badge and crown level. getCount and getItem treat a null data list as
 * empty. getView builds a ViewHolder whose constructor looks up the child views, then fills them
 * from the UserInfo at that position, leaving the row unfilled when the item is null.
 */
package com.aldano.werewolfkilled.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.view.CircularAvatarView;

import java.util.List;

/**
 * 房间信息--观众列表适配器
 */
public class RoomGuestListAdapter extends BaseAdapter {
    private final String TAG = "wwk_ RoomGuestListAdapter";
    private List<UserInfo> mDataList;
    private LayoutInflater mLayoutInflater;

    public RoomGuestListAdapter(List<UserInfo> dataList, Context context) {
        this.mDataList = dataList;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so the list asks for no rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return mDataList == null ? null
                : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // viewHolder starts as null, so every row is inflated anew
        if (viewHolder == null) {
            // With a null root, layout parameters declared on the row's root element are not
            // applied.
            convertView = mLayoutInflater.inflate(R.layout.item_room_guest_list, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserInfo userInfo = getItem(position);

        if (userInfo != null) {
            // A null or empty short name clears the text. Otherwise ShortNameUtils.formatShortName
            // writes the formatted name into the TextView itself.
            if (TextUtils.isEmpty(userInfo.getTeamShortName())) {
                viewHolder.mTvShortName.setText("");
            } else {
                ShortNameUtils.formatShortName(userInfo.getTeamShortName(), viewHolder.mTvShortName);
            }
            // 头像
            if (!TextUtils.isEmpty(userInfo.getHeadpicthumb())) {
                WereWolfKilledApplication.displayImage(userInfo.getHeadpicthumb(), viewHolder
                        .mCivRoomGuestAvatar.getAvatar());
            }
            // 头像框
            if (TextUtils.isEmpty(userInfo.getHeadbox())) {
                viewHolder.mCivRoomGuestAvatar.getTouxiangkuang().setImageResource(R.color
                        .transparent);
            } else {
                WereWolfKilledApplication.displayImage(userInfo.getHeadbox(), viewHolder
                        .mCivRoomGuestAvatar.getTouxiangkuang());
            }
            // 性别，1 为男
            viewHolder.mTvRoomGuestUserGender.setImageResource(userInfo.getGender() == 1 ?
                    R.drawable.img_nan : R.drawable.img_nv);
            // 昵称
            viewHolder.mTvRoomGuestNickname.setText("" + userInfo.getNickname());
            // 等级
            if (userInfo.getLv() <= 6) {
                viewHolder.mTvRoomGuestUserLv.setBackgroundResource(R.drawable.shap_rank_1);
            } else if (userInfo.getLv() <= 12) {
                viewHolder.mTvRoomGuestUserLv.setBackgroundResource(R.drawable.shap_rank_2);
            } else if (userInfo.getLv() <= 18) {
                viewHolder.mTvRoomGuestUserLv.setBackgroundResource(R.drawable.shap_rank_3);
            } else if (userInfo.getLv() <= 24) {
                viewHolder.mTvRoomGuestUserLv.setBackgroundResource(R.drawable.shap_rank_4);
            } else if (userInfo.getLv() <= 30) {
                viewHolder.mTvRoomGuestUserLv.setBackgroundResource(R.drawable.shap_rank_5);
            } else if (userInfo.getLv() <= 40) {
                viewHolder.mTvRoomGuestUserLv.setBackgroundResource(R.drawable.shap_rank_6);
            }
            viewHolder.mTvRoomGuestUserLv.setText("Lv." + userInfo.getLv());
            // 皇冠
            if (userInfo.getCrownlv() == 0) {
                viewHolder.mTvRoomGuestUserCrownLv.setVisibility(View.GONE);
            } else {
                viewHolder.mTvRoomGuestUserCrownLv.setVisibility(View.VISIBLE);
                viewHolder.mTvRoomGuestUserCrownLv.setText("" + userInfo.getCrownlv());
            }
        }
        return convertView;
    }

    /**
     * Holds one row's looked-up child views so binding does not search the view tree again; view
     * keeps the row root.
     */
    static class ViewHolder {
        View view;

        // 头像
        CircularAvatarView mCivRoomGuestAvatar;
        // 昵称
        TextView mTvRoomGuestNickname;
        // 性别
        ImageView mTvRoomGuestUserGender;
        // 等级
        TextView mTvRoomGuestUserLv;
        // 皇冠
        TextView mTvRoomGuestUserCrownLv;
        // 队伍短名称
        TextView mTvShortName;

        ViewHolder(View view) {
            this.view = view;
            mCivRoomGuestAvatar = (CircularAvatarView) view.findViewById(R.id
                    .civ_room_guest_avatar);
            mTvRoomGuestNickname = (TextView) view.findViewById(R.id.tv_room_guest_nickname);
            mTvRoomGuestUserGender = (ImageView) view.findViewById(R.id.tv_room_guest_user_gender);
            mTvRoomGuestUserLv = (TextView) view.findViewById(R.id.tv_room_guest_user_lv);
            mTvRoomGuestUserCrownLv = (TextView) view.findViewById(R.id
                    .tv_room_guest_user_crown_lv);
            mTvShortName = (TextView) view.findViewById(R.id
                    .shortName);
        }
    }
}
