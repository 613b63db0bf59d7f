/*
 * Feeds an AdapterView with one row per applicant: setData copies a new list in and asks for a
 * redraw, and getView fills a reused or newly inflated row with nickname, level and score.
 */
package com.aldano.werewolfkilled.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.bean.TeamMemberApplyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会申请列表的适配器：每行一个申请人（昵称、等级、天梯积分）
 */
public class TeamApplyAdapter extends BaseAdapter {

    private Context mContext;
    private List<TeamMemberApplyBean> mData = new ArrayList<>();

    public TeamApplyAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<TeamMemberApplyBean> data) {
        // Copies the items into the adapter's own list, so later changes to the caller's list show
        // only after another setData; a null list makes addAll throw.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_zhanduishenqing, null);
        }
        TeamMemberApplyBean bean = mData.get(position);
        ((TextView) convertView.findViewById(R.id.txtUserName)).setText(bean.getNick());
        ((TextView) convertView.findViewById(R.id.txtLevel)).setText("Lv." + bean.getLv());
        ((TextView) convertView.findViewById(R.id.txtTiantijifen)).setText(bean.getIntegral() + "");
        return convertView;
    }
}
