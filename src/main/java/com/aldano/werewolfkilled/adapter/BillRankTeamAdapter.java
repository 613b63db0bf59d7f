/*
 * Feeds a ListView with team ranking rows starting from the fourth entry of the given list, so
 * adapter index 0 maps to list index 3 and is labelled rank 4. getCount sizes the list from that
 * offset. getView reads rankList at position + 3 to bind each row: it loads the team icon through
 * the application's image loader, splits the short name into label and colour, and sets a click
 * that opens ZhanDuiShenQingActivity with the team id. Row views are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.aldano.werewolfkilled.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.ZhanDuiShenQingActivity;
import com.aldano.werewolfkilled.bean.BillBoardExpBean;
import com.aldano.werewolfkilled.view.CircularAvatarView;

import java.util.ArrayList;

public class BillRankTeamAdapter extends BaseAdapter {
    private Context context;
    ArrayList<BillBoardExpBean.ResultBean.DataBean.TeamVosListBean> rankList;
    String type;
    public BillRankTeamAdapter(Context context, ArrayList<BillBoardExpBean.ResultBean.DataBean.TeamVosListBean> rankList, String type) {
        this.context=context;
        this.rankList=rankList;
        this.type=type;
    }

    @Override
    public int getCount() {
        int count = 0;

        // Only entries past the first three become rows, capped at 99: 10 entries give 7 rows, 150
        // give 99, and three or fewer give 0; rankList must not be null.
        if (rankList.size() > 3) {
            count = rankList.size() - 3 <= 99 ? rankList.size() - 3 : 99;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the team bean; the bean for a row lives at
        // rankList index position + 3.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only for a freshly inflated row; a recycled row reuses the
        // holder from its tag, so each field below is set again on every call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView= View.inflate(context, R.layout.fragment_bill_list_item_team,null);
            holder.bill_ll= (LinearLayout) convertView.findViewById(R.id.bill_ll);
            holder.bill_item_position = (TextView) convertView.findViewById(R.id.bill_item_position);
            holder.bill_item_icon = (CircularAvatarView) convertView.findViewById(R.id.bill_item_icon);
            holder.bill_item_name = (TextView) convertView.findViewById(R.id.bill_item_name);
            holder.bill_item_sex = (ImageView) convertView.findViewById(R.id.bill_item_sex);
            holder.bill_item_charm_name = (TextView) convertView.findViewById(R.id.bill_item_charm_name);
            holder.bill_item_short_name = (TextView) convertView.findViewById(R.id.bill_item_short_name);
            holder.bill_item_level = (TextView) convertView.findViewById(R.id.bill_item_level);
            holder.bill_item_charm = (TextView) convertView.findViewById(R.id.bill_item_charm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bill_item_sex.setVisibility(View.GONE);
        // Adapter position 0 is shown as "4.", matching list index position + 3.
        holder.bill_item_position.setText((position + 4) + ".");
        if (rankList.get(position + 3) != null && rankList.get(position + 3).getIcon() != null) {
            WereWolfKilledApplication.displayImage(rankList.get(position + 3).getIcon(), holder.bill_item_icon.getAvatar());
        }
        holder.bill_item_name.setText( "" + rankList.get(position + 3).getName());
        holder.bill_item_level.setText("Lv."+rankList.get(position + 3).getTeamLv());
        holder.bill_item_charm_name.setText("天梯总分  "+rankList.get(position + 3).getIntegral());
        // shortName is read as label#hexcolour, e.g. "ABC#FF0000" shows "[ABC]" in red; a part
        // after the first '#' must exist and parse as a colour.
        if (!TextUtils.isEmpty(rankList.get(position + 3).getShortName())) {
            String shortName = rankList.get(position + 3).getShortName();
            holder.bill_item_short_name.setTextColor(Color.parseColor("#" + shortName.split("#")[1]));
            holder.bill_item_short_name.setText("[" + shortName.split("#")[0] + "]");
        } else {
            holder.bill_item_short_name.setText("");
        }

        // The listener is replaced on each bind, so a recycled row opens the team at its current
        // position.
        holder.bill_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhanDuiShenQingActivity.startShengQingActivity(context,""+   rankList.get(position + 3).getTeamId());
            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout bill_ll;
        TextView bill_item_short_name;
        TextView bill_item_position;
        CircularAvatarView bill_item_icon;
        TextView bill_item_name;
        ImageView bill_item_sex;
        TextView bill_item_charm_name;
        TextView bill_item_level;
        TextView bill_item_charm;
    }
}
