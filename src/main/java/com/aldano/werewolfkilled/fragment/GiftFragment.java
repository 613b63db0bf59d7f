/*
 * Shows one page of the app-wide gift list in a grid, taking up to ten gifts per page according to
 * the page index and page count stored in the fragment arguments. Tapping a gift stores it as the
 * selection in the GiftInstance singleton, then broadcasts "refulash" and "set_gift_current".
 * Every page instance listens for "refulash" and redraws its rows, so the highlight follows the
 * shared selection across pages. The receiver is registered when the view is built and
 * unregistered in onDestroy.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.GiftBean;
import com.aldano.werewolfkilled.bean.GiftInstance;

import java.util.ArrayList;

public class GiftFragment extends BaseFragment {
    private GridView gridView;
    private MyAdapter adapter;
    /**
     * Zero-based page index and total page count, both read back from the arguments in
     * onCreateView.
     */
    int current;
    int total;
    /**
     * Holds this page's slice of gifts; it is cleared on each view rebuild so that repeated
     * onCreateView calls do not append duplicates.
     */
    ArrayList<GiftBean.ResultBean.GiftListBean> giftList= new ArrayList<>();

    /**
     * Creating the fragment through this method puts both values in the arguments, so they survive
     * fragment recreation; onCreateView reads them through getArguments().
     */
    public static GiftFragment newInstance(int current,int total) {
        GiftFragment fragment = new GiftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("current", current);
        bundle.putInt("total", total);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        current = getArguments().getInt("current");
        total = getArguments().getInt("total");
        View view = inflater.inflate(R.layout.fragment_gift, null);
        gridView = (GridView) view.findViewById(R.id.gift_gridview);
        giftList.clear();
        //如果有一页就显示全部礼物
        if(total==1){
            // With a single page the adapter gets the application list object itself, not a slice,
            // so every gift appears whatever the count.
            adapter = new MyAdapter(WereWolfKilledApplication.giftList);
        }
        //如果没有全部显示完成
        else if((current+1)<total) {
            // With 23 gifts and total 3, page 0 takes indices 0–9 and page 1 takes 10–19; a middle
            // page needs at least (current+1)*10 entries in the shared list, or get throws.
            for(int i=current*10;i<(current+1)*10;i++){
                giftList.add(WereWolfKilledApplication.giftList.get(i));
            }
            adapter = new MyAdapter(giftList);
        }
        //如果是最后一页直接显示下面的
        else if((current+1)==total) {
            // The last page takes the remainder: for the same 23 gifts, page 2 takes 20–22.
            for(int i=current*10;i<WereWolfKilledApplication.giftList.size();i++){
                giftList.add(WereWolfKilledApplication.giftList.get(i));
            }
            adapter = new MyAdapter(giftList);
        }
        // If current+1 exceeds total, no branch runs and adapter is still null here.
        gridView.setAdapter(adapter);
        IntentFilter filter=new IntentFilter();
        filter.addAction("refulash");
        getActivity().registerReceiver(receiver,filter);
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A tap on any page sends "refulash", so every registered page rebinds its rows
            // against the new selection.
            if(adapter!=null)
                adapter.notifyDataSetChanged();
        }
    };

    class MyAdapter extends BaseAdapter {
        ArrayList<GiftBean.ResultBean.GiftListBean> giftListItem;
        public MyAdapter(ArrayList<GiftBean.ResultBean.GiftListBean> giftListItem){
            this.giftListItem=giftListItem;
        }

        @Override
        public int getCount() {
            return giftListItem.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder vh = null;
            // Only a freshly inflated row looks up its children; recycled rows reuse the
            // ViewHolder kept in the tag.
            if (view == null) {
                vh = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.adapter_gift, null);
                vh.gift_item_bg = (RelativeLayout) view.findViewById(R.id.gift_item_bg);
                vh.gift_item_iv = (ImageView) view.findViewById(R.id.gift_item_iv);
                vh.gift_item_name = (TextView) view.findViewById(R.id.gift_item_name);
                vh.gift_item_cion = (TextView) view.findViewById(R.id.gift_item_cion);
                view.setTag(vh);
            } else
                vh = (ViewHolder) view.getTag();
            WereWolfKilledApplication.displayImage(giftListItem.get(position).getIcon(),vh.gift_item_iv);
            // Colors are reset on each bind because a recycled row may still carry highlight
            // colors from another gift.
            vh.gift_item_name.setTextColor(Color.parseColor("#ffffff"));
            vh.gift_item_cion.setTextColor(Color.parseColor("#b1a1d3"));
            if(GiftInstance.getInstance().getGiftBean()!=null){
                // The selection is matched by gift name; TextUtils.equals also treats two null
                // names as equal.
                if(TextUtils.equals(giftListItem.get(position).getGname(),GiftInstance.getInstance().getGiftBean().getGname())){
                    vh.gift_item_bg.setBackgroundResource(R.drawable.shape_gift_select);
                    vh.gift_item_name.setTextColor(Color.parseColor("#f4c301"));
                    vh.gift_item_cion.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    vh.gift_item_bg.setBackground(null);
                    vh.gift_item_name.setTextColor(Color.parseColor("#ffffff"));
                    vh.gift_item_cion.setTextColor(Color.parseColor("#b1a1d3"));
                }
            }
            vh.gift_item_name.setText(giftListItem.get(position).getGname());
            // The price is shown followed by a fixed one-character suffix.
            vh.gift_item_cion.setText(giftListItem.get(position).getGprice() + "\u94bb");
            vh.gift_item_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(GiftInstance.getInstance().getGiftBean()!=null){
                        if(GiftInstance.getInstance().getGiftBean().getGid()!=GiftInstance.getInstance().getGiftBean().getGid()){
                            getActivity().sendBroadcast(new Intent("set_gift_current"));
                        }
                    }
                    // The selection is stored before the broadcasts go out, so receivers that read
                    // GiftInstance see the new gift.
                    GiftInstance.getInstance().setGiftBean(giftListItem.get(position));
                    getActivity().sendBroadcast(new Intent("refulash"));
                    getActivity().sendBroadcast(new Intent("set_gift_current"));
                }
            });
            return view;
        }
    }



    /**
     * Caches a row's child views so that getView skips repeated findViewById calls.
     */
    class ViewHolder {
        RelativeLayout gift_item_bg;
        ImageView gift_item_iv;
        TextView gift_item_name;
        TextView gift_item_cion;
    }
}
