/*
 * Shows one page of emoji icons in a grid and reports taps through a callback. newInstance puts
 * the page index in the arguments and keeps the callback on the instance. onCreateView reads the
 * index and takes that page's map from EmojiFormat.initEmoji(). The adapter and the click handler
 * then both look up icons by page times 14 plus grid position.
 */
package com.aldano.werewolfkilled.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.util.common.EmojiFormat;

import java.util.HashMap;

/**
 *
 * 功能： 表情选择控件
 */
public class EmojiFragment extends BaseFragment
{
    /**
     * Page index, read from the arguments in onCreateView, so it is 0 until then.
     */
    private int current;

    private GridView gridView;

    private MyAdapter adapter;

    /**
     * Kept only as a field and not in the arguments, so a fragment recreated by the system has no
     * callback; the click handler checks for null.
     */
    private WhichEmojiCallBack callBack;

    public void setCallBack(WhichEmojiCallBack callBack) {
        this.callBack = callBack;
    }

    public static EmojiFragment newInstance(int current, WhichEmojiCallBack callBack)
    {
        EmojiFragment fragment = new EmojiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("current", current);
        fragment.setArguments(bundle);
        fragment.setCallBack(callBack);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        current = getArguments().getInt("current");
        View view = inflater.inflate(R.layout.fragment_emoji, null);
        gridView = (GridView) view.findViewById(R.id.emoji_gridview);
        // Page map keys run across pages: page current holds keys current*14 through
        // current*14+13.
        adapter = new MyAdapter(EmojiFormat.initEmoji().get(current));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // each page holds 14 emojis, keys continue across pages
                if (callBack != null) {
                    // Example: page 2, position 3 gives key 31. The callback receives that key's
                    // map value, the same value getView uses as the icon's background resource.
                    callBack.clickListener(EmojiFormat.initEmoji().get(current).get(position+current*14));
                }
            }
        });
        return view;
    }

    class MyAdapter extends BaseAdapter
    {
        //当前应显示的表情
        HashMap<Integer, Integer> emojiMap;

        public MyAdapter(HashMap<Integer, Integer> emojiMap)
        {
            this.emojiMap = emojiMap;
        }

        @Override
        public int getCount() {
            // Count is the page map's size. getView assumes the keys are consecutive from
            // current*14; a missing key makes get return null, and unboxing it throws.
            return emojiMap.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; the click listener does its own map lookup instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are, and only the icon is changed for each
            // position.
            if (convertView == null)
            {
                convertView = View.inflate(getActivity(), R.layout.adapter_emoji, null);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.emoji_icon);
            icon.setBackgroundResource(emojiMap.get(current*14+position));
            return convertView;
        }
    }
    //回调接口
    public interface WhichEmojiCallBack{
        /**
         * Receives the map value for the tapped emoji, which getView uses as a drawable resource
         * id.
         */
        void clickListener(int key);
    }
}
