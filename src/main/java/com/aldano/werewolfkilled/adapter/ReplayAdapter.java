/*
 * Shows one row per ReviewVo, made of a title line and a vertical stack of ReplayView children,
 * one for each string in the item's detail list. Row views are recycled through a ViewHolder tag,
 * and the child stack is rebuilt from scratch on every getView call.
 */
package com.aldano.werewolfkilled.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.bean.ReviewVo;
import com.aldano.werewolfkilled.view.ReplayView;

import java.util.ArrayList;

public class ReplayAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ReviewVo> mReviewVos;
    public ReplayAdapter(Context context, ArrayList<ReviewVo> reviewVos) {
        mReviewVos = reviewVos;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mReviewVos.size();
    }

    @Override
    public Object getItem(int position) {
        return mReviewVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ReviewVo file = mReviewVos.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_replay, null);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.tv_day = (TextView) convertView.findViewById(R.id.item_fupan_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A long run of dashes is appended after getTxt(), and how much of it shows depends on the
        // TextView's width.
        holder.tv_day.setText(file.getTxt() + "---------------------------------------------------------------------------------------------------");
        // Clearing first is required because a recycled row still holds the previous item's
        // ReplayViews, and without it rows would pile up children. A null or empty detail list
        // leaves the stack empty.
        holder.ll_content.removeAllViews();
        if (file.getDetailList() != null && file.getDetailList().size() > 0) {
            for (String str : file.getDetailList()) {
                ReplayView replayView = new ReplayView(mContext);
                replayView.setViewData(str);
                holder.ll_content.addView(replayView);
            }
        }
        return convertView;
    }

    private final class ViewHolder {
        TextView tv_day;
        LinearLayout ll_content;
    }
}
