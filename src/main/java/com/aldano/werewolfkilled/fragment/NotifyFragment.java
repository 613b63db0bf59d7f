package com.aldano.werewolfkilled.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.CenterBaseResult;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.FontUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 通知页
 */

public class NotifyFragment extends Fragment {

    /**
     * Root of the inflated notification layout; it is built once in onCreateView and returned to
     * the fragment manager.
     */
    private View rootView;
    private TextView titleView;
    private ListView mListView;

    /**
     * Stays null until the first successful response arrives. MyAdapter treats null as an empty
     * list, so the ListView shows no rows before that.
     */
    private List<String> mData;
    private MyAdapter mAdapter;

    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notify, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        FontUtils.setTextType(getActivity(), titleView);
        mListView = (ListView) rootView.findViewById(R.id.listview);

        // The adapter is attached before loadData runs, so the notifyDataSetChanged call in the
        // response callback always has an adapter to refresh.
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);

        loadData();

        // The back button finishes the whole hosting activity rather than popping this fragment.
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        return rootView;
    }

    /**
     * Posts the current user's uid as both uid and viewuid, plus the login token, to the
     * user-center endpoint. The reply passes through parseResponse first and then reaches
     * onSuccess or onFailure.
     */
    private void loadData() {
        NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        // WereWolfKilledApplication.getmUserBase() must return a non-null user here, or building
        // the params throws before any request is sent.
        requestParams.put("uid", WereWolfKilledApplication.getmUserBase().getUid());
        requestParams.put("viewuid", WereWolfKilledApplication.getmUserBase().getUid());
        requestParams.put("login_token", WereWolfKilledApplication.getmUserBase().getToken());
        nsAsyncHttpClient.post(WereWolfConstants.WWK_GET_USERCENTER, requestParams,
                new BaseJsonHttpResponseHandler<CenterBaseResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CenterBaseResult response) {

                        // The list is filled only when parsing produced an object whose
                        // getResult() is non-null. In every other case mData keeps its previous
                        // value, which is null on the first load.
                        if (response != null && response.getResult() != null) {

                            AppLog.e("ShouyeRequest", "ok");
                            // Five identical entries are added. getView never reads them, so only
                            // the count matters: notifyDataSetChanged then makes the ListView
                            // request five rows.
                            mData = new ArrayList<>();
                            mData.add("1");
                            mData.add("1");
                            mData.add("1");
                            mData.add("1");
                            mData.add("1");
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    // A failed request leaves mData and the list exactly as they were.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String rawJsonData, CenterBaseResult errorResponse) {
                    }

                    // Converts the raw body into CenterBaseResult with Gson. Malformed JSON is
                    // logged and turned into a null return instead of an exception, and the null
                    // check in onSuccess absorbs it.
                    @Override
                    protected CenterBaseResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        AppLog.i("WWK_Log NotifyFragment", "返回数据解析  " + rawJsonData);
                        Gson gson = new GsonBuilder().create();
                        CenterBaseResult detail = null;
                        try {
                            detail = gson.fromJson(rawJsonData, CenterBaseResult.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return detail;
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same key, the fragment's simple class name, is passed here and in onPause, so the
        // two calls pair up.
        MobclickAgent.a(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b(this.getClass().getSimpleName());
    }

    class MyAdapter extends BaseAdapter {

        public MyAdapter() {
        }

        @Override
        public int getCount() {
            // While mData is null this returns 0, so the ListView never asks getView for a row.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData == null ? null : mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as its stable id.
            return i;
        }

        /**
         * Reuses the recycled row when one is offered: its ViewHolder is read back from the view's
         * tag, which avoids repeating the findViewById lookups.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            View convertView = null;
            if (mData != null) {
                if (view == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_notify, null);
                    holder.iconNew = (ImageView) convertView.findViewById(R.id.icon_new);
                    holder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
                    holder.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                    convertView = view;
                }
                // Only row 0 shows the new icon. The else branch is needed because a recycled view
                // may still carry VISIBLE from row 0.
                if (i == 0)
                    holder.iconNew.setVisibility(View.VISIBLE);
                else
                    holder.iconNew.setVisibility(View.GONE);
                // Every row gets the same fixed title and content, whatever mData holds.
                holder.txtTitle.setText("[微信活动]");
                holder.txtContent.setText("发神经佛我弄发你的送分女的送分IE我 i 佛寺佛山那佛睡觉啊奋斗 i 嫂发的撒大家送俺佛山你奋斗撒放松愤怒的送分女生");
            }
            return convertView;
        }

        class ViewHolder {
            public TextView txtTitle;
            public TextView txtContent;
            public ImageView iconNew;
        }
    }
}
