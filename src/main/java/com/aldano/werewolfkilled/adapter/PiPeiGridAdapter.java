/*
 * Fills a grid with one square cell per entry of ttUserList and marks as many cells ready as
 * clientList has entries. getView inflates a cell only when no recycled view is given, sizes it
 * and caches its child views in a ViewHolder tag. Every call then reapplies the ready or normal
 * state, so a recycled cell never keeps a stale state.
 */
package com.aldano.werewolfkilled.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.kernel.InputBuilder;
import com.aldano.werewolfkilled.util.common.CommonUtils;

import java.util.ArrayList;

public class PiPeiGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<InputBuilder.TianTiSuccess.TianTiUserBean> ttUserList;
    private ArrayList<String> clientList;

    public PiPeiGridAdapter(Context context, ArrayList<InputBuilder.TianTiSuccess.TianTiUserBean> ttUserList, ArrayList<String> clientList) {
        this.context=context;
        this.ttUserList=ttUserList;
        this.clientList = clientList;
    }

    @Override
    public int getCount() {
        return ttUserList.size();
    }

    /**
     * Returns the position itself rather than the user bean, so callers that need the user must
     * index ttUserList.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(context, R.layout.adapter_pipei_item,null);
            holder.pipei_item_rel=(RelativeLayout)convertView.findViewById(R.id.pipei_item_rel);
            // Width and height are set only at inflation, because recycled cells keep their layout
            // params. If dip2px returns 348 on a 1080-pixel-wide screen, each side is (1080-348)/4
            // = 183 pixels, and integer division drops the remainder.
            holder.pipei_item_rel.getLayoutParams().width=(WereWolfKilledApplication.getScreenWidth(context)- CommonUtils.dip2px(context,116))/4;
            holder.pipei_item_rel.getLayoutParams().height=(WereWolfKilledApplication.getScreenWidth(context)- CommonUtils.dip2px(context,116))/4;

            holder.tt_item_icon=(ImageView)convertView.findViewById(R.id.tt_item_icon);
            holder.tt_item_true=(ImageView)convertView.findViewById(R.id.tt_item_true);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        // Only the count of client entries matters, not which users they are. With 5 users and 2
        // clients, positions 0 and 1 get the ready icon and check mark, and positions 2 to 4 get
        // the normal icon with the check mark removed from layout.
        if(position<clientList.size()){
            holder.tt_item_icon.setBackgroundResource(R.drawable.tianti_pipei_icon_ready);
            holder.tt_item_true.setVisibility(View.VISIBLE);

        }else {
            holder.tt_item_icon.setBackgroundResource(R.drawable.tianti_pipei_icon_normal);
            holder.tt_item_true.setVisibility(View.GONE);
        }

        return convertView;
    }
    class ViewHolder{
        RelativeLayout pipei_item_rel;
        ImageView tt_item_icon;
        ImageView tt_item_true;
    }
}
