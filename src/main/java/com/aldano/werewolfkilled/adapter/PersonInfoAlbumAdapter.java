/*
 * Shows a list of image address strings as square thumbnails, about four per screen width. The
 * constructor keeps a reference to the given list, reads the screen width once and gets an
 * inflater. For each position, getView inflates the item layout and sizes its image square from
 * that width. It then attaches a ViewHolder as the view's tag and passes the string at that
 * position to the application's image display call.
 */
package com.aldano.werewolfkilled.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;

import java.util.List;

public class PersonInfoAlbumAdapter extends BaseAdapter {
    private final String TAG = "wwk_PersonInfoAlbumAdapter";
    private List<String> mDataList;
    /**
     * Read only in the constructor, so a later change in screen width does not resize thumbnails.
     */
    private int mScreenWidth;
    private LayoutInflater mLayoutInflater;

    public PersonInfoAlbumAdapter(List<String> dataList, Context context) {
        mDataList = dataList;
        mScreenWidth = WereWolfKilledApplication.getScreenWidth(context.getApplicationContext());
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem's null branch is not reached through normal
        // adapter use.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public String getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonInfoAlbumAdapter.ViewHolder holder;
        // always inflates a fresh item view instead of reusing convertView
        if (true) {
            convertView = mLayoutInflater.inflate(R.layout.item_person_info_top_album, null, false);
            holder = new ViewHolder(convertView);

            ViewGroup.LayoutParams layoutParams = holder.mIvDisplay.getLayoutParams();
            // The width minus 50 pixels is split four ways with integer division, e.g. 1080 gives
            // 1030 / 4 = 257, used for both height and width.
            layoutParams.height = (mScreenWidth - 50) / 4;
            layoutParams.width = (mScreenWidth - 50) / 4;
            holder.mIvDisplay.setLayoutParams(layoutParams);

            convertView.setTag(holder);
        } else {
            holder = (PersonInfoAlbumAdapter.ViewHolder) convertView.getTag();
        }
        // Concatenation turns a null list element into the text "null".
        WereWolfKilledApplication.displayImage("" + getItem(position), holder.mIvDisplay);
        return convertView;
    }

    /**
     * Keeps the ImageView found at inflation and travels with the item view through setTag.
     */
    static class ViewHolder {
        ImageView mIvDisplay;

        ViewHolder(View view) {
            mIvDisplay = (ImageView) view.findViewById(R.id.iv_display_view);
        }
    }


}
