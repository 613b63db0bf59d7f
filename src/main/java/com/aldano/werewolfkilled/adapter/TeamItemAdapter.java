/*
 * Binds a list of team records to rows of the adapter_team_item layout for an AdapterView, reusing
 * rows through a ViewHolder stored as each row's tag. Each getView call reads the bean at that
 * position and fills the icon (via GlideUtils), level, name, ID, member count, declaration and
 * approval text. It then draws the rank: a badge drawable for the first three positions and a
 * numbered label after that. The teamType given at construction decides whether the rank view is
 * shown at all. The list is kept by reference, so getCount and getView read it as it stands when
 * they are called.
 */
package com.aldano.werewolfkilled.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.bean.TeamListRankBean;
import com.aldano.werewolfkilled.util.common.GlideUtils;
import com.aldano.werewolfkilled.view.CircularImageView;

import java.util.ArrayList;

public class TeamItemAdapter extends BaseAdapter {

    ArrayList<TeamListRankBean.ResultBean.DataBean.TeamVosListBean> teamVosList;

    Context mContext;

    /**
     * Only 1 (hide rank) and 2 (show rank) change the rank view's visibility; any other value
     * leaves a recycled row's visibility as it was.
     */
    private int teamType;

    public TeamItemAdapter(Context pContext, ArrayList<TeamListRankBean.ResultBean.DataBean.TeamVosListBean> pTeamVosList,
            int pTeamType)
    {
        mContext = pContext;
        teamVosList = pTeamVosList;
        teamType = pTeamType;
    }

    @Override public int getCount() {
        return teamVosList.size();
    }

    /**
     * Returns the position itself, not the bean, so callers must index teamVosList themselves.
     */
    @Override public Object getItem(int position) {
        return position;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its child views looked up once; later calls with a recycled
        // row take the cached holder from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_team_item, null);
            holder.tean_rank_icon = (CircularImageView) convertView.findViewById(R.id.tean_rank_icon);
            holder.tean_rank_teamlv = (TextView) convertView.findViewById(R.id.tean_rank_teamlv);
            holder.tean_rank_id = (TextView) convertView.findViewById(R.id.tean_rank_id);
            holder.tean_rank_name_short = (TextView) convertView.findViewById(R.id.tean_rank_name_short);
            holder.tean_rank_name_rank = (TextView) convertView.findViewById(R.id.tean_rank_name_rank);
            holder.tean_rank_count = (TextView) convertView.findViewById(R.id.tean_rank_count);
            holder.tean_rank_nikename = (TextView) convertView.findViewById(R.id.tean_rank_nikename);
            holder.tean_rank_type = (TextView) convertView.findViewById(R.id.tean_rank_type);
            holder.tean_rank_dec = (TextView) convertView.findViewById(R.id.tean_rank_dec);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GlideUtils.loadImage(mContext, teamVosList.get(position).getIcon(), holder.tean_rank_icon);
        if (teamType == 1) {
            holder.tean_rank_name_rank.setVisibility(View.GONE);
        } else if (teamType == 2) {
            holder.tean_rank_name_rank.setVisibility(View.VISIBLE);
        }
        // The approval flag picks one of two fixed label strings for the join-type view.
        if (teamVosList.get(position).isApprove()) {
            holder.tean_rank_type.setText("需要审核");
        } else {
            holder.tean_rank_type.setText("无需审核");
        }
        holder.tean_rank_teamlv.setText("Lv." + teamVosList.get(position).getTeamLv());
        holder.tean_rank_nikename.setText(teamVosList.get(position).getName() + "");
        holder.tean_rank_id.setText("ID:" + teamVosList.get(position).getTeamId());
        holder.tean_rank_count.setText("成员:" + teamVosList.get(position).getCurrentCount() + "/" + teamVosList.get(position)
                .getMaxCount());
        holder.tean_rank_dec.setText(teamVosList.get(position).getDeclaration());
        // Rows are recycled, so every branch sets both text and background: a row that showed the
        // bill_no1 badge and is reused at position 5 has its background cleared and shows "6. ",
        // since position + 1 is added as ints before the string is appended.
        if (position == 0) {
            holder.tean_rank_name_rank.setText("");
            holder.tean_rank_name_rank.setBackgroundResource(R.drawable.bill_no1);
        } else if (position == 1) {
            holder.tean_rank_name_rank.setText("");
            holder.tean_rank_name_rank.setBackgroundResource(R.drawable.bill_no2);
        } else if (position == 2) {
            holder.tean_rank_name_rank.setText("");
            holder.tean_rank_name_rank.setBackgroundResource(R.drawable.bill_no3);
        } else {
            holder.tean_rank_name_rank.setBackground(null);
            holder.tean_rank_name_rank.setText(position + 1 + ". ");
        }
        // The short name is expected as "text#hex": for "ABC#FF0000" the view shows "[ABC]" in
        // color #FF0000. With no '#', neither text nor color is set here, so the view keeps what
        // it already shows.
        String shortName = teamVosList.get(position).getShortName();
        if (shortName.contains("#")) {
            holder.tean_rank_name_short.setTextColor(Color.parseColor("#" + shortName.split("#")[1]));
            holder.tean_rank_name_short.setText("[" + shortName.split("#")[0] + "]");
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        CircularImageView tean_rank_icon;
        TextView tean_rank_id;
        TextView tean_rank_teamlv;
        TextView tean_rank_name_short;
        TextView tean_rank_name_rank;
        TextView tean_rank_nikename;
        TextView tean_rank_count;
        TextView tean_rank_type;
        TextView tean_rank_dec;
    }
}
