/*
 * Binds grade reward entries to adapter_tiantisaiji rows. Each row shows the entry's description
 * and up to two rewards parsed from its '#'-separated rewards string. The first part names an item
 * whose name and icon come from WereWolfKilledApplication.shopMap, and the second part gives an
 * amount shown with a fixed label and a local drawable. getView caches child views in a ViewHolder
 * kept as the row's tag.
 */
package com.aldano.werewolfkilled.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.SaiJiJiangLiSignBean;
import com.aldano.werewolfkilled.util.common.GlideUtils;

import java.util.ArrayList;

public class TianTiSaiJiAdapter extends BaseAdapter {

    private Context context;
    /**
     * Reward rows, read by position; the caller's list is stored as passed.
     */
    ArrayList<SaiJiJiangLiSignBean.ResultBean.GradeRewardListBean> gradeList;

    public TianTiSaiJiAdapter(Context pContext,
            ArrayList<SaiJiJiangLiSignBean.ResultBean.GradeRewardListBean> pGradeList)
    {
        context = pContext;
        gradeList = pGradeList;
    }

    @Override public int getCount() {
        return gradeList.size();
    }

    /**
     * Returns the index, not the bean.
     */
    @Override public Object getItem(int position) {
        return position;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its seven child views in the holder; recycled
        // rows reuse it through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_tiantisaiji, null);
            holder.jiangli_sign = (TextView) convertView.findViewById(R.id.jiangli_sign);
            holder.jiangli_name1 = (TextView) convertView.findViewById(R.id.jiangli_name1);
            holder.jiangli_name2 = (TextView) convertView.findViewById(R.id.jiangli_name2);
            holder.jiangli_count1 = (TextView) convertView.findViewById(R.id.jiangli_count1);
            holder.jiangli_count2 = (TextView) convertView.findViewById(R.id.jiangli_count2);
            holder.jiangli_im1 = (ImageView) convertView.findViewById(R.id.jiangli_im1);
            holder.jiangli_im2 = (ImageView) convertView.findViewById(R.id.jiangli_im2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Appending "" displays a null description as "null".
        holder.jiangli_sign.setText(gradeList.get(position).getDesc() + "");

        // Parsing runs only for a non-empty string containing '#', so the split below always
        // yields at least two parts and reading ss[1] stays in range.
        if (!TextUtils.isEmpty(gradeList.get(position).getRewards()) && gradeList.get(position).getRewards().contains("#")) {
            // Limit -1 keeps trailing empty strings, so "item,5,2#" yields two parts, the second
            // empty, rather than one.
            String[] ss = gradeList.get(position).getRewards().split("#", -1);

            // The first part is read as comma fields: field 1 is the shopMap key and field 2 the
            // count. For "item,5,2", key 5 supplies the name and icon, and the count shows as
            // "X2".
            if (ss[0].contains("item")) {
                String[] ss1 = ss[0].split(",");
                holder.jiangli_name1.setText(
                        WereWolfKilledApplication.shopMap.get(Integer.parseInt(ss1[1])).getName() + "");
                holder.jiangli_count1.setText("X" + ss1[2]);
                GlideUtils.loadImage(context, WereWolfKilledApplication.shopMap.get(Integer.parseInt(ss1[1])).getIcon(),
                        holder.jiangli_im1);
            }

            // For the second part, field 1 is the count: "bd,50" shows "X50" beside the fixed
            // label and the shop_yinzuan drawable, not a remote icon.
            if (ss[1].contains("bd")) {
                String[] ss1 = ss[1].split(",");
                holder.jiangli_name2.setText("银钻");
                holder.jiangli_count2.setText("X" + ss1[1]);
                GlideUtils.loadImage(context, R.drawable.shop_yinzuan, holder.jiangli_im2);
            }
        }
        return convertView;
    }

    /**
     * Holds one row's child views so binding skips view lookups.
     */
    class ViewHolder {
        TextView jiangli_sign;
        TextView jiangli_name1;
        TextView jiangli_name2;
        TextView jiangli_count1;
        TextView jiangli_count2;
        ImageView jiangli_im1;
        ImageView jiangli_im2;
    }
}
