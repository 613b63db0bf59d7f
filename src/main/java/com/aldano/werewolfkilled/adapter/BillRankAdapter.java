/*
 * Shows a ranking list in list rows, starting from the fourth entry of the supplied list. getCount
 * reports how many rows exist, and getView maps each row position to list index position + 3. It
 * fills the row's avatar, name, gender icon and level badge, then chooses a stat label and value
 * based on the type code given at construction. Tapping a row opens OUIDActivity for that entry.
 * The list is kept by reference, so the adapter reads whatever the list holds at the time each row
 * is bound.
 */
package com.aldano.werewolfkilled.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.OUIDActivity;
import com.aldano.werewolfkilled.bean.BillBoardExpBean;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.util.common.ShortNameUtils;
import com.aldano.werewolfkilled.view.CircularAvatarView;

import java.util.ArrayList;

public class BillRankAdapter extends BaseAdapter {
    private Context context;
    /**
     * Entries at indexes 0 to 2 are never shown by this adapter, because every lookup adds 3 to
     * the row position.
     */
    ArrayList<BillBoardExpBean.ResultBean.RankListBean> rankList;
    /**
     * String code, matched in getView against "0" through "7", that picks which statistic and
     * which level field each row shows.
     */
    String type;
    public BillRankAdapter(Context context, ArrayList<BillBoardExpBean.ResultBean.RankListBean> rankList, String type) {
        this.context=context;
        this.rankList=rankList;
        this.type=type;
    }

