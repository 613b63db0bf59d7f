/*
 * Supplies square GridView cells for a list of image paths, each a quarter of the screen width
 * less 20dp. getCount adds one placeholder slot after the images unless the list holds exactly
 * four, and getView shows the placeholder drawable and its text for that slot.
 */
package com.aldano.werewolfkilled.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.util.common.CommonUtils;
import com.aldano.werewolfkilled.view.RoundAngleImageView;

import java.util.ArrayList;

/**
 * GridView adapter for up to four images, with an extra add slot while fewer than four are present.
 */
public class WodeGridAdapter extends BaseAdapter
{
	private ArrayList<String> list;
	private LayoutInflater mInflater;
	Context context;

	private int mHidePosition = -1;
	int mScreenWidth;
	public WodeGridAdapter(Context context, ArrayList<String> list, int screenWidth)
	{
		this.list = list;
		this.context = context;
		this.mScreenWidth = screenWidth;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		// Worked counts: a null list gives 1 (the add slot only), two images give 3, four images
		// give 4.
		return list == null ? 1 : list.size() != 4?list.size() +1:list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call, so state set below, such as INVISIBLE, never
		// carries over to another position.
		View itemView = mInflater.inflate(R.layout.grid_item, null);
		RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.item_rel);
		// If dip2px gives 60 px on a 1080 px wide screen, each cell is (1080 - 60) / 4 = 255 px on
		// both sides.
		layout.getLayoutParams().width = (mScreenWidth-CommonUtils.dip2px(context, 20))/4;
		layout.getLayoutParams().height = (mScreenWidth-CommonUtils.dip2px(context, 20))/4;
		RoundAngleImageView image = (RoundAngleImageView) itemView.findViewById(R.id.item_image);
		TextView text = (TextView) itemView.findViewById(R.id.item_text);
		// the slot after the last image is the add placeholder
		if (list == null || (list.size() != 4 && list.size() == position)) {
			Glide.with(context).load(R.drawable.shape_drag_im).dontAnimate().into(image);
			text.setVisibility(View.VISIBLE);
		} else {
			Glide.with(context).load(list.get(position)).dontAnimate().into(image);
			text.setVisibility(View.GONE);
		}
		// The hidden cell keeps its place in the grid, because INVISIBLE still takes up layout
		// space.
		if (position == mHidePosition) {
			itemView.setVisibility(View.INVISIBLE);
		}
		return itemView;
	}
}
