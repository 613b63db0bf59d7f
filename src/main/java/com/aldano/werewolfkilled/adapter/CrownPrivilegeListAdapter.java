/*
 * Feeds a list view with crown privilege rows, each an icon plus a label made of the privilege
 * name and its unlock level. The list passed in is used as given. The crown info set through
 * setmUserCrownInfo decides, row by row, whether the unlocked picture or the locked one is shown.
 * getView first picks the picture, then decorateString builds the label so the level line is drawn
 * smaller and tinted.
 */
package com.aldano.werewolfkilled.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.UserCrownInfoResult;

import java.util.List;

/**
 * 皇冠特权列表adapter
 */
public class CrownPrivilegeListAdapter extends BaseAdapter {
    private final String TAG = "wwk_" + this.getClass().getSimpleName();
    private LayoutInflater mLayoutInflater;
    private List<UserCrownInfoResult.UserCrownInfo.PrivilegeBean> mDataList;

    private UserCrownInfoResult.UserCrownInfo mUserCrownInfo;

    /**
     * Only stores the info; rows already on screen keep their old icons until the list is redrawn,
     * for example through notifyDataSetChanged from the caller.
     */
    public void setmUserCrownInfo(UserCrownInfoResult.UserCrownInfo mUserCrownInfo) {
        this.mUserCrownInfo = mUserCrownInfo;
    }

    public CrownPrivilegeListAdapter(List<UserCrownInfoResult.UserCrownInfo.PrivilegeBean> ownCrownsList, Context context) {
        mDataList = ownCrownsList;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row and getItem's null
        // result is never dereferenced there.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public UserCrownInfoResult.UserCrownInfo.PrivilegeBean getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // 每次都重新创建条目视图
        if (true) {
            convertView = mLayoutInflater.inflate(R.layout.item_crown_privilege_list, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserCrownInfoResult.UserCrownInfo.PrivilegeBean privilegeBean = getItem(position);
        String level = "";
        String name = "";
        // Rows with expect equal to 1 are placeholders: they show a fixed drawable and a fixed
        // name with an empty level, so decorateString adds no second line.
        if (privilegeBean.getExpect() == 1) {
            name = "敬请期待";
            WereWolfKilledApplication.displayImage("drawable://2130837801",viewHolder.mIvPrivilegeIcon);
        } else {
            // Example: with a crown level of 3, a privilege of level 3 shows its view picture and
            // one of level 4 shows its hidden picture.
            boolean setOpen = setOpen(privilegeBean.getLevel());
            if (setOpen) {
                WereWolfKilledApplication.displayImage(privilegeBean.getViewPic(),viewHolder.mIvPrivilegeIcon);
            } else {
                WereWolfKilledApplication.displayImage(privilegeBean.getHidenPic(),viewHolder.mIvPrivilegeIcon);
            }
            name = privilegeBean.getName();
            level = privilegeBean.getLevel()+"级开启";
        }
        viewHolder.mTvPrivilegeDes.setText(decorateString(name,level));
        return convertView;
    }

    /**
     * Returns true only when crown info is set and its crown level is at least the given level, so
     * every privilege counts as locked until setmUserCrownInfo has been called.
     */
    private boolean setOpen(int level){
        boolean isOpen = false;
        if(null != mUserCrownInfo){
            if(mUserCrownInfo.getCrownlv()>=level){
                isOpen = true;
            }
        }
        return isOpen;
    }

    /**
     * Joins name and level with a newline and styles everything after the name at 11 dip in a
     * muted purple. Example: name "A" and level "2级开启" give "A\n2级开启", with both spans running
     * from index 1 to 6. An empty level yields the name with no style. An empty name yields null,
     * which the TextView shows as empty text.
     */
    private SpannableString decorateString(String name,String level){
        String all ;
        if(!TextUtils.isEmpty(level)){
            all = name+"\n" + level;
        }else{
            all = name;
        }
        SpannableString spannableString = null;
        if (!TextUtils.isEmpty(all)&&!TextUtils.isEmpty(name)){
            spannableString = new SpannableString(all);
            if(all.length()>name.length()&&!TextUtils.isEmpty(level)){
                spannableString.setSpan(new AbsoluteSizeSpan(11,true),name.length(),all.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(0xFF9C97BE),name.length(),all.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Holds the row's icon and label views, looked up once for each inflated row.
     */
    static class ViewHolder {
        View view;

        ImageView mIvPrivilegeIcon;
        TextView mTvPrivilegeDes;

        ViewHolder(View v) {
            view = v;
            mIvPrivilegeIcon = (ImageView)v.findViewById(R.id.iv_crown_privilege_icon);
            mTvPrivilegeDes = (TextView) v.findViewById(R.id.tv_crown_privilege_des);
        }
    }
}