    @Override
    public int getCount() {
        int count = 0;

        // Lists of three or fewer entries give zero rows, and the result is capped at 99. For
        // example, 50 entries give 47 rows and 200 entries give 99, so at most list index 101 is
        // ever read.
        if (rankList.size() > 3) {
            count = rankList.size() - 3 <= 99 ? rankList.size() - 3 : 99;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the rank entry, so callers of getItem get an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the child views only when there is no recycled row. The holder is
        // stored as the view's tag so that later binds of a reused row can skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView= View.inflate(context, R.layout.fragment_bill_list_item,null);
            holder.bill_ll= (LinearLayout) convertView.findViewById(R.id.bill_ll);
            holder.bill_item_name_short=(TextView) convertView.findViewById(R.id.bill_item_name_short);
            holder.bill_item_position = (TextView) convertView.findViewById(R.id.bill_item_position);
            holder.bill_item_icon = (CircularAvatarView) convertView.findViewById(R.id.bill_item_icon);
            holder.bill_item_name = (TextView) convertView.findViewById(R.id.bill_item_name);
            holder.bill_item_sex = (ImageView) convertView.findViewById(R.id.bill_item_sex);
            holder.bill_item_charm_name = (TextView) convertView.findViewById(R.id.bill_item_charm_name);
            holder.bill_item_level = (TextView) convertView.findViewById(R.id.bill_item_level);
            holder.bill_item_charm = (TextView) convertView.findViewById(R.id.bill_item_charm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row 0 shows "4." because it displays list index 3. The number always equals the list
        // index plus one.
        holder.bill_item_position.setText((position + 4) + ".");
        // The avatar and frame are loaded only when the entry and its head picture are non-null.
        if (rankList.get(position + 3) != null && rankList.get(position + 3).getHeadpic() != null) {
            WereWolfKilledApplication.displayImage(rankList.get(position + 3).getHeadpic(), holder.bill_item_icon.getAvatar());
            // An empty headbox clears the frame to transparent, so a reused row does not keep the
            // previous entry's frame.
            if (TextUtils.isEmpty(rankList.get(position + 3).getHeadbox())) {
                holder.bill_item_icon.getTouxiangkuang().setImageResource(R.color.transparent);
            } else {
                WereWolfKilledApplication.displayImage(rankList.get(position + 3).getHeadbox(), holder.bill_item_icon.getTouxiangkuang());
            }
        }
        holder.bill_item_name.setText( "" + rankList.get(position + 3).getNickname());
        // Gender 1 selects img_nan, and any other value selects img_nv.
        holder.bill_item_sex.setBackgroundResource((rankList.get(position + 3).getGender() == 1) ? R.drawable.img_nan : R.drawable.img_nv);
        // A zero lv means the badge colour comes from level, and otherwise it comes from lv. The
        // bands are 1–6, 7–12, 13–18, 19–24, 25–30 and 31–40. For example, lv 14 fails the 12
        // check and passes the 18 check, giving shap_rank_3. Values above 40 set no background.
        if(rankList.get(position + 3).getLv()==0){
            if(rankList.get(position + 3).getLevel()<=6){
                holder.bill_item_level.setBackgroundResource(R.drawable.shap_rank_1);
            }else if(rankList.get(position + 3).getLevel()<=12){
                holder.bill_item_level.setBackgroundResource(R.drawable.shap_rank_2);
            }else if(rankList.get(position + 3).getLevel()<=18){
                holder.bill_item_level.setBackgroundResource(R.drawable.shap_rank_3);
            }else if(rankList.get(position + 3).getLevel()<=24){
                holder.bill_item_level.setBackgroundResource(R.drawable.shap_rank_4);
            }else if(rankList.get(position + 3).getLevel()<=30){
                holder.bill_item_level.setBackgroundResource(R.drawable.shap_rank_5);
            }else if(rankList.get(position + 3).getLevel()<=40){
                holder.bill_item_level.setBackgroundResource(R.drawable.shap_rank_6);
            }
        }else{
            if(rankList.get(position + 3).getLv()<=6){
                holder.bill_item_level.setBackgroundResource(R.drawable.shap_rank_1);
            }else if(rankList.get(position + 3).getLv()<=12){
                holder.bill_item_level.setBackgroundResource(R.drawable.shap_rank_2);
            }else if(rankList.get(position + 3).getLv()<=18){
                holder.bill_item_level.setBackgroundResource(R.drawable.shap_rank_3);
            }else if(rankList.get(position + 3).getLv()<=24){
                holder.bill_item_level.setBackgroundResource(R.drawable.shap_rank_4);
            }else if(rankList.get(position + 3).getLv()<=30){
                holder.bill_item_level.setBackgroundResource(R.drawable.shap_rank_5);
            }else if(rankList.get(position + 3).getLv()<=40){
                holder.bill_item_level.setBackgroundResource(R.drawable.shap_rank_6);
            }
        }
        // Types 0 and 1 both show victorynum and differ only in label. Types 0, 1, 2 and 6 show lv
        // in the badge text, while 3, 4 and 5 show level instead.
        if("0".equals(type)){
            holder.bill_item_charm_name.setText("狼人胜场");
            holder.bill_item_charm.setText(""+rankList.get(position + 3).getVictorynum());
            holder.bill_item_level.setText("Lv."+rankList.get(position + 3).getLv());
        }else if("6".equals(type)){
            holder.bill_item_charm_name.setText("积分");
            holder.bill_item_charm.setText(""+rankList.get(position + 3).getIntegral());
            holder.bill_item_level.setText("Lv."+rankList.get(position + 3).getLv());
        }else if("1".equals(type)){
            holder.bill_item_charm_name.setText("好人胜场");
            holder.bill_item_charm.setText(""+rankList.get(position + 3).getVictorynum());
            holder.bill_item_level.setText("Lv."+rankList.get(position + 3).getLv());
        }else if("2".equals(type)){
            holder.bill_item_charm_name.setText("经验");
            holder.bill_item_charm.setText(""+rankList.get(position + 3).getExp());
            holder.bill_item_level.setText("Lv."+rankList.get(position + 3).getLv());
        }else if("3".equals(type)){
            holder.bill_item_charm_name.setText("魅力");
            holder.bill_item_charm.setText(""+rankList.get(position + 3).getCharmNum());
            holder.bill_item_level.setText("Lv."+rankList.get(position + 3).getLevel());
        }else if("4".equals(type)){
            holder.bill_item_charm_name.setText("皇冠经验");
            holder.bill_item_charm.setText(""+rankList.get(position + 3).getCrownexp());
            holder.bill_item_level.setText("Lv."+rankList.get(position + 3).getLevel());
        }else if("5".equals(type)){
            holder.bill_item_charm_name.setText("贡献");
            holder.bill_item_charm.setText(""+rankList.get(position + 3).getContribution());
            holder.bill_item_level.setText("Lv."+rankList.get(position + 3).getLevel());
        }else if("7".equals(type)){
            holder.bill_item_charm_name.setText("贡献--");
        }


        // Passes the entry's team short name and the row's TextView to ShortNameUtils.
        ShortNameUtils.formatShortName(rankList.get(position + 3).getTeamShortName(), holder.bill_item_name_short);
        // A new listener is attached on every bind, capturing the final position, so a reused row
        // always opens the entry it currently shows. The context is cast to Activity, so the
        // adapter must be built with an Activity context.
        holder.bill_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a User from the entry's uid, nickname and thumbnail only, then reads the
                // launch arguments back from it. The team short name is read directly from the
                // entry.
                User user = new User();
                user.setUid(rankList.get(position + 3).getUid());
                user.setNickname(rankList.get(position + 3).getNickname());
                user.setHeadpicthumb(rankList.get(position + 3).getHeadpicthumb());
                OUIDActivity.startActivity((Activity) context, user.getUid(), user.getNickname(), user.getHeadpicthumb(), user.getHeadbox(),rankList.get(position + 3).getTeamShortName(),true);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, found once per inflated row, so that rebinding does not repeat
     * the view lookups.
     */
    class ViewHolder {
        LinearLayout bill_ll;
        TextView bill_item_name_short;
        TextView bill_item_position;
        CircularAvatarView bill_item_icon;
        TextView bill_item_name;
        ImageView bill_item_sex;
        TextView bill_item_charm_name;
        TextView bill_item_level;
        TextView bill_item_charm;
    }
}
