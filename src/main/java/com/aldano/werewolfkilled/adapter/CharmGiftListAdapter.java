/*
 * Binds charm gift entries to rows that show a gift icon and a two-line caption of name and count.
 * Each entry's gift id is looked up in the application-wide WereWolfKilledApplication.giftMap to
 * get the icon URL and the gift name. When the map is null, empty or has no entry for that id, the
 * row shows a fixed drawable URI and a placeholder caption with count 0 instead. decorateString
 * builds the caption, shrinking and tinting its second line.
 */
package com.aldano.werewolfkilled.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.GiftBean;
import com.aldano.werewolfkilled.bean.ICharmGiftListBean;
import com.aldano.werewolfkilled.util.common.AppLog;

import java.util.List;

/**
 *  项目名称：WereWolfKilled
 *  类描述：   魅力礼物列表适配类
 */
public class CharmGiftListAdapter extends BaseAdapter{

    private final String TAG = "wwk_CharmGiftListAdapter";
    private List<ICharmGiftListBean> mDataList;

    private LayoutInflater mLayoutInflater;

    public CharmGiftListAdapter(List<ICharmGiftListBean> list, Context context){
        mDataList = list;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public ICharmGiftListBean getItem(int i) {
        return mDataList == null ? null : mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // 每次都重新加载布局，不复用 convertView
        if(true){
            view = mLayoutInflater.inflate(R.layout.item_icharm_gift_list, null,false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // All three checks must pass before the entry is used; a gift id missing from the loaded
        // gift map falls through to the placeholder branch.
        if(WereWolfKilledApplication.giftMap != null && WereWolfKilledApplication.giftMap.size() != 0
                && WereWolfKilledApplication.giftMap.get(getItem(i).giftId) != null){
            ICharmGiftListBean iCharmGiftListBean = getItem(i);
            GiftBean.ResultBean.GiftListBean gifBean = WereWolfKilledApplication.giftMap.get(iCharmGiftListBean.giftId);
            String giftIcon = gifBean.getIcon();
            AppLog.i(TAG,"giftIcon===============================" + giftIcon);
            WereWolfKilledApplication.displayImage(giftIcon, viewHolder.mIvGiftIcon);
            // The count becomes the caption's second line, e.g. name "Rose" and giftNum 3 give
            // "Rose" above "×3".
            viewHolder.mTvGiftNameGet.setText(decorateString("" + gifBean.getGname(), iCharmGiftListBean.giftNum +""));
            AppLog.i(TAG,"mTvPrivilegeDes===============================" + decorateString("" + gifBean.getGname(), "" + "\u00D7" + iCharmGiftListBean.giftNum));
        }else{
            String iconUrl = "drawable://2130837946";
            viewHolder.mTvGiftNameGet.setText(decorateString("默认礼物" ,"0"));
            WereWolfKilledApplication.displayImage(iconUrl, viewHolder.mIvGiftIcon);
        }

        return view;
    }


    /**
     * Looks up the icon and caption views once for each inflated row.
     */
    static class ViewHolder{
        View view ;
        ImageView mIvGiftIcon;
        TextView mTvGiftNameGet;

        /**
         * 绑定View
         */
        ViewHolder(View v){
            view = v;
            mIvGiftIcon = (ImageView) v.findViewById(R.id.iv_gift_icon);
            mTvGiftNameGet = (TextView) v.findViewById(R.id.tv_gift_name_get);
        }
    }

    //字体的大小
    private int mTextSize = 9;
    //字体的颜色
    private int mTextColor = 0xff9c97be;

    /**
     * 装饰需要的String
     */
    private SpannableString decorateString(String strBegin, String strEnd){
        SpannableString spannableString = null;
        // Returns null when either part is empty.
        if(!TextUtils.isEmpty(strBegin) && !TextUtils.isEmpty(strEnd)){
            String str = strBegin + "\n" + "\u00D7" + strEnd;
            spannableString = new SpannableString(str);
            // Spans start after strBegin and the newline, so only "×" and the count are resized to
            // mTextSize in dp (dip flag true) and coloured mTextColor; for "Rose\n×3", length 7,
            // they cover indices 5 to 7.
            spannableString.setSpan(new AbsoluteSizeSpan(mTextSize, true), strBegin.length() + 1, str.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mTextColor), strBegin.length() + 1, str.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
